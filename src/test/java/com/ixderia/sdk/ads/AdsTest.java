/*
 * Drives the ad scenes end to end under Robolectric: each test opens a Unity host activity,
 * initialises SoulSdk and points the shared ad proxy at it, then asks for a scene and advances the
 * main looper's virtual clock so the ad's timers run. Results are read from the messages sent to
 * UnityPlayer, from the activities an ad starts and finishes, and, for the splash, from the
 * analytics events cached or uploaded. setUp clears the message list after initialisation, so each
 * test counts only the callbacks its own calls produce.
 */
package com.ixderia.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cynevel.sdk.SplashActivity;
import com.cynevel.sdk.plugin.ads.AdsProxy;
import com.ixderia.SoulSdk;
import com.ixderia.analytics.AnalyticsTestSupport;
import com.ixderia.analytics.SGAgent;
import com.ixderia.sdk.ads.plugin.SGAdsPlugin;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.struct.AnalyseConstant;
import com.ixderia.sdk.ads.vivoofficial.activitys.VivoOfficialInterstitialActivity;
import com.ixderia.sdk.ads.vivoofficial.activitys.VivoSplashActivity;
import com.ixderia.sdk.ads.vivoofficial.tools.DensityUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServers;

/**
 * The ad scenes through SoulSdk and AdsProxy, against the filling vivo ad SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The host activity of the current test, built anew in each setUp.
     */
    private Activity game;

    @BeforeClass
    public static void servers() throws Exception {
        // Started once for the whole class, before any test initialises the SDK.
        StubServers.start();
    }

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SoulSdk.init(game, true);
        // The proxy is process-wide and AdsProxy initialises it once: give it this test's activity.
        SGAdsProxy.getInstance().initAds(game);
        // Runs whatever initialisation left due on the main looper, so messages it sends arrive
        // before the clear below.
        idle(0);
        // After this clear, indexes such as get(0) in a test refer to the first callback that test
        // itself caused.
        UnityPlayer.MESSAGES.clear();
    }

    @After
    public void tearDown() {
        // Runs after each test, a failed one included.
        SGAgent.exitSdk();
    }

    private static void idle(int seconds) {
        // Moves the main looper's virtual clock by whole seconds and runs every task that falls
        // due; 0 runs only what is due now, so no ad timer advances.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static List<String> adsCallbacks() {
        // Keeps only the messages addressed to SDKHandler.AdsCallback, in the order they were
        // sent.
        List<String> found = new ArrayList<>();
        for (String m : UnityPlayer.MESSAGES) {
            if (m.startsWith("SDKHandler.AdsCallback(")) found.add(m);
        }
        return found;
    }

    @Test
    public void rewardedVideoSceneRewardsUnity() {
        SoulSdk.showAdsWithScene("jinbi");
        // Twenty virtual seconds let the video play out; exactly one callback then names the
        // plugin's scene, "jinbi_vivo", with type videos.
        idle(20);
        List<String> callbacks = adsCallbacks();
        assertEquals(1, callbacks.size());
        assertTrue(callbacks.get(0).contains("\"senceName\":\"jinbi_vivo\""));
        assertTrue(callbacks.get(0).contains("\"adsType\":\"videos\""));

        // onReward adds a second callback, and that one carries the scene as the game asked for
        // it, "jinbi".
        SoulSdk.onReward();
        assertTrue(adsCallbacks().get(1).contains("\"senceName\":\"jinbi\""));
    }

    private static FrameLayout bannerContainer(Activity activity) {
        // Takes the first FrameLayout directly under the content view that has a child as the
        // banner holder; null when there is none, which makes the caller's getLayoutParams throw.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof FrameLayout && ((FrameLayout) v).getChildCount() > 0) return (FrameLayout) v;
        }
        return null;
    }

    @Test
    public void bannerShowsAtBottomInPortraitAndTopInLandscape() {
        SoulSdk.showAdsWithScene("banner");
        idle(0);
        FrameLayout container = bannerContainer(game);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        // 320 x 50 dp is converted with the activity's density, so the check holds whatever
        // density Robolectric runs at.
        assertEquals(DensityUtil.dp2px(game, 320), lp.width);
        assertEquals(DensityUtil.dp2px(game, 50), lp.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, lp.gravity);
        assertTrue(adsCallbacks().get(0).contains("\"adsType\":\"banners\""));

        SoulSdk.hideWithScene("banner");
        idle(0);
        // Hiding empties the holder but leaves it in place, hence the count check on the same
        // object.
        assertEquals(0, container.getChildCount());

        // The qualifier applies to activities built after it, so a new host is built and handed to
        // the proxy before the banner is asked for again.
        RuntimeEnvironment.setQualifiers("+land");
        Activity land = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SGAdsProxy.getInstance().initAds(land);
        SoulSdk.showAdsWithScene("banner");
        idle(0);
        lp = (FrameLayout.LayoutParams) bannerContainer(land).getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER, lp.gravity);
    }

    @Test
    public void interstitialSceneShowsInItsActivityAndFinishesOnClose() {
        SoulSdk.showAdsWithScene("tuichuyouxi");
        // Robolectric only records the start, so the test takes the intent and builds the
        // interstitial activity itself.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(VivoOfficialInterstitialActivity.class.getName(), intent.getComponent().getClassName());
        Activity inters = Robolectric.buildActivity(VivoOfficialInterstitialActivity.class, intent).setup().get();
        // Open after 1 s and finishing by 6 s: the interstitial closes itself somewhere between
        // those two points of the clock.
        idle(1);
        assertFalse(inters.isFinishing());
        idle(5);
        assertTrue(inters.isFinishing());
        assertTrue(adsCallbacks().get(0).contains("\"senceName\":\"tuichuyouxi\""));
    }

    /** The event names SGAgent cached, then those the collector took (a row goes only once taken). */
    private static List<Object> reported() {
        // rows() reads the local event cache and uploadedNames() what the collector stored for the
        // current auit, so an event counts wherever it is at the moment.
        List<Object> names = new ArrayList<>(AnalyticsTestSupport.rows());
        names.addAll(AnalyticsTestSupport.uploadedNames());
        return names;
    }

    @Test
    public void splashReportsMovesOnWhenDismissedAndAtOnceWithoutAd() throws Exception {
        // Resets the analytics singletons and the stub log, so the cache and uploads checked below
        // hold only this test's events.
        AnalyticsTestSupport.reset();
        SGAgent.initSdk(game, true);
        ActivityController<VivoSplashActivity> splash = Robolectric.buildActivity(VivoSplashActivity.class).setup();
        // No hand-over after 1 s, but by 6 s the splash has started SplashActivity and is
        // finishing.
        idle(1);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        idle(5);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        assertTrue(reported().containsAll(List.of(AnalyseConstant.SHOW_ADS, AnalyseConstant.SHOW_ADS_SUCCESS, AnalyseConstant.CLOSE_ADS)));

        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the second splash moves on with no time passing, idle(0), and
        // reports the play failure.
        shadowOf(cm).setActiveNetworkInfo(null);
        splash = Robolectric.buildActivity(VivoSplashActivity.class).setup();
        idle(0);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reported().contains(AnalyseConstant.PLAY_ADS_FAIL));
    }

    @Test
    public void videoReadinessLoadLimitAndBackPress() throws Exception {
        // The video scene is ready straight after setUp, while an unknown scene name gives false
        // rather than an error.
        assertTrue(AdsProxy.getInstance().isReady("jinbi_vivo"));
        assertFalse(AdsProxy.getInstance().isReady("no_such_scene"));
        // A loaded video that is not showing leaves back to the host.
        Field plugins = SGAdsProxy.class.getDeclaredField("mPlugins");
        plugins.setAccessible(true);
        // The plugin map is private and keyed by ad type; "videos" is the same key as the adsType
        // in callbacks.
        SGAdsPlugin video = (SGAdsPlugin) ((Map<?, ?>) plugins.get(SGAdsProxy.getInstance())).get("videos");
        assertFalse(video.onBackPressed());

        SoulSdk.showAdsWithScene("jinbi");
        idle(1);
        // Back reaches the playing video, which closes early: no reward.
        SoulSdk.onBackPressed();
        idle(20);
        // Cutting playback short with back sends no AdsCallback at all.
        assertTrue(adsCallbacks().isEmpty());
        // The next load falls within the minute of the last one, so nothing is loaded.
        assertFalse(AdsProxy.getInstance().isReady("jinbi_vivo"));
        idle(1);
        assertFalse(AdsProxy.getInstance().isReady("jinbi_vivo"));
    }
}
