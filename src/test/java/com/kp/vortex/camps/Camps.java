package com.kp.vortex.camps;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.Stub;
import com.kp.vortex.Waits;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;



/** What the camp tests share: the seeded voter, the stand-in's store, the screens' rows and texts. */
final class Camps {
    /** Seeded voter (seed/camps.json): balance 100, trade password 123456, 50 tickets of V1001. */
    static final String VOTER = "13800019001";
    static final String VOTER_ID = "19001";
    static final String TRADE_PASSWORD = "123456";

    private Camps() {
    }

    static void login() {
        login(VOTER);
    }

    static void login(String mobile) {
        Logins.login(RuntimeEnvironment.getApplication(), mobile, Logins.PASSWORD);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** A server answer for a test-only route (the store or an SMS code). */
    static JsonElement stub(String query) {
        return Stub.get(query);
    }

    /** The first row of a store table whose field has the value, or null. */
    static JsonObject row(String table, String key, String value) {
        List<JsonObject> rows = Stub.rows(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static String field(String table, String key, String value, String field) {
        JsonObject row = row(table, key, value);
        return row == null || !row.has(field) ? null : row.get(field).getAsString();
    }

    /** The view of the adapter's row (built as the list builds it). */
    static View item(AdapterView<?> list, int position) {
        Adapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The texts of the visible TextViews under v, one a line. */
    static String texts(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView && !(v instanceof EditText)) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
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

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Waits.idle(50);
    }
}
