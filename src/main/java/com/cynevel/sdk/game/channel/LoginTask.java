/*
 * Builds and posts the third-party login request: the open ID, return and login types, plus the
 * device's channel, app key and IMEI, are signed with a fixed key and sent to a server URL chosen
 * from SGProxy flags.
 */
package com.cynevel.sdk.game.channel;

import android.content.Context;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.constants.Constants;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.MD5Utils;
import com.ixderia.sgsdkproject.sgtool.SGTreeMap;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

public class LoginTask {
    public static final String URL_LOGIN_TEST = Constants.URL_ROOT_TEST
            + "/api.php?s=ThreeLogin/index";
    public static final String URL_LOGIN_QP = Constants.URL_ROOT_QP
            + "/api.php?s=ThreeLogin/index";
    public static final String URL_LOGIN = Constants.URL_ROOT_DEFAULT
            + "/api.php?s=ThreeLogin/index";

    public static final String LOGIN_SIGN_KEY = "YOUR_LOGIN_SIGN_KEY";

    /**
     * The test flag takes precedence over the QP flag when both are set; with neither flag set,
     * the default root is used.
     */
    public static String getUrlLogin() {
        if (SGProxy.getInstance().isTestServer())
            return URL_LOGIN_TEST;
        else if (SGProxy.getInstance().isQP())
            return URL_LOGIN_QP;
        else
            return URL_LOGIN;
    }

    public static LoginTask newInstance() {
        return new LoginTask();
    }

    public void doRequest(Context mContext, String loginType,
                          String returnType, String openId, KJSONObject extMap,
                          IJsonObjectHttpListener httpRequestListener) {
        String channel = DeviceUtil.getChannel(mContext);
        String appKey = DeviceUtil.getAppKey(mContext);
        String imei = DeviceUtil.getIMEI(mContext);
        SGTreeMap map = new SGTreeMap();
        map.put("token", openId);
        map.put("returntype", returnType);
        map.put("logintype", loginType);
        map.put("channel", channel);
        map.put("appkey", appKey);
        map.put("imei", imei);
        // The signature covers only the six fields put so far; sig itself and the optional ext
        // entry are added afterwards and stay outside it.
        String sig = MD5Utils.getMD5WithKey(map, LOGIN_SIGN_KEY);
        map.put("sig", sig);
        // A null extMap leaves ext out; otherwise it is sent as the string from its toString.
        if (null != extMap)
            map.put("ext", extMap.toString());

        VolleyRequest.sendPostJsonObjectRequest(mContext, getUrlLogin(), map,
                httpRequestListener);

    }
}
