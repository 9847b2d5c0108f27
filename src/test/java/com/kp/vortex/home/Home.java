package com.kp.vortex.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.Stub;
import com.kp.vortex.Waits;
import com.kp.vortex.service.UploadService;
import com.kp.vortex.util.VortexUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the main screen's tests share: logins (stubs/server/seed/home.json), the stand-in's store, reading screens. */
final class Home {
    private Home() {
    }

    /** Logs in as UserLoginActivity does, with the push tags it stores. Star users 14001..14012 log in with "star" + id. */
    static void login(String user, String password) {
        Logins.login(RuntimeEnvironment.getApplication(), user, password);
        VortexUtil.setPushTags(RuntimeEnvironment.getApplication(), new ArrayList<String>());
    }

    static void loginStarUser(int userId) {
        login(String.format("1390000%04d", userId - 14001 + 1401), "star" + userId);
    }

    /** Logs in, as login does, a user of the run's own, whose follows, sign-ins and praises find none of a run before; its userId. */
    static String loginNewUser() {
        String userId = Logins.loginNewUser(RuntimeEnvironment.getApplication());
        VortexUtil.setPushTags(RuntimeEnvironment.getApplication(), new ArrayList<String>());
        return userId;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // the host's part: a bindService reaches the app's own service, as on a device
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, UploadService.class),
                Robolectric.buildService(UploadService.class).create().get().onBind(new Intent()));
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** A table of the stand-in's store. */
    static List<JsonObject> table(String name) {
        return Stub.rows(name);
    }

    /** Rows of the table whose fields have these values (field, value, field, value...). */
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
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void waitText(View root, int id, String text) {
        Waits.until(text, () -> text.equals(text(root, id)));
    }

    /** Waits until the screen shows the text somewhere. */
    static void waitShown(View root, String text) {
        Waits.until(text, () -> texts(root).contains(text));
    }

    /** Waits until the list holds at least n items. */
    static void waitItems(RecyclerView list, int n) {
        Waits.until(n + " items", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        Waits.idle(500);
    }

    /** Item i of the list as laid out (scrolled into view first). */
    static View item(RecyclerView list, int i) {
        list.scrollToPosition(i);
        Waits.idle(100);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The user scrolls the list to its end and lets go (its scroll listener sees it settle there). */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Waits.idle(300);
        try {
            java.lang.reflect.Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
            state.setAccessible(true);
            state.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
            state.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the pagers under root finish their page-change animation (the frames a device would draw). */
    static void settlePagers(View root) {
        for (int frame = 0; frame < 40; frame++) {
            Waits.idle(50);
            pagers(root);
        }
    }

    private static void pagers(View v) {
        if (v instanceof android.support.v4.view.ViewPager) {
            v.computeScroll();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pagers(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** The user pulls the list down to refresh it. */
    static void pull(android.support.v4.widget.SwipeRefreshLayout swipe) {
        try {
            java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
