// Stand-in for the vivo ad SDK (ad service), written from its callers in com.ixderia.sdk.ads.vivoofficial.
// loadAd() answers onAdLoad (onNetError offline, onAdFailed for no position). The video plays
// through: start, after its length completion (the reward) and close. Back while it plays closes it
// early without the reward.
package com.vivo.ad.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vivo.mobilead.manager.VivoAdManager;

public class VideoAD implements ActivityBridge {
    static final long VIDEO_MS = 15000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final String mPosId;
    private final VideoAdListener mListener;
    private long mStartedAt = -1;

    public VideoAD(Activity activity, String posId, VideoAdListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAd() {
        final String error = VivoAdManager.noFillReason(mActivity, mPosId);
        mHandler.post(() -> {
            if (error == null) {
                mListener.onAdLoad(new VideoADResponse(this));
            } else if (error.startsWith("network")) {
                mListener.onNetError(error);
            } else {
                mListener.onAdFailed(error);
            }
        });
    }

    void play() {
        mHandler.post(() -> {
            mStartedAt = SystemClock.uptimeMillis();
            mListener.onVideoStart();
            mHandler.postDelayed(() -> {
                mStartedAt = -1;
                mListener.onVideoCompletion();
                mListener.onVideoCloseAfterComplete();
            }, VIDEO_MS);
        });
    }

    @Override
    public boolean onBackPressed() {
        if (mStartedAt < 0) {
            return false;
        }
        mHandler.removeCallbacksAndMessages(null);
        int played = (int) (SystemClock.uptimeMillis() - mStartedAt);
        mStartedAt = -1;
        mListener.onVideoClose(played);
        return true;
    }
}
