// Stand-in for the vivo union SDK (sign-in and billing): only what ZYSDKController and the vivo
// channel plugin call. One account per device (kept in preferences), a new session token per
// sign-in; billing answers unpaid (cancel) unless a test sets testPaid, and keeps the paid orders
// until the game reports them delivered.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VivoUnionSDK {

    public static final int PAY_SUCCESS = 0;
    public static final int PAY_CANCEL = -1;
    public static final int PAY_FAIL = -2;
    private static final String TAG = "VivoUnionSDK";

    /** Only tests set this: the payer confirms the bill. Main code never changes it. */
    public static boolean testPaid = false;

    private static Application sApp;
    private static String sAppId;
    /** paid, undelivered orders by order id */
    private static final Map<String, VivoPayInfo> PAID = new LinkedHashMap<>();

    public static void initSdk(Application app, String appId, boolean debug) {
        sApp = app;
        sAppId = appId;
        Log.d(TAG, "initSdk " + appId + " debug=" + debug);
    }

    /** Signs in the device's account; newAccount makes and keeps another one first (switch). */
    public static void login(Activity activity, boolean newAccount, VivoAccountCallback cb) {
        if (sApp == null || sAppId == null) {
            cb.onVivoAccountLoginFail("initSdk not called");
            return;
        }
        SharedPreferences sp = sApp.getSharedPreferences("vivo_union_account", 0);
        String openId = sp.getString("openId", null);
        if (openId == null || newAccount) {
            openId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("openId", openId).apply();
        }
        cb.onVivoAccountLogin(openId, UUID.randomUUID().toString().replace("-", ""));
    }

    public static void logout(Activity activity) {
        Log.d(TAG, "logout");
    }

    /** The stand-in has no exit screen of its own: the game asks (false). */
    public static boolean exit(Activity activity) {
        Log.d(TAG, "exit");
        return false;
    }

    public static void moreGame(Activity activity) {
        Log.d(TAG, "moreGame (no game center here)");
    }

    public static void pauseGame(Activity activity) {
        Log.d(TAG, "pauseGame");
    }

    public static void reportRoleInfo(String roleId, String roleName, int roleLevel, String zoneName) {
        Log.d(TAG, "reportRoleInfo " + roleId + "," + roleName + "," + roleLevel + "," + zoneName);
    }

    /** Bills info.price (fen): an order without id or positive price fails; unpaid is a cancel. */
    public static void pay(Activity activity, VivoPayInfo info, VivoPayCallback cb) {
        int price;
        try {
            price = Integer.parseInt(info.price);
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (info.orderId == null || info.orderId.isEmpty() || price <= 0) {
            cb.onVivoPayResult(PAY_FAIL, info);
        } else if (!testPaid) {
            cb.onVivoPayResult(PAY_CANCEL, info);
        } else {
            synchronized (PAID) {
                PAID.put(info.orderId, info);
            }
            cb.onVivoPayResult(PAY_SUCCESS, info);
        }
    }

    /** Paid orders the game has not reported delivered. */
    public static List<VivoPayInfo> queryMissOrders() {
        synchronized (PAID) {
            return new ArrayList<>(PAID.values());
        }
    }

    public static void reportOrderComplete(String orderId) {
        synchronized (PAID) {
            PAID.remove(orderId);
        }
    }
}
