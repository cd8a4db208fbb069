/*
 * Reads the ads config asset, builds one SGAdsPlugin per configured ad type and routes game calls
 * by scene: the sences section maps a scene id to a type, and the type leads to its plugin. Until
 * initAds has published its plugins, mPlugins is empty and every scene lookup finds nothing; until
 * an Activity is set, UI posts are dropped. Each plugin's events come back through its own
 * listener, which reports an SGAgent event and, for loads and rewards, calls the game's
 * ISGAdsCallback. Activity lifecycle events arriving from SGProxy are passed on to every plugin.
 */
package com.ixderia.sdk.ads.proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.common.ActivityListenerAdapter;
import com.cynevel.sdk.plugin.ads.IAdsPlugin;
import com.cynevel.sdk.plugin.ads.ISGAdsCallback;
import com.cynevel.sdk.plugin.ads.ISGNativeAdsListener;
import com.cynevel.sdk.utils.SDKTools;
import com.ixderia.analytics.SGAgent;
import com.ixderia.analytics.model.EventData;
import com.ixderia.analytics.utils.SGDebug;
import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.plugin.SGAdsPlugin;
import com.ixderia.sdk.ads.plugin.SGNativeAdsPluginAdapter;
import com.ixderia.sdk.ads.plugin.SGSplashAdsPluginAdapter;
import com.ixderia.sdk.ads.struct.AdsInfo;
import com.ixderia.sdk.ads.struct.AnalyseConstant;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 广告聚合 (插件类型 601)。ixderia/sg_ads_config.json 给出 params (各广告网络的 id)、plugins
 * (广告类型 -> platform 和插件类) 和 sences (场景 -> 广告类型)。每个广告类型一个插件，场景按类型找插件。
 */
public class SGAdsProxy implements IAdsPlugin {

    /**
     * Path inside the app's assets, opened through AssetManager.open by readConfig.
     */
    public static final String ADS_CONFIG = "ixderia/sg_ads_config.json";

    /* ISGAdsCallback 的 type：1 奖励发放，3 广告加载成功 */
    private static final int CALLBACK_INCENTIVED = 1;
    private static final int CALLBACK_LOADED = 3;

    private static final SGAdsProxy instance = new SGAdsProxy();

    /**
     * Used for every UI post and returned by getActivity; initAds sets it and updateShowActivity
     * replaces it, and it stays null until either runs.
     */
    private Activity mActivity;
    /**
     * Parsed config, loaded lazily by section or eagerly by initAdsConfig. It stays null when a
     * read fails, so the next section call tries again.
     */
    private JSONObject mConfig;
    /* 广告类型 -> 插件；initAds 换整个表 */
    private volatile Map<String, SGAdsPlugin> mPlugins = new LinkedHashMap<>();
    /**
     * Shared by the listeners of all plugins, so a show call that brings its own callback
     * redirects later events of every plugin, not only the one shown.
     */
    private ISGAdsCallback mAdsCallback;

    /**
     * Registered with SGProxy by initAds. Each method reads mPlugins at the moment of the event,
     * so plugins published after registration still receive lifecycle calls.
     */
    private final ActivityListenerAdapter mActivityListener = new ActivityListenerAdapter() {
        @Override
        public void onPause() {
            for (SGAdsPlugin plugin : mPlugins.values()) plugin.onPause();
        }

        @Override
        public void onResume() {
            for (SGAdsPlugin plugin : mPlugins.values()) plugin.onResume();
        }

        @Override
        public void onStop() {
            for (SGAdsPlugin plugin : mPlugins.values()) plugin.onStop();
        }

        @Override
        public void onBackPressed() {
            // The boolean each plugin returns is dropped, so no plugin can consume the back press
            // through this path.
            for (SGAdsPlugin plugin : mPlugins.values()) plugin.onBackPressed();
        }

        @Override
        public void onDestroy() {
            for (SGAdsPlugin plugin : mPlugins.values()) plugin.onDestroy();
        }
    };

