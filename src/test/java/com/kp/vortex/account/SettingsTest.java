/*
 * Robolectric tests drive the settings screens through their views and check where each tap leads.
 * They cover the logout confirmation and its broadcast, and the row-to-screen routing for a
 * logged-in user and for a guest. They also cover the push switches, mirrored onto JPushReceiver's
 * static flags and the message_reciver preferences, and the logged-out notice. setUp clears the
 * login before every test, so a test that needs a user logs in before it builds a screen. The four
 * push flags are static and outlive a test, so each switch test sets all four to true before
 * building its screen.
 */
package com.kp.vortex.account;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.AboutActivity;
import com.kp.vortex.activity.BaseWebActivity;
import com.kp.vortex.activity.LoginOutNotifyActivity;
import com.kp.vortex.activity.MessageSettingActivity;
import com.kp.vortex.activity.PasswordManagerActivity;
import com.kp.vortex.activity.UserFeedBackActivity;
import com.kp.vortex.activity.UserLoginActivity;
import com.kp.vortex.activity.UserSettingActivity;
import com.kp.vortex.controls.SlideSwitch;
import com.kp.vortex.push.JPushReceiver;
import com.kp.vortex.util.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.kp.vortex.account.Accounts.click;
import static com.kp.vortex.account.Accounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: UserSettingActivity, MessageSettingActivity, LoginOutNotifyActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The Robolectric application: the Context for LoginManager and preferences, and the place
     * where sent broadcasts are recorded.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts as a guest; the tests log in or out before building a screen, and
        // build a new screen after changing the login, as eachRowOpensItsScreen does.
        LoginManager.logout(app);
    }

    private UserSettingActivity openSettings() {
        // setup() runs the whole lifecycle, so the view exists and the login label is filled when
        // this returns.
        return Robolectric.buildActivity(UserSettingActivity.class, new Intent(app, UserSettingActivity.class)).setup().get();
    }

    /**
     * getNextStartedActivity pops the oldest unread started intent, so each call pairs with its
     * own click only if every click starts exactly one activity; a click that starts none leaves
     * null and getComponent fails.
     */
    private static String opened(UserSettingActivity screen, int row) {
        click(screen, row);
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggingOutAsksFirstThenClearsTheLoginAndOpensLogin() {
        Logins.login(app);
        UserSettingActivity screen = openSettings();
        assertEquals("退出登录", text(screen, R.id.tv_login));
        // The first tap only opens the confirmation dialog; nothing is cleared yet.
        click(screen, R.id.ll_login);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("亲，要退出当前用户吗？", text(ask.findViewById(R.id.dialog_view), R.id.txtContent));
        // The left button backs out; the idle lets queued work run, and the login must still be
        // there afterwards.
        ask.findViewById(R.id.ll_left).performClick();
        Waits.idle(100);
        assertTrue(LoginManager.isLogin(app));

        // The tap opens a new dialog, so the latest dialog is looked up again rather than reusing
        // ask.
        click(screen, R.id.ll_login);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_right).performClick();
        Waits.idle(100);
        assertFalse(LoginManager.isLogin(app));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Only the last recorded broadcast is checked, so broadcasts sent earlier in the test
        // don't matter.
        assertEquals("com.kp.vortex.logout", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void eachRowOpensItsScreen() {
        Logins.login(app);
        UserSettingActivity screen = openSettings();
        assertEquals(MessageSettingActivity.class.getName(), opened(screen, R.id.rlReciver));
        assertEquals(PasswordManagerActivity.class.getName(), opened(screen, R.id.rlUserChangePsd));
        assertEquals(UserFeedBackActivity.class.getName(), opened(screen, R.id.rlSuggest));
        assertEquals(AboutActivity.class.getName(), opened(screen, R.id.rlAbout));
        // The help row opens the generic web screen, so it is told apart by its title and url
        // extras, not by its class alone.
        click(screen, R.id.rlQuestion);
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("常见问题", help.getStringExtra("title"));
        assertEquals("http://www.app-host.example/app-h5/help.html", help.getStringExtra("url"));

        // As a guest both the login row and the password row lead to UserLoginActivity instead of
        // their own screens.
        LoginManager.logout(app);
        UserSettingActivity guest = openSettings();
        assertEquals("登录", text(guest, R.id.tv_login));
        assertEquals(UserLoginActivity.class.getName(), opened(guest, R.id.ll_login));
        assertEquals(UserLoginActivity.class.getName(), opened(guest, R.id.rlUserChangePsd));
    }

    /**
     * A DOWN and an UP at the same point 50 ms apart, with no move between them, so the
     * SlideSwitch sees a tap and not a drag.
     */
    private static void tap(SlideSwitch view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void eachSwitchIsMirroredOnThePushFlagsAndSaved() {
        // Chained assignment sets all four static flags to true, so the test does not depend on
        // what an earlier test left.
        JPushReceiver.pushEnabled = JPushReceiver.messageEnabled = JPushReceiver.systemEnabled = JPushReceiver.sharesEnabled = true;
        MessageSettingActivity screen = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        SharedPreferences saved = app.getSharedPreferences("message_reciver", Context.MODE_PRIVATE);

        tap((SlideSwitch) screen.findViewById(R.id.oc_systemReciver));
        // The change lands after the switch has moved, so the flag is polled instead of asserted
        // at once.
        Waits.until("the system switch off", () -> !JPushReceiver.systemEnabled);
        // The default true makes this fail if the key was never written; message defaults to
        // false, so its check fails unless true was saved.
        assertFalse(saved.getBoolean("system", true));
        assertTrue(saved.getBoolean("message", false));
        assertTrue(JPushReceiver.messageEnabled && JPushReceiver.sharesEnabled && JPushReceiver.pushEnabled);

        // oc_All is the master switch: turning it off clears pushEnabled and the three other
        // flags, and saves false for each key checked below.
        tap((SlideSwitch) screen.findViewById(R.id.oc_All));
        Waits.until("all switches off", () -> !JPushReceiver.pushEnabled);
        assertFalse(JPushReceiver.messageEnabled || JPushReceiver.systemEnabled || JPushReceiver.sharesEnabled);
        assertFalse(saved.getBoolean("user", true) || saved.getBoolean("message", true) || saved.getBoolean("shares", true));

        // With the master off, a single switch can still be turned back on, setting its own flag
        // and saved value.
        tap((SlideSwitch) screen.findViewById(R.id.oc_messageRemimber));
        Waits.until("the message switch on", () -> JPushReceiver.messageEnabled);
        assertTrue(saved.getBoolean("message", false));
    }

    @Test
    public void aSwitchDraggedBackOnWhileItSlidesOffStaysOn() throws InterruptedException {
        JPushReceiver.pushEnabled = JPushReceiver.messageEnabled = JPushReceiver.systemEnabled = JPushReceiver.sharesEnabled = true;
        MessageSettingActivity screen = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        SharedPreferences saved = app.getSharedPreferences("message_reciver", Context.MODE_PRIVATE);
        SlideSwitch system = (SlideSwitch) screen.findViewById(R.id.oc_systemReciver);

        // The tap starts the slide to off; the drag to x=400 that follows at once pushes the
        // switch back to on before that slide has ended.
        tap(system);
        long now = SystemClock.uptimeMillis();
        system.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        system.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 400, 10, 0));
        system.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 400, 10, 0));
        // After the value is first saved, the one-second sleep and idle give the off slide time to
        // finish, so the final state must still be on.
        Waits.until("the switch saved", () -> saved.contains("system"));
        Thread.sleep(1000);
        Waits.idle(100);
        assertTrue(JPushReceiver.systemEnabled);
        assertTrue(saved.getBoolean("system", false));
    }

    @Test
    public void theLoggedOutNoticeWaitsForTheUserThenOpensLogin() {
        Logins.login(app);
        // Building the activity is enough to show the notice; no tap is needed.
        LoginOutNotifyActivity screen = Robolectric.buildActivity(LoginOutNotifyActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(text(notice.findViewById(R.id.tv_content).getRootView(), R.id.tv_content).contains("在其他设备登录"));
        // Back on both the activity and the dialog is ignored: the notice stays up and the
        // activity keeps running until the user confirms.
        screen.onBackPressed();
        notice.onBackPressed();
        assertTrue(notice.isShowing());
        assertFalse(screen.isFinishing());

        // tv_sure closes the notice, clears the login, starts the login screen and finishes this
        // activity.
        notice.findViewById(R.id.tv_sure).performClick();
        assertFalse(notice.isShowing());
        assertFalse(LoginManager.isLogin(app));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
