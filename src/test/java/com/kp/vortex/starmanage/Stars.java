package com.kp.vortex.starmanage;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.Stub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the star management tests share: the seeded users (stubs/server/seed/starmanage.json), screens, the stand-in's store. */
final class Stars {
    /** The star 北辰, owner of star page 16100. */
    static final String STAR = "13800016001";
    /** The fan 南风: trade password 123456, balance 500, quota records, medals on star page 16100. */
    static final String FAN = "13800016002";
    static final String CHANNEL = "16100";

    private Stars() {
    }

    static void login(String mobile) {
        Logins.login(RuntimeEnvironment.getApplication(), mobile, Logins.PASSWORD);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The screen that the activity started last (it must be of that class), opened with that intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Hands the finished child's result back to the activity that started it. */
    static void back(Activity parent, Activity child) {
        Intent started = child.getIntent();
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** A table of the stand-in's store. */
    static List<JsonObject> table(String name) {
        return Stub.rows(name);
    }

    /** The first row of the table whose field has the value, or null. */
    static JsonObject row(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && value.equals(row.get(field).getAsString())) {
                return row;
            }
        }
        return null;
    }
}
