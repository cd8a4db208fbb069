// Stand-in for the vivo ad SDK (ad service), written from its callers in com.ixderia.sdk.ads.vivoofficial.
package com.vivo.ad.video;

import android.app.Activity;

public class VideoADResponse {
    private final VideoAD mAd;

    VideoADResponse(VideoAD ad) {
        mAd = ad;
    }

    public void playVideoAD(Activity activity) {
        mAd.play();
    }
}
