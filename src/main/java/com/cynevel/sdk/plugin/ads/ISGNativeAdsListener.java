/*
 * Receives native ad data as JSON text, forwarded by SGAdsProxy.showNativeAds.
 */
package com.cynevel.sdk.plugin.ads;

public interface ISGNativeAdsListener {

    void onCallback(String jsonData);
}
