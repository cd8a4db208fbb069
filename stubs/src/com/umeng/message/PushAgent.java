// Stand-in for the Umeng push SDK's agent (com.umeng.message.PushAgent): only what
// com.umeng.push.ApplicationProxy calls. No push service is reached: register answers, on the
// main thread, a device token derived from this device and app install, or fails while offline.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

public class PushAgent {

    private static PushAgent sInstance;

    private final Context mContext;
    private boolean mDebugMode;
    /** The token the last successful register answered; null before. */
    public volatile String deviceToken;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!DeviceUtil.isNetWorkConnected(mContext)) {
                    callback.onFailure("-1", "network unavailable");
                    return;
                }
                deviceToken = DeviceUtil.getPhoneToken(mContext) + DeviceUtil.getAppToken(mContext).substring(0, 12);
                if (mDebugMode) {
                    System.out.println("PushAgent register deviceToken=" + deviceToken);
                }
                callback.onSuccess(deviceToken);
            }
        });
    }
}
