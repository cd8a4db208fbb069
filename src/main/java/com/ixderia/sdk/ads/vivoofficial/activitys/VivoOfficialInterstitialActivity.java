/*
 * Shows one interstitial ad in a bare full-screen activity and passes its outcome to the static
 * listener held by VivoOfficialInterstitialAdsPlugin. onCreate reads the app id and position id
 * from SGAdsProxy, initialises the vivo ad manager with the app id, then builds and loads the ad.
 * The listener shows the ad as soon as it is ready. The activity finishes itself on load failure,
 * click or close, and it consumes back and home key presses while the ad runs.
 */
package com.ixderia.sdk.ads.vivoofficial.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.vivoofficial.VivoOfficialInterstitialAdsPlugin;
import com.ixderia.analytics.utils.SGDebug;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.VADLog;

public class VivoOfficialInterstitialActivity extends Activity {

    private String mVivoOfficialAppId;
    private String mVivoOfficialIntersPosId;

    /**
     * Set in onAdReady just before showAd and cleared on the first onAdShow, so only one exposure
     * is reported per load even if the SDK reports the show more than once.
     */
    private boolean isBeginAds;

    private VivoInterstialAd mVivoInterstialAd;

    /**
     * Each callback checks the plugin's static listener for null before forwarding, so the
     * activity still finishes on failure, click or close when no listener is registered.
     */
    private IAdListener mAdListener = new IAdListener() {
        @Override
        public void onAdFailed(VivoAdError error) {
            SGDebug.i(AnalyseConstant.SGADSLOGTAG, "sgadslog,VivoInterstitialAdsPlugin::onAdFailed()::" + error);
            if (VivoOfficialInterstitialAdsPlugin.mListener != null) {
                // The failure is forwarded with code 0 whatever the SDK error was; the error
                // itself only reaches the log.
                VivoOfficialInterstitialAdsPlugin.mListener.onPreparedFailed(0);
            }
            finish();
        }

        @Override
        public void onAdReady() {
            SGDebug.i(AnalyseConstant.SGADSLOGTAG, "sgadslog,VivoInterstitialAdsPlugin::onAdReady()");
            // 广告加载成功
            if (mVivoInterstialAd != null) {
                isBeginAds = true;
                // The ad is shown before onPrepared is forwarded, so the plugin hears of readiness
                // after display has been requested.
                mVivoInterstialAd.showAd();
            }
            if (VivoOfficialInterstitialAdsPlugin.mListener != null) {
                VivoOfficialInterstitialAdsPlugin.mListener.onPrepared();
            }
        }

        @Override
        public void onAdShow() {
            if(VivoOfficialInterstitialAdsPlugin.mListener != null) {
                if(isBeginAds) {
                    SGDebug.i(AnalyseConstant.SGADSLOGTAG, "sgadslog,VivoInterstitialAdsPlugin::onAdShow()");
                    // 只上报本次展示的首次曝光
                    isBeginAds = false;
                    // 广告曝光
                    VivoOfficialInterstitialAdsPlugin.mListener.onExposure();
                }
            }
        }

        @Override
        public void onAdClick() {
            SGDebug.i(AnalyseConstant.SGADSLOGTAG, "sgadslog,VivoInterstitialAdsPlugin::onAdClick()");
            if (VivoOfficialInterstitialAdsPlugin.mListener != null) {
                // 广告点击
                VivoOfficialInterstitialAdsPlugin.mListener.onClicked();
            }
            finish();
        }

        @Override
        public void onAdClosed() {
            SGDebug.i(AnalyseConstant.SGADSLOGTAG, "sgadslog,VivoInterstitialAdsPlugin::onAdClosed()");
            if (VivoOfficialInterstitialAdsPlugin.mListener != null) {
                VivoOfficialInterstitialAdsPlugin.mListener.onClosed();
                // 广告关闭发放奖励
                VivoOfficialInterstitialAdsPlugin.mListener.onIncentived();
            }
            finish();
        }
    };

    private void initAD() {
        if (SGDebug.isDebug()) {
            // 在针对问题扫查问题时，答应详细日志
            VADLog.fullLog(true);
        }

        //初始化Vivo广告
        VivoAdManager.getInstance().init(this, mVivoOfficialAppId);
    }

    private void initData() {
        mVivoOfficialAppId = SGAdsProxy.getInstance().getString("inters_38");
        mVivoOfficialIntersPosId = SGAdsProxy.getInstance().getString("inters_38_AdsID");

        // A missing setting becomes "0" so the SDK calls below get a non-null string; the problem
        // is only logged.
        if (mVivoOfficialAppId == null) {
            mVivoOfficialAppId = "0";
            SGDebug.e(AnalyseConstant.SGADSLOGTAG, "VivoOfficialInterstitialAdsPlugin::VivoOfficialInterstitialAdsPlugin() , mVivoOfficialAppId is null");
        }

        if (mVivoOfficialIntersPosId == null) {
            mVivoOfficialIntersPosId = "0";
            SGDebug.e(AnalyseConstant.SGADSLOGTAG, "VivoOfficialInterstitialAdsPlugin::VivoOfficialInterstitialAdsPlugin() , mVivoOfficialIntersPosId is null");
        }
    }

    private void showAd() {
        // The ad object is kept in a field so onAdReady can call showAd on it.
        mVivoInterstialAd = new VivoInterstialAd(this, mVivoOfficialIntersPosId, mAdListener);
        mVivoInterstialAd.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置Activity全屏显示，但不能取消虚拟按键
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        RelativeLayout baseLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        baseLayout.setLayoutParams(layoutParams);
        setContentView(baseLayout);

        initData();
        initAD();
        // initAD must run before showAd because the manager is initialised with the app id that
        // initData has just read.
        showAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the back key cannot close the activity; other keys
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
