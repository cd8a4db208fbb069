package com.ixderia.analytics;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.ixderia.analytics.manager.AppTools;
import com.ixderia.analytics.manager.CommonEventControl;
import com.ixderia.analytics.manager.HandleAction;
import com.ixderia.analytics.manager.RequestControl;
import com.ixderia.analytics.network.VolleyRequest;
import com.ixderia.analytics.utils.SGDatabaseUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServers;

/** Shared steps of the analytics and record tests: fresh singletons, waiting, the stub's log. */
public final class AnalyticsTestSupport {

    /** What the stub servers print ("[stub] host/path -> status code=..."), kept while tests run. */
    public static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    static {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                out.write(b);
                LOG.write(b);
            }
        }, true));
    }

    private AnalyticsTestSupport() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stubs and drops the singletons an earlier test left holding its application. */
    public static void reset() throws Exception {
        StubServers.start();
        HandleAction old = (HandleAction) field(SGAgent.class, "mHandleAction").get(null);
        if (old != null) {
            old.stopHeartBeat();
        }
        field(SGAgent.class, "mHandleAction").set(null, null);
        field(SGAgent.class, "mOfflineGameAccountId").set(null, "");
        field(SGAgent.class, "mAppContext").set(null, app());
        AppTools.setAppContext(app());
        field(RequestControl.class, "INSTANCE").set(null, null);
        // Volley holds back a request while one to the same URL is unanswered, and a test that
        // ended before its answer was delivered leaves that one unanswered for good: new queue.
        Object volley = field(VolleyRequest.class, "mVolleyHttpRequest").get(null);
        if (volley != null) {
            ((RequestQueue) field(VolleyRequest.class, "mRequestQueue").get(volley)).stop();
        }
        field(VolleyRequest.class, "mVolleyHttpRequest").set(null, null);
        field(SGDatabaseUtils.class, "mInstance").set(null, null);
        Constructor<CommonEventControl> c = CommonEventControl.class.getDeclaredConstructor();
        c.setAccessible(true);
        field(CommonEventControl.class, "INSTANCE").set(null, c.newInstance());
        SGAgent.setQP(false);
        SGAgent.setMaxCacheEventCount(300);
        LOG.reset();
    }

    static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle(20);
        }
    }

    /** Runs the main looper for about ms milliseconds. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The "what" (event name) of each cached row, read over a connection of its own. */
    public static List<String> rows() {
        return column("SELECT what FROM event", new String[0]);
    }

    static List<String> column(String sql, String[] args) {
        List<String> out = new ArrayList<>();
        if (!app().getDatabasePath("IxdeRia.db").exists()) {
            return out;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("IxdeRia.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                out.add(c.getType(0) == Cursor.FIELD_TYPE_BLOB ? new String(c.getBlob(0)) : c.getString(0));
            }
        } finally {
            db.close();
        }
        return out;
    }

    /** The events the collector stored for the current auit. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> uploaded() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object e : StubServers.EVENTS.getOrDefault(AppTools.getAuit(app()), new ArrayList<>())) {
            out.add((Map<String, Object>) e);
        }
        return out;
    }

    public static List<Object> uploadedNames() {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : uploaded()) {
            out.add(e.get("name"));
        }
        return out;
    }

    static Map<String, Object> event(String name) {
        return uploaded().get(uploadedNames().indexOf(name));
    }

    /** The op_data name of an uploaded event line entry ("start_time" / "end_time"). */
    @SuppressWarnings("unchecked")
    static Object op(Map<String, Object> event) {
        return ((Map<String, Object>) ((List<Object>) event.get("op_data")).get(0)).get("name");
    }
}
