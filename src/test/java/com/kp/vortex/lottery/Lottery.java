package com.kp.vortex.lottery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.Stub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;


/** What the lottery tests share: the seeded player, the stand-in's store, the screen's texts. */
final class Lottery {
    /** Seeded player (seed/lotteries.json): balance 100, trade password 123456, shares in 1002, 1004, 2001, 3001, 3002. */
    static final String PLAYER = "13800000020";
    static final String PLAYER_ID = "10020";
    static final String TRADE_PASSWORD = "123456";

    private Lottery() {
    }

    static void login() {
        Logins.login(RuntimeEnvironment.getApplication(), PLAYER, Logins.PASSWORD);
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Closes the screens a test opened, so that their timers and late answers draw nothing into the next test. */
    static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** The rows of a store table whose field has the value. */
    static List<JsonObject> rows(String table, String key, String value) {
        return Stub.rows(table, key, value);
    }

    static JsonObject row(String table, String key, String value) {
        List<JsonObject> rows = rows(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static double balance() {
        return row("moneyAccounts", "userId", PLAYER_ID).get("balance").getAsDouble();
    }

    /** The texts of the visible TextViews under v, one a line. */
    static String texts(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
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
}