    private SGAdsProxy() {
    }

    public static SGAdsProxy getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * A value of the config's params, null when absent. Before initAds the config is read through
     * the application (the splash ad runs first at launch).
     */
    public String getString(String key) {
        // isNull is true both for a missing key and for a JSON null, so either gives null; any
        // other value comes back as text, numbers included.
        JSONObject params = section("params");
        return params.isNull(key) ? null : params.optString(key);
    }

    /**
     * Returns the named top-level object, or an empty JSONObject when the config or the section is
     * missing, so callers need no null check. The first call loads the config, preferring the
     * application context and falling back to mActivity.
     */
    private JSONObject section(String name) {
        if (mConfig == null) {
            Context context = SGProxy.getInstance().getApplication();
            mConfig = readConfig(context != null ? context : mActivity);
        }
        JSONObject section = mConfig == null ? null : mConfig.optJSONObject(name);
        return section != null ? section : new JSONObject();
    }

    private static JSONObject readConfig(Context context) {
        if (context == null) {
            return null;
        }
        // try-with-resources closes the asset stream even when parsing throws; any read or JSON
        // error is logged and gives null.
        try (InputStream in = context.getAssets().open(ADS_CONFIG)) {
            return new JSONObject(SDKTools.inputStreamToString(in));
        } catch (Exception e) {
            SGDebug.e(AnalyseConstant.SGADSLOGTAG, "read " + ADS_CONFIG + " failed: " + e);
            return null;
        }
    }

    @Override
    public void initAdsConfig(Activity activity) {
        // Replaces any config already loaded; a failed read sets it back to null, so the next
        // section call retries, through the application context when there is one.
        mConfig = readConfig(activity);
    }

    /**
     * Creates the configured plugins on the UI thread (they build views and ads there) and gives
     * each the listener that turns its events into reports and ISGAdsCallback calls.
     */
    @Override
    public void initAds(Activity activity) {
        // mActivity has to be set before runOnUi, which drops the runnable when there is no
        // Activity.
        mActivity = activity;
        SGProxy.getInstance().registerActivityListener(mActivityListener);
        // Plugins are built into a local map and published in one assignment to the volatile
        // field, so another thread sees either the old table or the complete new one, never a
        // half-filled map.
        runOnUi(() -> {
            Map<String, SGAdsPlugin> plugins = new LinkedHashMap<>();
            JSONObject config = section("plugins");
            for (Iterator<String> it = config.keys(); it.hasNext(); ) {
                String type = it.next();
                JSONObject entry = config.optJSONObject(type);
                // A missing or non-object entry gives an empty class name; Class.forName then
                // throws and the catch logs and skips that type, as it does for an absent class, a
                // class without a no-argument constructor or one that is not an SGAdsPlugin.
                String className = entry == null ? "" : entry.optString("class");
                try {
                    SGAdsPlugin plugin = (SGAdsPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
                    // AdsInfo is set before init so the listener can read type and platform from
                    // the first event the plugin raises.
                    plugin.setAdsInfo(new AdsInfo(type, entry.optString("platform")));
                    plugin.initPluginInActivity(newListener(plugin));
                    // Only plugins that were created and initialised without throwing are kept;
                    // the LinkedHashMap keeps them in insertion order, which the splash and native
                    // lookups depend on.
                    plugins.put(type, plugin);
                } catch (Exception e) {
                    SGDebug.e(AnalyseConstant.SGADSLOGTAG, "initAds: " + type + " plugin " + className + " failed: " + e);
                }
            }
            mPlugins = plugins;
        });
    }

    @Override
    public void updateShowActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void setAdsCallback(ISGAdsCallback callback) {
        mAdsCallback = callback;
    }

    /**
     * Silently drops the runnable when no Activity has been set yet.
     */
    private void runOnUi(Runnable runnable) {
        if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        }
    }

