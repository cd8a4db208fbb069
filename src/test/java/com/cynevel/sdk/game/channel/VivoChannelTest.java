/*
 * Drives the vivo channel through the game-facing entry points against stubs. The VivoUnionSDK
 * stub's testPaid flag decides whether a payment succeeds, StubServers holds the order book, and
 * UnityPlayer.MESSAGES records the callbacks to the game as strings. setUp starts the stubs, drops
 * the Volley queue, builds a UnityPlayerActivity, initialises SoulSdk and then the ads, and clears
 * the message and log buffers. The After methods drop the queue again and reset testPaid.
 * Asynchronous steps run through waitFor, which advances Robolectric's main looper and sleeps
 * briefly so that network threads can post their answers back.
 */
package com.cynevel.sdk.game.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.cynevel.sdk.plugin.pay.IPaySuperCallBack;
import com.cynevel.sdk.plugin.pay.OrderInfos;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.plugin.pay.PayProxy;
import com.cynevel.sdk.plugin.user.UserProxy;
import com.ixderia.SoulSdk;
import com.ixderia.sdk.ads.proxy.SGAdsProxy;
import com.ixderia.sdk.ads.vivoofficial.activitys.VivoOfficialInterstitialActivity;
import com.ixderia.sgsdkproject.sgtool.net.VolleyRequest;
import com.lanvalio.minigame.hole.vivo.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServers;

/** The vivo channel plugin (101/201) through SoulSdk, UserProxy and PayProxy. */
@RunWith(RobolectricTestRunner.class)
public class VivoChannelTest {
    /**
     * The UnityPlayerActivity built in setUp; each test passes it to the SDK.
     */
    private Activity game;

    /**
     * A fresh request queue before and after: Volley holds back a request while the same one from
     * another test, whose answer that test's looper never delivered, counts as in flight.
     */
    @After
    public void freshQueue() throws Exception {
        // The static queue is reached through reflection and set to null.
        Field queue = VolleyRequest.class.getDeclaredField("mVolleyHttpRequest");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // Also run before the test, so a queue left behind by another test class does not carry
        // over.
        freshQueue();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SoulSdk.init(game, true);
        SGAdsProxy.getInstance().initAds(game);
        // Cleared after init, so index 0 in a test is that test's first message to the game.
        UnityPlayer.MESSAGES.clear();
        ShadowLog.clear();
    }

    @After
    public void unpaid() {
        // Without this reset the payment stub would stay paid in the next test.
        VivoUnionSDK.testPaid = false;
    }

    /** Runs the main looper (its clock advanced by stepMillis a turn) until the condition holds. */
    private static void waitFor(BooleanSupplier condition, long stepMillis) {
        // The 20-second limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // A step of 0 runs only the tasks already due; a step of 100 lets delayed work such as
            // order polls come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            try {
                // A short real sleep gives network threads time to answer and post back to the
                // looper.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Checks whether any captured log message under this tag contains the text.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void loginReachesSoulSdkListenerWithStubUser() {
        UserProxy.getInstance().login(game);
        // This SGLOG line is the marker that the login result reached SoulSdk's listener.
        waitFor(() -> logged("SGLOG", "返回到游戏端  onLoginSuccess"), 0);
        // the mid the ThreeLogin stub found or made for the vivo account
        assertTrue(PayProxy.getInstance().getCustomData(201).getStringExtra("sdkUserId", "").matches("\\d+"));
    }

    @Test
    public void soulSdkPayFailsUnpaidAndSucceedsWhenPaid() {
        // With testPaid false the stub reports a cancel, so the first message is the fail callback
        // with the cancel text.
        SoulSdk.pay("hole_gold_600", "g-1", "u");
        assertEquals("SDKHandler.PayFailCallBack(用户取消)", UnityPlayer.MESSAGES.get(0));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        VivoUnionSDK.testPaid = true;
        SoulSdk.pay("hole_gold_600", "g-2", "u");
        // Index 1 because MESSAGES keeps accumulating during the test.
        assertEquals("SDKHandler.PaySuccCallBack(支付成功)", UnityPlayer.MESSAGES.get(1));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidOrderPassesServerCheckWithPriceInFen() {
        VivoUnionSDK.testPaid = true;
        PayParams params = new PayParams();
        params.setProductId("hole_gold_600");
        params.setPrice("600");
        params.setAppOrderId("g-3");
        // Slots filled by the callback: the check result, the code and the order price. Slot 0
        // stays null until either the server check or a failure answers.
        final Object[] check = new Object[3];
        PayProxy.getInstance().pay(game, params, new IPaySuperCallBack() {
            public void onSuccess(int code, String msg, PayParams p) {
            }

            public void onFail(int code, String msg, PayParams p) {
                check[0] = false;
            }

            public void onServerCheckFinish(boolean isSucc, int code, String msg, OrderInfos o) {
                check[0] = isSucc;
                check[1] = code;
                check[2] = o.getPrice();
            }
        });
        // The test relies on pay having put the SDK order id on params by the time it returns.
        String orderId = params.getSdkOrderId();
        // the order event has entered the stub's book before its first poll is due
        waitFor(() -> StubServers.ORDERS.containsKey(orderId), 0);
        // Marks the order as paid in the stub, so the next poll sees it paid.
        assertTrue(StubServers.markPaid(orderId));
        // Steps of 100 ms let the poll delays pass on the looper clock.
        waitFor(() -> check[0] != null, 100);
        assertEquals(true, check[0]);
        // 2000 is the code passed with this successful check; the price comes back as "600", the
        // value set on params.
        assertEquals(2000, check[1]);
        assertEquals("600", check[2]);
    }

    @Test
    public void exitAsksChannelThenDialogAndCancelOnlyCloses() {
        // Idle then runs the posted work that logs the channel's exit call and shows the dialog.
        assertTrue(SoulSdk.exit());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("VivoUnionSDK", "exit"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.app_name), shadowOf(dialog).getTitle());
        // Exit also starts the vivo official interstitial activity alongside the dialog.
        assertEquals(VivoOfficialInterstitialActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // The negative button only dismisses the dialog; the game must not be finishing
        // afterwards.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void checkUnknownPayRestoresPaidUndeliveredOrderOnce() {
        // Nothing has been paid yet, so no restore message is sent.
        SoulSdk.checkUnknownPay();
        assertTrue(UnityPlayer.MESSAGES.isEmpty());
        // paid, but the game died before delivering
        VivoUnionSDK.testPaid = true;
        // Paid directly through the stub rather than SoulSdk.pay, so nothing was delivered to the
        // game.
        VivoUnionSDK.pay(game, new VivoPayInfo("o-5", "g-5", "hole_skin_pack", "皮肤礼包", "1200"), (c, i) -> {
        });

        // The second call sends no second restore, so the order counts as handled after the first
        // restore.
        SoulSdk.checkUnknownPay();
        SoulSdk.checkUnknownPay();
        assertEquals("[SDKHandler.RestoreSucCallBack(hole_skin_pack)]", UnityPlayer.MESSAGES.toString());
    }
}
