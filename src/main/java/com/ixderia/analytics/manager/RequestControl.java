/*
 * Sends analytics payloads as Volley POST requests and decides, from each reply, what to keep
 * locally. Install and user data go to the init URL and events go to the upload URL. For every
 * non-null reply, the "time" field updates the stored server-minus-local clock offset before the
 * "code" field is checked, where 2000 means success. Failed install data and failed immediate
 * events are written to local storage. Cached events are deleted from the database on success, or
 * after a failure only once the event table grows past the configured limit. Each database cleanup
 * runs on a new thread.
 */
package com.ixderia.analytics.manager;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.ixderia.analytics.SGAgent;
import com.ixderia.analytics.constants.NetConstants;
import com.ixderia.analytics.network.VolleyCallback;
import com.ixderia.analytics.network.VolleyRequest;
import com.ixderia.analytics.utils.SGDatabaseUtils;
import com.ixderia.analytics.utils.SGDebug;
import com.ixderia.analytics.utils.json.KJSONArray;
import com.ixderia.analytics.utils.json.KJSONObject;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 网络请求管理类
 */
public class RequestControl {

    /**
     * Application context taken from SGAgent when the singleton is built; all storage, database
     * and request calls in this class use it.
     */
    private Context mAppContext;
    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a partly
     * constructed instance.
     */
    private static volatile RequestControl INSTANCE;

    private RequestControl() {
        this.mAppContext = SGAgent.getAppContext();
    }

