/*
 * Robolectric tests that drive RecordAgent against the stub servers and then inspect what the stub
 * recorded. Each test starts from AnalyticsTestSupport.reset and a fresh activity. tearDown turns
 * QP mode back off, because setQP is static and would otherwise send later tests' uploads to the
 * QP host. Record checks keep only entries whose id equals getAuit and whose URL ends with the
 * path, so other uploads in the stub's shared list are ignored.
 */
package com.cynevel.record;

import static com.ixderia.analytics.AnalyticsTestSupport.idle;
import static com.ixderia.analytics.AnalyticsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cynevel.record.constant.NetConstant;
import com.cynevel.record.constant.Version;
import com.cynevel.record.utils.HttpPostTask;
import com.cynevel.record.utils.SharedUtils;
import com.cynevel.record.utils.XorEncryptUtli;
import com.cynevel.sdk.common.DataConfigLoader;
import com.ixderia.analytics.AnalyticsTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServers;

/** RecordAgent's uploads to the record stub. */
@RunWith(RobolectricTestRunner.class)
public class RecordAgentTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AnalyticsTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        RecordAgent.setQP(false);
    }

    /** The records the stub took for this install's id on one of the two paths. */
    private List<Map<String, Object>> records(String path) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : StubServers.RECORDS) {
            // getAuit is read at call time, so this filter matches only after init has stored the
            // answered id.
            if (r.get("id").equals(RecordAgent.getAuit(activity)) && r.get("url").toString().endsWith(path)) {
                out.add(r);
            }
        }
        return out;
    }

    /** init stores the id the server answers, getAuit gives it, and the config request carries it. */
    @Test
    public void initStoresTheAnsweredId() {
        RecordAgent.init(activity);
        // init answers asynchronously; the loop runs the looper until an id is stored, after which
        // the stub's record can be matched to it.
        waitFor(() -> !RecordAgent.getAuit(activity).isEmpty());
        // The first uploadInfo record's data holds the fields init sent, here the version and the
        // package name.
        Map<?, ?> data = (Map<?, ?>) records("uploadInfo").get(0).get("data");
        assertEquals(Version.VER, data.get("ver"));
        assertEquals(activity.getPackageName(), data.get("package_name"));
        DataConfigLoader.getInstance().initServerConfigData(activity); // the config request carries it
        waitFor(() -> StubServers.CONFIG_REQUESTS.stream().anyMatch(r -> RecordAgent.getAuit(activity).equals(r.get("auit"))));
    }

    /** The app list goes once, and not again while it is unchanged. */
    @Test
    public void appListGoesOnceWhileUnchanged() {
        RecordAgent.init(activity);
        // The test takes a non-empty stored app-list MD5 as the sign that the first round of
        // uploads has gone out.
        waitFor(() -> !SharedUtils.getAppListMd5(activity).isEmpty());
        RecordAgent.init(activity);
        // The second init posts uploadInfo again, giving two records; the 500 ms idle then gives a
        // repeated uploadOpData time to appear before its count of one is checked.
        waitFor(() -> records("uploadInfo").size() == 2);
        idle(500);
        assertEquals(1, records("uploadOpData").size());
        // The single app-list upload must include this app's own package.
        assertTrue(((List<?>) ((Map<?, ?>) records("uploadOpData").get(0).get("data")).get("apps"))
                .contains(activity.getPackageName()));
    }

    /** setQP sends both uploads to the QP host, over https. */
    @Test
    public void qpSendsToTheQpHost() {
        // Set before init, so both upload URLs are built on the QP host.
        RecordAgent.setQP(true);
        RecordAgent.init(activity);
        waitFor(() -> !SharedUtils.getAppListMd5(activity).isEmpty());
        assertEquals("https://uc.qp-stats.example/api.php?s=/Statistics/uploadInfo", records("uploadInfo").get(0).get("url"));
        assertEquals("https://uc.qp-stats.example/api.php?s=/Statistics/uploadOpData", records("uploadOpData").get(0).get("url"));
    }

    /** A cancelled request reaches the server but answers no listener. */
    @Test
    public void cancelledRequestCallsNoListener() throws Exception {
        List<byte[]> answers = new ArrayList<>();
        int before = StubServers.RECORDS.size();
        HttpPostTask task = HttpPostTask.newInstance();
        String data = XorEncryptUtli.xorConvert("{\"ver\":\"" + Version.VER + "\",\"user_id\":\"\"}", RecordAgent.XOR_KEY);
        task.doRequest(activity, data, NetConstant.getUrlInit(), answers::add);
        // doCancel returns true because the request is still pending just after doRequest.
        assertTrue(task.doCancel());
        Field pending = HttpPostTask.class.getDeclaredField("mSGHttpTask");
        pending.setAccessible(true);
        // mSGHttpTask is private and read by reflection. A new stub record shows that the request
        // still reached the server, and a null task shows that it finished, so the empty answers
        // list proves that no listener ran.
        waitFor(() -> StubServers.RECORDS.size() > before && get(pending, task) == null);
        assertTrue(answers.isEmpty());
    }

    /**
     * Wraps reflective access so it can be used inside the waitFor lambda, which cannot throw
     * checked exceptions.
     */
    private static Object get(Field f, Object owner) {
        try {
            return f.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
