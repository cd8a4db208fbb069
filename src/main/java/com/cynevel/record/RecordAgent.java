// Record server: each POST body is XorEncryptUtli.xorConvert(json, RecordAgent.XOR_KEY) sent as UTF-8; init json = {ver, user_id (stored id or ""), appkey, channel, package_name, app_name, app_version, phone_token, app_token, imei, model, manufacturer, os_version}, op json = {ver, user_id, apps: [package names]}; the reply is plain JSON {"code":2000,"id":"<record id>"} (id for init only), any other code refuses.
package com.cynevel.record;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.cynevel.record.constant.NetConstant;
import com.cynevel.record.constant.Version;
import com.cynevel.record.utils.HttpPostTask;
import com.cynevel.record.utils.SharedUtils;
import com.cynevel.record.utils.XorEncryptUtli;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 记录点上报: the device/app record at init, then the installed-app list when it changed.
 */
public class RecordAgent {

    public static final String XOR_KEY = "cynevel_record";

    private static boolean isQP = false;

    public static void init(Activity activity) {
        final Context context = activity.getApplicationContext();
        JSONObject body = new JSONObject();
        try {
            body.put("ver", Version.VER);
            body.put("user_id", SharedUtils.getUserId(context));
            body.put("appkey", DeviceUtil.getAppKey(context));
            body.put("channel", DeviceUtil.getChannel(context));
            body.put("package_name", context.getPackageName());
            body.put("app_name", DeviceUtil.getAppName(context));
            body.put("app_version", DeviceUtil.getVersionName(context));
            body.put("phone_token", DeviceUtil.getPhoneToken(context));
            body.put("app_token", DeviceUtil.getAppToken(context));
            body.put("imei", DeviceUtil.getIMEI(context));
            body.put("model", DeviceUtil.getModel());
            body.put("manufacturer", DeviceUtil.getManufacturer());
            body.put("os_version", DeviceUtil.getOSVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(context, NetConstant.getUrlInit(), body, new HttpPostTask.ISGHttpListener() {
            @Override
            public void onResponse(byte[] data) {
                JSONObject reply = parseReply(data);
                if (reply == null) {
                    return;
                }
                String id = reply.optString("id");
                if (!TextUtils.isEmpty(id)) {
                    SharedUtils.setUserId(context, id);
                    uploadAppList(context, id);
                }
            }
        });
    }

    /**
     * The id the record server gave this install ("" before it answered once).
     */
    public static String getAuit(Context context) {
        return SharedUtils.getUserId(context);
    }

    public static boolean isQP() {
        return isQP;
    }

    public static void setQP(boolean isQP) {
        RecordAgent.isQP = isQP;
    }

    private static void uploadAppList(final Context context, String id) {
        List<String> apps = new ArrayList<String>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            apps.add(info.packageName);
        }
        Collections.sort(apps);
        final String md5 = md5(apps.toString());
        if (md5.equals(SharedUtils.getAppListMd5(context))) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("ver", Version.VER);
            body.put("user_id", id);
            body.put("apps", new JSONArray(apps));
        } catch (Exception e) {
            e.printStackTrace();
        }
        post(context, NetConstant.getUrlOP(), body, new HttpPostTask.ISGHttpListener() {
            @Override
            public void onResponse(byte[] data) {
                if (parseReply(data) != null) {
                    SharedUtils.setAppListMd5(context, md5);
                }
            }
        });
    }

    private static void post(Context context, String url, JSONObject body, HttpPostTask.ISGHttpListener listener) {
        String data = XorEncryptUtli.xorConvert(body.toString(), XOR_KEY);
        HttpPostTask.newInstance().doRequest(context, data, url, listener);
    }

    /**
     * The reply when it says code 2000, null otherwise (no answer, not JSON, refused).
     */
    private static JSONObject parseReply(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            JSONObject reply = new JSONObject(new String(data, "UTF-8"));
            return reply.optInt("code") == 2000 ? reply : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
