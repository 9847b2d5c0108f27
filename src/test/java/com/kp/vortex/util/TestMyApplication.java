package com.kp.vortex.util;

import com.android.volley.RequestQueue;
import com.kp.vortex.Waits;

/**
 * The application of every test (Robolectric takes "Test" + the manifest's application class). A test's
 * app makes a request queue of its own, while the queue of the test before still runs: an answer of
 * that test's that comes late would run in this test's main looper (a login left in flight would log
 * this test's user in). So the queue before is stopped and its requests cancelled first.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        RequestQueue before = Waits.queue();
        if (before != null) {
            before.cancelAll(request -> true);
            before.stop();
        }
        super.onCreate();
    }
}
