/*
 * Adds one step after the payment callbacks: the server check's result and its OrderInfos.
 */
package com.cynevel.sdk.plugin.pay;

/**
 * 支付成功后还需要服务器查询结果的回调 (PayCheckMgr)
 */
public interface IPaySuperCallBack extends IPayCallBack {

    void onServerCheckFinish(boolean isSucc, int code, String msg, OrderInfos orderInfos);
}