    /**
     * Scene id to ad type through the sences section, then type to plugin. An unknown scene gives
     * "" from optString, which finds no plugin unless a type is configured under "".
     */
    private SGAdsPlugin pluginOfScene(String sceneId) {
        return mPlugins.get(section("sences").optString(sceneId));
    }

    @Override
    public void showWithScene(final String sceneId) {
        runOnUi(() -> {
            SGAdsPlugin plugin = pluginOfScene(sceneId);
            if (plugin == null) {
                SGDebug.w(AnalyseConstant.SGADSLOGTAG, "showWithScene: no ads for scene " + sceneId);
                return;
            }
            // The analysis data is reset before each show, so the scene recorded here is the one
            // carried by this plugin's later reports and callbacks.
            plugin.initAnalyseData();
            plugin.addOneAnalyseData(AnalyseConstant.SENCES_NAME, sceneId);
            plugin.showAds();
        });
    }

    /**
     * The callback replaces the one given to setAdsCallback.
     */
    @Override
    public void showWithScene(String sceneId, ISGAdsCallback callback) {
        // A null callback keeps the current one rather than clearing it.
        if (callback != null) {
            mAdsCallback = callback;
        }
        showWithScene(sceneId);
    }

    @Override
    public void hideWithScene(final String sceneId) {
        runOnUi(() -> {
            SGAdsPlugin plugin = pluginOfScene(sceneId);
            if (plugin != null) {
                plugin.hideAds();
            }
        });
    }

    @Override
    public boolean isReady(String sceneId) {
        // Runs on the caller's thread, unlike show and hide, so it reads whatever mPlugins holds
        // right now and gives false before initAds has published the plugins.
        SGAdsPlugin plugin = pluginOfScene(sceneId);
        return plugin != null && plugin.isAdsPrepared();
    }

    /**
     * The activity class of the splash plugin, null when none is configured.
     */
    @Override
    public Class<?> getSplashClass() {
        // Returns the first splash plugin whose activity class resolves; one that fails to load is
        // logged and the loop moves on to the next.
        for (SGAdsPlugin plugin : mPlugins.values()) {
            if (plugin instanceof SGSplashAdsPluginAdapter) {
                try {
                    return Class.forName(((SGSplashAdsPluginAdapter) plugin).getSplashClass());
                } catch (ClassNotFoundException e) {
                    SGDebug.e(AnalyseConstant.SGADSLOGTAG, "getSplashClass: " + e);
                }
            }
        }
        return null;
    }

    /**
     * The first native plugin in insertion order, null when none is configured.
     */
    private SGNativeAdsPluginAdapter nativePlugin() {
        for (SGAdsPlugin plugin : mPlugins.values()) {
            if (plugin instanceof SGNativeAdsPluginAdapter) {
                return (SGNativeAdsPluginAdapter) plugin;
            }
        }
        return null;
    }

    @Override
    public void showNativeAds(final String placeId, final ISGNativeAdsListener listener) {
        // Looked up on the caller's thread before the UI post; with no native plugin the listener
        // is never called.
        final SGNativeAdsPluginAdapter plugin = nativePlugin();
        if (plugin == null) {
            SGDebug.w(AnalyseConstant.SGADSLOGTAG, "showNativeAds: no native ads plugin");
            return;
        }
        runOnUi(() -> {
            // The plugin's listener is replaced on every call, so native data goes only to the
            // listener of the latest showNativeAds.
            plugin.setNativeAdsListener(jsonData -> listener.onCallback(jsonData));
            plugin.initAnalyseData();
            plugin.addOneAnalyseData(AnalyseConstant.SENCES_NAME, placeId);
            plugin.showAds();
        });
    }

    @Override
    public void onNativeAdsExposure() {
        SGNativeAdsPluginAdapter plugin = nativePlugin();
        if (plugin != null) {
            plugin.onNativeAdsExposure();
        }
    }

