// Stand-in for the vivo ad SDK (ad service), written from its callers in com.ixderia.sdk.ads.vivoofficial.
// The banner loads when created and reports ready, then shown, on the main thread.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

public class VivoBannerAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final View mAdView;

    public VivoBannerAd(Activity activity, String posId, final IAdListener listener) {
        mAdView = new View(activity);
        final String error = VivoAdManager.noFillReason(activity, posId);
        mHandler.post(() -> {
            if (error != null) {
                listener.onAdFailed(new VivoAdError(error));
            } else {
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }

    /**
     * The stand-in serves one ad per banner and does not rotate it.
     */
    public void setRefresh(int seconds) {
    }

    public View getAdView() {
        return mAdView;
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
