package com.cynevel.sdk.game.channel;

import android.app.Activity;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.common.DataBundle;
import com.cynevel.sdk.common.ISDKCallBack;
import com.cynevel.sdk.constants.Constants;
import com.cynevel.sdk.constants.ResultCode;
import com.cynevel.sdk.game.order.OrderEventMrg;
import com.cynevel.sdk.plugin.pay.IPayCallBack;
import com.cynevel.sdk.plugin.pay.IPayPlugin;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.plugin.user.IExitListener;
import com.cynevel.sdk.plugin.user.IUserPlugin;
import com.cynevel.sdk.plugin.user.UserExtraData;
import com.cynevel.sdk.plugin.user.UserInfos;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.lanvalio.minigame.hole.vo.VoPayData;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * vivo 渠道：用户插件 101 与支付插件 201（同一个对象），对接 vivo 联运 SDK
 */
public class VivoChannelSdk extends BaseChannelSdk implements IUserPlugin, IPayPlugin {

    private static final String LOGIN_TYPE = "vivo";
    private String mOpenId = "";

    public VivoChannelSdk() {
        Activity activity = SGProxy.getInstance().getActivity();
        urlNickname = new VoPayData(SGProxy.getInstance().getSDKParamsJSON(activity)).getUrlNickname();
        init(activity, null);
    }

    /**
     * vivo 账号 -> ThreeLogin 绑定 -> 登录结果通知游戏
     */
    private void login(final Activity activity, boolean newAccount) {
        VivoUnionSDK.login(activity, newAccount, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String authToken) {
                mOpenId = openId;
                KJSONObject ext = KJSONObject.createJsonObject();
                ext.put("authtoken", authToken);
                loginBoundRequest(activity, LOGIN_TYPE, "1", openId, ext, new ISGLoginCallback() {
                    @Override
                    public void onCallback(boolean isSuccess, VoSGLoginData loginData, String msg) {
                        if (isSuccess && loginData != null) {
                            UserInfos userInfos = new UserInfos();
                            userInfos.setUserId(loginData.mid);
                            userInfos.setToken(loginData.token);
                            userInfos.setUserName(loginData.username);
                            SGProxy.getInstance().notifyLoginSuccess(userInfos, null);
                        } else {
                            SGProxy.getInstance().notifyLoginFail(-1, msg, null);
                        }
                    }
                });
            }

            @Override
            public void onVivoAccountLoginFail(String msg) {
                SGProxy.getInstance().notifyLoginFail(-1, msg, null);
            }
        });
    }

    @Override
    public void login(Activity activity, Map<String, String> customParams) {
        login(activity, false);
    }

    @Override
    public void switchLogin(Activity activity, Map<String, String> customParams) {
        login(activity, true);
    }

    @Override
    public void logout(Activity activity) {
        VivoUnionSDK.logout(activity);
        mSdkUserId = "";
        mOpenId = "";
        SGProxy.getInstance().notifyLogout(true);
    }

    @Override
    public void exit(Activity activity, Map<String, String> customParams, IExitListener exitListener) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("isExit", String.valueOf(VivoUnionSDK.exit(activity)));
        if (exitListener != null) {
            exitListener.onExit(result);
        }
    }

    @Override
    public void moreGame(Activity activity) {
        VivoUnionSDK.moreGame(activity);
    }

    @Override
    public void pauseGame(Activity activity) {
        VivoUnionSDK.pauseGame(activity);
    }

    @Override
    public void submitExtraData(UserExtraData extraData) {
        VivoUnionSDK.reportRoleInfo(extraData.getRoleId(), extraData.getRoleName(),
                extraData.getRoleLevel(), extraData.getZoneName());
    }

    @Override
    public int getPayPluginType() {
        return Constants.PLUGIN_TYPE_CHANNEL_PAY;
    }

    /**
     * 新建SDK订单并上报，交给 vivo 收银台；结果上报并回调（取消为 303）
     */
    @Override
    public void pay(Activity activity, final PayParams payParams, final IPayCallBack payCallBack) {
        payParams.setSdkOrderId(UUID.randomUUID().toString().replace("-", ""));
        mOrderEventMrg.postOrderEvent(payEventUrl, payParams, OrderEventMrg.STATUS_CREATE);
        VivoPayInfo info = new VivoPayInfo(payParams.getSdkOrderId(), payParams.getAppOrderId(),
                payParams.getProductId(), payParams.getProductName(), payParams.getPrice());
        VivoUnionSDK.pay(activity, info, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, VivoPayInfo info) {
                if (code == VivoUnionSDK.PAY_SUCCESS) {
                    mOrderEventMrg.postOrderEvent(payEventUrl, payParams, OrderEventMrg.STATUS_SUCCESS);
                    payCallBack.onSuccess(0, "支付成功", payParams);
                    VivoUnionSDK.reportOrderComplete(info.orderId);// 已发货
                } else if (code == VivoUnionSDK.PAY_CANCEL) {
                    mOrderEventMrg.postOrderEvent(payEventUrl, payParams, OrderEventMrg.STATUS_CANCEL);
                    payCallBack.onFail(ResultCode.PAY_CANCEL, ResultCode.getMessage(ResultCode.PAY_CANCEL), payParams);
                } else {
                    mOrderEventMrg.postOrderEvent(payEventUrl, payParams, OrderEventMrg.STATUS_FAIL);
                    payCallBack.onFail(code, "支付失败", payParams);
                }
            }
        });
    }

    /**
     * 已支付未发货的订单，每个回调一次后记为已发货
     */
    @Override
    public void checkUnknownPay(DataBundle dataBundle, ISDKCallBack callBack) {
        if (callBack == null) {
            return;
        }
        for (VivoPayInfo info : VivoUnionSDK.queryMissOrders()) {
            callBack.onCallBack(new DataBundle()
                    .putExtra(Constants.CHECK_PAY_GAME_ORDERID, info.appOrderId)
                    .putExtra(Constants.CHECK_PAY_PRODUCTID, info.productId)
                    .putExtra(Constants.CHECK_PAY_PRICE, info.price));
            VivoUnionSDK.reportOrderComplete(info.orderId);
        }
    }

    @Override
    public DataBundle getCustomData() {
        return new DataBundle().putExtra("sdkUserId", mSdkUserId).putExtra("openId", mOpenId);
    }
}
