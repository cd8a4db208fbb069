/*
 * One payment channel, identified by its type code: pay reports through the given IPayCallBack,
 * and checkUnknownPay answers a DataBundle query through an ISDKCallBack.
 */
package com.cynevel.sdk.plugin.pay;

import android.app.Activity;

import com.cynevel.sdk.common.DataBundle;
import com.cynevel.sdk.common.ISDKCallBack;

/**
 * 支付插件：201 渠道支付，202 短代支付，203 智付
 */
public interface IPayPlugin {

    int getPayPluginType();

    void pay(Activity activity, PayParams payParams, IPayCallBack payCallBack);

    void checkUnknownPay(DataBundle dataBundle, ISDKCallBack callBack);

    DataBundle getCustomData();
}
