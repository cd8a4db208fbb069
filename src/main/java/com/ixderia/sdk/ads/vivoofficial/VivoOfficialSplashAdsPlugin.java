/*
 * Sets up Vivo splash ads. The constructor reads the "splash_38" app ID, falling back to "0"
 * without logging, and initializes the Vivo ad manager with it. The splash itself is shown by the
 * activity class that getSplashClass names. Every lifecycle and load method here is empty;
 * isAdsPrepared returns true and showAds returns null.
 */
package com.ixderia.sdk.ads.vivoofficial;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGSplashAdsPluginAdapter;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.util.Arrays;
import com.vivo.mobilead.manager.VivoAdManager;

public class VivoOfficialSplashAdsPlugin extends SGSplashAdsPluginAdapter {

    private String[] supportedMethods = {"initAds", "loadAds", "showAds", "isAdsPrepared", "onDestroy", "onBackPressed"};

    @Override
    public String getSplashClass() {
        // The class is returned as a fully qualified name string rather than a Class reference.
        return "com.ixderia.sdk.ads.vivoofficial.activitys.VivoSplashActivity";
    }

    /**
     * Initialization happens during construction, so the proxy must already provide an activity
     * when this plugin is created. The banner plugin calls the same init again with its own app
     * ID.
     */
    public VivoOfficialSplashAdsPlugin() {
        String appId = SGAdsProxy.getInstance().getString("splash_38");
        if (appId == null) {
            appId = "0";
        }

        //初始化
        VivoAdManager.getInstance().init(SGAdsProxy.getInstance().getActivity(), appId);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {

    }

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {

    }

    @Override
    public void loadAds() {

    }

    @Override
    public String showAds() {
        return null;
    }

    @Override
    public boolean isAdsPrepared() {
        return true;
    }

}
