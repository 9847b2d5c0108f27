/*
 * Tests the vote activity page: its header, the entrant grid paged ten at a time, search by name,
 * likes on entrants, and the bottom buttons that lead on. The static open() waits for entrants and
 * is shared by the ranking and vote tests as their way in. Store state is read back through
 * Camps.field and Camps.row. Likes made directly against the API are undone at the end, so other
 * tests see the seeded counts.
 */
package com.kp.vortex.camps;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.kp.fmk.net.ResultData;
import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.CampCommentListActivity;
import com.kp.vortex.activity.CampListActivity;
import com.kp.vortex.activity.CampMarketActivity;
import com.kp.vortex.activity.CampRecuritActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 报名投票详情 (CampMarketActivity): the activity, its entrants ten at a time, search, likes and the ways on. */
@RunWith(RobolectricTestRunner.class)
public class CampMarketTest {

    @Before
    public void setUp() {
        Camps.login();
    }

    /** As the home page's banner opens it. */
    static CampMarketActivity open(String actNo) {
        CampMarketActivity screen = Camps.open(CampMarketActivity.class, new Intent().putExtra("actNo", actNo));
        GridView grid = screen.findViewById(R.id.efFinish);
        Waits.until("the entrants", () -> Camps.count(grid) > 0);
        return screen;
    }

