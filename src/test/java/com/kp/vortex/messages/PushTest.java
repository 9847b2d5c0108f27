package com.kp.vortex.messages;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.Home1Activity;
import com.kp.vortex.activity.ScreatMessageChatActivity;
import com.kp.vortex.activity.UserLoginActivity;
import com.kp.vortex.push.JPushReceiver;
import com.kp.vortex.push.PushSettings;
import com.kp.vortex.service.UploadService;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

import static com.kp.vortex.messages.Msgs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: JPushReceiver (registration id, messages shown as notifications that open their screens), alias and tags, PushSettings. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        JPushInterface.resetForTest();
        // the switches as WelcomeActivity loads them when none is saved: all on
        JPushReceiver.pushEnabled = JPushReceiver.messageEnabled = JPushReceiver.systemEnabled = JPushReceiver.sharesEnabled = true;
        onTop(Home1Activity.class);
    }

    /** The task's top screen, as ActivityManager answers VortexUtil.isTopActivity. */
    private void onTop(Class<?> screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** A custom message as JPush delivers it to the manifest's receiver. */
    private void push(String code, String type, String value) throws Exception {
        JSONObject custom = new JSONObject().put("code", code).put("type", type).put("value", value);
        JSONObject message = new JSONObject().put("title", "标题" + code).put("description", "内容" + code)
                .put("custom_content", custom.toString());
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, message.toString()));
        Waits.idle(100);
    }

    private Notification shown(int id) {
        return shadowOf(notifications).getNotification(id);
    }

    @Test
    public void theRegistrationIdGoesWithTheLoginAndAliasAndTagsReachThePushService() {
        LoginManager.logout(app);
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-23002"));
        Waits.idle(100);
        assertEquals("reg-23002", app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("channelId", null));

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, new Intent(app, UserLoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.userName_et)).setText("13800023002");
        ((EditText) login.findViewById(R.id.pw_et)).setText("msg12345");
        login.findViewById(R.id.btnLogin).performClick();
        Waits.until("the login", () -> login.isFinishing());
        assertEquals("reg-23002", Msgs.rows("users", "userId", Msgs.XIAOMI).get(0).get("pushId").getAsString());
        Waits.until("the alias", () -> "alias_23002".equals(JPushInterface.getAliasForTest()));
        assertEquals(Set.of("TAG_23001"), JPushInterface.getTagsForTest());
        assertEquals(Set.of("TAG_23001"), PushSettings.pushTags);

        // a follow adds its tag, an unfollow takes it away; both are kept for the next start
        VortexUtil.setPushTag(app, "14001", true);
        assertEquals(Set.of("TAG_23001", "TAG_14001"), JPushInterface.getTagsForTest());
        assertTrue(app.getSharedPreferences("tag_list", Context.MODE_PRIVATE).getString("tag", "").contains("TAG_14001"));
        VortexUtil.setPushTag(app, "14001", false);
        assertEquals(Set.of("TAG_23001"), JPushInterface.getTagsForTest());
        // a logout takes every tag away
        LoginManager.logout(app);
        assertTrue(JPushInterface.getTagsForTest().isEmpty());
        assertTrue(PushSettings.pushTags.isEmpty());
    }

    @Test
    public void aPushedMessageShowsItsNotificationWhichOpensTheScreenItNames() throws Exception {
        Msgs.login(Msgs.XIAOLIN);
        push("15", "SYS", "23104,23002,小米");
        Notification n = shown(15);
        View content = n.contentView.apply(app, new FrameLayout(app));
        assertEquals("标题15", text(content, R.id.message_title));
        assertEquals("内容15", text(content, R.id.message_contents));
        assertTrue(text(content, R.id.message_time).matches("\\d\\d:\\d\\d"));
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // a tap starts the home screen as the task's root, which opens the chat named by the value
        Intent home = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Home1Activity.class.getName(), home.getComponent().getClassName());
        assertEquals("15", home.getStringExtra("code"));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class),
                Robolectric.buildService(UploadService.class).create().get().onBind(new Intent()));
        Home1Activity.currentTab = 0;
        Home1Activity opened = Robolectric.buildActivity(Home1Activity.class, home).setup().get();
        Intent chat = Waits.started(opened);
        assertEquals(ScreatMessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("23104", chat.getStringExtra("chId"));
        assertEquals(Msgs.XIAOMI, chat.getStringExtra("userId"));
    }

    @Test
    public void theSwitchesAndTheScreenInFrontDecideWhatIsShown() throws Exception {
        Msgs.login(Msgs.XIAOLIN);
        // system messages off: they are held back, a price alert still shows
        JPushReceiver.systemEnabled = false;
        push("8", "SYS", "");
        push("13", "STOCK", "800001");
        push("1", "STOCK", "800001");
        assertNull(shown(8));
        assertNull(shown(13));
        assertEquals("800001", shadowOf(shown(1).contentIntent).getSavedIntent().getStringExtra("value"));
        // price alerts off: held back, system messages show; a plain system notice opens nothing
        JPushReceiver.systemEnabled = true;
        JPushReceiver.sharesEnabled = false;
        push("2", "STOCK", "800001");
        push("13", "SYS", "");
        assertNull(shown(2));
        assertNull(shown(13).contentIntent);
        // a private message is not shown while its chat is in front; a message without its fields is dropped
        onTop(ScreatMessageChatActivity.class);
        push("15", "SYS", "23104,23002,小米");
        assertNull(shown(15));
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "{\"title\":\"t\"}"));
        Waits.idle(100);
        assertNull(shown(0));

        // every switch off: only "logged in elsewhere" (code 0) comes through; it logs out and opens home, then login
        JPushReceiver.pushEnabled = false;
        push("9", "SYS", "");
        assertNull(shown(9));
        push("0", "SYS", "");
        assertFalse(LoginManager.isLogin(app));
        Intent[] opens = shadowOf(shown(0).contentIntent).getSavedIntents();
        assertEquals(Home1Activity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(UserLoginActivity.class.getName(), opens[1].getComponent().getClassName());
        // logged out, nothing comes through at all
        notifications.cancelAll();
        push("0", "SYS", "");
        assertNull(shown(0));
    }
}
