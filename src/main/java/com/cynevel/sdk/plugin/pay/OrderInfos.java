/*
 * Plain holder for an order found by the server check, handed over in
 * IPaySuperCallBack.onServerCheckFinish. Every field stays null until its setter runs.
 */
package com.cynevel.sdk.plugin.pay;

/**
 * 服务器查询到的订单信息，price 单位为分
 */
public class OrderInfos {

    private PayParams payParams;
    private String sdkOrderId;
    private String appOrderId;
    /**
     * Kept as text, so a reader must parse it and allow for null or a non-numeric value.
     */
    private String price;

    public PayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(PayParams payParams) {
        this.payParams = payParams;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
