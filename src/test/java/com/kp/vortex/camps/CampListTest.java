/*
 * Covers the ranking screen reached from the vote page's ranking button: the overall ranking and
 * today's ranking pages. Each page shows ten entries, names the first entry as the cover, and
 * loads the rest through its "more" row. The pages helper holds the shared checks. Entry taps are
 * checked for the detail and vote intents they start.
 */
package com.kp.vortex.camps;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.CampListActivity;
import com.kp.vortex.activity.CampMarketActivity;
import com.kp.vortex.activity.CampVoteActivity;
import com.kp.vortex.activity.PerformerDetailActivity;
import com.kp.vortex.bean.CampTopInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** 排行榜 (CampListActivity): the ranking and today's ranking, ten at a time, the first on the cover. */
@RunWith(RobolectricTestRunner.class)
public class CampListTest {
    private CampListActivity screen;

    @Before
    public void setUp() {
        Camps.login();
        // Opens the ranking through the vote page's button, so the intent carries the same collNo
        // and actNo the app passes.
        CampMarketActivity market = CampMarketTest.open("V1001");
        Camps.click(market, R.id.llList);
        screen = Camps.open(CampListActivity.class, Waits.started(market));
    }

    /**
     * Fragment 0 is the overall ranking and fragment 1 is today's. The short idle lets the
     * fragment views attach before one is read.
     */
    private View page(int index) {
        Waits.idle(100);
        Fragment f = screen.getSupportFragmentManager().getFragments().get(index);
        return f.getView();
    }

    /** Waits for the page's first ten entries, checks the cover and the "more" row, and loads the rest. */
    private GridView pages(View page, String cover, int all) {
        GridView grid = page.findViewById(R.id.clvFinish);
        Waits.until("the first ten", () -> Camps.count(grid) == 10);
        assertEquals(cover + "占领了封面", Camps.text(page, R.id.tv_name));
        View more = page.findViewById(R.id.layoutMoreBg);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Waits.until("the rest", () -> Camps.count(grid) == all);
        assertEquals(View.GONE, more.getVisibility());
        // The cover is checked again after loading more, since it must stay the first-ranked
        // entry.
        assertEquals(cover + "占领了封面", Camps.text(page, R.id.tv_name));
        return grid;
    }

    @Test
    public void theRankingPagesByRankingAndLeadsToVotes() {
        // The overall ranking has 12 entrants: ten on the first page and two more.
        GridView grid = pages(page(0), "苏晴", 12);
        assertEquals("1\n苏晴\n1200票\n投票\n", Camps.texts(Camps.item(grid, 0)));
        assertEquals("12\n宋雪\n100票\n投票\n", Camps.texts(Camps.item(grid, 11)));

        // Tapping an entry's background opens its detail screen; the separate vote button opens
        // the vote screen with the activity's collNo and grade.
        Camps.item(grid, 3).findViewById(R.id.layoutBg).performClick();
        Intent detail = Waits.started(screen);
        assertEquals(PerformerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("19104", ((CampTopInfo) detail.getSerializableExtra("campInfo")).getVoteSignId());
        assertEquals("V1001", detail.getStringExtra("actNo"));
        Camps.item(grid, 3).findViewById(R.id.bt_vote).performClick();
        Intent vote = Waits.started(screen);
        assertEquals(CampVoteActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals("C3001", vote.getStringExtra("collNo"));
        assertEquals("50", vote.getStringExtra("grade"));
    }

    @Test
    public void todaysRankingCountsTodaysVotes() {
        // rlDay switches to today's ranking and becomes selected; its grid lives in the second
        // fragment.
        Camps.click(screen, R.id.rlDay);
        assertEquals(true, screen.findViewById(R.id.rlDay).isSelected());
        GridView grid = pages(page(1), "唐糖", 11);
        assertEquals("1\n唐糖\n22票\n投票\n", Camps.texts(Camps.item(grid, 0)));
        assertEquals("11\n苏晴\n2票\n投票\n", Camps.texts(Camps.item(grid, 10)));
    }
}
