package com.ixderia.sgsdkproject.sgtool;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Flags packed into the APK as empty entries named META-INF/&lt;FLAG&gt;_&lt;value&gt;
 * (e.g. META-INF/SG_DEBUG_true), so a build can switch them without touching the manifest.
 */
public class MetaInfReader {

    /** The value of META-INF/SG_DEBUG_*, or null when the APK has none. */
    public static String getDebugEnable(Context context) {
        return read(context, "META-INF/SG_DEBUG_");
    }

    /** True when the APK holds META-INF/SG_TEST_S_true. */
    public static boolean isTestServer(Context context) {
        return "true".equals(read(context, "META-INF/SG_TEST_S_"));
    }

    private static String read(Context context, String prefix) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(prefix)) {
                    return name.substring(prefix.length());
                }
            }
        } catch (Exception e) {
            // no readable APK: no flag
        }
        return null;
    }
}
