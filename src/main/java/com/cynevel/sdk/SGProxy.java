/*
 * Acts as the singleton through which a game reaches the SDK. It keeps the current Activity and
 * Application, reads debug and test-server switches from app metadata, starts the record, user,
 * pay, push, config and ads components in init, and relays lifecycle events to two listener lists.
 * Application listeners are built by reflection in onAppAttachBaseContext, and activity listeners
 * register themselves; onDestroy drops both lists. Login, logout and switch-dialog results go to
 * the user or event listener on the UI thread of the stored Activity, which init must set first.
 */
package com.cynevel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.cynevel.record.RecordAgent;
import com.cynevel.sdk.callback.SdkServerConfigRequestCallback;
import com.cynevel.sdk.common.CpServerConfigRequestCallback;
import com.cynevel.sdk.common.DataConfigLoader;
import com.cynevel.sdk.common.IActivityListener;
import com.cynevel.sdk.common.IApplicationListener;
import com.cynevel.sdk.constants.ResultCode;
import com.cynevel.sdk.plugin.PluginFactory;
import com.cynevel.sdk.plugin.ads.AdsProxy;
import com.cynevel.sdk.plugin.pay.PayProxy;
import com.cynevel.sdk.plugin.push.PushProxy;
import com.cynevel.sdk.plugin.user.IEventListener;
import com.cynevel.sdk.plugin.user.IUserListener;
import com.cynevel.sdk.plugin.user.UserInfos;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.cynevel.sdk.utils.HandlerUtils;
import com.ixderia.analytics.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.cynevel.sdk.vo.VoSdkServerConfig;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;
import com.ixderia.sgsdkproject.sgtool.MetaInfReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 跟平台交互
 *
 * 这个代理类会调用平台的接口，特别是登录和支付这个类，提供非常简单的方式给游戏调用
 *
 */
public class SGProxy {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile SGProxy instance;

    private Activity mActivity;
    private Application mApplication;

    private IUserListener mUserListener;
    private IEventListener mEventListener;

    private boolean isLandscape;
    private boolean isServerNotifyDeliverGoods;
    /**
     * Every setter path writes this together with isServerNotifyDeliverGoods, so the two always
     * hold the same value.
     */
    private boolean isOnlineGame;
    /**
     * Read by init when it starts SGAgent, so setNeedLogin only matters there if it is called
     * first.
     */
    private boolean isNeedLogin;
    private boolean isQP = false; //是否为棋牌版本
    /**
     * When true, init, onPause, onResume and onDestroy also drive SGAgent; it must be false before
     * init to keep SGAgent.initSdk from running.
     */
    private boolean isAutoAnAnalytics = true;
    /**
     * Set only during init by checkIsTestServer; once true it stays true, since no code here
     * writes false to it.
     */
    private boolean isTestServer = false;

    //生命周期的监听器
    private List<IApplicationListener> mApplicationListeners = new ArrayList<IApplicationListener>();
    /**
     * Filled only by registerActivityListener, which skips null and duplicates; events reach
     * listeners in registration order.
     */
    private List<IActivityListener> mActivityListeners = new ArrayList<IActivityListener>();

    private SGProxy() {
    }

    /**
     * Two sources are read in order. The trimmed SG_DEBUG metadata can switch debug on or off,
     * then the META-INF flag can only switch it on, so true there beats false in metadata. If
     * reading metadata throws, neither value matches and the mode is left as it was.
     */
    private void checkIfDebug() {
        String debug = "";
        try {
            debug = DeviceUtil.getAppMetaData(mActivity, "SG_DEBUG");
        } catch (Exception e) {

        }

        if (debug != null) {
            if ("true".equals(debug.trim())) {
                setDebugMode(true);
            } else if ("false".equals(debug.trim())) {
                setDebugMode(false);
            }
        }

        debug = MetaInfReader.getDebugEnable(mActivity);
        if (debug != null && "true".equals(debug.trim())) {
            setDebugMode(true);
        }
    }

