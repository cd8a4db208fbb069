// Order event POST (JSON body): orderId (SDK order id), appOrderId, productId, price (fen), status (create|success|fail|cancel), appkey, sig = MD5Utils.getMD5WithKey(the other fields, "YOUR_SIGN_KEY").
package com.cynevel.sdk.game.order;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.ixderia.analytics.utils.SGDebug;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.MD5Utils;
import com.ixderia.sgsdkproject.sgtool.SGTreeMap;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import org.json.JSONObject;

/**
 * 上报渠道支付订单的状态到 payEventUrl (OrderEventUtils.getOrderUrl)
 */
public class OrderEventMrg {

    public static final String STATUS_CREATE = "create";
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAIL = "fail";
    public static final String STATUS_CANCEL = "cancel";

    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private Activity mActivity;

    public OrderEventMrg(Activity activity) {
        mActivity = activity;
    }

    public void postOrderEvent(String url, PayParams payParams, final String status) {
        SGTreeMap map = new SGTreeMap();
        map.put("orderId", payParams.getSdkOrderId());
        map.put("appOrderId", payParams.getAppOrderId());
        map.put("productId", payParams.getProductId());
        map.put("price", payParams.getPrice());
        map.put("status", status);
        map.put("appkey", DeviceUtil.getAppKey(mActivity));
        map.put("sig", MD5Utils.getMD5WithKey(map, SIGN_KEY));

        VolleyRequest.sendPostJsonObjectRequest(mActivity, url, map, new IJsonObjectHttpListener() {
            @Override
            public void onResponse(JSONObject response) {
                SGDebug.d("OrderEvent " + status + " -> " + response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                SGDebug.print_w("OrderEvent " + status + " error: " + error);
            }
        });
    }
}
