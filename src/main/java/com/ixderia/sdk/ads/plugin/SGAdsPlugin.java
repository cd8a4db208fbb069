package com.ixderia.sdk.ads.plugin;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.struct.AdsInfo;

/**
 * One ad type of one network, created by SGAdsProxy from the ads config. The proxy sets its
 * AdsInfo, calls initPluginInActivity with the listener for its events, and drives it by scene.
 */
public interface SGAdsPlugin {

    AdsInfo getAdsInfo();

    void setAdsInfo(AdsInfo adsInfo);

    boolean isSupportMethod(String methodName);

    void initPluginInActivity(SGAdsListener sgAdsListener);

    void initPluginInApplication(SGAdsListener sgAdsListener);

    void loadAds();

    /**
     * Starts showing; the result comes through the listener.
     */
    String showAds();

    void hideAds();

    boolean isAdsPrepared();

    boolean onBackPressed();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void initAnalyseData();

    void addOneAnalyseData(String key, String value);

    String getOneAnalyseData(String key);
}
