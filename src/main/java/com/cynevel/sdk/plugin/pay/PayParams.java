/*
 * Serializable holder for one order's payment fields, filled through setters and read back by
 * payment code such as PayCheckMgr for order ids and price. String fields start as empty strings
 * and price as "0", so getters return non-null values unless a setter stored null. The deprecated
 * user and server getters fall back to keys in the extraInfo Bundle and cache what they find in
 * their own fields.
 */
package com.cynevel.sdk.plugin.pay;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;

public class PayParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private String appOrderId = ""; // CP订单号
    private String sdkOrderId = ""; // 平台订单号

    /**
     * Kept as a string; PayCheckMgr copies it unchanged into its timeout result.
     */
    private String price = "0"; // 支付金额
    private String productId = ""; // 商品id
    private String productName = ""; // 商品名称
    private String productDesc = ""; // 商品描述

    private String userName = ""; // 弃用： 玩家名称
    private String appExtension = ""; // cp定义扩展字段
    private String serverName = ""; // 弃用： 服务器名称

    private String payNotifyUrl = ""; // CP方通知URL（服务器接收数据地址，支付回调服务器地址）

    private String payType = ""; // 支付方式
    private int payPluginType = 0; //支付插件类型

    private String userId = "";
    private String sdkUserId = "";

    private String cpNotifyUrl = "";
    /**
     * 额外信息，可包含 roleId(角色id)、roleName(角色名称)、zoneName(区服名称) 等
     */
    private Bundle extraInfo = null;

    public String getAppExtension() {
        return appExtension;
    }

    public String getAppOrderId() {
        return appOrderId;
    }

    public String getCpNotifyUrl() {
        return cpNotifyUrl;
    }

    /**
     * Returns null until setExtraInfo is called; the deprecated getters check for that before
     * reading it.
     */
    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public int getPayPluginType() {
        return payPluginType;
    }

    public String getPayType() {
        return payType;
    }

    public String getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public String getSdkUserId() {
        return sdkUserId;
    }

    @Deprecated
    public String getServerName() {
        // Example: with serverName empty and a bundle lacking zoneName, the first call stores 无
        // and returns it; since 无 is not empty, later calls return it without reading the bundle
        // again, even if extraInfo changes.
        if (TextUtils.isEmpty(serverName)) {
            if (extraInfo != null) {
                serverName = extraInfo.getString("zoneName", "无");
            }
        }
        return serverName;
    }

    @Deprecated
    public String getUserId() {
        // A missing roleId yields an empty string, which is cached but still counts as empty, so
        // each later call reads the bundle again until it finds a non-empty value.
        if (TextUtils.isEmpty(userId)) {
            if (extraInfo != null) {
                userId = extraInfo.getString("roleId", "");
            }
        }
        return userId;
    }

    @Deprecated
    public String getUserName() {
        // Same lazy fallback as getUserId but with roleName; a value from setUserName takes
        // precedence only while it is non-empty.
        if (TextUtils.isEmpty(userName)) {
            if (extraInfo != null) {
                userName = extraInfo.getString("roleName", "");
            }
        }
        return userName;
    }

    public void setAppExtension(String appExtension) {
        this.appExtension = appExtension;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    public void setCpNotifyUrl(String cpNotifyUrl) {
        this.cpNotifyUrl = cpNotifyUrl;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setPayPluginType(int payPluginType) {
        this.payPluginType = payPluginType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public void setSdkUserId(String sdkUserId) {
        this.sdkUserId = sdkUserId;
    }

    @Deprecated
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Deprecated
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Deprecated
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so the deprecated values show only what was set or already
        // cached by their getters; extraInfo and cpNotifyUrl are not included.
        return "appOrderId=" + appOrderId + ",sdkOrderId=" + sdkOrderId + ",price=" + price + ",productId=" + productId + ",productName=" + productName + ",productDesc=" + productDesc + ",userId=" + userId + ",sdkUserId="
                + sdkUserId + ",userName=" + userName
                + ",appExtension=" + appExtension + ",serverName=" + serverName
                + ",payNotifyUrl=" + payNotifyUrl + ",payType=" + payType + ",payPluginType="
                + payPluginType;
    }
}
