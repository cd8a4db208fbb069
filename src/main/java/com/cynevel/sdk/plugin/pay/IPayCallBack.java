/*
 * Receives the outcome of a payment: a code, a message and the order's PayParams.
 */
package com.cynevel.sdk.plugin.pay;

/**
 * 支付结果回调，303 表示用户取消
 */
public interface IPayCallBack {

    void onSuccess(int code, String msg, PayParams payParams);

    void onFail(int code, String msg, PayParams payParams);
}