    /**
     * The test server is chosen when the SG_TEST_S metadata equals the string true exactly, with
     * no trimming, or otherwise when the META-INF reader reports it. An exception from
     * getAppMetaData here is not caught and reaches init.
     */
    private void checkIsTestServer() {
        String ts = DeviceUtil.getAppMetaData(mActivity, "SG_TEST_S");
        if ("true".equals(ts)) {
            isTestServer = true;
        }
        if (!isTestServer) {
            isTestServer = MetaInfReader.isTestServer(mActivity);
        }
    }

    /**
     * An empty name gives null at once. Otherwise the class is loaded and built through its
     * no-argument constructor; any exception from loading, constructing or casting to
     * IApplicationListener is printed and becomes null, which the caller skips.
     */
    private IApplicationListener newApplicationInstance(Application application, String clientName) {
        if (TextUtils.isEmpty(clientName)) {
            return null;
        }
        try {
            Class<?> clientClass = Class.forName(clientName);
            return (IApplicationListener) clientClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first null test avoids the lock once the instance exists. The second, inside the lock,
     * keeps two threads that both saw null from each creating an object.
     */
    public static SGProxy getInstance() {
        if (instance == null) {
            synchronized (SGProxy.class) {
                if (instance == null) {
                    instance = new SGProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Static so it works before init; checkIfDebug calls it during init and can override a value
     * set earlier.
     */
    public static void setDebugMode(boolean enable) {
        SGDebug.setDebugMode(enable);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * These config getters, like the two callback setters further down, delegate to the
     * DataConfigLoader singleton, on which init also calls initServerConfigData.
     */
    public KJSONObject getCpServerConfigJSON() {
        return DataConfigLoader.getInstance().getCpServerConfigJSON();
    }

    public Bundle getManifestMetaData(Context context) {
        return DataConfigLoader.getInstance().getManifestMetaData(context);
    }

    public KJSONObject getSDKParamsJSON(Context context) {
        return DataConfigLoader.getInstance().loadSDKParamsJSON(context);
    }

    /**
     * 获取SDK配置
     */
    public VoSdkServerConfig getVoSdkServerConfig(Context context) {
        return DataConfigLoader.getInstance().getVoSdkServerConfig(context);
    }

    /**
     * With no user listener, the notify methods drop login results unless setUserListener is
     * called later.
     */
    public void init(Activity mActivity) {
        init(mActivity, null);
    }

    public void init(Activity mActivity, IUserListener mUserListener) {
        this.mActivity = mActivity;
        this.mUserListener = mUserListener;

        // The parameter shadows the field, but both hold the same Activity after the assignment
        // above; these checks run first so debug mode is settled before any component starts.
        checkIfDebug();
        checkIsTestServer();

        HandlerUtils.init(this.mActivity);

        RecordAgent.init(mActivity);

        UserProxy.getInstance().init();
        PayProxy.getInstance().init();
        PushProxy.getInstance().init();
        DataConfigLoader.getInstance().initServerConfigData(mActivity);
        AdsProxy.getInstance().init(mActivity);
        // isAutoAnAnalytics and isNeedLogin are read at this moment, so their setters must run
        // before init to affect SGAgent start-up.
        if (isAutoAnAnalytics) {
            SGAgent.initSdk(mActivity, isNeedLogin);
        }
    }

    /**
     * 不建议使用这个方法
     */
    @Deprecated
    public void init(Activity mActivity, boolean isLandscape, boolean isServerNotifyDeliverGoods) {
        init(mActivity, isLandscape, isServerNotifyDeliverGoods, null);
    }

    /**
     * 不建议使用这个方法
     **/
    @Deprecated
    public void init(Activity mActivity, boolean isLandscape, boolean isServerNotifyDeliverGoods, IUserListener mUserListener) {
        // The flags are stored before delegating so they are already in place while the main init
        // runs.
        this.setLandscape(isLandscape);
        this.setServerNotifyDeliverGoods(isServerNotifyDeliverGoods);
        this.isOnlineGame = isServerNotifyDeliverGoods;
        this.init(mActivity, mUserListener);
    }

    public boolean isAutoAnAnalytics() {
        return isAutoAnAnalytics;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public boolean isNeedLogin() {
        return isNeedLogin;
    }

    /**
     * 不建议使用这个方法
     */
    @Deprecated
    public boolean isOnlineGame() {
        return isOnlineGame;
    }

    public boolean isQP() {
        return isQP;
    }

    public boolean isServerNotifyDeliverGoods() {
        return isServerNotifyDeliverGoods;
    }

    public boolean isTestServer() {
        return isTestServer;
    }

    /**
     * Nothing happens without a user listener. Otherwise the call runs on the Activity's UI
     * thread, at once if already there and posted otherwise. The field is read again when the
     * Runnable runs, so a listener replaced in between gets the call.
     */
    public void notifyLoginFail(final int errorCode, final String errorMessage, final Map<String, String> result) {
        if (mUserListener != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mUserListener.onLoginFail(errorCode, errorMessage, result);
                }
            });
        }
    }

    /**
     * The message is looked up from ResultCode for the given code.
     */
    public void notifyLoginFail(final int errorCode, final Map<String, String> result) {
        notifyLoginFail(errorCode, ResultCode.getMessage(errorCode), result);
    }

    public void notifyLoginSuccess(final UserInfos userInfos, final Map<String, String> result) {
        if (mUserListener != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mUserListener.onLoginSuccess(userInfos, result);
                }
            });
        }
    }

    public void notifyLogout(final boolean succeed) {
        if (mUserListener != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mUserListener.onLogout(succeed);
                }
            });
        }
    }

    /**
     * Goes to the event listener, not the user listener, and does nothing when none is set.
     */
    public void notifyShowSwitchLoginDialog() {
        if (mEventListener != null) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mEventListener.onShowSwitchLoginDialog();
                }
            });

        }
    }

    /**
     * This and the other activity forwarders call every registered listener in registration order.
     * A listener must not register or unregister during such a call, because the list is walked
     * directly with a for-each loop.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mActivityListeners != null) {
            for (IActivityListener listener : mActivityListeners) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Clears and rebuilds the application listener list on each call from the class names the
     * plugin factory loads from the base context. Empty names and classes that fail to instantiate
     * are skipped, then the attach callback goes out in config order. No other method adds
     * application listeners, so the later onApp* calls reach only what was built here.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        mApplicationListeners.clear();
        List<String> configs = PluginFactory.getInstance().loadApplicationConfig(base);
        if (configs != null && !configs.isEmpty()) {
            for (String config : configs) {
                if (TextUtils.isEmpty(config)) {
                    continue;
                }
                SGDebug.d("add a new application listener:" + config);
                IApplicationListener applicationListener = newApplicationInstance(application, config);
                if (applicationListener != null) {
                    mApplicationListeners.add(applicationListener);
                }
            }
        }

        // 通知代理
        for (IApplicationListener listener : mApplicationListeners) {
            listener.onProxyAttachBaseContext(application, base);
        }
    }


    public void onAppConfigurationChanged(Application application, Configuration config) {
        // 通知代理
        for (IApplicationListener listener : mApplicationListeners) {
            listener.onProxyConfigurationChanged(application, config);
        }
    }

    /**
     * The Application is stored first so listeners can reach it through getApplication during
     * onProxyCreate; plugin config is loaded from its base context only after the listeners have
     * been notified.
     */
    public void onAppCreate(Application application) {
        this.mApplication = application;
        // 通知代理
        for (IApplicationListener listener : mApplicationListeners) {
            listener.onProxyCreate(application);
        }

        PluginFactory.getInstance().loadPluginConfig(mApplication.getBaseContext());
    }

    public void onAppLowMemory(Application application) {
        // 通知代理
        for (IApplicationListener listener : mApplicationListeners) {
            listener.onProxyLowMemory(application);
        }
    }

    public void onAppTerminate(Application application) {
        //通知代理
        for (IApplicationListener listener : mApplicationListeners) {
            listener.onProxyTerminate(application);
        }
    }

    public void onAttachedToWindow() {
        if (mActivityListeners != null) {
            for (IActivityListener listener : mActivityListeners) {
                listener.onAttachedToWindow();
            }
        }
    }

    public void onBackPressed() {
        if (mActivityListeners != null) {
            for (IActivityListener listener : mActivityListeners) {
                listener.onBackPressed();
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mActivityListeners != null) {
            for (IActivityListener listener : mActivityListeners) {
                listener.onCreate(savedInstanceState);
            }
        }
    }

    public void onDestroy() {
        if (mActivityListeners != null) {
            for (IActivityListener listener : mActivityListeners) {
                listener.onDestroy();
            }
        }
        // After this both lists are empty; a recreated activity's plugins register again.
        mActivityListeners.clear();
        mApplicationListeners.clear();
        if (isAutoAnAnalytics) {
            SGAgent.exitSdk();
        }
    }

    public void onNewIntent(Intent intent) {
        if (mActivityListeners != null) {
            for (IActivityListener listener : mActivityListeners) {
                listener.onNewIntent(intent);
            }
        }
    }

    public void onPause() {
        if (mActivityListeners != null) {
            for (IActivityListener listener : mActivityListeners) {
                listener.onPause();
            }
        }
        // Listeners see the pause before SGAgent does; onResume keeps the same order.
        if (isAutoAnAnalytics) {
            SGAgent.onPause(mActivity);
        }
    }

    public void onRestart() {
        if (mActivityListeners != null) {
            for (IActivityListener listener : mActivityListeners) {
                listener.onRestart();
            }
        }
    }

    public void onResume() {
        if (mActivityListeners != null) {
            for (IActivityListener listener : mActivityListeners) {
                listener.onResume();
            }
        }
        if (isAutoAnAnalytics) {
            SGAgent.onResume(mActivity);
        }
    }

    public void onStart() {
        if (mActivityListeners != null) {
            for (IActivityListener listener : mActivityListeners) {
                listener.onStart();
            }
        }
    }

    public void onStop() {
        if (mActivityListeners != null) {
            for (IActivityListener listener : mActivityListeners) {
                listener.onStop();
            }
        }
    }

    /**
     * 注册Activity生命周期回调
     *
     * @param listener
     */
    public void registerActivityListener(IActivityListener listener) {
        // contains compares with equals, so a listener equal to one already present is not added
        // again and receives each event once.
        if (listener != null && !this.mActivityListeners.contains(listener)) {
            this.mActivityListeners.add(listener);
        }
    }


    /**
     * 在游戏的UI线程运行
     *
     * @param runnable 任务
     */
    public void runOnUiThread(Runnable runnable) {
        // Needs init to have stored an Activity; while mActivity is null this throws a
        // NullPointerException.
        this.mActivity.runOnUiThread(runnable);
    }


    public void setAutoAnAnalytics(boolean autoAnAnalytics) {
        isAutoAnAnalytics = autoAnAnalytics;
    }

    /**
     * 设置CP的数据配置信息回调
     */
    public void setCpServerConfigRequestCallback(CpServerConfigRequestCallback callback) {
        DataConfigLoader.getInstance().setCpServerConfigRequestCallback(callback);
    }

    public void setEventListener(IEventListener mEventListener) {
        this.mEventListener = mEventListener;

    }

    /**
     * 是否为棋牌版本
     */
    public void setIsQP(boolean isQP) {
        // The flag is also passed to RecordAgent and SGAgent; the isQP getter here reports only
        // this field.
        this.isQP = isQP;
        RecordAgent.setQP(isQP);
        SGAgent.setQP(isQP);
    }

    public void setLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    public void setNeedLogin(boolean isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    /**
     * 设置SDK的数据配置信息回调
     */
    public void setSdkServerConfigRequestCallback(SdkServerConfigRequestCallback callback) {
        DataConfigLoader.getInstance().setSdkServerConfigRequestCallback(callback);
    }

    public void setServerNotifyDeliverGoods(boolean isServerNotifyDeliverGoods) {
        // The deprecated isOnlineGame getter reports this same value.
        this.isServerNotifyDeliverGoods = isServerNotifyDeliverGoods;
        this.isOnlineGame = isServerNotifyDeliverGoods;
    }

    public void setUserListener(IUserListener mUserListener) {
        // May be called after init; the notify methods read this field when their Runnable runs.
        this.mUserListener = mUserListener;
    }

    /**
     * 注销Activity生命周期回调
     *
     * @param listener
     */
    public void unregisterActivityListener(IActivityListener listener) {
        if (listener != null) {
            // remove compares with equals; a listener that was never registered is ignored.
            this.mActivityListeners.remove(listener);
        }
    }

}
