/*
 * Polls the server for the result of one payment and can show a blocking spinner meanwhile. check
 * builds the signed request once, creates a main-looper Handler, posts the first poll after
 * FIRST_DELAY and arms a separate timeout. Each poll is a Volley POST whose listener either ends
 * the check or calls delayRequest. delayRequest counts polls and posts the next one
 * DELAY_CHECK_TIME later until mMaxCheckCount is passed. Every ending goes through
 * notifyCheckResult, which on the UI thread removes pending polls and the timeout, dismisses the
 * dialog and calls onServerCheckFinish.
 */
package com.cynevel.sdk.plugin.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.net.NetConstants;
import com.ixderia.analytics.utils.SGDebug;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sgsdkproject.sgtool.AmountUtils;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.MD5Utils;
import com.ixderia.sgsdkproject.sgtool.SGTreeMap;
import com.ixderia.sgsdkproject.sgtool.net.IJsonObjectHttpListener;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;

import java.util.Map;

import org.json.JSONObject;

public class PayCheckMgr {
    /**
     * With the defaults the first poll leaves after 200 ms and each retry 2 s after the previous
     * answer, so the fifteenth poll is posted at 28.2 s at the earliest, just inside the 30 s
     * timeout; the sixteenth delayRequest call ends the check through notifyTimeOut instead.
     */
    private static final int MAX_COUNT = 15;// 最大查询次数
    private static final int DELAY_CHECK_TIME = 2000;// 两次查询间隔2s
    private static final int FIRST_DELAY = 200;
    private static final int TIME_OUT = 30000;// 30s超时

    private Context mContext;
    private PayParams mPayParams;
    private IPaySuperCallBack mPaySuperCallBack;
    private Map<String, String> mRequestParams;
    private ProgressDialog progressDialog;

    private int mMaxCheckCount = MAX_COUNT; // 最大查找次数，外部可以设置
    private int mTimeOutMillis = TIME_OUT; // 超时时间，外部可以设置

    private Handler mHandler = null;

    /**
     * Number of polls scheduled so far, the first one included, compared against mMaxCheckCount in
     * delayRequest.
     */
    private int count = 0;
    /**
     * Set only by timeOutRunnable; once true, delayRequest schedules nothing and onResponse
     * ignores answers.
     */
    private boolean isTimeOut = false;
    private boolean isShowDialog = true;

    private Runnable timeOutRunnable = new Runnable() {
        public void run() {
            isTimeOut = true;
            SGDebug.w(PayCheckMgr.this, "isTimeOut = " + isTimeOut);
            notifyTimeOut();
        }
    };

