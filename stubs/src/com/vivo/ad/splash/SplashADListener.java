// Stand-in for the vivo ad SDK (ad service), written from its callers in com.ixderia.sdk.ads.vivoofficial.
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashADListener {
    void onADPresent();

    void onADClicked();

    void onADDismissed();

    void onNoAD(AdError error);
}
