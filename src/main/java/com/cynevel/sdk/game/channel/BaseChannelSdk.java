/*
 * Base for channel SDK adapters. init caches the activity and SGProxy's orientation, delivery and
 * login flags, registers the object for activity callbacks, and builds the order-event manager and
 * the pay event URL. loginBoundRequest sends a login through LoginTask and turns the JSON reply or
 * network error into one ISGLoginCallback call with a success flag, login data and message. A
 * successful login also stores the returned mid in mSdkUserId for subclasses.
 */
package com.cynevel.sdk.game.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.common.ActivityListenerAdapter;
import com.cynevel.sdk.game.order.OrderEventMrg;
import com.cynevel.sdk.game.order.OrderEventUtils;
import com.ixderia.analytics.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;

import org.json.JSONObject;

public abstract class BaseChannelSdk extends ActivityListenerAdapter {
    /**
     * Starts empty and is overwritten with the server's mid on each successful loginBoundRequest.
     */
    protected String mSdkUserId = "";// 用户ID
    protected boolean isNeedLogin;
    /**
     * Subclasses may set this before calling init; if it is still empty there, init falls back to
     * the app key.
     */
    protected String urlNickname = "";
    protected String payEventUrl = "";
    protected Activity mActivity;
    protected OrderEventMrg mOrderEventMrg;
    protected boolean isLandScape = false;// 是否横屏
    protected boolean isServerNotifyDeliverGoods;// 是否为服务器通知发货

    public void init(Activity pActivity, KJSONObject extendJson) {
        mActivity = pActivity;
        SGProxy.getInstance().registerActivityListener(this);
        isLandScape = SGProxy.getInstance().isLandscape();
        isServerNotifyDeliverGoods = SGProxy.getInstance().isServerNotifyDeliverGoods();
        isNeedLogin = SGProxy.getInstance().isNeedLogin();
        mOrderEventMrg = new OrderEventMrg(mActivity);

        // This fallback has to run before the next line, because the pay event URL is built from
        // urlNickname.
        if (TextUtils.isEmpty(urlNickname))
            urlNickname = DeviceUtil.getAppKey(mActivity);

        payEventUrl = OrderEventUtils.getOrderUrl(urlNickname);
    }

    /**
     * 登录绑定请求
     */
    protected void loginBoundRequest(Context mContext, String loginType,
                                     String returnType, String openId, KJSONObject extMap,
                                     final ISGLoginCallback pSGLoginCallback) {
        IJsonObjectHttpListener jsonObjectHttpListener = new IJsonObjectHttpListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                SGDebug.print_w("LoginTask error-->" + error);
                // On a transport error the callback gets false with null data; a null callback is
                // simply skipped.
                if (pSGLoginCallback != null) {
                    pSGLoginCallback.onCallback(false, null,
                            "网络请求异常或所返回的数据不是JSON");
                }
                // Reporting reads mActivity, so init must have run first; errors while the device
                // has no connection are not reported to analytics.
                if(error != null && DeviceUtil.isNetWorkConnected(mActivity)){
                    SGAgent.reportServerException(LoginTask.getUrlLogin(), error.getMessage());
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                VoSGLoginData loginData = null;
                String loginMsg = "";
                boolean isLoginSuccess = true;
                SGDebug.i("LoginTask-->" + (null != response ? "code=" + response.optInt("code") : null));
                if (null != response) {
                    try {
                        int code = response.optInt("code");
                        // Only code 2000 counts as success; any other code, including the 0 that
                        // optInt returns when the field is missing, takes the failure branch.
                        if (code == 2000) {// 登录成功
                            loginData = new VoSGLoginData();
                            // A reply without a data object makes the next line throw, and the
                            // catch below turns that into a failed login.
                            JSONObject data = response.optJSONObject("data");
                            mSdkUserId = data.optString("mid");
                            loginData.mid = data.optString("mid");
                            loginData.token = data.optString("token");
                            loginData.username = data.optString("username");
                            loginData.pwd = data.optString("pwd");
                            loginData.cid = data.optString("cid");
                            loginData.cname = data.optString("cname");
                            loginData.chead = data.optString("chead");
                            loginData.retExtJSON =  data.optJSONObject("ret_ext");
                            SGDebug.d("LoginTask-->mid:" + loginData.mid);
                            loginMsg = "登录成功";
                            isLoginSuccess = true;
                        } else {
                            loginMsg = "登录失败,服务端返回code!=2000";
                            isLoginSuccess = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loginMsg = "登录失败,解析服务端返回的参数异常";
                        isLoginSuccess = false;
                    }
                } else {
                    loginMsg = "登录失败,服务端返回的参数异常";
                    isLoginSuccess = false;
                }

                // One callback call is made per response, after every branch has set the flag and
                // the message.
                if (pSGLoginCallback != null) {
                    pSGLoginCallback.onCallback(isLoginSuccess, loginData, loginMsg);
                }
            }

        };

        // The listener built above is handed to LoginTask, which adds device fields and a
        // signature before posting.
        LoginTask.newInstance().doRequest(mContext, loginType, returnType, openId, extMap, jsonObjectHttpListener);
    }
}
