/*
 * Stand-in for the Bugtags crash-reporting SDK (com.bugtags.library), which no Maven repository
 * serves. It does only what the app's calls need: the screen life-cycle and touch hooks, which
 * only keep state. Nothing is recorded or reported; no network is used.
 */
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

public class Bugtags {

    private static Activity resumedActivity;

    private Bugtags() {
    }

    public static synchronized void onResume(Activity activity) {
        resumedActivity = activity;
    }

    public static synchronized void onPause(Activity activity) {
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
        // Touches are not recorded.
    }
}
