package com.cynevel.sdk.utils;

import android.content.Context;
import android.os.Handler;

/**
 * 主线程 Handler (SGProxy 和 SGAgent 共用)
 */
public class HandlerUtils {

    private static Handler mHandler;

    public static void init(Context context) {
        if (mHandler == null) {
            mHandler = new Handler(context.getMainLooper());
        }
    }

    /**
     * Dropped when init has not run yet.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (mHandler != null) {
            mHandler.postDelayed(runnable, delayMillis);
        }
    }
}
