/*
 * Robolectric tests of payment routing, the loading dialog and server order checks. setUp starts
 * the core and waits for the server config, then clears PayProxy's two failure flags. Routing
 * tests replace entries in the private plugin map with FakePay objects and call pay, which idles
 * the main looper and returns the plugin types tried, in order. PayCheckMgr tests book orders on
 * the stub server through OrderEventMrg, then collect results through the shared caller callback,
 * with each check clearing results first.
 */
package com.cynevel.sdk;

import static com.cynevel.sdk.CoreTestSupport.field;
import static com.cynevel.sdk.CoreTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.cynevel.sdk.common.DataBundle;
import com.cynevel.sdk.common.ISDKCallBack;
import com.cynevel.sdk.game.order.OrderEventMrg;
import com.cynevel.sdk.game.order.OrderEventUtils;
import com.cynevel.sdk.plugin.pay.IPayCallBack;
import com.cynevel.sdk.plugin.pay.IPayPlugin;
import com.cynevel.sdk.plugin.pay.IPaySuperCallBack;
import com.cynevel.sdk.plugin.pay.OrderInfos;
import com.cynevel.sdk.plugin.pay.PayCheckMgr;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.plugin.pay.PayProxy;
import com.cynevel.sdk.utils.json.KJSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Plugin types in the order PayProxy called them during one pay; cleared at the start of each
     * pay call.
     */
    private final List<Integer> route = new ArrayList<>();
    /**
     * Result strings from both callbacks, e.g. "fail:303" or "true:2000:600".
     */
    private final List<String> results = new ArrayList<>();
    private Activity activity;

    /** Answers with code (0 success, -1 never) and records its type in route. */
    private class FakePay implements IPayPlugin {
        final int type;
        final int code;
        /**
         * Kept so that a test can answer later, as loadingDialogAroundPay does with a plugin that
         * never answers.
         */
        IPayCallBack pending;

        FakePay(int type, int code) {
            this.type = type;
            this.code = code;
        }

        public int getPayPluginType() { return type; }
        public void checkUnknownPay(DataBundle d, ISDKCallBack c) { }
        public DataBundle getCustomData() { return null; }

        public void pay(Activity a, PayParams p, IPayCallBack cb) {
            route.add(type);
            pending = cb;
            // The answer comes synchronously, before PayProxy's call into the plugin returns; a
            // positive code is reported as the failure code.
            if (code == 0) cb.onSuccess(0, "ok", p);
            else if (code > 0) cb.onFail(code, "no", p);
        }
    }

    private final IPaySuperCallBack caller = new IPaySuperCallBack() {
        public void onSuccess(int code, String msg, PayParams p) { results.add("success"); }
        public void onFail(int code, String msg, PayParams p) { results.add("fail:" + code); }
        public void onServerCheckFinish(boolean ok, int code, String msg, OrderInfos o) {
            // Formatted as ok:code:price; the unknown-order case expects nothing after the last
            // colon.
            results.add(ok + ":" + code + ":" + o.getPrice());
        }
    };

    @Before
    public void setUp() {
        activity = CoreTestSupport.init(null);
        // wait until the server config has arrived, so it cannot change the flags mid-test
        waitFor(() -> SGProxy.getInstance().getVoSdkServerConfig(activity).isnChannelPay());
        // Both flags steer the route pay takes, so each test starts with both set to false.
        CoreTestSupport.setField(PayProxy.getInstance(), "isSMSPayFail", false);
        CoreTestSupport.setField(PayProxy.getInstance(), "isSnowPayFail", false);
    }

    private List<Integer> pay(String productId) {
        route.clear();
        results.clear();
        PayParams params = new PayParams();
        params.setProductId(productId);
        // The caller-side callback; FakePay answers reach it only after PayProxy's retry handling.
        PayProxy.getInstance().pay(activity, params, new IPayCallBack() {
            public void onSuccess(int code, String msg, PayParams p) { results.add("success"); }
            public void onFail(int code, String msg, PayParams p) { results.add("fail:" + code); }
        });
        // Runs the work PayProxy posted to the main looper before route is copied.
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<>(route);
    }

    private void flags(String json) {
        // Feeds server-config JSON straight in, as if the server had answered, to flip one flag.
        SGProxy.getInstance().getVoSdkServerConfig(activity).updateDataFromServer(KJSONObject.createJsonObject(json));
    }

    /** getPayType and the retry rules of PayProxy's callback. */
    @Test
    public void payRoutesByFixedPayServerFlagsAndFailures() {
        Map<Integer, IPayPlugin> plugins = field(PayProxy.getInstance(), "mPayPluginMap");
        // With no plugins, pay tries nothing and fails with code 104.
        plugins.clear();
        assertEquals(Arrays.asList(), pay("hole_gold_600"));
        assertEquals(Arrays.asList("fail:104"), results);

        // 201 always succeeds and 202 always fails with 500, so the retry path can be seen in
        // route.
        plugins.put(201, new FakePay(201, 0));
        plugins.put(202, new FakePay(202, 500));
        assertEquals(Arrays.asList(201), pay("hole_no_ads")); // FixedPay "channel"
        assertEquals(Arrays.asList(201), pay("hole_gold_600")); // nChannelPay from the server
        // With nChannelPay off, 202 becomes the first choice for a product that has no fixed pay
        // type.
        flags("{\"nChannelPay\":false}");
        // 202 first; its failure is retried with 201 and the caller hears only 201's answer
        assertEquals(Arrays.asList(202, 201), pay("hole_gold_600"));
        assertEquals(Arrays.asList("success"), results);
        assertEquals(Arrays.asList(201), pay("hole_gold_600")); // after an SMS failure

        // Cleared by hand so that 202 is chosen again for the cancel case.
        CoreTestSupport.setField(PayProxy.getInstance(), "isSMSPayFail", false);
        plugins.put(202, new FakePay(202, 303)); // a cancel is not retried
        assertEquals(Arrays.asList(202), pay("hole_gold_600"));
        assertEquals(Arrays.asList("fail:303"), results);

        plugins.put(203, new FakePay(203, 307)); // snow pay first; 307 falls back to 201
        flags("{\"is_snow_pay_first\":1}");
        assertEquals(Arrays.asList(203, 201), pay("hole_gold_600"));
        assertEquals(Arrays.asList("success"), results);
    }

    /** The loading dialog shows while the plugin pays and closes with its answer. */
    @Test
    public void loadingDialogAroundPay() {
        Map<Integer, IPayPlugin> plugins = field(PayProxy.getInstance(), "mPayPluginMap");
        // Code -1 never answers, so the dialog stays up until the test answers through pending.
        FakePay channel = new FakePay(201, -1);
        plugins.put(201, channel);
        pay("hole_gold_600");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Answered after pay has returned; the idle then runs the dialog close and the caller's
        // callback.
        channel.pending.onFail(303, "cancel", new PayParams());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("fail:303"), results);
    }

    /**
     * Builds an order priced 600; with book set, the order is first posted to the stub as created,
     * and the test waits until the stub holds it.
     */
    private PayParams order(String id, boolean book) {
        PayParams p = new PayParams();
        p.setSdkOrderId(id);
        p.setAppOrderId("game-" + id);
        p.setProductId("hole_gold_600");
        p.setPrice("600");
        if (book) {
            new OrderEventMrg(activity).postOrderEvent(OrderEventUtils.getOrderUrl("hddmx"), p, "create");
            waitFor(() -> StubServers.ORDERS.containsKey(id));
        }
        return p;
    }

    /**
     * The dialog is turned off so the check needs no UI, and results are cleared so that only this
     * check's answer is seen.
     */
    private void check(PayCheckMgr mgr) {
        results.clear();
        mgr.setShowDialog(false);
        mgr.check();
    }

    /** PayCheckMgr against the stub pay check: pending polls, paid, refused, timeout; one result. */
    @Test
    public void payCheckAgainstServer() {
        // The nanoTime suffix keeps the id unique, so the stub's order map has no earlier entry
        // with it.
        String id = "sdk-" + System.nanoTime();
        PayCheckMgr mgr = new PayCheckMgr(activity, order(id, true), caller);
        // Ten minutes, so only the stub's answers decide this case.
        mgr.setTimeOutMillis(600000);
        check(mgr);
        // count is PayCheckMgr's private poll counter, read by reflection.
        waitFor(() -> (Integer) field(mgr, "count") >= 3); // 3010 answers polled again
        assertTrue(results.isEmpty());
        // markPaid returns true for a booked order; the next poll then gets the paid answer.
        assertTrue(StubServers.markPaid(id));
        waitFor(() -> !results.isEmpty());
        assertEquals(Arrays.asList("true:2000:600"), results); // price in fen

        // Never booked, so the stub answers with a failure code.
        check(new PayCheckMgr(activity, order("unknown-" + id, false), caller));
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).matches("false:\\d+:")); // a code other than 2000/3010

        PayCheckMgr slow = new PayCheckMgr(activity, order("late-" + id, false), caller);
        slow.setTimeOutMillis(200); // just after the first poll went out
        check(slow);
        waitFor(() -> !results.isEmpty());
        long answered = System.currentTimeMillis() + 1000; // the poll's final answer arrives late
        waitFor(() -> System.currentTimeMillis() > answered);
        // Forty seconds of looper time let the late poll answer and any further polls run; the
        // single remaining entry shows that none of them reported again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(Arrays.asList("false:-1:600"), results);
    }
}
