// Stand-in for the vivo ad SDK (ad service), written from its callers in com.ixderia.sdk.ads.vivoofficial.
package com.vivo.mobilead.util;

import android.util.Log;

public class VADLog {
    private static boolean full;

    public static void fullLog(boolean enable) {
        full = enable;
    }

    /**
     * The stand-in's log lines, printed while the full log is on.
     */
    public static void log(String msg) {
        if (full) {
            Log.d("VADLog", msg);
        }
    }
}
