// Stand-in for the vivo ad SDK (ad service), written from its callers in com.ixderia.sdk.ads.vivoofficial.
package com.vivo.ad.video;

public interface VideoAdListener {
    void onAdLoad(VideoADResponse response);

    void onAdFailed(String msg);

    void onNetError(String msg);

    void onFrequency();

    void onVideoStart();

    void onVideoError(String msg);

    void onVideoCompletion();

    void onVideoCloseAfterComplete();

    void onVideoClose(int playDuration);
}
