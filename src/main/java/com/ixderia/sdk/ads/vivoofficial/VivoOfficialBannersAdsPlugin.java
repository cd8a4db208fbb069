/*
 * Shows a Vivo banner ad inside a 320x50 dp FrameLayout placed over the host activity's content.
 * The constructor reads the app and position IDs from the proxy's settings. initPluginInActivity
 * stores the listener, initializes the Vivo ad manager and attaches the container, so it must run
 * before showAds. Each showAds call reports two analytics events, then replaces any current banner
 * with a new one whose callbacks go to the stored SGAdsListener. hideAds and onDestroy destroy the
 * current banner.
 */
package com.ixderia.sdk.ads.vivoofficial;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGBannerAdsPluginAdapter;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.util.Arrays;
import com.ixderia.sdk.ads.vivoofficial.tools.DensityUtil;
import com.ixderia.analytics.utils.SGDebug;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;

import java.util.HashMap;
import java.util.Map;

public class VivoOfficialBannersAdsPlugin extends SGBannerAdsPluginAdapter {

    private String mAppId;
    private String mPosId;

    private String[] supportedMethods = {"initBanner", "loadBanner", "showBanner", "hideBanner", "onDestroy"};

    private SGAdsListener sgAdsListener = null;

    private View bannerView = null;

    private VivoBannerAd mBannerAd;

    private FrameLayout mFrameLayout;

    private FrameLayout.LayoutParams containerParam;

    public VivoOfficialBannersAdsPlugin() {
        // A missing setting falls back to "0" and is logged, so construction never fails on absent
        // configuration.
        mAppId = SGAdsProxy.getInstance().getString("banners_38");
        if (mAppId == null) {
            mAppId = "0";
            SGDebug.e(AnalyseConstant.SGADSLOGTAG,"VivoOfficialBannersAdsPlugin::VivoOfficialBannersAdsPlugin() , mAppId is null");
        }

        mPosId = SGAdsProxy.getInstance().getString("banners_38_AdsID");
        if (mPosId == null) {
            mPosId = "0";
            SGDebug.e(AnalyseConstant.SGADSLOGTAG,"VivoOfficialBannersAdsPlugin::VivoOfficialBannersAdsPlugin() , mPosId is null");
        }
    }

    /**
     * One listener instance is shared by every banner that loadBannerAd creates. Each failure is
     * reported as code 0, whatever VivoAdError says.
     */
    private IAdListener vivoAdListener = new IAdListener() {
        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            sgAdsListener.onPreparedFailed(0);
        }

        @Override
        public void onAdReady() {
            sgAdsListener.onPrepared();
        }

        @Override
        public void onAdShow() {
            sgAdsListener.onExposure();
        }

        @Override
        public void onAdClick() {
            sgAdsListener.onClicked();
        }

        @Override
        public void onAdClosed() {
            sgAdsListener.onClosed();
            // Once these references are cleared, a later hideAds or onDestroy has no banner to
            // destroy for this ad.
            mBannerAd = null;
            bannerView = null;
        }
    };

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void onDestroy() {
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {
        this.sgAdsListener = sgAdsListener;

        //初始化
        VivoAdManager.getInstance().init(SGAdsProxy.getInstance().getActivity(), mAppId);

        //容器
        mFrameLayout = new FrameLayout(SGAdsProxy.getInstance().getActivity());
        // dp2px converts to device pixels, so the container measures 320x50 dp on any screen
        // density.
        int dp320 = DensityUtil.dp2px(SGAdsProxy.getInstance().getActivity(), 320);
        int dp50 = DensityUtil.dp2px(SGAdsProxy.getInstance().getActivity(), 50);
        containerParam = new FrameLayout.LayoutParams(dp320, dp50);

        //容器的显示位置
        boolean isLandscape =
                SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;
        // The orientation is read only once, here, so a later rotation does not move the
        // container. Landscape places it at the top center and portrait at the bottom center. Any
        // other orientation value leaves the gravity at the LayoutParams default.
        if (isLandscape) {
            containerParam.gravity = Gravity.TOP | Gravity.CENTER;
        } else {
            if (SGAdsProxy.getInstance().getActivity().getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                containerParam.gravity = Gravity.BOTTOM | Gravity.CENTER;
            }
        }

        // addContentView layers the container over the existing content instead of replacing it.
        SGAdsProxy.getInstance().getActivity().addContentView(mFrameLayout, containerParam);
    }

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {

    }

    @Override
    public void loadAds() {

    }

    @Override
    public String showAds() {
        // Locking on the plugin keeps concurrent showAds calls from building two banners at the
        // same time.
        synchronized (this) {
            loadBannerAd();
        }
        // No preparation step exists, because each show requests a fresh banner, which is why
        // isAdsPrepared always returns true.
        return "";
    }

    @Override
    public boolean isAdsPrepared() {
        return true;
    }

    /**
     * Both analytics events, network type "38" and type "banners", are sent before the Vivo
     * request. A show is therefore counted even if onAdFailed fires later.
     */
    private void loadBannerAd() {
        Map<String, String> beginData = new HashMap<>();
        beginData.put(AnalyseConstant.ADS_NETTYPE, "38");
        beginData.put(AnalyseConstant.ADS_TYPENAME, "banners");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN,
                AnalyseConstant.UMENG_PLAYADSBEGIN, null, beginData);

        Map<String, String> showData = new HashMap<>();
        showData.put(AnalyseConstant.ADS_NETTYPE, "38");
        showData.put(AnalyseConstant.ADS_TYPENAME, "banners");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UMENG_SHOWADS, null, showData);
        // The previous banner is destroyed first, so the plugin holds at most one VivoBannerAd.
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        //广告参数设置
        mBannerAd = new VivoBannerAd(SGAdsProxy.getInstance().getActivity(), mPosId, vivoAdListener);
        //动态设置轮播间隔
        mBannerAd.setRefresh(15);

        // If getAdView returns null, the container is not touched and keeps whatever view it
        // already showed.
        bannerView = mBannerAd.getAdView();
        if (bannerView != null) {
            mFrameLayout.removeAllViews();
            mFrameLayout.addView(bannerView);
        }
    }

    @Override
    public void hideAds() {
        // mFrameLayout is null until initPluginInActivity has run.
        if (mFrameLayout != null) {
            mFrameLayout.removeAllViews();
        }
        bannerView = null;
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }
}
