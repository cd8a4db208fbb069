/*
 * Holds one eagerly created instance that forwards ad calls to an IAdsPlugin loaded through
 * PluginFactory with the ads plugin type. Every forwarding method checks the plugin for null
 * first. Until init or initAdsConfig has loaded it, calls do nothing, getSplashClass returns null
 * and isReady returns false. init loads the plugin and then runs initAds, which reaches the plugin
 * at most once for this instance.
 */
package com.cynevel.sdk.plugin.ads;

import android.app.Activity;

import com.cynevel.sdk.constants.Constants;
import com.cynevel.sdk.plugin.PluginFactory;

public class AdsProxy {
    private static AdsProxy mAdsProxy = new AdsProxy();
    private IAdsPlugin mAdsPlugin;
    /**
     * Set only after the plugin's initAds returns and never reset, so repeated init calls don't
     * initialize the plugin again.
     */
    private boolean isInitAds = false;

    private AdsProxy() {

    }

    public static AdsProxy getInstance() {
        return mAdsProxy;
    }

    public Class<?> getSplashClass() {
        if (mAdsPlugin != null) {
            return mAdsPlugin.getSplashClass();
        }
        return null;
    }

    public void hideWithScene(String sceneId) {
        if (mAdsPlugin != null) {
            mAdsPlugin.hideWithScene(sceneId);
        }
    }

    public void init(Activity activity) {
        if (mAdsPlugin == null) {
            // If the factory returns null, the field stays null and the next init or initAdsConfig
            // call tries again.
            mAdsPlugin = (IAdsPlugin) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_ADS);
        }
        initAds(activity);
    }

    public void initAds(Activity activity) {
        // Called before any plugin is loaded, this does nothing and leaves the flag false, so a
        // later call can still initialize the plugin.
        if (mAdsPlugin != null && !isInitAds) {
            mAdsPlugin.initAds(activity);
            isInitAds = true;
        }
    }

    public void initAdsConfig(Activity activity) {
        if (mAdsPlugin == null) {
            mAdsPlugin = (IAdsPlugin) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_ADS);
        }
        // initAdsConfig loads the plugin the same way as init but does not call initAds.
        if (mAdsPlugin != null) {
            mAdsPlugin.initAdsConfig(activity);
        }
    }

    public boolean isReady(String sceneId) {
        return mAdsPlugin != null && mAdsPlugin.isReady(sceneId);
    }

    public void onNativeAdsClick() {
        if (mAdsPlugin != null) {
            mAdsPlugin.onNativeAdsClick();
        }
    }

    public void onNativeAdsExposure() {
        if (mAdsPlugin != null) {
            mAdsPlugin.onNativeAdsExposure();
        }
    }

    public void setAdsCallback(ISGAdsCallback iSGAdsCallback) {
        if (mAdsPlugin != null) {
            mAdsPlugin.setAdsCallback(iSGAdsCallback);
        }
    }

    public void showNativeAds(String placeId, ISGNativeAdsListener listener) {
        if (mAdsPlugin != null) {
            mAdsPlugin.showNativeAds(placeId, listener);
        }
    }

    public void showWithScene(String sceneId) {
        if (mAdsPlugin != null) {
            mAdsPlugin.showWithScene(sceneId);
        }
    }

    public void showWithScene(String sceneId, ISGAdsCallback iSGAdsCallback) {
        if (mAdsPlugin != null) {
            mAdsPlugin.showWithScene(sceneId, iSGAdsCallback);
        }
    }

    public void updateShowActivity(Activity activity) {
        if (mAdsPlugin != null) {
            mAdsPlugin.updateShowActivity(activity);
        }
    }
}
