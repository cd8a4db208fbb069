// Stand-in for the vivo union SDK (sign-in and billing): one order to bill (price in fen).
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    public final String orderId, appOrderId, productId, productName, price;

    public VivoPayInfo(String orderId, String appOrderId, String productId, String productName, String price) {
        this.orderId = orderId;
        this.appOrderId = appOrderId;
        this.productId = productId;
        this.productName = productName;
        this.price = price;
    }
}
