/*
 * Stand-in for the JPush SDK (cn.jpush.android.api), which no Maven repository serves.
 * It does only what the app's calls need: the intent actions and extras that the app's push
 * receiver reads, setAlias/setTags, which keep what they are given and answer success (0) at
 * once, and onResume/onPause, which keep whether a screen is in front. No network is used and
 * no message is ever pushed.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    /** 成功 */
    private static final int RESULT_OK = 0;

    private static String alias;
    private static Set<String> tags = new LinkedHashSet<>();
    private static boolean resumed;

    /** Keeps the alias and answers success with it and the kept tags. */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        String a;
        Set<String> t;
        synchronized (JPushInterface.class) {
            alias = newAlias;
            a = alias;
            t = new LinkedHashSet<>(tags);
        }
        if (callback != null) {
            callback.gotResult(RESULT_OK, a, t);
        }
    }

    /** Replaces the kept tags with the given set (null keeps them) and answers success with a copy. */
    public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
        String a;
        Set<String> t;
        synchronized (JPushInterface.class) {
            if (newTags != null) {
                tags = new LinkedHashSet<>(newTags);
            }
            a = alias;
            t = new LinkedHashSet<>(tags);
        }
        if (callback != null) {
            callback.gotResult(RESULT_OK, a, t);
        }
    }

    public static synchronized void onResume(Context context) {
        resumed = true;
    }

    public static synchronized void onPause(Context context) {
        resumed = false;
    }

    // ---- test reads of the kept state (not part of the SDK) ----

    public static synchronized String getAliasForTest() {
        return alias;
    }

    public static synchronized Set<String> getTagsForTest() {
        return new LinkedHashSet<>(tags);
    }

    public static synchronized boolean isResumedForTest() {
        return resumed;
    }

    /** Test hook: forgets the alias, the tags and the resumed state. */
    public static synchronized void resetForTest() {
        alias = null;
        tags = new LinkedHashSet<>();
        resumed = false;
    }
}
