/*
 * Opens project details in Robolectric with a collNo and checks both the shown data and that
 * actions reach the server, reading stored rows through Projects.row. open waits for the project
 * name, so every later check sees loaded data. The first test resets follow and praise state, then
 * follows, praises, takes the praise back and clicks through to comments, dynamics and
 * subscribing. The second checks where the cover and the support button lead, depending on whether
 * the user bought the film and on the project's state.
 */
package com.kp.vortex.projects;

import android.content.Intent;

import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.CommentListActivity;
import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.activity.ProjectDynamicActivity;
import com.kp.vortex.activity.ProjectEntrySubscribeActivity;
import com.kp.vortex.activity.ProjectVideoDetailActivity;
import com.kp.vortex.bean.CrowdDetailsInfo;
import com.kp.vortex.bean.ProjectDetailMovieInfo;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** A project's details (opened as the home screen's PROJECT banner does: collNo): info, follow, praise, comments, dynamics. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailsTest {

    private static ProjectDetailsActivity open(String collNo, String name) {
        ProjectDetailsActivity screen = Projects.open(ProjectDetailsActivity.class, new Intent().putExtra("collNo", collNo));
        // The name appears only after the details load, so waiting on it marks the screen as
        // ready.
        Projects.waitText(screen, R.id.tv_name, name);
        return screen;
    }

    @Test
    public void showsTheProjectAndItsActionsReachTheServer() {
        Projects.login(Projects.FAN);
        // a run before this one left the star followed (this screen has no unfollow), or the project praised if broken off
        Logins.call(RuntimeEnvironment.getApplication(), "starHome/resetFdChFocs", "chId", "CH18010");
        // Both resets run before the screen opens, so the details load with the star unfollowed.
        Logins.call(RuntimeEnvironment.getApplication(), "crowdfinding/app/updateLikes", "rec_collNo", "C18001");
        ProjectDetailsActivity screen = open("C18001", "星光之城");
        assertEquals("申购中", Projects.text(screen, R.id.tv_state));
        assertEquals("影视申购", Projects.text(screen, R.id.tv_type));
        assertEquals("总金额 100000", Projects.text(screen, R.id.tv_value));
        // The raised amount is read from the stored project row, so the expected text is not fixed
        // in the test; the label has two spaces before the number.
        assertEquals("已申购  " + Projects.row("projects", "collNo", "C18001").get("raisedAmount").getAsString(),
                Projects.text(screen, R.id.tv_available));
        assertEquals("剩余时间：3天", Projects.text(screen, R.id.tv_surplus_time));
        assertEquals("星导演", Projects.text(screen, R.id.txtStartName));
        assertEquals("立即支持", Projects.text(screen, R.id.tv_support));

        // follow the star
        assertEquals("＋关注", Projects.text(screen, R.id.txtFocus));
        screen.findViewById(R.id.llStartFocus).performClick();
        Projects.waitText(screen, R.id.txtFocus, "已关注");
        assertNotNull(Projects.row("chFocs", "userId", Projects.FAN_ID));

        // praise, then take it back
        String praises = Projects.text(screen, R.id.tv_praise_count);
        screen.findViewById(R.id.rlProjectPraise).performClick();
        // The count is parsed from the screen, so the check is relative: praising adds one, and
        // the click on the other praise view below returns it to the starting text.
        Projects.waitText(screen, R.id.tv_praise_count, String.valueOf(Integer.parseInt(praises) + 1));
        assertNotNull(Projects.row("projectLikes", "userId", Projects.FAN_ID));
        screen.findViewById(R.id.llProjectPraise).performClick();
        Projects.waitText(screen, R.id.tv_praise_count, praises);

        screen.findViewById(R.id.rlProjectComment).performClick();
        Intent comments = Waits.started(screen);
        assertEquals(CommentListActivity.class.getName(), Projects.started(comments));
        // Comments and dynamics are keyed by the film number rather than the project number, and
        // comments also pass the COLL type.
        assertEquals("M18001", comments.getStringExtra("movNo"));
        assertEquals("COLL", comments.getStringExtra("type"));

        screen.findViewById(R.id.rlProjectDynamic).performClick();
        Intent dynamics = Waits.started(screen);
        assertEquals(ProjectDynamicActivity.class.getName(), Projects.started(dynamics));
        assertEquals("M18001", dynamics.getStringExtra("movNo"));

        screen.findViewById(R.id.tv_support).performClick();
        Intent subscribe = Waits.started(screen);
        assertEquals(ProjectEntrySubscribeActivity.class.getName(), Projects.started(subscribe));
        // The subscribe screen receives the whole project as a serialized CrowdDetailsInfo.
        assertEquals("C18001", ((CrowdDetailsInfo) subscribe.getSerializableExtra("CrowdetailsInfo")).getCollNo());
    }

    @Test
    public void onlyBuyersWatchAndTradingProjectsGoToTheMarket() {
        Projects.login(Projects.NEW);
        ProjectDetailsActivity screen = open("C18002", "海上来信");
        assertEquals("已上映", Projects.text(screen, R.id.tv_state));
        screen.findViewById(R.id.iv_cover).performClick();
        // For a user who has not bought the film, the cover click toasts at once and starts
        // nothing.
        assertEquals("购买后才可以观看哦，亲！", ShadowToast.getTextOfLatestToast());

        Projects.login(Projects.FAN);
        // The screen is reopened after switching users, so the details load for the buyer.
        screen = open("C18002", "海上来信");
        screen.findViewById(R.id.iv_cover).performClick();
        Intent video = Waits.started(screen);
        assertEquals(ProjectVideoDetailActivity.class.getName(), Projects.started(video));
        assertEquals("M18002", ((ProjectDetailMovieInfo) video.getSerializableExtra("projectDetailMovieInfo")).getMovNo());

        screen = open("C18003", "长夜将明");
        assertEquals("已分红", Projects.text(screen, R.id.tv_state));
        // For a dividend-paying project the support button becomes a transfer button that opens
        // the market screen with the project's stock code.
        assertEquals("去转让", Projects.text(screen, R.id.tv_support));
        screen.findViewById(R.id.tv_support).performClick();
        Intent market = Waits.started(screen);
        assertEquals(RightsDetailNewActivity.class.getName(), Projects.started(market));
        assertEquals("S18003", market.getStringExtra("stockCode"));
    }
}
