package com.ixderia.sdk.ads.listener;

/**
 * Events of one ads plugin, given to it by SGAdsProxy.
 */
public interface SGAdsListener {

    void onPrepared();

    void onPreparedFailed(int errorCode);

    void onExposure();

    void onClicked();

    void onClosed();

    /**
     * The player earned the reward.
     */
    void onIncentived();
}
