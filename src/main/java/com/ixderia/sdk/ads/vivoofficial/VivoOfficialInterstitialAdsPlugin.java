/*
 * Shows a Vivo interstitial by starting VivoOfficialInterstitialActivity as a separate activity.
 * The plugin has no load step: loadAds does nothing and isAdsPrepared always returns true. The
 * listener handed to initPluginInActivity is kept in a public static field, which code can reach
 * without a plugin instance. showAds reports a begin event and a show event, then launches the
 * activity.
 */
package com.ixderia.sdk.ads.vivoofficial;

import android.content.Intent;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGInterstitialAdsPluginAdapter;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.util.Arrays;
import com.ixderia.sdk.ads.vivoofficial.activitys.VivoOfficialInterstitialActivity;

import java.util.HashMap;
import java.util.Map;

public class VivoOfficialInterstitialAdsPlugin extends SGInterstitialAdsPluginAdapter {

    private String[] supportedMethods = {"initAds", "loadAds", "showAds", "isAdsPrepared", "onDestroy", "onBackPressed"};

    /**
     * Because the field is static, it holds the listener from the most recent initPluginInActivity
     * call on any instance.
     */
    public static SGAdsListener mListener;

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false, so the back key is always left to the host.
        return false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {
        mListener = sgAdsListener;
    }

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {

    }

    @Override
    public void loadAds() {

    }

    @Override
    public String showAds() {
        Map<String, String> beginData = new HashMap<>();
        beginData.put(AnalyseConstant.ADS_NETTYPE, "38");
        beginData.put(AnalyseConstant.ADS_TYPENAME, "inters");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN,
                AnalyseConstant.UMENG_PLAYADSBEGIN, null, beginData);

        Map<String, String> showData = new HashMap<>();
        showData.put(AnalyseConstant.ADS_NETTYPE, "38");
        showData.put(AnalyseConstant.ADS_TYPENAME, "inters");
        // Unlike the banner plugin, which passes null, the show event here carries the scene name
        // from getOneAnalyseData.
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UMENG_SHOWADS,
                getOneAnalyseData(AnalyseConstant.SENCES_NAME), showData);
        Intent intent = new Intent(SGAdsProxy.getInstance().getActivity(), VivoOfficialInterstitialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SGAdsProxy.getInstance().getActivity().startActivity(intent);
        // Returns null, whereas the banner and video plugins return an empty string.
        return null;
    }

    @Override
    public boolean isAdsPrepared() {
        return true;
    }

    @Override
    public void hideAds() {
        super.hideAds();
    }
}
