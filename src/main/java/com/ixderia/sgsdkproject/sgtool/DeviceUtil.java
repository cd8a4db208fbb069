/*
 * Gathers device, network and app facts for the SDK from platform APIs: manifest meta-data,
 * telephony ids, ANDROID_ID, connectivity, Wi-Fi, Build fields and package info. Lookups that the
 * platform can refuse are wrapped so a failure yields "", 0 or null instead of an exception. The
 * two tokens are MD5 digests, one tied to the device and one to this install, the latter resting
 * on a UUID kept in the sg_device prefs file.
 */
package com.ixderia.sgsdkproject.sgtool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Device, network and app facts. Text getters never return null: what the platform refuses or
 * does not know comes back as "".
 */
public class DeviceUtil {

    /**
     * Prefs file and key holding the install UUID behind getAppToken; renaming either makes every
     * existing install get a new token.
     */
    private static final String SHARED_NAME = "sg_device";
    private static final String KEY_INSTALL_ID = "install_id";

    /** The manifest meta-data value as text (numbers and booleans too), null when absent. */
    public static String getAppMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * These three getters turn absent meta-data into "" rather than null.
     */
    public static String getAppKey(Context context) {
        return orEmpty(getAppMetaData(context, "SG_APPKEY"));
    }

    public static String getChannel(Context context) {
        return orEmpty(getAppMetaData(context, "SG_CHANNEL"));
    }

    public static String getUmengChannel(Context context) {
        return orEmpty(getAppMetaData(context, "UMENG_CHANNEL"));
    }

    /**
     * Lets each telephony getter share one try/catch: a refused permission or a null
     * TelephonyManager throws inside read and ends up as "".
     */
    private interface TelephonyRead {
        String read(TelephonyManager tm);
    }

    /** Telephony ids need READ_PHONE_STATE (and, on newer systems, privileges): "" when refused. */
    private static String telephony(Context context, TelephonyRead read) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return orEmpty(read.read(tm));
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        return telephony(context, tm -> tm.getDeviceId());
    }

    public static String getImsi(Context context) {
        return telephony(context, tm -> tm.getSubscriberId());
    }

    public static String getICCID(Context context) {
        return telephony(context, tm -> tm.getSimSerialNumber());
    }

    public static String getNativePhoneNumber(Context context) {
        return telephony(context, tm -> tm.getLine1Number());
    }

    /**
     * ANDROID_ID can come back null; orEmpty makes it "" so the token inputs stay defined.
     */
    private static String androidId(Context context) {
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** Identifies the device: MD5 of ANDROID_ID + model, the same for every app install. */
    public static String getPhoneToken(Context context) {
        // Example: ANDROID_ID "abc" and model "X1" digest the text "abcX1"; when the id is "" only
        // the model counts.
        return MD5Utils.md5(androidId(context) + Build.MODEL);
    }

    /** Identifies this install: MD5 of package + ANDROID_ID + a UUID kept in this app's prefs. */
    public static String getAppToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        String installId = sp.getString(KEY_INSTALL_ID, null);
        // The UUID is made once and reused; clearing app data or reinstalling creates a new one
        // and so a new token.
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is stored before the token built from it is
            // returned.
            sp.edit().putString(KEY_INSTALL_ID, installId).commit();
        }
        // The three parts are joined without a separator before hashing.
        return MD5Utils.md5(context.getPackageName() + androidId(context) + installId);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when there is no ConnectivityManager or no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetWorkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "wifi", "2G", "3G", "4G", "5G", "unknown" for another kind, "none" when offline. */
    public static String getNetworkClass(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        // Mobile subtypes are grouped by generation; any subtype not listed, including
        // NETWORK_TYPE_UNKNOWN, falls to "unknown".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted together with LTE as "4G".
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "unknown";
        }
    }

    /** The Wi-Fi MAC as the system gives it (newer systems hide it behind a fixed value). */
    @SuppressWarnings("deprecation")
    public static String getLocalMacAddress(Context context) {
        try {
            // The application context is used for WIFI_SERVICE; a null WifiManager or connection
            // info throws inside the try and gives "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return orEmpty(wm.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        return orEmpty(Build.MODEL);
    }

    public static String getManufacturer() {
        return orEmpty(Build.MANUFACTURER);
    }

    public static String getOSVersion() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    public static String getAppName(Context context) {
        try {
            // loadLabel returns a CharSequence, which String.valueOf flattens to text.
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            return orEmpty(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            // 0 when the package info cannot be read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Screen width and height in pixels. */
    public static int[] getScreenDisplay(Context context) {
        // Index 0 is the width and index 1 the height, both taken from the resources' current
        // DisplayMetrics.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Shared null guard behind the "" results of the text getters.
     */
    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