    public static RequestControl getInstance() {
        if (INSTANCE == null) {
            synchronized (RequestControl.class) {
                // The first null check skips locking once the instance exists; this second check
                // inside the lock stops two threads that both saw null from building two
                // instances.
                if (INSTANCE == null) {
                    INSTANCE = new RequestControl();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 更新时间差
     * @param serverTime
     */
    private void updateTimeInterval(long serverTime) {
        long localTime = System.currentTimeMillis();
        // Offset is server minus local; e.g. server 1,000,500 and local 1,000,000 store 500. A
        // reply without a "time" field gives optLong's 0, so the stored offset becomes minus the
        // current local time.
        long intervalTime = serverTime - localTime;
        SGDebug.d(INSTANCE, "updateTimeInterval intervalTime=" + intervalTime);
        AppTools.setTimeInterval(mAppContext, intervalTime);
    }

    /**
     * 发送安装数据 (发送失败时将安装数据缓存在本地，结果通过回调返回)
     */
    public void sendInstall(final SendInstallCallback sendInstallCallback) {
        // A payload cached by an earlier failed attempt is reused, so a retry sends the same
        // install data; an empty cache, or one that createJsonObject turns into null, falls back
        // to freshly built data.
        String installJsonData = AppTools.getInstallData(mAppContext);
        SGDebug.d(INSTANCE, "sendInstall >> 缓存的installJsonData=" + installJsonData);
        // 读取缓存的install数据
        KJSONObject installData = TextUtils.isEmpty(installJsonData) ? null : KJSONObject.createJsonObject(installJsonData);
        if (installData == null) {
            installData = DataFactory.getInstallData(mAppContext);// 重新初始化数据
        }
        // Final copy so the anonymous callback can cache the exact payload that was sent.
        final KJSONObject finalInstallData = installData;
        String url = NetConstants.getUrlInit();
        VolleyCallback<JSONObject> callback = new VolleyCallback<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                SGDebug.i(INSTANCE, "sendInstall response:" + response);
                if (response != null) {
                    try {
                        int code = response.optInt("code");// 2000:表示成功
                        long serverTime = response.optLong("time");
                        // The offset is updated before the code is checked, so even rejected
                        // replies adjust the clock.
                        updateTimeInterval(serverTime);
                        if (code == 2000) {
                            String auit = response.optString("auit");
                            AppTools.setAuit(mAppContext, auit);//保存auit
                            // Clearing the cache marks install as done; a later sendInstall then
                            // finds nothing cached and builds fresh data.
                            AppTools.setInstallData(mAppContext, "");//清除缓存的install数据
                            // 保存phoneToken和appToken
                            AppTools.setPhoneToken(mAppContext, DeviceUtil.getPhoneToken(mAppContext));
                            AppTools.setAppToken(mAppContext, DeviceUtil.getAppToken(mAppContext));
                            if (sendInstallCallback != null) {
                                sendInstallCallback.onCallback(true);// 回调install
                            }
                        } else {
                            // Cache only when nothing is stored yet, so retrying already-cached
                            // data never overwrites the first stored payload.
                            if (TextUtils.isEmpty(AppTools.getInstallData(mAppContext))) {
                                if (finalInstallData != null) {
                                    AppTools.setInstallData(mAppContext, finalInstallData.toString());// 保存install数据
                                }
                            }
                            if (sendInstallCallback != null) {
                                sendInstallCallback.onCallback(false);// 回调install
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while handling the reply, including from the storage
                        // calls, reports failure without caching the payload.
                        e.printStackTrace();
                        if (sendInstallCallback != null) {
                            sendInstallCallback.onCallback(false);// 回调install
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors follow the same cache-then-report-false path as a
                // non-2000 code.
                if (TextUtils.isEmpty(AppTools.getInstallData(mAppContext))) {
                    if (finalInstallData != null) {
                        AppTools.setInstallData(mAppContext, finalInstallData.toString());// 保存install数据
                    }
                }
                if (sendInstallCallback != null) {
                    sendInstallCallback.onCallback(false);// 回调install
                }
                SGDebug.print_w(INSTANCE, "sendInstall error:" + error);
            }
        };
        VolleyRequest.sendPostJsonObjectRequest(mAppContext, url, installData, callback);
    }

    /**
     * 发送用户信息 (发送成功时保存到本地，失败不缓存)
     */
    public void sendUserData(final KJSONObject bodyData) {
        String url = NetConstants.getUrlInit();
        VolleyCallback<JSONObject> callback = new VolleyCallback<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                SGDebug.i(INSTANCE, "sendUserData response:" + response);
                if (response != null) {
                    try {
                        int code = response.optInt("code");// 2000:表示成功
                        long serverTime = response.optLong("time");
                        updateTimeInterval(serverTime);
                        // User data is saved locally only after the server accepts it; rejected
                        // replies and errors leave storage unchanged.
                        if (code == 2000) {
                            if (bodyData != null) {
                                AppTools.setUserData(mAppContext, bodyData.toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                SGDebug.print_w(INSTANCE, "sendUserData error:" + error);
            }
        };
        VolleyRequest.sendPostJsonObjectRequest(mAppContext, url, bodyData, callback);
    }

    /**
     * 发送现在马上要发送的事件,如果成功不缓存，如果没发成功则缓存
     *
     * @param bodyData
     */
    public void sendNowEvent(final KJSONObject bodyData) {
        String url = NetConstants.getUrlUpload();
        VolleyCallback<JSONObject> callback = new VolleyCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                SGDebug.i(INSTANCE, "sendNowEvent response:" + response);
                if (response != null) {
                    try {
                        int code = response.optInt("code");// 2000:表示成功
                        long serverTime = response.optLong("time");
                        updateTimeInterval(serverTime);
                        // A rejected, unprocessable or failed request re-stores the event through
                        // cacheFailureEventData; accepted events are not stored.
                        if (code != 2000) {
                            cacheFailureEventData(bodyData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        cacheFailureEventData(bodyData);
                    }

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                SGDebug.print_w(INSTANCE, "sendNowEvent error:" + error);
                cacheFailureEventData(bodyData);
            }
        };
        VolleyRequest.sendPostJsonObjectRequest(mAppContext, url, bodyData, callback);
    }

    /**
     * 发送缓存事件 (发送成功，数据库缓存会删除)
     */
    public void sendCacheEvent(final KJSONObject bodyData, final SGDatabaseUtils.QueryData queryData) {
        String url = NetConstants.getUrlUpload();
        VolleyCallback<JSONObject> callback = new VolleyCallback<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                SGDebug.i(INSTANCE, "sendCacheEvent response:" + response);
                if (response != null) {
                    try {
                        int code = response.optInt("code");// 2000:表示成功
                        long serverTime = response.optLong("time");
                        updateTimeInterval(serverTime);
                        // Success deletes exactly the rows whose ids came with this batch. Any
                        // failure defers to checkToDelete, which keeps those rows unless the table
                        // is over the limit.
                        if (code == 2000) {
                            deleteQueryDataFromDatabase(queryData);
                        } else {
                            checkToDelete(queryData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        checkToDelete(queryData);
                    }

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                SGDebug.print_w(INSTANCE, "sendCacheEvent error:" + error);

                checkToDelete(queryData);
            }
        };
        VolleyRequest.sendPostJsonObjectRequest(mAppContext, url, bodyData, callback);
    }

    /**
     * 当网络失败后，检测数据量，超过一定量时删除，失败部分
     */
    private void checkToDelete(final SGDatabaseUtils.QueryData queryData) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Stays 0 if opening or counting throws, so a database error never triggers
                // deletion.
                long dataCount = 0;
                try {
                    SGDatabaseUtils databaseUtils = SGDatabaseUtils.getInstance(mAppContext);
                    databaseUtils.open();
                    dataCount = databaseUtils.queryDataCountFromEvent();
                    SGDebug.d("Send data fail ! Table count = " + dataCount);
                    databaseUtils.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Strictly greater: with a limit of 1000, a count of 1000 keeps the rows and a
                // count of 1001 deletes this batch.
                if (dataCount > SGAgent.getMaxCacheEventCount()) {
                    SGDebug.w("Count too long,need to delete !");
                    deleteQueryDataFromDatabase(queryData);
                }
            }
        }).start();
    }

    /**
     * 根据查询结果删除事件数据
     *
     * @param queryData
     */
    private void deleteQueryDataFromDatabase(final SGDatabaseUtils.QueryData queryData) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (queryData != null) {
                    // A null QueryData or an empty id list makes this thread do nothing.
                    List<String> list = queryData.idList;
                    if (list != null && list.size() > 0) {
                        for (String id : list) {
                            try {
                                // Open and close wrap each single delete, so a failure on one id
                                // is logged and the loop moves on to the next id.
                                SGDatabaseUtils databaseUtils = SGDatabaseUtils.getInstance(mAppContext);
                                databaseUtils.open();
                                databaseUtils.deleteFromEventById(id);
                                databaseUtils.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 失败了需要缓存数据
     *
     * @param bodyData
     */
    private void cacheFailureEventData(KJSONObject bodyData) {
        if (bodyData != null) {
            // Only the first entry of the "event" array is stored again, under its own "name";
            // e.g. a body holding three events caches just the one at index 0.
            KJSONArray jsonArray = bodyData.getJSONArray("event");
            if (jsonArray != null) {
                KJSONObject eventData = jsonArray.getJSONObject(0);
                if (eventData != null) {
                    String name = eventData.getString("name");
                    DataFactory.addEventRecordToDbase(mAppContext, name, eventData);
                    SGDebug.w(INSTANCE, "cacheFailureEventData name>>>" + name);
                    SGDebug.w(INSTANCE, "cacheFailureEventData eventData>>>" + eventData);
                }
            }
        }
    }
}
