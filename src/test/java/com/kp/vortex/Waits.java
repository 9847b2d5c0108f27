package com.kp.vortex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowToast;

import com.android.volley.RequestQueue;
import com.kp.fmk.net.VolleyRequestManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper while the server stand-in's answers come in on Volley's threads. */
public final class Waits {
    private Waits() {
    }

    public static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the screen's timers and animations run for the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the screen to start another and returns that intent. */
    public static Intent started(Activity from) {
        until("a started screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for the latest toast to say this. */
    public static void toast(String text) {
        until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The app's own request queue (VolleyRequestManager's). */
    public static RequestQueue queue() {
        try {
            java.lang.reflect.Field f = VolleyRequestManager.class.getDeclaredField("requestQueue");
            f.setAccessible(true);
            return (RequestQueue) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the step and counts the app's requests to a path ending so that it queued meanwhile. */
    public static int queued(String pathEnd, Runnable step) {
        java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger();
        RequestQueue.RequestEventListener counter = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith(pathEnd)) {
                count.incrementAndGet();
            }
        };
        queue().addRequestEventListener(counter);
        try {
            step.run();
        } finally {
            queue().removeRequestEventListener(counter);
        }
        return count.get();
    }

    /** Runs the step with the app's requests held, as on a slower network: their answers come only after it. */
    public static <T> T answersAfter(Supplier<T> step) {
        RequestQueue queue = queue();
        queue.stop();
        T result = step.get();
        queue.start();
        return result;
    }
}
