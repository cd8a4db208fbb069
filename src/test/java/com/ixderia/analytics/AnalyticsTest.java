/*
 * Tests SGAgent against the collector stub, whose INSTALLS and USERS maps and uploaded events show
 * what was sent, and against its SQLite event cache. Helpers from AnalyticsTestSupport read this
 * state: rows() gives the names of cached events, uploadedNames() the names of sent ones, and
 * waitFor and idle drive the looper. Each test resets the support state first. Afterwards it exits
 * the SDK and restores the default uncaught handler, which the agent replaces. It also clears the
 * proxy properties set by offline(), so later tests can reach the stub. init starts the agent and
 * waits until the auit from the install reply is stored, so later calls see an installed app.
 */
package com.ixderia.analytics;

import static com.ixderia.analytics.AnalyticsTestSupport.app;
import static com.ixderia.analytics.AnalyticsTestSupport.column;
import static com.ixderia.analytics.AnalyticsTestSupport.event;
import static com.ixderia.analytics.AnalyticsTestSupport.idle;
import static com.ixderia.analytics.AnalyticsTestSupport.op;
import static com.ixderia.analytics.AnalyticsTestSupport.rows;
import static com.ixderia.analytics.AnalyticsTestSupport.uploadedNames;
import static com.ixderia.analytics.AnalyticsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixderia.analytics.manager.AppTools;
import com.ixderia.analytics.manager.DataFactory;
import com.ixderia.analytics.manager.HandleAction;
import com.ixderia.analytics.manager.RequestControl;
import com.ixderia.analytics.model.EventData;
import com.ixderia.analytics.model.UserData;
import com.ixderia.analytics.utils.SGDatabaseUtils;
import com.ixderia.analytics.utils.json.KJSONArray;
import com.ixderia.analytics.utils.json.KJSONObject;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.StubServers;

