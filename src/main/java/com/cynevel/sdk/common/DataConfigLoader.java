/*
 * Loads and caches the SDK's configuration from three sources: two JSON files in assets, the app's
 * manifest meta-data, and a remote server. The asset and manifest loaders keep their first
 * successful result and return it on later calls. initServerConfigData builds a VoSdkServerConfig
 * from the local server-config asset and asks an IP-location service for province and city ids.
 * Once that lookup succeeds or fails, it posts a signed request. An encrypted reply with code 2000
 * updates that VoSdkServerConfig in place, fills the sdk and cp JSON fields and notifies the
 * registered callbacks. Request errors are logged and reported through SGAgent while the device is
 * online.
 */
package com.cynevel.sdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.cynevel.record.RecordAgent;
import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.callback.SdkServerConfigRequestCallback;
import com.cynevel.sdk.constants.Constants;
import com.cynevel.sdk.net.NetConstants;
import com.cynevel.sdk.utils.AESUtils;
import com.cynevel.sdk.utils.AndSdkSharedUtils;
import com.cynevel.sdk.utils.OperatorUtils;
import com.cynevel.sdk.utils.SDKTools;
import com.ixderia.analytics.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.cynevel.sdk.vo.VoSdkServerConfig;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.MD5Utils;
import com.ixderia.sgsdkproject.sgtool.SGTreeMap;
import com.ixderia.sgsdkproject.sgtool.net.IByteArrayHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @desc SGSdk加载配置信息，读取 assets/ixderia/sg_sdk_params.json
 */

public class DataConfigLoader {

    /**
     * Kept volatile so the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DataConfigLoader mDataConfigLoader = null;

    /**
     * 服务器请求callback
     */
    private SdkServerConfigRequestCallback sdkServerConfigRequestCallback;
    /**
     * Both callbacks are read only inside the server reply handler, so one set after that reply
     * has arrived is not called for it.
     */
    private CpServerConfigRequestCallback cpServerConfigRequestCallback;
    /**
     * This field and cpServerDataJSON stay null until a reply with code 2000 arrives, and each
     * such reply assigns them again.
     */
    private KJSONObject sdkServerDataJSON;
    private KJSONObject cpServerDataJSON;

    private DataConfigLoader() {

    }

    /**
     * The outer null test lets most calls skip the lock, and the inner test inside the lock stops
     * two threads that both saw null from each creating an instance.
     */
    public static DataConfigLoader getInstance() {
        if (mDataConfigLoader == null) {
            synchronized (DataConfigLoader.class) {
                if (mDataConfigLoader == null) {
                    mDataConfigLoader = new DataConfigLoader();
                }
            }
        }
        return mDataConfigLoader;
    }


    /**
     * The two JSON caches and the manifest bundle keep their first non-null value, while
     * mVoSdkServerConfig is replaced on every initServerConfigData call.
     */
    private KJSONObject mSDKParamsJSON = null;
    private Bundle mManifestMetaData = null;
    private KJSONObject mServerConfigJSON = null;
    private VoSdkServerConfig mVoSdkServerConfig = null;

    /***
     * 读取 assets/ixderia/sg_server_config.json 中的本地服务器配置
     * @param context
     */
    private KJSONObject loadServerConfigDataJSON(Context context) {
        // Only a successful parse is cached, so a missing, empty or unreadable asset leaves the
        // field null and the next call reads the file again.
        if (mServerConfigJSON != null) {
            return mServerConfigJSON;
        }
        InputStream inputStream;
        try {
            String json = "";
            inputStream = context.getAssets().open(Constants.PATH_SERVER_CONFIG);
            json = SDKTools.inputStreamToString(inputStream);
            inputStream.close();

            // An empty file leaves mServerConfigJSON null, and that null is then passed on to the
            // VoSdkServerConfig constructor.
            if (!TextUtils.isEmpty(json)) {
                mServerConfigJSON = KJSONObject.createJsonObject(json);
            }
            if (SGDebug.isDebug() && mServerConfigJSON != null) {
                SGDebug.d(this, "serverConfigData>>>" + mServerConfigJSON.toString());
            }
        } catch (Exception e) {
            SGDebug.print_w(this, e.toString());
        }
        return mServerConfigJSON;
    }


