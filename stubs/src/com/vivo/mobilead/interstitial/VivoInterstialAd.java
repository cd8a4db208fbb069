// Stand-in for the vivo ad SDK (ad service), written from its callers in com.ixderia.sdk.ads.vivoofficial.
// load() reports ready (or failed); showAd() reports shown and, after the ad's display time, closed.
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

public class VivoInterstialAd {
    static final long DISPLAY_MS = 5000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Activity mActivity;
    private final String mPosId;
    private final IAdListener mListener;
    private boolean mLoaded;

    public VivoInterstialAd(Activity activity, String posId, IAdListener listener) {
        mActivity = activity;
        mPosId = posId;
        mListener = listener;
    }

    public void load() {
        final String error = VivoAdManager.noFillReason(mActivity, mPosId);
        mHandler.post(() -> {
            mLoaded = error == null;
            if (mLoaded) {
                mListener.onAdReady();
            } else {
                mListener.onAdFailed(new VivoAdError(error));
            }
        });
    }

    public void showAd() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mHandler.post(mListener::onAdShow);
        mHandler.postDelayed(mListener::onAdClosed, DISPLAY_MS);
    }
}
