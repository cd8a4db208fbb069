/*
 * Checks the host game's own start-up under Robolectric, with the application class taken from the
 * manifest. Tests advance the main looper's virtual clock by a set number of milliseconds and then
 * look at what was started, finished, logged or called: the listeners and channel SDK run by the
 * application, the two-step launcher chain from the splash ad to the Unity activity, the rewarded
 * video activity on its own, the SD card log, the Reyun forwarding and the toast helper.
 */
package com.lanvalio.minigame.hole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;

import com.cynevel.sdk.SplashActivity;
import com.ixderia.Log2SDcard;
import com.ixderia.reyun.SGReyunSDK;
import com.ixderia.sdk.ads.listener.SGAdsListener;
import com.ixderia.sdk.ads.vivoofficial.VivoOfficialMediaAdsPlugin;
import com.ixderia.sdk.ads.vivoofficial.activitys.VivoOfficialMediaActivity;
import com.ixderia.sdk.ads.vivoofficial.activitys.VivoSplashActivity;
import com.reyun.sdk.ReYunGame;
import com.umeng.message.PushAgent;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.ad.video.VideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import zhangyu.util.ToastUtil;

/** The host's part: the app starting from the manifest and the launcher chain to the game. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static void idleFor(long ms) {
        // Moves the main looper's clock by ms milliseconds and runs every task due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void appStartRunsConfiguredListenersAndChannelInit() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        // The running application must be the manifest's GameApplication, and getInstance must
        // return that same object.
        assertEquals(app, GameApplication.getInstance());
        // Lets tasks the start left on the main looper run before the checks.
        idleFor(10);
        // com.umeng.push.ApplicationProxy, named in sg_application_config.xml, registered for push.
        assertNotNull(PushAgent.getInstance(app).deviceToken);
        boolean zyInit = false;
        // The channel init is seen only through the log: any line under the tag "DZH MESSAGE" that
        // begins with "initSDK" counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DZH MESSAGE")) {
            zyInit |= item.msg.startsWith("initSDK");
        }
        assertTrue("ZYSDKController.initSDK ran", zyInit);
    }

    @Test
    public void launcherChainFadesIntoTheGameActivity() {
        VivoSplashActivity splashAd = Robolectric.buildActivity(VivoSplashActivity.class).setup().get();
        // By 6000 ms of virtual time the splash ad must have started SplashActivity and be
        // finishing.
        idleFor(6000);
        Intent toSplash = shadowOf(splashAd).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());
        assertTrue(splashAd.isFinishing());

        // Built from the recorded intent, since Robolectric does not launch it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, toSplash).setup().get();
        // The game starts when the 2000 ms fade on splash_img ends.
        idleFor(2100);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals("ixderia.MAIN", main.getAction());
        assertEquals(splash.getPackageName(), main.getPackage());
        assertTrue(splash.isFinishing());
        // Resolving through the package manager proves the manifest maps the ixderia.MAIN action
        // to the Unity activity, not only that the intent was made.
        ResolveInfo game = splash.getPackageManager().resolveActivity(main, 0);
        assertEquals(UnityPlayerActivity.class.getName(), game.activityInfo.name);
    }

    @Test
    public void mediaActivityStartedOnItsOwnPlaysTheVideoThrough() throws Exception {
        final List<String> events = new ArrayList<>();
        // The listener is a static field, so it is set before the activity is built, and it stays
        // set for the failing run below.
        VivoOfficialMediaAdsPlugin.sgAdsListener = new SGAdsListener() {
            public void onPrepared() { events.add("prepared"); }
            public void onPreparedFailed(int code) { events.add("failed"); }
            public void onExposure() { events.add("exposure"); }
            public void onClicked() { events.add("clicked"); }
            public void onClosed() { events.add("closed"); }
            public void onIncentived() { events.add("incentived"); }
        };
        Activity media = Robolectric.buildActivity(VivoOfficialMediaActivity.class).setup().get();
        idleFor(20000); // the 15 s video ends, and the activity closes with it, before its 30 s timer
        // events.toString() is the failure message, so a failed check shows the whole callback
        // list.
        assertTrue(events.toString(), events.contains("prepared") && events.contains("incentived") && events.contains("closed"));
        assertTrue(media.isFinishing());

        Activity failing = Robolectric.buildActivity(VivoOfficialMediaActivity.class).setup().get();
        // Given one second of virtual time before the error is pushed in.
        idleFor(1000);
        // The error goes through the activity's own private video listener, reached by reflection.
        Field listener = VivoOfficialMediaActivity.class.getDeclaredField("vivoVideoAdListener");
        listener.setAccessible(true);
        ((VideoAdListener) listener.get(failing)).onVideoError("playback failed"); // as the ad SDK reports it
        // The error must surface as onPreparedFailed, the newest entry in the list.
        assertEquals("failed", events.get(events.size() - 1));
        assertTrue(failing.isFinishing());
    }

    @Test
    public void log2SDcardWritesItsFile() throws Exception {
        Log2SDcard.getInstance().log("hole-log-line");
        File file = new File(Environment.getExternalStorageDirectory(), Log2SDcard.getInstance().getLogFileName());
        String text = "";
        // Polls up to 50 times at 50 ms, about 2.5 s of real time, until the line appears;
        // readAllBytes throws if the file does not exist yet.
        for (int i = 0; i < 50 && !text.contains("hole-log-line"); i++) {
            Thread.sleep(50);
            text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        }
        // The text must sit between a tab and a newline, as the last field of its own line.
        assertTrue(text, text.contains("\thole-log-line\n"));
    }

    @Test
    public void reyunForwardsWithManifestKeysAndChannel() {
        // CALLS is static and so outlives a test; it is emptied before this test's calls are
        // recorded.
        ReYunGame.CALLS.clear();
        SGReyunSDK.init(RuntimeEnvironment.getApplication());
        SGReyunSDK.setEconomy("gem", 3, 1.5f);
        String calls = ReYunGame.CALLS.toString();
        // Init must pass on the manifest key and the channel "vivo", and the economy call is
        // recorded as text with the float written as 1.5.
        assertTrue(calls, calls.contains("reyungame1036") && calls.contains("vivo"));
        assertTrue(calls, calls.contains("setEconomy(gem, 3, 1.5)"));
    }

    @Test
    public void zhangyuToastShowsText() {
        ToastUtil.showToast("hole toast");
        assertEquals("hole toast", ShadowToast.getTextOfLatestToast());
    }
}
