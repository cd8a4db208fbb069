// Stand-in for the vivo ad SDK (ad service), written from its callers in com.ixderia.sdk.ads.vivoofficial.
package com.vivo.ad.video;

public interface ActivityBridge {
    /**
     * True when the ad took the back key.
     */
    boolean onBackPressed();
}
