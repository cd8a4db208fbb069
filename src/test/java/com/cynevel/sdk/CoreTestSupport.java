package com.cynevel.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cynevel.sdk.plugin.user.IUserListener;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServers;

/** Shared steps of the core tests: the host's start and waiting on the main looper. */
final class CoreTestSupport {

    private CoreTestSupport() {
    }

    /** Starts the stub servers and runs SGProxy.init on a new player activity. */
    static Activity init(IUserListener listener) {
        StubServers.start();
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        SGProxy.getInstance().init(activity, listener);
        return activity;
    }

    /** Runs the main looper (advancing its clock 20 ms a turn) until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setField(Object owner, String name, Object value) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