    @Override
    public void onNativeAdsClick() {
        SGNativeAdsPluginAdapter plugin = nativePlugin();
        if (plugin != null) {
            plugin.onNativeAdsClick();
        }
    }

    /**
     * Each listener captures its own plugin, so every event reports that plugin's type, platform
     * and last recorded scene. Only onPrepared and onIncentived reach the game callback; the other
     * events are reports only.
     */
    private SGAdsListener newListener(final SGAdsPlugin plugin) {
        return new SGAdsListener() {
            @Override
            public void onPrepared() {
                report(plugin, AnalyseConstant.LOAD_ADS_SUCCESS, AnalyseConstant.UMENG_LOADADS_SUCCESS);
                callback(plugin, CALLBACK_LOADED);
            }

            @Override
            public void onPreparedFailed(int errorCode) {
                // A failed load is reported under the play-failure event pair; errorCode is not
                // passed on.
                report(plugin, AnalyseConstant.PLAY_ADS_FAIL, AnalyseConstant.UMENG_PLAYADSFAIL);
            }

            @Override
            public void onExposure() {
                report(plugin, AnalyseConstant.SHOW_ADS_SUCCESS, AnalyseConstant.UMENG_SHOWADS_SUCCESS);
            }

            @Override
            public void onClicked() {
                report(plugin, AnalyseConstant.CLICK_ADS, AnalyseConstant.UMENG_CLICKADS);
            }

            @Override
            public void onClosed() {
                report(plugin, AnalyseConstant.CLOSE_ADS, AnalyseConstant.UMENG_CLOSEADS);
            }

            @Override
            public void onIncentived() {
                report(plugin, AnalyseConstant.PLAY_ADS_SUC, AnalyseConstant.UMENG_PLAYADSSUCCESS);
                callback(plugin, CALLBACK_INCENTIVED);
            }
        };
    }

    /**
     * Platform and type come from the plugin's AdsInfo, the scene from whatever its analysis data
     * holds under SENCES_NAME.
     */
    private void report(SGAdsPlugin plugin, String event, String umengEvent) {
        Map<String, String> map = new HashMap<>();
        map.put(AnalyseConstant.ADS_NETTYPE, plugin.getAdsInfo().getPlatform());
        map.put(AnalyseConstant.ADS_TYPENAME, plugin.getAdsInfo().getAdsType());
        reportAnalyse(event, umengEvent, plugin.getOneAnalyseData(AnalyseConstant.SENCES_NAME), map);
    }

    private void callback(SGAdsPlugin plugin, int type) {
        // Read once into a local so a concurrent setAdsCallback cannot swap it between the null
        // check and the call.
        ISGAdsCallback callback = mAdsCallback;
        if (callback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("adsSencesNameKey", plugin.getOneAnalyseData(AnalyseConstant.SENCES_NAME));
            bundle.putString("adsPlatformKey", plugin.getAdsInfo().getPlatform());
            bundle.putString("adsTypeKey", plugin.getAdsInfo().getAdsType());
            callback.onCallback(type, bundle);
        }
    }

    /**
     * An SGAgent event named event, with data and the scene (when given) as properties. This
     * build has no umeng analytics, so umengEvent only goes to the log.
     */
    public void reportAnalyse(String event, String umengEvent, String sceneName, Map<String, String> data) {
        // Copies data so adding the scene never changes the caller's map, and null data starts an
        // empty one. Example: data {ads_nettype="n", ads_typename="videos"} with scene "s1" gives
        // three properties.
        Map<String, String> properties = data == null ? new HashMap<>() : new HashMap<>(data);
        // A given scene overwrites any sences_name already present in data.
        if (sceneName != null) {
            properties.put(AnalyseConstant.SENCES_NAME, sceneName);
        }
        EventData eventData = new EventData(event);
        eventData.setProperties(properties);
        SGAgent.onEvent(eventData);
        SGDebug.d(AnalyseConstant.SGADSLOGTAG, "reportAnalyse " + event + " (" + umengEvent + ") " + properties);
    }
}
