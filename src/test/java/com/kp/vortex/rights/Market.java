package com.kp.vortex.rights;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.Stub;
import com.kp.vortex.Waits;
import com.kp.vortex.modules.stock.service.RightsDetailService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;


/** What the rights market tests share: the seeded right and user, the stand-in's store, the screen's texts. */
final class Market {
    static final String CODE = "800001";
    static final String USER_ID = "10001";

    private Market() {
    }

    static void login() {
        Logins.login(RuntimeEnvironment.getApplication());
    }

    /** Plays Android's part for the quote service that the detail screen binds (Robolectric runs no service). */
    static ServiceController<RightsDetailService> runQuoteService(String stockCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDetailService.class).putExtra("stockCode", stockCode);
        ServiceController<RightsDetailService> service = Robolectric.buildService(RightsDetailService.class, intent).create();
        service.get().onBind(intent);
        return service;
    }

    /** The stand-in's answer (its "result") to a test-only route. */
    static JsonElement stub(String route) {
        return Stub.get(route);
    }

    /** The rows of a store table that belong to the seeded user. */
    static List<JsonObject> rows(String table) {
        return Stub.rows(table, "userId", USER_ID);
    }

    static double available() {
        return rows("stockAccounts").get(0).get("availableAmount").getAsDouble();
    }

    /** The texts of the shown TextViews under the view, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static void waitText(Activity a, String text) {
        Waits.until("the text " + text, () -> texts(a).contains(text));
    }
}
