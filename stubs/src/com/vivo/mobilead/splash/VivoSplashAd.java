// Stand-in for the vivo ad SDK (ad service), written from its callers in com.ixderia.sdk.ads.vivoofficial.
// Creating it fetches the ad: presented, then dismissed after its display time; or no ad.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VADLog;

public class VivoSplashAd {
    static final long DISPLAY_MS = 5000;

    public VivoSplashAd(Activity activity, String posId, final SplashADListener listener, SplashAdParams params) {
        Handler handler = new Handler(Looper.getMainLooper());
        final String error = VivoAdManager.noFillReason(activity, posId);
        if (error != null) {
            handler.post(() -> listener.onNoAD(new AdError(error)));
            return;
        }
        VADLog.log("splash " + params.title + " / " + params.desc);
        handler.post(listener::onADPresent);
        handler.postDelayed(listener::onADDismissed, DISPLAY_MS);
    }
}
