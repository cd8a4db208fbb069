// Stand-in for the vivo ad SDK (ad service), written from its callers in com.ixderia.sdk.ads.vivoofficial.
package com.vivo.mobilead.listener;

import com.vivo.mobilead.model.VivoAdError;

public interface IAdListener {
    void onAdFailed(VivoAdError error);

    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClosed();
}