    /**
     * Reports a failed request as one line "status:message#body". For example, a 404 with message
     * "Not Found" and body "x" gives "404:Not Found#x". Status is 0 when there is no network
     * response. If building the text throws, an empty errorInfo is still reported.
     */
    private void reportServerException(Context context, String pUrl,
                                       VolleyError volleyError) {

        if (context == null || pUrl == null || volleyError == null) {
            return;
        }

        String errorInfo = ""; // 异常错误信息
        try {

            String errorMsg = volleyError.getMessage();
            String errorBody = "";
            int errorStatus = 0;
            if (volleyError.networkResponse != null) {
                errorStatus = volleyError.networkResponse.statusCode;

                if (volleyError.networkResponse.data != null) {
                    final String body = new String(volleyError.networkResponse.data);
                    errorBody = body;
                    // Keeps only the first 256 characters, so a 1000-character error page sends
                    // 256 of them.
                    if (!TextUtils.isEmpty(body) && body.length() > 256) {
                        errorBody = body.substring(0, 256);
                    }
                }
            } else {
                SGDebug.print_w("networkResponse 为 null");
            }

            StringBuilder sb = new StringBuilder();
            sb.append(errorStatus).append(":");
            if (errorMsg != null) {
                sb.append(errorMsg).append("#");
            } else {
                SGDebug.print_w("errorMsg 为 null");
            }

            if (errorBody != null) {
                sb.append(errorBody);
            }

            errorInfo = sb.toString();

            SGDebug.print_w("pUrl >>>" + pUrl);
            SGDebug.print_w("服务器拉取配置 错误>>>" + errorInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // While offline the error is only logged and not reported, so failures caused by lost
        // connectivity never reach SGAgent.
        if (DeviceUtil.isNetWorkConnected(context)) {
            SGDebug.print_w("<<< reportServerException >>>");
            SGAgent.reportServerException(pUrl, errorInfo);
        }

    }


    /**
     * smscfgid falls back to "-1" when the SDK params are unavailable or lack serverConfigId. pid
     * and city_id read whatever ids are currently stored, which is why the IP lookup runs first.
     */
    private void requestServerConfig(Context context) {
        KJSONObject sdkParamsJson = SGProxy.getInstance().getSDKParamsJSON(context);
        String smsCfgId = "-1";
        if (sdkParamsJson != null) {
            smsCfgId = sdkParamsJson.getString("serverConfigId", "-1");
        }

        SGTreeMap requestMap = new SGTreeMap();
        requestMap.put("auit", RecordAgent.getAuit(context));
        requestMap.put("app_token", DeviceUtil.getAppToken(context));
        requestMap.put("phone_token", DeviceUtil.getPhoneToken(context));
        requestMap.put("sim_card", OperatorUtils.getOperator(context));
        requestMap.put("smscfgid", smsCfgId);
        requestMap.put("pid", AndSdkSharedUtils.getProvinceId(context));
        requestMap.put("city_id", AndSdkSharedUtils.getCityId(context));
        requestMap.put("channel", DeviceUtil.getUmengChannel(context));

        requestMap.put("imei", DeviceUtil.getIMEI(context));
        requestMap.put("imsi", DeviceUtil.getImsi(context));
        requestMap.put("iccid", DeviceUtil.getICCID(context));

        // The signature covers every entry put above, so any new field has to be added before this
        // line and "sign" itself only after it.
        String sign = MD5Utils.getMD5WithKey(requestMap,
                "YOUR_SIGN_KEY");
        requestMap.put("sign", sign);


        VolleyRequest.sendPostByteArrayRequest(context,
                NetConstants.getUrlInitServerConfig(),
                requestMap,
                new IByteArrayHttpListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {


                        if (error != null) {
                            reportServerException(context,
                                    NetConstants.getUrlInitServerConfig(),
                                    error);
                        }
                    }

                    @Override
                    public void onResponse(byte[] response) {
                        // A null body or one that does not decrypt is dropped without calling
                        // either callback.
                        if (response == null) {
                            return;
                        }

                        String decryptResponse = AESUtils.decrypt(response,
                                "YOUR_AES_KEY");

                        if (decryptResponse == null) {
                            return;
                        }
                        SGDebug.print_d("decryptResponse>>>" + decryptResponse);
                        try {
                            KJSONObject dataJSON = KJSONObject.createJsonObject(decryptResponse);
                            if (dataJSON != null) {
                                int code = dataJSON.optInt("code");
                                SGDebug.d("code=" + code);
                                // Only code 2000 is applied, and any other code just logs codemsg
                                // and leaves the previous server data untouched.
                                if (code == 2000) {
                                    KJSONObject dataSubJSON = dataJSON.getJSONObject("data");
                                    if (dataSubJSON == null) {
                                        return;
                                    }
                                    // Both sections are assigned from this reply together, and the
                                    // cp callback below receives whatever cpServerDataJSON now
                                    // holds, even if that is null.
                                    sdkServerDataJSON = dataSubJSON.getJSONObject("sdk");
                                    cpServerDataJSON = dataSubJSON.getJSONObject("cp");
                                    // SDK配置回调
                                    if (sdkServerDataJSON != null && mVoSdkServerConfig != null) {
                                        mVoSdkServerConfig.updateDataFromServer(sdkServerDataJSON);
                                        if (sdkServerConfigRequestCallback != null) {
                                            sdkServerConfigRequestCallback.onCallback(mVoSdkServerConfig);
                                        }
                                    }
                                    // CP配置回调
                                    if (cpServerConfigRequestCallback != null) {
                                        cpServerConfigRequestCallback.onCallback(cpServerDataJSON);
                                    }
                                } else {
                                    SGDebug.d("msg=" + dataJSON.optString("codemsg"));
                                }
                            }

                        } catch (Exception e) {
                            // Parse errors and exceptions thrown by either callback end here and
                            // are logged, so they do not escape the network listener.
                            SGDebug.print_w("拉取配置信息错误：" + e.toString());
                            e.printStackTrace();
                        }
                    }
                }
        );
    }


    /**
     * 获取SDK服务器配置，未初始化时先初始化
     *
     * @param context
     */
    public VoSdkServerConfig getVoSdkServerConfig(Context context) {
        // Only the first call triggers initialization. The returned object holds the local asset
        // values until a server reply updates it in place through updateDataFromServer.
        if (mVoSdkServerConfig == null) {
            initServerConfigData(context);
        }
        return mVoSdkServerConfig;
    }


    /**
     * 初始化服务器配置：先查询IP归属地，再请求服务器配置
     *
     * @param context
     */
    public void initServerConfigData(final Context context) {
        // Every call replaces the config object and starts a new lookup and config request, so a
        // caller holding the old object no longer receives server updates.
        mVoSdkServerConfig = new VoSdkServerConfig(loadServerConfigDataJSON(context));
        Map<String, String> headers = new HashMap<>();
        // The lookup is sent with a fixed browser User-Agent header instead of the default one.
        headers.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/59.0.3071.86 Safari/537.36 OPR/46.0.2597.32");
        String url = "https://ip.taobao.com/service/getIpInfo.php?ip=myip";
        VolleyRequest.sendGetJsonRequestWithHeaders(context,
                url,
                headers,
                new IJsonObjectHttpListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response != null) {
                                int code = response.optInt("code", -1);
                                // Ids are stored only when the code is 0 and data is present. An
                                // empty region_id or city_id leaves the previously stored value in
                                // place.
                                if (code == 0) {
                                    JSONObject dataJSON = response
                                            .optJSONObject("data");
                                    if (dataJSON != null) {

                                        String region_id = dataJSON
                                                .optString("region_id");
                                        String city_id = dataJSON
                                                .optString("city_id");

                                        if (!TextUtils.isEmpty(region_id)) {
                                            AndSdkSharedUtils.setProvinceId(
                                                    context,
                                                    region_id);
                                        }

                                        if (!TextUtils.isEmpty(city_id)) {
                                            AndSdkSharedUtils.setCityId(context,
                                                    city_id);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace(); // 解析错误
                        }
                        // The call sits outside the try, so the config request goes out even when
                        // parsing fails, and after the ids above are stored.
                        requestServerConfig(context); // 请求服务器获取配置信息
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A failed lookup still sends the config request, which then uses ids
                        // stored from an earlier run, if any.
                        requestServerConfig(context); // 请求服务器获取配置信息

                        if (error != null) {
                            reportServerException(context,
                                    url,
                                    error);
                        }
                    }
                }
        );
    }


    /***
     * 初始化AndroidManifest.xml中的配置数据
     * @param context
     */
    public Bundle getManifestMetaData(Context context) {
        // Only a non-null metaData bundle is cached. A missing bundle or a lookup failure returns
        // a new empty Bundle each time and retries on the next call, so callers cannot tell
        // failure apart from an empty bundle.
        if (mManifestMetaData != null) {
            return mManifestMetaData;
        }
        try {
            final PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (applicationInfo == null || applicationInfo.metaData == null) {
                return new Bundle();
            }
            mManifestMetaData = applicationInfo.metaData;
        } catch (final Exception e) {
            return new Bundle();
        }
        return mManifestMetaData;
    }


    /***
     * 读取 assets/ixderia/sg_sdk_params.json 中的SDK参数
     * @param context
     */
    public KJSONObject loadSDKParamsJSON(Context context) {
        // Uses the same caching as loadServerConfigDataJSON, so a null result means the asset is
        // missing, empty or failed to parse, and the next call tries the file again.
        if (mSDKParamsJSON != null) {
            return mSDKParamsJSON;
        }

        InputStream inputStream;
        try {
            String json = "";
            inputStream = context.getAssets().open(Constants.PATH_SDK_PARAMS);
            json = SDKTools.inputStreamToString(inputStream);
            inputStream.close();

            if (!TextUtils.isEmpty(json)) {
                mSDKParamsJSON = KJSONObject.createJsonObject(json);
            }

        } catch (Exception e) {
            SGDebug.print_w(this, e.toString());
        }
        return mSDKParamsJSON;
    }


    public void setSdkServerConfigRequestCallback(SdkServerConfigRequestCallback callback) {
        sdkServerConfigRequestCallback = callback;
    }

    public void setCpServerConfigRequestCallback(CpServerConfigRequestCallback callback) {
        cpServerConfigRequestCallback = callback;
    }

    /**
     * Returns null until the first reply with code 2000 has been handled.
     */
    public KJSONObject getSdkServerConfigJSON() {
        return sdkServerDataJSON;
    }

    public KJSONObject getCpServerConfigJSON() {
        return cpServerDataJSON;
    }
}
