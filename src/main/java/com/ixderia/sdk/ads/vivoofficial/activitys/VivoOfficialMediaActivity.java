/*
 * Loads and plays one rewarded video ad in a bare full-screen activity and forwards each stage to
 * the static sgAdsListener of VivoOfficialMediaAdsPlugin. onCreate starts a 30 s watchdog timer,
 * reads the app and position ids from SGAdsProxy, initialises the vivo ad manager and requests the
 * video. When the video loads, onAdLoad plays it on this activity. Every SDK failure callback and
 * both close callbacks report to the listener, cancel the timer and finish, while completion
 * reports the reward without finishing. Once the ad has loaded, back key presses are handed to the
 * video SDK.
 */
package com.ixderia.sdk.ads.vivoofficial.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.vivoofficial.VivoOfficialMediaAdsPlugin;
import com.ixderia.analytics.utils.SGDebug;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAD;
import com.vivo.ad.video.VideoADResponse;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VADLog;

public class VivoOfficialMediaActivity extends Activity {

    /**
     * Watchdog started in onCreate; the failure, error and close callbacks cancel it, while
     * onAdLoad, onVideoStart and onVideoCompletion leave it running.
     */
    private CountDownTimer countDownTimer;

    private String mAppId;
    private String mMediaPosId;

    private VideoAD vivoVideoAD;
    /**
     * Holds the loaded response that plays the video; set to null on network error, video error
     * and both close callbacks.
     */
    private VideoADResponse vivoVideoADResponse;
    /**
     * Stays null until onAdLoad; onKeyDown takes null to mean no ad has loaded yet.
     */
    private ActivityBridge mActivityBridge;
    private VideoAdListener vivoVideoAdListener = new VideoAdListener() {
        @Override
        public void onAdLoad(VideoADResponse response) {
            vivoVideoADResponse = response;
            // The VideoAD itself serves as the bridge, so once an ad has loaded the back key goes
            // to the SDK's onBackPressed.
            mActivityBridge = vivoVideoAD;
            vivoVideoADResponse.playVideoAD(VivoOfficialMediaActivity.this);
            // Readiness is reported after playback has been requested on this activity.
            VivoOfficialMediaAdsPlugin.sgAdsListener.onPrepared();
        }

        @Override
        public void onNetError(String msg) {
            SGDebug.e("VivoOfficialMediaAdsPlugin.VideoAdListener.onNetError:" + msg);
            vivoVideoADResponse = null;
            VivoOfficialMediaAdsPlugin.sgAdsListener.onPreparedFailed(0);
            if(countDownTimer != null) {
                countDownTimer.cancel();
            }
            finish();
        }

        @Override
        public void onAdFailed(String msg) {
            SGDebug.e("VivoOfficialMediaAdsPlugin.VideoAdListener.onAdFailed:" + msg);
            VivoOfficialMediaAdsPlugin.sgAdsListener.onPreparedFailed(0);
            if(countDownTimer != null) {
                countDownTimer.cancel();
            }
            finish();
        }

        @Override
        public void onFrequency() {
            // onFrequency is handled like any other load failure: code 0, timer cancelled,
            // activity finished.
            SGDebug.e("VivoOfficialMediaAdsPlugin.VideoAdListener.onFrequency:广告过于频繁");
            VivoOfficialMediaAdsPlugin.sgAdsListener.onPreparedFailed(0);
            if(countDownTimer != null) {
                countDownTimer.cancel();
            }
            finish();
        }

        @Override
        public void onVideoStart() {
            VivoOfficialMediaAdsPlugin.sgAdsListener.onExposure();
        }

        @Override
        public void onVideoError(String msg) {
            SGDebug.e("VivoOfficialMediaAdsPlugin.VideoAdListener.onVideoError:" + msg);
            vivoVideoADResponse = null;
            VivoOfficialMediaAdsPlugin.sgAdsListener.onPreparedFailed(0);
            if(countDownTimer != null) {
                countDownTimer.cancel();
            }
            finish();
        }
        //广告播放结束后关闭
        @Override
        public void onVideoCloseAfterComplete() {
            vivoVideoADResponse = null;
            VivoOfficialMediaAdsPlugin.sgAdsListener.onClosed();
            if(countDownTimer != null) {
                countDownTimer.cancel();
            }
            finish();
        }
        //广告播放结束，用于视频奖励
        @Override
        public void onVideoCompletion() {
            // The reward is reported at completion, before the user closes the video; the activity
            // stays open until a close callback finishes it.
            VivoOfficialMediaAdsPlugin.sgAdsListener.onIncentived();
        }

        // Closing mid-video reports onClosed and then cancels the timer and finishes, as the
        // close-after-complete callback above does.
        public void onVideoClose(int playDuration) {
            vivoVideoADResponse = null;
            VivoOfficialMediaAdsPlugin.sgAdsListener.onClosed();
            if(countDownTimer != null) {
                countDownTimer.cancel();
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
        VivoAdManager.getInstance().init(this, mAppId);
    }

    private void initData() {
        mAppId = SGAdsProxy.getInstance().getString("videos_38");
        mMediaPosId = SGAdsProxy.getInstance().getString("videos_38_AdsID");

        if (mAppId == null) {
            mAppId = "0";
            SGDebug.e(AnalyseConstant.SGADSLOGTAG, "VivoOfficialMediaAdsPlugin::VivoOfficialMediaAdsPlugin() , mAppId is null");
        }

        if (mMediaPosId == null) {
            mMediaPosId = "0";
            SGDebug.e(AnalyseConstant.SGADSLOGTAG, "VivoOfficialMediaAdsPlugin::VivoOfficialMediaAdsPlugin() , mMediaPosId is null");
        }
    }

    private void showAd() {
        // The ad is built on the host activity from SGAdsProxy, while onAdLoad plays it on this
        // activity.
        vivoVideoAD = new VideoAD(SGAdsProxy.getInstance().getActivity(), mMediaPosId, vivoVideoAdListener);
        vivoVideoAD.loadAd();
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

        // 30000 ms total with 1000 ms ticks, and onTick does nothing. After 30 s the activity
        // reports a failure and finishes unless a cancelling callback has run first. It is started
        // before loading, so the wait covers the load too.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                // Reported as a preparation failure with code 0, the same code the SDK failure
                // callbacks use.
                VivoOfficialMediaAdsPlugin.sgAdsListener.onPreparedFailed(0);
                finish();
            }
        };
        countDownTimer.start();


        // initData must run before initAD and showAd, which read mAppId and mMediaPosId; missing
        // settings become "0" rather than null.
        initData();
        initAD();
        showAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // 广告尚未加载时屏蔽按键
            if (mActivityBridge == null) {
                return true;
            }
            // After load the SDK decides: its onBackPressed result is returned as whether the key
            // was consumed.
            return mActivityBridge.onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }
}
