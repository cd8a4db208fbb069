package com.cynevel.record.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步 Http Post: the request runs on its own thread and the answer comes back on the main thread,
 * the reply body to onResponse (null when the request failed), or onCancelled once cancel was
 * called before the answer.
 */
public class SGHttpTask {

    private static final int TIMEOUT = 15 * 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mCancelled = false;
    private volatile boolean mFinished = false;

    public SGHttpTask(Context context) {
    }

    public void doPost(final SdkHttpListener listener, final String url, final String data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final byte[] result = post(url, data);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mFinished = true;
                        if (listener == null) {
                            return;
                        }
                        if (mCancelled) {
                            listener.onCancelled();
                        } else {
                            listener.onResponse(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * @return false when the task has already answered or was cancelled before.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (mFinished || mCancelled) {
            return false;
        }
        mCancelled = true;
        return true;
    }

    private static byte[] post(String url, String data) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(data == null ? new byte[0] : data.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            in.close();
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public interface SdkHttpListener {

        void onResponse(byte[] data);

        void onCancelled();
    }
}
