package com.kp.vortex.messages;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.Stub;
import com.kp.vortex.Waits;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** What the message tests share: the seeded users (stubs/server/seed/messages.json), the stand-in's store, reading screens. */
final class Msgs {
    /** The star of channel 23101 and its fans (password msg12345). */
    static final String STAR = "23001", XIAOMI = "23002", DAVID = "23003", XIAOLIN = "23004";
    static final String CHANNEL = "23101";

    private Msgs() {
    }

    static void login(String userId) {
        Logins.login(RuntimeEnvironment.getApplication(), "138000" + userId, "msg12345");
    }

    /** The stand-in's answer (its "result") to a test-only route with these params. */
    static JsonElement stub(String route, Map<String, String> params) {
        StringBuilder q = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            q.append(q.length() == 0 ? "?" : "&").append(p.getKey()).append('=').append(URLEncoder.encode(p.getValue(), StandardCharsets.UTF_8));
        }
        return Stub.get(route + q);
    }

    /** Rows of the store's table whose fields have these values (field, value, field, value...), newest first. */
    static List<JsonObject> rows(String table, String... fieldValues) {
        return Stub.rows(table, fieldValues);
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's rows as laid out now. */
    static List<View> items(ListView list) {
        shadowOf(list).populateItems();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Waits until the latest toast says the text. */
    static void toast(String text) {
        Waits.until("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
