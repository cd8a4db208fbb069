/*
 * Shows a vivo splash ad when the app starts and then opens the activity whose class name is
 * stored in the vivo_splash_name string resource. onCreate reads the position id from SGAdsProxy
 * and requests the ad, first reporting request and show events to SGAdsProxy analytics. The SDK
 * answers through the SplashADListener methods this class implements. If the request throws or no
 * ad is returned, the next activity opens at once. After the ad is dismissed, the canJump flag,
 * flipped by next, onPause and onResume, delays the jump until the activity is in the foreground.
 * Back and home key presses are consumed throughout.
 */
package com.ixderia.sdk.ads.vivoofficial.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.vivoofficial.R;
import com.ixderia.analytics.utils.SGDebug;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

import java.util.HashMap;
import java.util.Map;

public class VivoSplashActivity extends Activity implements SplashADListener {
    private static final String TAG = "VivoSplashActivity";

    /**
     * 当前开屏页面是否可以跳转
     */
    public boolean canJump = false;

    /**
     * Both default to "0" and are overwritten by initData, which falls back to "0" again when a
     * setting is missing.
     */
    private String mVivoOfficialAppId = "0";
    private String mSplashPositionId = "0";

    private void fetchSplashAD(Activity activity, String posId, SplashADListener listener) {
        //请求广告
        Map<String, String> eventMap_playAdsBegin = new HashMap<>();
        // Each event in this file tags the network type as "38" and the ad type as "splash"; the
        // converge events carry only the ad type.
        eventMap_playAdsBegin.put(AnalyseConstant.ADS_NETTYPE, "38");
        eventMap_playAdsBegin.put(AnalyseConstant.ADS_TYPENAME, "splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_BEGIN, AnalyseConstant.UMENG_PLAYADSBEGIN, null, eventMap_playAdsBegin);

        //显示广告
        Map<String, String> eventMap_showAds = new HashMap<>();
        eventMap_showAds.put(AnalyseConstant.ADS_NETTYPE, "38");
        eventMap_showAds.put(AnalyseConstant.ADS_TYPENAME, "splash");
        // The show events are reported here, at request time, before the SDK has shown anything;
        // success is reported separately in onADPresent.
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS, AnalyseConstant.UMENG_SHOWADS, null, eventMap_showAds);
        Map<String, String> eventMap_convergeShowAds = new HashMap<>();
        eventMap_convergeShowAds.put(AnalyseConstant.ADS_TYPENAME, "splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_CONVERGE_ADS_SHOW, AnalyseConstant.UMENG_CONVERGE_SHOWADS, null, eventMap_convergeShowAds);

        try {
            //广告参数
            SplashAdParams.Builder builder = new SplashAdParams.Builder();
            //广告超时时间，3秒
            builder.setFetchTimeout(3000);

            // Title fallback chain: application label, then the splash_ad_title resource, then a
            // built-in literal if both are empty; the description falls back the same way from
            // splash_ad_desc.
            String applicationName = getApplicationName();
            if(TextUtils.isEmpty(applicationName)) {
                applicationName = getString(R.string.splash_ad_title);
            }

            String ad_desc = getString(R.string.splash_ad_desc);

            String title = TextUtils.isEmpty(applicationName) ? "欢迎使用" : applicationName;
            String desc = TextUtils.isEmpty(ad_desc) ? "娱乐休闲首选游戏" : ad_desc;

            builder.setTitle(title);
            builder.setDesc(desc);

            //请求开屏广告
            new VivoSplashAd(activity, posId, listener, builder.build());
        } catch (Exception e) {
            SGDebug.i(AnalyseConstant.SGADSLOGTAG, "VivoSplashActivity::fetchSplashAD() Error:" + e.getMessage());
            // Any exception while building or requesting skips the ad and opens the next activity
            // straight away.
            toNextActivity();
        }
    }

    private void initData() {
        mVivoOfficialAppId = SGAdsProxy.getInstance().getString("splash_38");
        mSplashPositionId = SGAdsProxy.getInstance().getString("splash_38_AdsID");

        if (mVivoOfficialAppId == null) {
            mVivoOfficialAppId = "0";
            SGDebug.e(AnalyseConstant.SGADSLOGTAG, "VivoSplashActivity::initData() , mVivoOfficialAppId is null");
        }

        if (mSplashPositionId == null) {
            mSplashPositionId = "0";
            SGDebug.e(AnalyseConstant.SGADSLOGTAG, "VivoSplashActivity::initData() , VIVO_SPLASH_POSITION_ID is null");
        }
    }

    private void next() {
        // Trace: if the ad is dismissed while in the foreground (canJump true), the jump happens
        // at once; if a click has paused the activity (canJump false), this only sets canJump, and
        // the jump happens in the next onResume.
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    /**
     * 跳转
     */
    private void toNextActivity() {
        // Class.forName needs a fully qualified class name. Any failure to resolve or start the
        // class is logged, and the splash still finishes.
        try {
            String mainActivity = getString(R.string.vivo_splash_name);
            Class clazz = Class.forName(mainActivity);
            Intent intent = new Intent(VivoSplashActivity.this, clazz);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish runs even when starting the next activity failed, so the splash does not stay on
        // screen after toNextActivity.
        finish();
    }

    public String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getApplicationContext().getPackageManager();
            // Flags 0 requests the plain ApplicationInfo; the label is then looked up through the
            // package manager.
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    @Override
    public void onADClicked() {
        SGDebug.i(AnalyseConstant.SGADSLOGTAG, "VivoSplashActivity::onADClicked");
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put(AnalyseConstant.ADS_NETTYPE, "38");
        eventMap.put(AnalyseConstant.ADS_TYPENAME, "splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLICK_ADS, AnalyseConstant.UMENG_CLICKADS, null, eventMap);
    }

    @Override
    public void onADDismissed() {
        SGDebug.i(AnalyseConstant.SGADSLOGTAG, "VivoSplashActivity::onADDismissed");
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put(AnalyseConstant.ADS_NETTYPE, "38");
        eventMap.put(AnalyseConstant.ADS_TYPENAME, "splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.CLOSE_ADS, AnalyseConstant.UMENG_CLOSEADS, null, eventMap);
        // Dismissal goes through next so the jump waits for the foreground; onNoAD, by contrast,
        // jumps directly.
        next();
    }

    @Override
    public void onADPresent() {
        SGDebug.i(AnalyseConstant.SGADSLOGTAG, "VivoSplashActivity::onADPresent");
        Map<String, String> eventMap_showAdsSuc = new HashMap<>();
        eventMap_showAdsSuc.put(AnalyseConstant.ADS_NETTYPE, "38");
        eventMap_showAdsSuc.put(AnalyseConstant.ADS_TYPENAME, "splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.SHOW_ADS_SUCCESS, AnalyseConstant.UMENG_SHOWADS_SUCCESS, null, eventMap_showAdsSuc);
        Map<String, String> eventMap_playAdsSuc = new HashMap<>();
        eventMap_playAdsSuc.put(AnalyseConstant.ADS_NETTYPE, "38");
        eventMap_playAdsSuc.put(AnalyseConstant.ADS_TYPENAME, "splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_SUC, AnalyseConstant.UMENG_PLAYADSSUCCESS, null, eventMap_playAdsSuc);
        Map<String, String> eventMap_convergeShowAdsSuc = new HashMap<>();
        eventMap_convergeShowAdsSuc.put(AnalyseConstant.ADS_TYPENAME, "splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_CONVERGE_ADS_SHOW_SUCCESS, AnalyseConstant.UMENG_CONVERGE_SHOWADS_SUCCESS, null, eventMap_convergeShowAdsSuc);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置Activity全屏显示，但不能取消虚拟按键
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initData();
        fetchSplashAD(this, mSplashPositionId, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoAD(AdError error) {
        SGDebug.i(AnalyseConstant.SGADSLOGTAG, "VivoSplashActivity::onNoAD , errmsg is " + error.getErrorMsg());
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put(AnalyseConstant.ADS_NETTYPE, "38");
        eventMap.put(AnalyseConstant.ADS_TYPENAME, "splash");
        SGAdsProxy.getInstance().reportAnalyse(AnalyseConstant.PLAY_ADS_FAIL, AnalyseConstant.UMENG_PLAYADSFAIL, null, eventMap);
        toNextActivity();
    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转：离开页面（如点击广告打开落地页）时不跳转，
     * 返回页面以后才跳转到下一页面。
     */
    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume canJump is still false so nothing happens; it is then set to true so
        // a later dismissal can jump directly.
        if (canJump) {
            next();
        }
        canJump = true;
    }
}