    private IJsonObjectHttpListener mJsonObjectHttpListener = new IJsonObjectHttpListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            SGDebug.w(PayCheckMgr.this, "request onResponse, VolleyError");
            // A transport error is retried like a pending result and uses the same poll counter.
            delayRequest(DELAY_CHECK_TIME);
            if (error != null) {
                SGDebug.print_w("payCheck error >>>" + error.getMessage());
                // The exception is reported to the server only while the device has a network
                // connection, so failures caused by being offline are not reported.
                boolean networkStatus = DeviceUtil.isNetWorkConnected(mContext);
                if (networkStatus) {
                    SGAgent.reportServerException(NetConstants.getUrlPayCheck(),error.getMessage());
                }
            }
        }

        @Override
        public void onResponse(final JSONObject response) {
            // A null response schedules no further poll, so only timeOutRunnable ends the check
            // then. An answer that comes after the timeout is dropped: the timeout was the result.
            if (response != null && !isTimeOut) {
                try {
                    OrderInfos pOrderInfos = new OrderInfos();
                    pOrderInfos.setPayParams(mPayParams);

                    // optInt gives 0 when code is missing or not a number, which lands in the
                    // failure branch below.
                    int code = response.optInt("code");
                    String errorMsg = response.optString("msg");
                    String orderId = response.optString("orderid");
                    String app_order_id = response.optString("game_order");
                    String priceConver = response.optString("price");// 服务器返回的是元为单位哦
                    String price = AmountUtils.changeY2F(priceConver);// 服务器返回的是元为单位哦

                    pOrderInfos.setSdkOrderId(orderId);
                    pOrderInfos.setAppOrderId(app_order_id);
                    pOrderInfos.setPrice(price);

                    // 2000 ends the check as a success, 3010 means the server has no result yet
                    // and schedules another poll, and any other code ends it as a failure carrying
                    // the server's msg.
                    if (code == 2000) {
                        SGDebug.i(PayCheckMgr.this, "request onResponse,pay succeed, code = " + code);
                        notifyCheckResult(true, code, errorMsg, pOrderInfos);
                    } else if (code == 3010) {
                        SGDebug.d(PayCheckMgr.this, "request onResponse, pay no result, code = " + code);
                        delayRequest(DELAY_CHECK_TIME);
                    } else {
                        SGDebug.d(PayCheckMgr.this, "request onResponse, pay failed, code = " + code);
                        notifyCheckResult(false, code, errorMsg, pOrderInfos);
                    }
                } catch (Exception e) {
                    // A response that can't be turned into an OrderInfos is treated as no result
                    // yet and polled again.
                    SGDebug.w(PayCheckMgr.this, "request onResponse, Exception = " + e.getMessage());
                    delayRequest(DELAY_CHECK_TIME);
                    e.printStackTrace();
                }
            }
        }
    };

    private Runnable handlerRunnable = new Runnable() {
        public void run() {
            SGDebug.d(PayCheckMgr.this, "handlerRunnable start run...check request");
            // Sends the params built once in check, so every poll carries the same signature.
            VolleyRequest.sendPostJsonObjectRequest(mContext, NetConstants.getUrlPayCheck(), mRequestParams, mJsonObjectHttpListener);
        }
    };

    /**
     * @param pContext       上下文
     * @param pPayParams     支付参数
     * @param pPaySuperCallBack 结果回调
     */
    public PayCheckMgr(Context pContext, PayParams pPayParams, IPaySuperCallBack pPaySuperCallBack) {
        this.mContext = pContext;
        this.mPayParams = pPayParams;
        this.mPaySuperCallBack = pPaySuperCallBack;
    }

    private void buildProgressDialog() {
        // Set isShowDialog before check: cancelProgressDialog reads it again and dismisses the
        // dialog only when it is still true.
        if (isShowDialog) {
            SGProxy.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(mContext);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    }
                    progressDialog.setMessage("正在查询结果,请稍后...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }
    }

    private void cancelProgressDialog() {
        if (isShowDialog) {
            SGProxy.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        progressDialog = null;
                    }
                }
            });
        }
    }

    private void delayRequest(long delayMillis) {
        // 超时的话，不再继续查询
        if (!isTimeOut) {
            count++;
            if (count <= mMaxCheckCount) {
                SGDebug.v(this, "delayRequest, count = " + count);
                if (mHandler != null) {
                    mHandler.postDelayed(handlerRunnable, delayMillis);
                }
            } else {
                SGDebug.w(this, "delayRequest, timeOut = " + count);
                notifyTimeOut();
            }
        }
    }

    private Map<String, String> getRequestParams() {
        Map<String, String> map = new SGTreeMap();
        map.put("orderid", mPayParams.getSdkOrderId());
        map.put("game_order", mPayParams.getAppOrderId());
        map.put("app_token", DeviceUtil.getAppToken(mContext));
        map.put("phone_token", DeviceUtil.getPhoneToken(mContext));
        // The signature is computed over the four fields above and added last, so sig never covers
        // itself.
        map.put("sig", MD5Utils.getMD5WithKey(map, "SIGN_KEY_PLACEHOLDER"));
        return map;
    }

    private void notifyCheckResult(final boolean isSucc, final int code, final String msg, final OrderInfos pOrderInfos) {
        SGProxy.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing both runnables stops a queued poll or a pending timeout from firing
                // after the result; mHandler is set by check before any path reaches here.
                mHandler.removeCallbacks(handlerRunnable);
                mHandler.removeCallbacks(timeOutRunnable);
                cancelProgressDialog();
                if (mPaySuperCallBack != null) {
                    mPaySuperCallBack.onServerCheckFinish(isSucc, code, msg, pOrderInfos);
                }
            }
        });
    }

    /**
     * Builds the failure result from the caller's own PayParams, since no server answer is
     * available, and reports code -1.
     */
    private void notifyTimeOut() {
        OrderInfos pOrderInfos = new OrderInfos();
        pOrderInfos.setPayParams(mPayParams);

        pOrderInfos.setSdkOrderId(mPayParams.getSdkOrderId());
        pOrderInfos.setAppOrderId(mPayParams.getAppOrderId());
        pOrderInfos.setPrice(mPayParams.getPrice());
        notifyCheckResult(false, -1, "请求超时", pOrderInfos);
    }

    public void check() {
        // If the context, params or callback is null, nothing is scheduled and the callback is
        // never called.
        if (mContext != null && mPayParams != null && mPaySuperCallBack != null) {
            SGProxy.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The Handler and request params must exist before delayRequest, which posts
                    // handlerRunnable, and handlerRunnable reads mRequestParams.
                    mHandler = new Handler(Looper.getMainLooper());
                    mRequestParams = getRequestParams();
                    buildProgressDialog();
                    delayRequest(FIRST_DELAY);
                    if (mHandler != null) {
                        mHandler.postDelayed(timeOutRunnable, mTimeOutMillis);
                    }
                }
            });
        }
    }

    /**
     * Read on every delayRequest call, so it can change while a check runs; with 0 the first
     * delayRequest call ends the check as a timeout.
     */
    public void setMaxCheckCount(int maxCount) {
        this.mMaxCheckCount = maxCount;
    }

    public void setShowDialog(boolean show) {
        this.isShowDialog = show;
    }

    /**
     * Read only when check posts timeOutRunnable, so a change afterwards doesn't affect a check
     * already started.
     */
    public void setTimeOutMillis(int timeOutMillis) {
        this.mTimeOutMillis = timeOutMillis;
    }
}
