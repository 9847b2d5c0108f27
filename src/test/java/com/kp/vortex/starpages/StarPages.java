package com.kp.vortex.starpages;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Stub;
import com.kp.vortex.Waits;
import com.kp.vortex.service.UploadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the star pages' tests share (data: stubs/server/seed/starpages.json): the login, opening a
 * screen, the stand-in's store, reading and driving screens.
 */
final class StarPages {
    /** The star 苏菲 (user 15001) and her channel. */
    static final String STAR_CH = "15101";

    private StarPages() {
    }

    /** Logs in as the seeded user 10001 (小星) and lets screens bind the upload service as on a device. */
    static void login() {
        Logins.login(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), UploadService.class),
                Robolectric.buildService(UploadService.class).create().get().onBind(new Intent()));
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Opens the screen as on a slower network: its first requests leave only once it is laid out
     * (a tabbed screen's pages exist before the answers arrive, as on a device).
     */
    static <T extends Activity> T openLaidOut(Class<T> screen, Intent intent) {
        return Waits.answersAfter(() -> open(screen, intent));
    }

    /** One call of the app's own request manager (as the logged-in user), e.g. to set up a follow. */
    static void call(String route, String... kv) {
        Logins.call(RuntimeEnvironment.getApplication(), route, kv);
    }

    /** Rows of a table of the stand-in's store whose fields have these values (field, value, ...). */
    static List<JsonObject> rows(String table, String... fieldValues) {
        return Stub.rows(table, fieldValues);
    }

    /** The texts of the visible TextViews under v, in layout order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the screen shows the text somewhere. */
    static void waitShown(Activity a, String text) {
        Waits.until(text, () -> texts(root(a)).contains(text));
    }

    /** Waits until the list holds at least n rows. */
    static void waitItems(RecyclerView list, int n) {
        Waits.until(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        Waits.idle(300);
    }

    /** Row i of the list as laid out (scrolled into view first). */
    static View item(RecyclerView list, int i) {
        list.scrollToPosition(i);
        Waits.idle(100);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Scrolls the list to its end as a finger would, so that it settles (idle) at the bottom. */
    static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Waits.idle(3000);
    }

    /** Types into the send bar (SendMessageView) and presses its send button. */
    static void send(Activity a, String text) {
        ((TextView) a.findViewById(R.id.chatmessage_et)).setText(text);
        a.findViewById(R.id.btnSendMessage).performClick();
    }

    /** Clicks the row of the latest dialog with this id (its handler's message runs on the looper). */
    static void clickInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
