/*
 * Robolectric tests of the SDK core's start: listeners and plugin classes read from config, the
 * init path, thread hops for callbacks and toasts, and reuse across activity re-creation. Results
 * go into the calls list, and each test compares that list to an exact expected sequence, so a
 * missing, extra or reordered callback fails. SGProxy, PluginFactory and the proxies are
 * singletons. For that reason, pluginFactorySkipsBlankAndBrokenNames restores its config edits in
 * finally.
 */
package com.cynevel.sdk;

import static com.cynevel.sdk.CoreTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;

import com.cynevel.sdk.common.ActivityListenerAdapter;
import com.cynevel.sdk.common.IApplicationListener;
import com.cynevel.sdk.game.channel.VivoChannelSdk;
import com.cynevel.sdk.plugin.PluginFactory;
import com.cynevel.sdk.plugin.pay.PayProxy;
import com.cynevel.sdk.plugin.user.IEventListener;
import com.cynevel.sdk.plugin.user.IUserListener;
import com.cynevel.sdk.plugin.user.UserInfos;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.cynevel.sdk.utils.ToastUtil;
import com.ixderia.analytics.SGAgent;
import com.ixderia.analytics.utils.SGDebug;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.umeng.push.ApplicationProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CoreStartTest {

    private final List<String> calls = new ArrayList<>();

    /**
     * Tags an entry with the thread it ran on, e.g. "switch" run on the main looper becomes
     * "switch@main".
     */
    private String onMain(String what) {
        return what + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other");
    }

    /** The listeners of sg_application_config.xml are made and forwarded to; plugins configured. */
    @Test
    public void appStartRunsConfiguredListenersAndLoadsPluginConfig() {
        Application app = RuntimeEnvironment.getApplication();
        // This test calls no init, so the listener and plugin config checked here must come from
        // the application's own start.
        List<IApplicationListener> listeners = field(SGProxy.getInstance(), "mApplicationListeners");
        assertEquals(1, listeners.size());
        assertTrue(listeners.get(0) instanceof ApplicationProxy);
        // the plugin config was read after onCreate: 601 is the ads proxy's single object
        assertSame(SGAdsProxy.getInstance(), PluginFactory.getInstance().initPlugin(601));

        // Appended to the live list by reference, so the application callbacks below are forwarded
        // to it.
        listeners.add(new IApplicationListener() {
            public void onProxyAttachBaseContext(Application a, Context base) { calls.add("attach"); }
            public void onProxyConfigurationChanged(Application a, Configuration c) { calls.add("config"); }
            public void onProxyCreate(Application a) { calls.add("create"); }
            public void onProxyLowMemory(Application a) { calls.add("low"); }
            public void onProxyTerminate(Application a) { calls.add("terminate"); }
        });
        // attach and create already happened at start-up, before this listener existed, so only
        // the three later callbacks are expected.
        app.onConfigurationChanged(new Configuration());
        app.onLowMemory();
        app.onTerminate();
        assertEquals(Arrays.asList("config", "low", "terminate"), calls);
    }

    /** Init reads the flags and starts the user, pay and ads proxies and analytics. */
    @Test
    public void initStartsProxiesFromPluginConfig() {
        // Debug mode is cleared first, so the true read after init can only come from init reading
        // the flag.
        SGDebug.setDebugMode(false);
        CoreTestSupport.init(null);
        assertTrue(SGDebug.isDebug()); // SG_DEBUG=true in the manifest
        assertFalse(SGProxy.getInstance().isTestServer());
        // The proxies report support only for the plugin types init loaded: 101 here, but not 102.
        assertTrue(UserProxy.getInstance().isSupportUserPlugin(101));
        assertFalse(UserProxy.getInstance().isSupportUserPlugin(102));
        assertTrue(PayProxy.getInstance().isSupportPayPlugin(201));
        // one channel object serves user 101 and pay 201
        Object channel = PluginFactory.getInstance().initPlugin(101);
        assertTrue(channel instanceof VivoChannelSdk);
        assertSame(channel, PluginFactory.getInstance().initPlugin(201));
        // isInitAds is private and read by reflection to show that init started the ads proxy.
        assertTrue((Boolean) field(com.cynevel.sdk.plugin.ads.AdsProxy.getInstance(), "isInitAds"));
        assertNotNull(SGAgent.getAppContext());
    }

    /** PluginFactory gives null for an unconfigured, blank or unloadable class name. */
    @Test
    public void pluginFactorySkipsBlankAndBrokenNames() {
        CoreTestSupport.init(null);
        // mPluginConfig is the live type-to-class map, so edits here change what initPlugin sees.
        Map<Integer, String> config = field(PluginFactory.getInstance(), "mPluginConfig");
        config.put(102, "  ");
        config.put(202, "com.example.NoSuchPlugin");
        try {
            // A blank name and a class that cannot be loaded must each give null, as must 999,
            // which has no entry at all.
            assertNull(PluginFactory.getInstance().initPlugin(102));
            assertNull(PluginFactory.getInstance().initPlugin(202));
            assertNull(PluginFactory.getInstance().initPlugin(999));
            // Running init again rebuilds each proxy's plugin set from the edited config: 102 and
            // 202 are rejected, while 201 is still taken.
            UserProxy.getInstance().init();
            PayProxy.getInstance().init();
            assertFalse(UserProxy.getInstance().isSupportUserPlugin(102));
            assertFalse(PayProxy.getInstance().isSupportPayPlugin(202));
            assertTrue(PayProxy.getInstance().isSupportPayPlugin(201));
        } finally {
            // Restores the shared singleton config so later tests see the original entries.
            config.remove(102);
            config.remove(202);
        }
    }

    /** Login and event results posted from any thread reach the listeners on the UI thread. */
    @Test
    public void loginAndEventCallbacksArriveOnUiThread() throws Exception {
        CoreTestSupport.init(new IUserListener() {
            public void onLoginSuccess(UserInfos u, Map<String, String> extras) { calls.add(onMain("ok:" + u.getUserId())); }
            public void onLoginFail(int code, String msg, Map<String, String> extras) { calls.add(onMain("fail:" + code + ":" + msg)); }
            public void onLogout(boolean ok) { calls.add(onMain("logout:" + ok)); }
        });
        SGProxy.getInstance().setEventListener(new IEventListener() {
            public void onShowSwitchLoginDialog() { calls.add(onMain("switch")); }
        });
        final UserInfos user = new UserInfos();
        user.setUserId("100001");
        // All four notifications come from a worker thread. join and then idle run whatever they
        // queued on the main looper, and the @main tags show where each one ran.
        Thread worker = new Thread(() -> {
            SGProxy.getInstance().notifyLoginSuccess(user, null);
            SGProxy.getInstance().notifyLoginFail(104, null);
            SGProxy.getInstance().notifyLogout(true);
            SGProxy.getInstance().notifyShowSwitchLoginDialog();
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The null message given with code 104 was replaced by the text in the expected entry;
        // order matches the order of posting.
        assertEquals(Arrays.asList("ok:100001@main", "fail:104:支付插件未成功初始化@main",
                "logout:true@main", "switch@main"), calls);
    }

    /** The activity is destroyed and made again in the same process: the application callbacks and a plugin's activity listener still work. */
    @Test
    public void proxyOutlivesItsActivity() {
        CoreTestSupport.init(null);
        // After onDestroy, no session activity is live, yet the application callbacks that follow
        // must not throw.
        SGProxy.getInstance().onDestroy();
        Application app = RuntimeEnvironment.getApplication();
        app.onConfigurationChanged(new Configuration());
        app.onLowMemory();
        CoreTestSupport.init(null);
        // Registered after the second init, so it belongs to the new session; onResume must reach
        // it exactly once.
        SGProxy.getInstance().registerActivityListener(new ActivityListenerAdapter() {
            @Override
            public void onResume() { calls.add("resume"); }
        });
        SGProxy.getInstance().onResume();
        assertEquals(Arrays.asList("resume"), calls);
    }

    /** A toast asked for off the UI thread shows on it and leaves no looping thread behind. */
    @Test
    public void toastFromWorkerThreadShowsOnUiThread() throws Exception {
        // showShort is called from a thread that has no looper, so ToastUtil must pass the toast
        // to the main thread.
        Thread worker = new Thread(() -> ToastUtil.showShort(RuntimeEnvironment.getApplication(), "paid"));
        worker.start();
        worker.join();
        CoreTestSupport.waitFor(() -> "paid".equals(ShadowToast.getTextOfLatestToast()));
        // No live thread may still be running ToastUtil code, which shows that no helper thread
        // with its own looper outlived the call.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                assertFalse(frame.getClassName().startsWith(ToastUtil.class.getName()));
            }
        }
    }
}
