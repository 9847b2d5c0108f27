/*
 * Checks the screens that host a star's channel page outside the home tabs, another user's
 * profile, the hot list and the user's follow list, all as the user logged in by setUp. The
 * hosting checks read each screen's fragment manager. The last test stops the shared request queue
 * so that requests from the follow tap stay queued and can be counted through cancelAll. It
 * restarts the queue in a finally block.
 */
package com.kp.vortex.starpages;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.StarContentActivity;
import com.kp.vortex.activity.StarHotListActivity;
import com.kp.vortex.activity.UserAttentionActivity;
import com.kp.vortex.activity.UserLoginActivity;
import com.kp.vortex.fragment.StartHomePageFragment;
import com.kp.vortex.util.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.kp.vortex.starpages.StarPages.STAR_CH;
import static com.kp.vortex.starpages.StarPages.open;
import static com.kp.vortex.starpages.StarPages.text;
import static com.kp.vortex.starpages.StarPages.texts;
import static com.kp.vortex.starpages.StarPages.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that host a star's pages outside the home tabs, and another user's profile. */
@RunWith(RobolectricTestRunner.class)
public class StarHostsTest {

    @Before
    public void setUp() {
        StarPages.login();
    }

    @Test
    public void bothStarDetailScreensHostTheChannelPageOfTheirChId() {
        // VortexUtil.openStartDetail's intent
        com.kp.vortex.modules.starpage.activity.StartDetailActivity page = open(
                com.kp.vortex.modules.starpage.activity.StartDetailActivity.class, new Intent().putExtra("chId", STAR_CH));
        // The newer screen puts its fragment in llLayout; the older one below uses
        // start_detail_fragment and a different fragment class.
        Fragment hosted = page.getSupportFragmentManager().findFragmentById(R.id.llLayout);
        assertTrue(hosted instanceof com.kp.vortex.modules.starpage.fragment.StartHomePageFragment);
        // The star's name appears once the hosted page has loaded the channel.
        waitShown(page, "苏菲");

        // the older copy reads the same extra
        com.kp.vortex.activity.StartDetailActivity old = open(com.kp.vortex.activity.StartDetailActivity.class,
                new Intent().putExtra("chId", STAR_CH));
        assertTrue(old.getSupportFragmentManager().findFragmentById(R.id.start_detail_fragment) instanceof StartHomePageFragment);
        waitShown(old, "苏菲");
    }

    @Test
    public void anotherUsersProfileShowsBaseAndVerifiedDetails() {
        // the channel page's intent
        StarContentActivity a = open(StarContentActivity.class,
                new Intent().putExtra("userId", "15001").putExtra("chId", STAR_CH).putExtra("name", "苏菲"));
        waitShown(a, "sufei88");
        assertEquals("个人信息", text(a, R.id.tvTitle));
        // The nickname is waited for on its own, and the remaining base fields are then read
        // directly.
        Waits.until("the base info", () -> "苏菲".equals(text(a, R.id.nickname)));
        assertEquals("女", text(a, R.id.sex));
        assertEquals("上海市", text(a, R.id.city));
        // The trailing spaces are part of the expected text, because text does not trim.
        assertEquals("歌手 演员  ", text(a, R.id.job));
        assertEquals("热爱唱歌的苏菲，新歌《星光》上线。", text(a, R.id.selfInfo));
        // texts collects only visible views, so this also shows that the zbContainer section is
        // visible.
        assertTrue(texts(a.findViewById(R.id.zbContainer)).contains("星直播"));
    }

    @Test
    public void hotListAndTheUsersFollowsShowTheStars() {
        StarHotListActivity hot = open(StarHotListActivity.class, new Intent());
        assertEquals("热门推荐", text(hot, R.id.tv_title));
        waitShown(hot, "苏菲");

        // The follow is set through the app's request manager before the follow list opens, so the
        // star is among its entries.
        StarPages.call("starHome/setFdChFocs", "chId", STAR_CH);
        UserAttentionActivity mine = open(UserAttentionActivity.class, new Intent());
        assertEquals("我的关注", text(mine, R.id.tv_title));
        waitShown(mine, "苏菲");
    }

    @Test
    public void aLoggedOutFollowTapOnTheHotListOpensTheLoginAndSendsNoFollow() {
        StarHotListActivity hot = open(StarHotListActivity.class, new Intent());
        waitShown(hot, "苏菲");
        // While the queue is stopped, requests made by the tap stay queued instead of being sent.
        Waits.queue().stop();
        try {
            // logged out while the list is shown
            LoginManager.logout(RuntimeEnvironment.getApplication());
            hot.findViewById(R.id.txtFocusStatus).performClick();
            Waits.idle(100);
            // A one-element array lets the lambda keep a count, because captured locals must be
            // effectively final.
            int[] follows = {0};
            // The filter returns false for every request, so it cancels none and only counts the
            // follow requests.
            Waits.queue().cancelAll(r -> {
                if (r.getUrl().contains("FdChFocs")) {
                    follows[0]++;
                }
                return false;
            });
            // The login screen is read from the application shadow's record of started activities.
            assertEquals(UserLoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            assertEquals(0, follows[0]);
        } finally {
            // Runs even when an assertion fails, so later tests do not find the shared queue
            // stopped.
            Waits.queue().start();
        }
    }
}
