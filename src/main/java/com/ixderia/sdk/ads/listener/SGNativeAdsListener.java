package com.ixderia.sdk.ads.listener;

/**
 * Native ad data of a native plugin, as JSON text.
 */
public interface SGNativeAdsListener {

    void onCallback(String jsonData);
}
