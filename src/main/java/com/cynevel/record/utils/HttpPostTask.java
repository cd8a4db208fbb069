/*
 * Sends each POST through a new SGHttpTask and keeps a reference to the latest one so doCancel can
 * reach it. doRequest replaces the stored reference without cancelling an earlier task. The
 * response or cancellation callback clears the reference only if it still points at that same
 * task.
 */
package com.cynevel.record.utils;

import android.content.Context;

/**
 * Http Post请求
 *
 */
public class HttpPostTask {

    private SGHttpTask mSGHttpTask;

    public HttpPostTask() {

    }

    public static HttpPostTask newInstance() {
        return new HttpPostTask();
    }

    /**
     * 取消请求
     */
    public boolean doCancel() {
        // Returns false when nothing is pending, including after the last request has answered or
        // been cancelled.
        if (mSGHttpTask != null) {
            return mSGHttpTask.cancel(true);
        } else {
            return false;
        }
    }

    /**
     * 发起新的请求
     */
    public void doRequest(Context context, String data, String url, final ISGHttpListener listener) {
        final SGHttpTask task = new SGHttpTask(context);
        mSGHttpTask = task;
        task.doPost(new SGHttpTask.SdkHttpListener() {
            @Override
            public void onResponse(byte[] data) {
                // Cleared before the callback, so a doCancel made from inside the listener returns
                // false; a newer request keeps its place.
                if (mSGHttpTask == task) mSGHttpTask = null;
                if (listener != null) {
                    listener.onResponse(data);
                }
            }

            @Override
            public void onCancelled() {
                if (mSGHttpTask == task) mSGHttpTask = null;
            }
        }, url, data);
    }

    public interface ISGHttpListener {

        void onResponse(byte[] data);

    }
}
