/*
 * Runs the app inside Robolectric from a single JUnit method: it resolves the launcher or link
 * activity, grants every requested permission and opens it. It then loops, opening whatever
 * activities were started since the last look and otherwise applying the next step to the top
 * screen. Every open and step is followed by settle, which runs the main looper, and by show,
 * which prints the screen's visible texts and writes its PNG. The Services shadow runs manifest
 * services in-process, so a bound service such as SocketLongService takes part.
 */
package com.kp.vortex;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does, with Robolectric as its host: the launcher activity of the
 * manifest, the main looper run, and each screen that opens printed (its name and the texts it
 * shows) and saved as target/screens/NN-Name.png. Not a test: the README's start command runs it.
 * The user's part is given in -Dsteps: "click:ID", "type:ID=TEXT", "page:ID=N" (a pager turned
 * to page N) and "back", separated by spaces, each acting on the screen on top after it has
 * settled. -Dlink=URI opens the app as a link does (vortex://open?type=...&value=...), in place
 * of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppStart.Services.class)
public class AppStart {
    /**
     * Screen counter shared by every show call; it numbers both the printout and the PNG names.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        String link = System.getProperty("link");
        Intent main = link == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Limiting the intent to the app's package keeps resolution to its own activities, and the
        // resolved class is then set explicitly so open can load it by name.
        main.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        List<String> steps = new ArrayList<>();
        // An unset or blank steps property splits to one empty string, which is skipped, leaving
        // no steps.
        for (String s : System.getProperty("steps", "").trim().split("\\s+")) {
            if (!s.isEmpty()) steps.add(s);
        }
        // the user grants what the app asks for when it is installed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo(launcher.activityInfo.packageName, PackageManager.GET_PERMISSIONS)
                .requestedPermissions);
        Activity top = open(main);
        while (top != null) {
            List<Intent> started = startedSinceLastLook();
            if (!started.isEmpty()) {
                // Each started activity is opened in turn, and the last one opened becomes top;
                // the loop then looks again, since opening one may start more.
                for (Intent next : started) top = open(next);
                continue;
            }
            // With nothing started and no steps left, the run ends on the current screen.
            if (steps.isEmpty()) break;
            act(top, steps.remove(0));
            settle();
            // When the step started nothing, a finishing top, for example after back, ends the
            // run, since no earlier activity is kept to return to; otherwise the same screen is
            // shown again.
            if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
                if (top.isFinishing()) break;
                show(top);
            }
        }
    }

    /** The activities started since the last look, in the order they were started. */
    private static List<Intent> startedSinceLastLook() {
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents with no component are only printed and never opened.
            if (next.getComponent() == null) {
                System.out.println("   (an intent for another app: " + next + ")");
            } else {
                // Inserted at the front, so the list is the reverse of the order they are taken
                // out.
                started.add(0, next);
            }
        }
        return started;
    }

    private Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // setup drives the activity through create, start, resume and visible.
        c.setup();
        settle();
        show(c.get());
        return c.get();
    }

    /** Runs the main looper while the server's answers and the screen's timers come in. */
    private static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 30 rounds of 500 ms looper time advance the clock 15 s, while the 100 ms real sleep in
        // each (3 s in all) lets other threads post answers to the looper.
        for (int i = 0; i < 30; i++) {
            looper.idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

    private void act(Activity a, String step) {
        System.out.println("> " + step);
        if (step.equals("back")) {
            a.onBackPressed();
            return;
        }
        // Example: "type:etName=abc" splits into kind "type", target "etName" and text "abc";
        // "page:pager=2" turns pager to item 2; "click:btnOk" has no text and performs a click.
        String[] kv = step.split(":", 2);
        String target = kv[1];
        String text = null;
        if (kv[0].equals("type") || kv[0].equals("page")) {
            text = target.substring(target.indexOf('=') + 1);
            target = target.substring(0, target.indexOf('='));
        }
        int id = a.getResources().getIdentifier(target, "id", a.getPackageName());
        View v = a.findViewById(id);
        if (kv[0].equals("page")) {
            ((ViewPager) v).setCurrentItem(Integer.parseInt(text));
        } else if (text != null) {
            ((TextView) v).setText(text);
        } else {
            v.performClick();
        }
    }

    private void show(Activity a) throws Exception {
        shot++;
        String name = a.getClass().getSimpleName();
        System.out.println("== screen " + shot + ": " + a.getClass().getName());
        View root = a.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String t : texts) System.out.println("   " + t);
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Width and height of at least 1, since Bitmap.createBitmap rejects a zero size, as on a
        // screen not yet laid out.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Example: the third screen, MainActivity, is saved as 03-MainActivity.png.
        File png = new File(dir, String.format("%02d-%s.png", shot, name));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }

    /**
     * Android's part for the manifest's services: one that the app starts or binds is created once
     * and kept; a start runs its start command and a bind connects it, each on the main looper.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class Services extends ShadowContextImpl {
        /**
         * Services keyed by class name, created once and kept for the rest of the run.
         */
        private static final Map<String, Service> running = new HashMap<>();

        private static Service running(Intent intent) {
            ResolveInfo manifest = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            // An intent matching no manifest service gives null, and the caller then falls back to
            // the default ContextImpl behaviour.
            return manifest == null ? null : running.computeIfAbsent(manifest.serviceInfo.name,
                    name -> ServiceController.of((Service) Shadow.newInstanceOf(name), intent).create().get());
        }

        @Implementation
        protected ComponentName startService(Intent intent) {
            Service service = running(intent);
            if (service == null) return super.startService(intent);
            // Posted rather than run inline, so onStartCommand happens when the looper next runs,
            // always with flags 0 and start id 1.
            new Handler(Looper.getMainLooper()).post(() -> service.onStartCommand(intent, 0, 1));
            return new ComponentName(service, service.getClass());
        }

        @Implementation
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            Service service = running(intent);
            if (service == null) return super.bindService(intent, connection, flags);
            // The connection gets the binder that onBind returns, after the caller of bindService
            // has already got true.
            new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(
                    new ComponentName(service, service.getClass()), service.onBind(intent)));
            return true;
        }
    }

    private static void collect(View v, List<String> texts) {
        // A view that is not VISIBLE is skipped with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            // A text is listed as is; an empty view's hint is listed in parentheses.
            if (t != null && t.length() > 0) texts.add(t.toString());
            else if (hint != null && hint.length() > 0) texts.add("(" + hint + ")");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), texts);
        }
    }
}