/** The analytics agent against the collector stub. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * The default handler is saved before each test, because initSdk and the crash test both
     * replace it.
     */
    private Thread.UncaughtExceptionHandler savedHandler;

    @Before
    public void setUp() throws Exception {
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Starts each test from cleared support state.
        AnalyticsTestSupport.reset();
    }

    @After
    public void tearDown() {
        // Ends the lines and stops the heartbeat, so it does not run on into the next test.
        SGAgent.exitSdk();
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private static String init(boolean online) {
        SGAgent.initSdk(app(), online);
        // The auit is stored only when the install reply arrives; an empty value means not yet
        // installed.
        waitFor(() -> !AppTools.getAuit(app()).isEmpty());
        return AppTools.getAuit(app());
    }

    /** Requests to the collector fail (refused connection through a dead proxy). */
    private static void offline() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
    }

    /** Install -> auit; phone_online goes at once; a second init sends nothing. */
    @Test
    public void initInstallsAndStartsPhoneLine() throws Exception {
        // Counted first, so the last assert proves that exactly one install was sent.
        int installs = StubServers.INSTALLS.size();
        String auit = init(false);
        @SuppressWarnings("unchecked")
        Map<String, Object> appData = (Map<String, Object>) StubServers.INSTALLS.get(auit).get("app_data");
        assertEquals("hddmx1036", appData.get("appkey"));
        assertEquals("vivo", appData.get("channel"));
        waitFor(() -> uploadedNames().contains("phone_online"));
        assertEquals("start_time", op(event("phone_online")));
        // The HandleAction instance is read through reflection; it is the same after the second
        // init, so init did not rebuild it.
        Object action = AnalyticsTestSupport.field(SGAgent.class, "mHandleAction").get(null);
        SGAgent.initSdk(app(), false);
        // 300 ms gives a second install time to show up if one were sent.
        idle(300);
        assertSame(action, AnalyticsTestSupport.field(SGAgent.class, "mHandleAction").get(null));
        assertEquals(installs + 1, StubServers.INSTALLS.size());
    }

    /** A report-now event goes at once; others, and a failed immediate send, are cached. */
    @Test
    public void eventsGoNowOrToTheCache() {
        init(true);
        EventData now = new EventData("now_event");
        // A report-now event is sent at once and never cached, which the check on rows below
        // confirms.
        now.setReportNow(true);
        SGAgent.onEvent(now);
        waitFor(() -> uploadedNames().contains("now_event"));
        SGAgent.onEvent("level", "3");
        SGAgent.reportServerException("https://x.example/a", "/a");
        // An ordinary event and a server exception are cached as rows instead of being sent.
        assertTrue(rows().containsAll(List.of("level", "server_exception")));
        assertFalse(rows().contains("now_event"));
        // From here the immediate send fails, and the event falls back to the cache.
        offline();
        EventData failed = new EventData("failed_event");
        failed.setReportNow(true);
        SGAgent.onEvent(failed);
        waitFor(() -> rows().contains("failed_event"));
    }

    /** The heartbeat uploads 30 cached events and deletes them once the collector took them. */
    @Test
    public void heartbeatUploadsABatchAndDeletesIt() {
        init(true);
        // 31 events: the heartbeat sends a batch of 30, deletes those rows and leaves one row in
        // the cache.
        for (int i = 0; i < 31; i++) {
            SGAgent.onEvent("batch", String.valueOf(i));
        }
        waitFor(() -> rows().size() == 1);
        assertEquals(30, Collections.frequency(uploadedNames(), "batch"));
    }

    /** User data goes once per change (offline game: device account id); user_online starts and ends. */
    @Test
    public void loginReportsUserDataOncePerChange() {
        String auit = init(false);
        // For an offline game the first 8 characters of the phone token become m_user_id.
        String account = DeviceUtil.getPhoneToken(app()).substring(0, 8);
        waitFor(() -> StubServers.USERS.containsKey(auit) && uploadedNames().contains("user_online"));
        UserData user = new UserData();
        user.setLevel(7);
        SGAgent.login(user);
        waitFor(() -> AppTools.getUserData(app()).contains("\"level\":7"));
        assertEquals(account, ((Map<?, ?>) StubServers.USERS.get(auit)).get("m_user_id"));
        // Removing the stored user and then reporting the same data again shows nothing is re-sent
        // while the data is unchanged.
        StubServers.USERS.remove(auit);
        SGAgent.onReportUserData(user);
        idle(300);
        assertFalse(StubServers.USERS.containsKey(auit));
        // logout ends user_online, which stays behind as a cached row.
        SGAgent.logout();
        assertTrue(rows().contains("user_online"));
    }

    /** The pay events reach the collector with their properties. */
    @Test
    public void payEventsReachTheCollector() {
        init(true);
        // The pay type is empty for the begin event and "vivo" for the later two.
        SGAgent.onPayBeginEvent("gold6", "");
        SGAgent.onPaySuccEvent(600, "gold6", "vivo");
        SGAgent.onPayEndEvent(1, "gold6", "vivo");
        waitFor(() -> uploadedNames().containsAll(List.of("pay_begin", "user_pay", "pay_end")));
        for (String name : List.of("pay_begin", "user_pay", "pay_end")) {
            assertEquals("gold6", ((Map<?, ?>) event(name).get("properties")).get("product_id"));
        }
        assertEquals("vivo", ((Map<?, ?>) event("pay_end").get("properties")).get("pay_type"));
        // The collector receives the amount and the result as strings.
        assertEquals("600", event("user_pay").get("value"));
        assertEquals("1", event("pay_end").get("value"));
    }

    /** A crash caches phone_exception (1024 chars, cause#SG#step) and goes on to the old handler. */
    @Test
    public void crashIsCachedAndHandedOn() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        offline(); // no install, so no heartbeat takes the cached event away
        SGAgent.initSdk(app(), true);
        // A 2000-character message with a cause: the cached value is cut to 1024 characters, and
        // the type uses the cause's class.
        Throwable crash = new RuntimeException("x".repeat(2000), new IllegalStateException("cause"));
        // Calls the handler that initSdk installed; it caches the event and then hands the crash
        // to the saved lambda.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(List.of(crash), handedOn);
        JSONObject event = new JSONObject(column("SELECT value FROM event WHERE what = ?",
                new String[]{"phone_exception"}).get(0));
        assertEquals(1024, event.getString("value").length());
        // Cause class, then #SG#, then initSdk, the step the agent records at that point.
        assertEquals("java.lang.IllegalStateException#SG#initSdk",
                event.getJSONObject("properties").getString("type"));
    }

    /** exitSdk ends the lines and stops the heartbeat; later events are dropped. */
    @Test
    public void exitEndsLinesAndStopsTheHeartbeat() {
        init(true);
        SGAgent.login(new UserData());
        SGAgent.exitSdk();
        // Sent after exit, so it is dropped and never becomes a row.
        SGAgent.onEvent("after_exit");
        // Exit caches the closing rows of the two lines, phone_online and user_online.
        assertEquals(List.of("phone_online", "user_online"), rows());
        // After 2.5 s both rows are still there, so no heartbeat took them.
        idle(2500);
        assertEquals(2, rows().size());
    }

    /** Rules of init: a failed install caches its body and starts nothing; bad key or channel; QP host. */
    @Test
    public void installRules() {
        // While offline the install fails: its body is cached with phone_data, no auit is stored
        // and no event is cached.
        offline();
        SGAgent.initSdk(app(), true);
        waitFor(() -> !AppTools.getInstallData(app()).isEmpty());
        assertTrue(AppTools.getInstallData(app()).contains("phone_data"));
        assertEquals("", AppTools.getAuit(app()));
        assertEquals(0, rows().size());
        // Only the host is cleared; without a host the leftover proxy port is not used.
        System.clearProperty("https.proxyHost");
        // Empties the cached install body before the rejected init calls.
        AppTools.setInstallData(app(), "");
        int installs = StubServers.INSTALLS.size();
        // An empty key, an unknown channel and the UNKNOW key are each rejected, so the install
        // count stays the same.
        for (String[] kc : new String[][]{{"", "vivo"}, {"hddmx1036", "unknown"}, {"UNKNOW", "vivo"}}) {
            new HandleAction(app()).init(kc[0], kc[1]);
        }
        idle(500);
        assertEquals(installs, StubServers.INSTALLS.size());
        SGAgent.exitSdk();
        // With QP set, init uses the alternative host, which the log then shows.
        SGAgent.setQP(true);
        init(true);
        assertTrue(AnalyticsTestSupport.LOG.toString().contains("log.report-alt.example/game_sdk3.0/init"));
    }

    /** Rules of the store: offset = server - local; a failed open blocks no later one; a refused batch is kept unless the cache is over its limit. */
    @Test
    public void timeOffsetAndCacheLimitRules() throws Exception {
        // updateTimeInterval takes the server time and stores offset = server - local; passing
        // local + 3 600 000 gives events a time one hour ahead, checked within 5 s.
        Method update = RequestControl.class.getDeclaredMethod("updateTimeInterval", long.class);
        update.setAccessible(true);
        update.invoke(RequestControl.getInstance(), System.currentTimeMillis() + 3_600_000L);
        EventData e = new EventData("t");
        e.updateTime();
        assertEquals(3_600_000L, e.getTime() - System.currentTimeMillis(), 5000);

        // A directory at the database path makes the first open fail; deleting it lets the later
        // writes and opens succeed.
        File path = app().getDatabasePath("IxdeRia.db");
        path.delete();
        path.mkdirs(); // the database file can't be opened once
        SGDatabaseUtils db = SGDatabaseUtils.getInstance(app());
        db.open();
        path.delete();
        // Three rows are written after the failed open, which shows that the failure blocks
        // nothing later.
        for (int i = 0; i < 3; i++) {
            DataFactory.addEventRecordToDbase(app(), "kept", KJSONObject.createJsonObject("{\"name\":\"kept\"}"));
        }
        assertEquals(3, rows().size());
        db.open();
        // Takes up to 30 cached rows as the batch to send.
        SGDatabaseUtils.QueryData batch = db.queryDataFromEventWithLimit(30);
        db.close();
        // The stub refuses the unknown auit "nobody", logging code 4001.
        KJSONObject body = KJSONObject.createJsonObject("{\"auit\":\"nobody\",\"event\":[]}");
        RequestControl.getInstance().sendCacheEvent(body, batch);
        waitFor(() -> AnalyticsTestSupport.LOG.toString().contains("code=4001"));
        idle(300);
        // While the cache is within its limit, the refused batch stays cached.
        assertEquals(3, rows().size());
        // A limit of 2 is below the 3 cached rows, so the same refused batch is now deleted.
        SGAgent.setMaxCacheEventCount(2);
        RequestControl.getInstance().sendCacheEvent(body, batch);
        waitFor(() -> rows().isEmpty());
    }

    /** A cache batch or event passed on as Serializable keeps its content. */
    @Test
    public void jsonSurvivesSerialization() throws Exception {
        // An array that mixes an object with a number, and an object holding an array, both pass
        // through Java serialization.
        KJSONArray array = KJSONArray.createJsonArray("[{\"name\":\"level\"},3]");
        KJSONObject object = KJSONObject.createJsonObject("{\"event\":[1,2],\"auit\":\"a\"}");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(array);
            out.writeObject(object);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // Content is compared through the string forms of the objects written and read.
            assertEquals(array.toString(), in.readObject().toString());
            assertEquals(object.toString(), in.readObject().toString());
        }
    }
}
