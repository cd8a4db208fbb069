package com.cynevel.sdk.game.order;

import com.cynevel.sdk.net.NetConstants;

public class OrderEventUtils {

    /**
     * 订单事件上报地址，urlNickname 为 sg_sdk_params.json 的 urlNickname (缺省为 appkey)
     */
    public static String getOrderUrl(String urlNickname) {
        return NetConstants.getUrlRoot() + "/api.php?s=OrderEvent/index&nickname=" + urlNickname;
    }
}