    @Test
    public void showsTheActivityAndPagesItsEntrants() {
        CampMarketActivity screen = open("V1001");
        assertEquals("星光学园第一季投票", Camps.text(screen, R.id.tv_name));
        assertEquals("50", Camps.text(screen, R.id.tv_mygrade));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_end).getVisibility());
        // Both 29 and 30 days are accepted as the remaining-days text for V1001.
        assertTrue(Camps.text(screen, R.id.txtBespeakDay).matches("(29|30)天"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llBottom).getVisibility());

        GridView grid = screen.findViewById(R.id.efFinish);
        assertEquals(10, Camps.count(grid));
        View first = Camps.item(grid, 0);
        // A row reads name, stage name in brackets, vote count, voter count, likes and the vote
        // button, joined by newlines.
        assertEquals("苏晴\n(晴天)\n票数：1200票\n投票人数：30\n12\n投票\n", Camps.texts(first));
        // The "more" control is the parent of txtLoadMore, so that parent is clicked and its
        // visibility checked.
        View more = (View) screen.findViewById(R.id.txtLoadMore).getParent();
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Waits.until("the next page", () -> Camps.count(grid) == 12);
        assertEquals(View.GONE, more.getVisibility());

        Camps.click(screen, R.id.tv_grade_introduce);
        assertTrue(Camps.texts(ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).contains("每张票计20积分。\n票数可通过申购项目获得。"));
    }

    @Test
    public void comingBackReloadsTheEntrantsAsDeepAsShown() {
        // Built with an ActivityController, unlike Camps.open, so the lifecycle can later be
        // driven through pause and restart.
        ActivityController<CampMarketActivity> page = Robolectric.buildActivity(CampMarketActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CampMarketActivity.class).putExtra("actNo", "V1001")).setup();
        GridView grid = page.get().findViewById(R.id.efFinish);
        Waits.until("the entrants", () -> Camps.count(grid) == 10);
        ((View) page.get().findViewById(R.id.txtLoadMore).getParent()).performClick();
        Waits.until("the next page", () -> Camps.count(grid) == 12);
        // Likes entrant 19112 through the API, outside the screen, so the shown grid goes stale.
        // That entrant shows at position 11 on the second page.
        HashMap<String, String> like = new HashMap<>();
        like.put("rec_voteSignId", "19112");
        Logins.call(RuntimeEnvironment.getApplication(), new ResultData(), "vote/app/addActVoteSigPraise", like);

        // Leaving and returning to the screen must reload the entrants. The reload has to cover
        // both pages, so position 11 shows the new like count of 2 and the grid still holds 12
        // rows.
        page.pause().stop().restart().start().resume();
        Waits.until("the reloaded entrants", () -> "2".equals(Camps.text(Camps.item(grid, 11), R.id.tv_praise)));
        assertEquals(12, Camps.count(grid));
        // Takes the like back so later tests start from the seeded count.
        Logins.call(RuntimeEnvironment.getApplication(), new ResultData(), "vote/app/updateActVoteSigPraise", like);
    }

    @Test
    public void searchesByNameAndRefusesAnEmptyOne() {
        CampMarketActivity screen = open("V1001");
        GridView grid = screen.findViewById(R.id.efFinish);
        // ll_more toggles the search bar; while it is open the same button reads 取消.
        Camps.click(screen, R.id.ll_more);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_edit).getVisibility());
        assertEquals("取消", Camps.text(screen, R.id.txtMore));
        Camps.click(screen, R.id.ll_select);
        assertEquals("姓名或艺名不能为空", ShadowToast.getTextOfLatestToast());
        Camps.type(screen, R.id.et_select, "冰");
        Camps.click(screen, R.id.ll_select);
        // Searching for 冰 narrows the grid to a single entrant.
        Waits.until("the found entrant", () -> Camps.count(grid) == 1);
        assertTrue(Camps.texts(Camps.item(grid, 0)).startsWith("韩冰\n(冰冰)\n"));
        // A second tap on ll_more closes the search and reloads the first page of ten.
        Camps.click(screen, R.id.ll_more);
        Waits.until("all entrants again", () -> Camps.count(grid) == 10);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_edit).getVisibility());
    }

    @Test
    public void aLikeOnAnEntrantIsKeptAndTakenBack() {
        CampMarketActivity screen = open("V1001");
        GridView grid = screen.findViewById(R.id.efFinish);
        // The like on entrant 19102 updates its count from 11 to 12 at once. The store is then
        // polled until the like row exists.
        Camps.item(grid, 1).findViewById(R.id.ll_praise).performClick();
        assertEquals("12", Camps.text(Camps.item(grid, 1), R.id.tv_praise));
        Waits.until("the like kept", () -> Camps.row("campSignLikes", "userId", Camps.VOTER_ID) != null);
        assertEquals("12", Camps.field("actors", "voteSignId", "19102", "likes"));
        assertEquals("19102", Camps.field("campSignLikes", "userId", Camps.VOTER_ID, "voteSignId"));

        // A second tap on the same entrant takes the like back, in the view and in the store.
        Camps.item(grid, 1).findViewById(R.id.ll_praise).performClick();
        assertEquals("11", Camps.text(Camps.item(grid, 1), R.id.tv_praise));
        Waits.until("the like taken back", () -> Camps.row("campSignLikes", "userId", Camps.VOTER_ID) == null);
        assertEquals("11", Camps.field("actors", "voteSignId", "19102", "likes"));
    }

    @Test
    public void theBottomLeadsToRankingCommentsAndRecruiting() {
        CampMarketActivity screen = open("V1001");
        Camps.click(screen, R.id.llList);
        Intent list = Waits.started(screen);
        assertEquals(CampListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("C3001", list.getStringExtra("collNo"));
        assertEquals("V1001", list.getStringExtra("actNo"));
        Camps.click(screen, R.id.llComment);
        assertEquals(CampCommentListActivity.class.getName(), Waits.started(screen).getComponent().getClassName());
        Camps.click(screen, R.id.tv_rules);
        Intent rules = Waits.started(screen);
        assertEquals("活动细则", rules.getStringExtra("title"));
        // The rules text reaches the next screen still HTML-escaped.
        assertEquals("&lt;p&gt;活动细则：每人每天不限票数。&lt;/p&gt;", rules.getStringExtra("htmlData"));
        Camps.click(screen, R.id.llRelay);
        Intent relay = Waits.started(screen);
        assertEquals(CampRecuritActivity.class.getName(), relay.getComponent().getClassName());
        assertEquals("R2001", relay.getStringExtra("parentNo"));
    }

    @Test
    public void anEndedActivityShowsNoCountdownAndAMissingOneSaysSo() {
        // V1002 has ended, so the countdown row is hidden, the ended marker shows and the days
        // read 0.
        CampMarketActivity ended = open("V1002");
        assertEquals(View.GONE, ended.findViewById(R.id.ll_end).getVisibility());
        assertEquals(View.VISIBLE, ended.findViewById(R.id.tv_end).getVisibility());
        assertEquals("0天", Camps.text(ended, R.id.txtBespeakDay));

        // V9999 has no activity; the screen shows a toast and hides the bottom bar.
        CampMarketActivity missing = Camps.open(CampMarketActivity.class, new Intent().putExtra("actNo", "V9999"));
        Waits.toast("信息已被删除");
        assertEquals(View.GONE, missing.findViewById(R.id.llBottom).getVisibility());
    }
}
