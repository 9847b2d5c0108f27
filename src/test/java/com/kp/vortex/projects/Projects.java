package com.kp.vortex.projects;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Stub;
import com.kp.vortex.Waits;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the film project tests share: the seeded users (stubs/server/seed/projects.json), the stand-in's store, screens. */
final class Projects {
    /** Trade password 123456, balance 5000, holds C18002 and C18003, follows C18001 and C18003, has income. */
    static final String FAN = "13800018001";
    static final String FAN_ID = "18001";
    /** Balance 100, no trade password. */
    static final String NEW = "13800018002";
    static final String TRADE_PASSWORD = "123456";

    private Projects() {
    }

    static void login(String mobile) {
        Logins.login(RuntimeEnvironment.getApplication(), mobile, Logins.PASSWORD);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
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

    static double balance(String userId) {
        return row("moneyAccounts", "userId", userId).get("balance").getAsDouble();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits until the view with this id shows the text. */
    static void waitText(Activity screen, int id, String text) {
        Waits.until(text, () -> text.equals(text(screen, id)));
    }

    /** Waits until the list (GridView/ListView) holds at least n rows. */
    static void waitRows(AdapterView<?> list, int n) {
        Waits.until(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
    }

    /** Row i of a list as the adapter makes it. */
    static View rowView(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Clicks a view bound by ButterKnife. Its DebouncingOnClickListener drops every click (of any screen)
     * while a static flag is off, until a runnable it posts has run; a test that ended before that left
     * it off. So the flag is set first and the looper run after.
     */
    static void clickBound(View view) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the trade password into the pay-password dialog, as a user does. */
    static void typePassword(String password) {
        ViewGroup grid = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) grid.getChildAt(1)).setText(password);
    }
}
