package com.cynevel.sdk.plugin.ads;

import android.app.Activity;

/**
 * 广告插件 (类型 601)，由 AdsProxy 调用
 */
public interface IAdsPlugin {

    Class<?> getSplashClass();

    void hideWithScene(String sceneId);

    void initAds(Activity activity);

    void initAdsConfig(Activity activity);

    boolean isReady(String sceneId);

    void onNativeAdsClick();

    void onNativeAdsExposure();

    void setAdsCallback(ISGAdsCallback callback);

    void showNativeAds(String placeId, ISGNativeAdsListener listener);

    void showWithScene(String sceneId);

    void showWithScene(String sceneId, ISGAdsCallback callback);

    void updateShowActivity(Activity activity);
}
