/*
 * Robolectric tests of the background services and of the marquee's event-bus registration. The
 * first launches the splash as the launcher would, then scans the started services for
 * BackstageService: none when logged out, and when logged in it runs one to check the alias and
 * tags given to the push interface and that the service stops itself. The second binds
 * SocketLongService directly, injects notices through Msgs.stub and checks the broadcasts and
 * event-bus posts until it is unbound. The third checks that a MarqueeView leaves the bus when its
 * activity is destroyed.
 */
package com.kp.vortex.messages;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.kp.vortex.Waits;
import com.kp.vortex.WelcomeActivity;
import com.kp.vortex.bean.StarBroadcastBean;
import com.kp.vortex.controls.MarqueeView;
import com.kp.vortex.service.BackstageService;
import com.kp.vortex.service.SocketLongService;
import com.kp.vortex.util.LoginManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background services: BackstageService (started by the splash when logged in) and SocketLongService (bound by the home screen). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen is built, so code that checks these permissions finds them
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Clears what the push interface recorded, so each test starts with no alias or tags.
        JPushInterface.resetForTest();
    }

    private Intent splashStartsService() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, WelcomeActivity.class.getName());
        Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        // getNextStartedService removes each intent it returns, so services started for other
        // reasons are skipped and used up, and null ends the loop once the queue is empty.
        for (Intent s = shadowOf(app).getNextStartedService(); s != null; s = shadowOf(app).getNextStartedService()) {
            if (BackstageService.class.getName().equals(s.getComponent().getClassName())) {
                return s;
            }
        }
        return null;
    }

    @Test
    public void theSplashStartsTheBackstageServiceWhichGivesThePushServiceTheLoginsAliasAndTags() {
        LoginManager.logout(app);
        // Logged out, the splash starts no BackstageService.
        assertEquals(null, splashStartsService());

        Msgs.login(Msgs.XIAOMI);
        // The tag list is stored as a JSON array string; its one tag is what the tags check below
        // expects back.
        app.getSharedPreferences("tag_list", 0).edit().putString("tag", "[\"TAG_23001\"]").commit();
        // Reset again after login so only what the service sets is checked.
        JPushInterface.resetForTest();
        Intent started = splashStartsService();
        // startCommand(0, 1) runs onStartCommand once with no flags and start id 1, as the system
        // would after the splash's start.
        ServiceController<BackstageService> service = Robolectric.buildService(BackstageService.class, started).create().startCommand(0, 1);
        assertEquals("alias_23002", JPushInterface.getAliasForTest());
        assertEquals(Set.of("TAG_23001"), JPushInterface.getTagsForTest());
        // isStoppedBySelf is true only if the service called stopSelf.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** The marquee's side: the notices posted on the event bus. */
    public static class Marquee {
        /**
         * Collects every notice posted to this subscriber, in order.
         */
        final List<StarBroadcastBean> seen = new ArrayList<>();

        @Subscribe
        public void onWsMsgEvent(StarBroadcastBean event) {
            seen.add(event);
        }
    }

    /**
     * The shadow keeps every broadcast sent so far, so this list grows as more notices go out;
     * only ACTION_NOTICE intents are read.
     */
    private List<StarBroadcastBean> broadcasts() {
        List<StarBroadcastBean> out = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (SocketLongService.ACTION_NOTICE.equals(i.getAction())) {
                out.add((StarBroadcastBean) i.getSerializableExtra("StarBroadcastBean"));
            }
        }
        return out;
    }

    @Test
    public void theSocketServiceBroadcastsStarNoticesWhileBound() throws Exception {
        Marquee marquee = new Marquee();
        EventBus.getDefault().register(marquee);
        try {
            ServiceController<SocketLongService> service = Robolectric.buildService(SocketLongService.class).create();
            Intent bind = new Intent(app, SocketLongService.class);
            // onBind is called directly, with no ServiceConnection in between.
            service.get().onBind(bind); // as Home1Activity binds it
            // Msgs.stub URL-encodes these params into the notice route's query, adding a notice
            // for the bound service to pick up.
            Msgs.stub("notice", Map.of("type", "MSG", "nickName", "小米", "starName", "阿光", "content", "签名照"));
            Waits.until("the notice", () -> broadcasts().size() == 1);
            StarBroadcastBean notice = broadcasts().get(0);
            assertEquals("小米", notice.getNickName());
            assertEquals("阿光", notice.getStarName());
            assertEquals("签名照", notice.getContent());
            // Each broadcast is matched by one event-bus post to the registered subscriber.
            assertEquals(1, marquee.seen.size());

            // the next one comes once, after the cursor; none after the unbind
            Msgs.stub("notice", Map.of("type", "STAR", "nickName", "", "starName", "阿光", "content", "上线了"));
            Waits.until("the second notice", () -> broadcasts().size() == 2);
            assertEquals("上线了", broadcasts().get(1).getContent());
            service.get().onUnbind(bind);
            Msgs.stub("notice", Map.of("type", "STAR", "nickName", "", "starName", "阿光", "content", "下线了"));
            // About nine seconds of idling and sleeping in all give the service time to send the
            // third notice; both counts staying at 2 show that unbinding stops it.
            for (int i = 0; i < 8; i++) {
                Waits.idle(1000);
                Thread.sleep(100);
            }
            assertEquals(2, broadcasts().size());
            assertEquals(2, marquee.seen.size());
        } finally {
            // Unregistering in finally keeps this subscriber out of later tests even when an
            // assertion fails.
            EventBus.getDefault().unregister(marquee);
        }
    }

    @Test
    public void aTickerTakesNoMoreNoticesOnceItsScreenIsClosed() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        MarqueeView ticker = new MarqueeView(screen.get());
        screen.get().setContentView(ticker);
        // Checked right after the view becomes the content, so the view has registered itself by
        // then.
        assertTrue(EventBus.getDefault().isRegistered(ticker));
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(ticker));
    }
}
