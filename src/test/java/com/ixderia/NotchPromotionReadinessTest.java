/*
 * Tests a UnityPlayerActivity game with SoulSdk and the ads initialised against the stub servers.
 * It covers the notch proxy on an activity without a cutout, cross promotion driven by the cp
 * config, readiness checks with the network off, and ad readiness for an unknown scene. Tests that
 * need the cp section first call waitForServerConfig, which advances the main looper in 100 ms
 * steps until SGProxy holds that section. The Volley queue is dropped before and after each test,
 * as in the other channel tests.
 */
package com.ixderia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.ixderia.analytics.SGAgent;
import com.ixderia.analytics.utils.SGDatabaseUtils;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;
import com.unity3d.player.UnityPlayerActivity;

import mobi.valtavio.NotchScreenProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import stubs.server.StubServers;

/** Notch insets, cross promotion from the stub's cp config, SoulSdk's network and ad readiness. */
@RunWith(RobolectricTestRunner.class)
public class NotchPromotionReadinessTest {
    /**
     * The game activity built and initialised in setUp.
     */
    private Activity game;

    /**
     * A fresh request queue before and after: Volley holds back a request while the same one from
     * another test, whose answer that test's looper never delivered, counts as in flight.
     */
    @After
    public void freshQueue() throws Exception {
        Field queue = VolleyRequest.class.getDeclaredField("mVolleyHttpRequest");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // Runs before the activity is built, so no stale in-flight request blocks SoulSdk's
        // startup requests.
        freshQueue();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SoulSdk.init(game, true);
        SGAdsProxy.getInstance().initAds(game);
    }

    /** Runs the main looper until the stub's config (its cp section) has arrived. */
    private static void waitForServerConfig() {
        long end = System.currentTimeMillis() + 20000;
        // Polls with a 20-second wall-clock cap; each turn moves the looper clock on by 100 ms.
        while (SGProxy.getInstance().getCpServerConfigJSON() == null) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void notchProxyReportsNoCutoutAndZeroInsets() {
        // Only built, not set up, so the proxy is attached before the activity goes through its
        // lifecycle.
        ActivityController<UnityPlayerActivity> c = Robolectric.buildActivity(UnityPlayerActivity.class);
        final boolean[] done = {false};
        NotchScreenProxy proxy = NotchScreenProxy.getNotchScreenProxy();
        // The callback only sets done, which the test checks after setup and idle.
        proxy.initAll(c.get(), () -> done[0] = true);
        c.setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
        assertFalse(proxy.isNotch());
        // The four insets are added together and the sum is checked against 0.
        assertEquals(0, proxy.getSafeLeft() + proxy.getSafeRight() + proxy.getSafeTop() + proxy.getSafeBottom());
        // Releases the proxy's hold on the activity.
        proxy.onDestroy();
    }

    @Test
    public void promotedGameIsGivenJumpedToAndReported() {
        waitForServerConfig();
        // The returned JSON string is an ad entry; the test reads its url and name back.
        String config = SoulSdk.getPushVideoADConfig();
        KJSONObject ad = KJSONObject.createJsonObject(config);
        // click opens the ad's url as an ACTION_VIEW intent from the game activity.
        assertTrue(SoulSdk.click(config));
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ad.getString("url"), view.getDataString());

        // The agent is started only here, so the show report lands in its event table.
        SGAgent.initSdk(game, false);
        SoulSdk.showVideoSuccessReport(config);
        SGDatabaseUtils db = SGDatabaseUtils.getInstance(game.getApplicationContext());
        db.open();
        // Reads up to 1000 event rows as one JSON string and searches it.
        String events = db.queryDataWithLimit(SGDatabaseUtils.TABLE_EVENT, 1000).jsonStr;
        db.close();
        assertTrue(events, events.contains("push_video_show") && events.contains(ad.getString("name")));
    }

    @Test
    public void offlineNetworkUnavailableAndNoAdReady() {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(SoulSdk.isNetworkAvailable());
        // With no network, even a normal scene is not ready.
        assertFalse(SoulSdk.isAdsReady("jinbi"));
    }

    @Test
    public void adsNotReadyForSceneWithoutReadyPluginWhenServerAdsSwitchIsOn() {
        waitForServerConfig();
        // A non-zero value means the server's ads switch is on.
        assertTrue(SoulSdk.getAdsServerConfig() != 0);
        // No ad plugin is ready for an unknown scene, so it reports not ready even with the switch
        // on.
        assertFalse(SoulSdk.isAdsReady("no_such_scene"));
    }
}
