package com.kp.vortex.account;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Stub;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PlaceChooseActivity;
import com.kp.vortex.controls.gridpasswordview.GridPasswordView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;


/** What the account tests share: the seeded account users (stubs/server/seed/account.json), the stand-in's store, typing. */
final class Accounts {
    /** Password of the seeded account users 13001-13009 (mobiles 13100000001-13100000009). */
    static final String PASSWORD = "abcd1234";

    private Accounts() {
    }

    static void login(String mobile) {
        Logins.login(RuntimeEnvironment.getApplication(), mobile, PASSWORD);
    }

    /** A phone that no user has: each run's own. */
    static String newPhone() {
        return Logins.newPhone();
    }

    /** Registers a user of the run's own (a new phone, PASSWORD) through the calls UserRegistActivity makes; its phone. */
    static String newUser() {
        return Logins.newUser(RuntimeEnvironment.getApplication(), PASSWORD);
    }

    /** One of the app's calls (names and values) as the logged-in user; fails the test on a failure answer. */
    static void call(String route, String... params) {
        Logins.call(RuntimeEnvironment.getApplication(), route, params);
    }

    /** A field RSA-encrypted with the stand-in's key, as the app sends passwords. */
    static String secret(String plain) {
        return Logins.secret(RuntimeEnvironment.getApplication(), plain);
    }

    /** The stand-in's answer (its "result") to a test-only route. */
    static JsonElement stub(String route) {
        return Stub.get(route);
    }

    /** The first row of the store's table whose field has the value, or null. */
    static JsonObject row(String table, String key, String value) {
        List<JsonObject> rows = Stub.rows(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static String field(String table, String key, String value, String field) {
        JsonObject row = row(table, key, value);
        JsonElement f = row == null ? null : row.get(field);
        return f == null || f.isJsonNull() ? null : f.getAsString();
    }

    /** Opens the place screen's chooser (its right button) once its provinces and cities have come, with both lists' rows laid out. */
    static void showPlaces(PlaceChooseActivity place) {
        Waits.until("the provinces and cities", () -> PlaceChooseActivity.cityCache.size() == 3 && place.provinceAreas.size() == 3);
        click(place, R.id.rl_right);
        Waits.idle(500);
        shadowOf((ListView) place.findViewById(R.id.listView)).populateItems();
        shadowOf((ListView) place.findViewById(R.id.listView2)).populateItems();
    }

    /** The SMS code the stand-in last made for the phone (waits until one is made). */
    static String smsCode(String phone) {
        String[] code = new String[1];
        Waits.until("an SMS code for " + phone, () -> {
            JsonElement c;
            try {
                c = stub("sms?phone=" + URLEncoder.encode(phone, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
            code[0] = c.isJsonNull() ? null : c.getAsString();
            return code[0] != null;
        });
        return code[0];
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types into a six-cell password view as the keyboard does. */
    static void type(GridPasswordView grid, String digits) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof EditText) {
                ((EditText) grid.getChildAt(i)).setText(digits);
            }
        }
    }

    /** Waits until the latest toast says the text. */
    static void toast(String text) {
        Waits.until("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
