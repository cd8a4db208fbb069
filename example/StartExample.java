import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.cynevel.sdk.SplashActivity;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.ixderia.SoulSdk;
import com.ixderia.sdk.ads.vivoofficial.activitys.VivoSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import stubs.server.StubServers;

/**
 * The start: does the host's part (the stub servers, the launcher chain) and plays the Unity
 * game's scripts against SoulSdk, printing what each step returns. Run with: mvn -B -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /** Runs the main looper for ms of its time, in ten steps, giving the servers real time to answer. */
    private static void run(long ms) {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(ms / 200 + 10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms / 10));
        }
    }

    private static void step(String what, Object result) {
        System.out.println(">> " + what + (result == null ? "" : " -> " + result));
    }

    @Test
    public void start() {
        StubServers.start();
        Activity splashAd = Robolectric.buildActivity(VivoSplashActivity.class).setup().get();
        run(6000);
        Intent next = shadowOf(splashAd).getNextStartedActivity();
        step("splash ad done, next", next.getComponent().getShortClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        run(2100);
        Intent main = shadowOf(splash).getNextStartedActivity();
        String game = splash.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        step("fade done, " + main.getAction() + " answered by", game);
        Activity activity;
        try {
            activity = Robolectric.buildActivity(Class.forName(game).asSubclass(Activity.class), main).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }

        SoulSdk.init(activity, true);
        run(3000);
        step("SoulSdk.init", null);
        UserProxy.getInstance().login(activity);
        run(3000);
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("SGLOG")) {
            if (log.msg.contains("onLogin")) step("UserProxy.login, SoulSdk's listener", log.msg);
        }

        step("isAdsReady(jinbi)", SoulSdk.isAdsReady("jinbi"));
        SoulSdk.showAdsWithScene("jinbi");
        run(20000);
        SoulSdk.onReward();
        SoulSdk.showAdsWithScene("banner");
        run(1000);
        SoulSdk.hideWithScene("banner");
        step("isShowGZH", SoulSdk.isShowGZH());
        step("isShowWXApplet", SoulSdk.isShowWXApplet());
        step("isShowPushVideo", SoulSdk.isShowPushVideo());
        step("getPushVideoADConfig", SoulSdk.getPushVideoADConfig());

        SoulSdk.pay("hole_gold_600", "order-1", "player-1");
        run(2000);
        step("pay hole_gold_600 (billing answers unpaid)", null);
        SoulSdk.checkUnknownPay();
        run(1000);
        step("checkUnknownPay", null);

        SoulSdk.onPause();
        SoulSdk.onStop();
        SoulSdk.onRestart();
        SoulSdk.onStart();
        SoulSdk.onResume();
        SoulSdk.onBackPressed();
        step("lifecycle forwarded", null);
        SoulSdk.moreGame(activity);
        SoulSdk.pauseGame(activity);
        run(500);
        step("moreGame / pauseGame", null);

        step("exit", SoulSdk.exit());
        run(500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        step("exit dialog showing", dialog.isShowing() + " - " + shadowOf(dialog).getTitle() + ": "
                + shadowOf(dialog).getMessage() + " (confirming ends the process)");
    }
}
