/*
 * Plays a Vivo rewarded video. initPluginInActivity builds a VideoAdListener that forwards Vivo
 * events to a static SGAdsListener, then starts the first load. onAdLoad stores the
 * VideoADResponse, and that stored response is the ready flag that showAds and isAdsPrepared
 * check. Loads are limited to one per 60 seconds through lastLoadAdsTime. A close, a video error
 * or a network error clears the response, so the next show needs a new load.
 */
package com.ixderia.sdk.ads.vivoofficial;

import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGMediaAdsPluginAdapter;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.util.Arrays;
import com.ixderia.analytics.utils.SGDebug;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAD;
import com.vivo.ad.video.VideoADResponse;
import com.vivo.ad.video.VideoAdListener;

public class VivoOfficialMediaAdsPlugin extends SGMediaAdsPluginAdapter {

    private String mAppId;
    private String mMediaPosId;

    private String[] supportedMethods = {"initAds", "loadAds", "showAds", "isAdsPrepared", "onDestroy", "onBackPressed"};

    /**
     * Non-null only between onAdLoad and the next close or error callback.
     */
    private VideoADResponse vivoVideoADResponse;

    private VideoAD vivoVideoAD;

    /**
     * Set from vivoVideoAD each time a video starts and never cleared.
     */
    private ActivityBridge mActivityBridge;

    public static SGAdsListener sgAdsListener;

    private VideoAdListener vivoVideoAdListener;

    /**
     * Starting at 0 lets the first load pass the throttle, since the current time is far beyond
     * 60000 ms.
     */
    private long lastLoadAdsTime = 0;

    public VivoOfficialMediaAdsPlugin() {
        mAppId = SGAdsProxy.getInstance().getString("videos_38");
        if (mAppId == null) {
            mAppId = "0";
            SGDebug.e(AnalyseConstant.SGADSLOGTAG,"VivoOfficialMediaAdsPlugin::VivoOfficialMediaAdsPlugin() , mAppId is null");
        }

        mMediaPosId = SGAdsProxy.getInstance().getString("videos_38_AdsID");
        if (mMediaPosId == null) {
            mMediaPosId = "0";
            SGDebug.e(AnalyseConstant.SGADSLOGTAG,"VivoOfficialMediaAdsPlugin::VivoOfficialMediaAdsPlugin() , mMediaPosId is null");
        }
    }

    private void setActivityBridge(ActivityBridge activityBridge) {
        mActivityBridge = activityBridge;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public boolean onBackPressed() {
        // The back key is forwarded to the playing video. Returning true when the video took the
        // press consumes it, and false leaves it to the host.
        if (mActivityBridge != null) {
            return mActivityBridge.onBackPressed();
        }
        return false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void initPluginInActivity(SGAdsListener sgAdsListener) {
        VivoOfficialMediaAdsPlugin.sgAdsListener = sgAdsListener;

        // The listener must exist before loadAds, because each VideoAD is built with it.
        vivoVideoAdListener = new VideoAdListener() {

            @Override
            public void onAdFailed(String msg) {
                SGDebug.e("VivoOfficialMediaAdsPlugin.VideoAdListener.onAdFailed:" + msg);

                VivoOfficialMediaAdsPlugin.sgAdsListener.onPreparedFailed(0);
            }

            @Override
            public void onAdLoad(VideoADResponse videoadResponse) {
                //广告已加载，保存VideoADResponse，在下次播放时，直接调用vivoVideoADResponse.playVideoAD().
                vivoVideoADResponse = videoadResponse;

                VivoOfficialMediaAdsPlugin.sgAdsListener.onPrepared();
            }

            @Override
            public void onVideoStart() {
                VivoOfficialMediaAdsPlugin.sgAdsListener.onExposure();
            }

            @Override
            public void onVideoCloseAfterComplete() {
                // Both close paths clear the response. The reward comes only from
                // onVideoCompletion.
                vivoVideoADResponse = null;
                VivoOfficialMediaAdsPlugin.sgAdsListener.onClosed();
            }

            @Override
            public void onVideoClose(int playDuration) {
                vivoVideoADResponse = null;
                VivoOfficialMediaAdsPlugin.sgAdsListener.onClosed();
            }

            @Override
            public void onVideoError(String msg) {
                SGDebug.e("VivoOfficialMediaAdsPlugin.VideoAdListener.onVideoError:" + msg);
                vivoVideoADResponse = null;

                VivoOfficialMediaAdsPlugin.sgAdsListener.onPreparedFailed(0);
            }

            @Override
            public void onVideoCompletion() {
                // Completion grants the reward. The close callback arrives separately and reports
                // onClosed.
                VivoOfficialMediaAdsPlugin.sgAdsListener.onIncentived();
            }

            @Override
            public void onFrequency() {
                SGDebug.e("VivoOfficialMediaAdsPlugin.VideoAdListener.onFrequency:广告过于频繁");

                // Unlike the other failure callbacks, this one leaves any stored response in
                // place.
                VivoOfficialMediaAdsPlugin.sgAdsListener.onPreparedFailed(0);
            }

            @Override
            public void onNetError(String msg) {
                SGDebug.e("VivoOfficialMediaAdsPlugin.VideoAdListener.onNetError:" + msg);

                vivoVideoADResponse = null;
                VivoOfficialMediaAdsPlugin.sgAdsListener.onPreparedFailed(0);
            }

        };

        loadAds();
    }

    @Override
    public void initPluginInApplication(SGAdsListener sgAdsListener) {

    }

    @Override
    public void loadAds() {
        // Example: a load at 10000 ms followed by a call at 50000 ms gives 40000 ≤ 60000, so the
        // call is skipped with only a log line and no listener callback. A call at 80000 ms gives
        // 70000 and loads.
        if (System.currentTimeMillis() - lastLoadAdsTime > 1000 * 60) {
            //创建VideoAD并传入相关参数，开始加载广告。
            vivoVideoAD = new VideoAD(SGAdsProxy.getInstance().getActivity(), mMediaPosId, vivoVideoAdListener);

            vivoVideoAD.loadAd();

            // The timestamp is updated whatever the load's outcome, so a failed load still blocks
            // new loads for a minute.
            lastLoadAdsTime = System.currentTimeMillis();
        } else {
            SGDebug.e("1分钟内只能拉取一次广告，vivo的规定");
        }
    }

    @Override
    public String showAds() {
        if (vivoVideoADResponse != null) {
            //记录ActivityBridge，用于转发返回键
            setActivityBridge(vivoVideoAD);

            //播放视频
            vivoVideoADResponse.playVideoAD(SGAdsProxy.getInstance().getActivity());
        }
        else {
            // Nothing is ready, so a load is requested, which may be throttled, and the failure is
            // reported at once.
            loadAds();
            sgAdsListener.onPreparedFailed(0);
        }

        return "";
    }

    @Override
    public boolean isAdsPrepared() {
        if (vivoVideoADResponse != null) {
            return true;
        } else {
            // Asking whether an ad is prepared also starts a load when none is ready.
            loadAds();
            return false;
        }
    }

}
