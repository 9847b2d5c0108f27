/*
 * Drives the activity poster list from its opening intent through paging to the screen each poster
 * opens. The test waits for the first page of ten posters plus a "more" row, and taps that row to
 * load a one-poster second page, which hides it. It then taps rows through the tap helper and
 * checks the started intent's target class and extras. Each target is a different kind of screen:
 * a vote page, a recruiting page, a stock trade page or a web page.
 */
package com.kp.vortex.camps;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.ActListActivity;
import com.kp.vortex.activity.BaseWebActivity;
import com.kp.vortex.activity.CampMarketActivity;
import com.kp.vortex.activity.CampRecuritActivity;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.modules.stock.activity.RightsDealActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** 活动列表: the posters ten at a time, newest first, each opening the screen of its type. */
@RunWith(RobolectricTestRunner.class)
public class ActListTest {

    @Before
    public void setUp() {
        Camps.login();
    }

    /**
     * Clicks the row's layoutBg child rather than the row itself, since that child carries the
     * click. It returns the intent the screen started, as reported by Waits.started, so callers
     * assert on its component and extras.
     */
    private static Intent tap(ActListActivity screen, ListView list, int position) {
        Camps.item(list, position).findViewById(R.id.layoutBg).performClick();
        return Waits.started(screen);
    }

    @Test
    public void postersPageByTimeAndOpenTheirActivity() {
        // as HomeFindFragment opens it
        ActListActivity screen = Camps.open(ActListActivity.class, new Intent());
        assertEquals("活动列表", Camps.text(screen, R.id.tv_title));
        ListView list = ((CustomListView) screen.findViewById(R.id.customListView)).getListView();
        Waits.until("the first page", () -> Camps.count(list) == 11);   // ten posters and the "more" row
        View more = Camps.item(list, 10).findViewById(R.id.layoutMoreBg);
        assertEquals(View.VISIBLE, more.getVisibility());
        // Position 10 is the "more" row until the second page arrives; clicking it requests that
        // page.
        Camps.item(list, 10).performClick();
        Waits.until("the next page", () -> Camps.count(list) == 12);
        assertEquals(View.GONE, more.getVisibility());   // a short page is the last

        Intent vote = tap(screen, list, 0);
        assertEquals(CampMarketActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals("V1001", vote.getStringExtra("actNo"));
        Intent recruit = tap(screen, list, 1);
        assertEquals(CampRecuritActivity.class.getName(), recruit.getComponent().getClassName());
        assertEquals("R2001", recruit.getStringExtra("parentNo"));
        Intent trade = tap(screen, list, 2);
        assertEquals(RightsDealActivity.class.getName(), trade.getComponent().getClassName());
        assertEquals("800001", trade.getStringExtra("stockCode"));
        // After the second page loads, position 10 holds the eleventh poster, which used to be the
        // "more" row's place. It is an older activity and opens as a web page with its own url and
        // title.
        Intent web = tap(screen, list, 10);
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.vote-service.example/act/old7.html", web.getStringExtra("url"));
        assertEquals("往期活动7", web.getStringExtra("title"));
    }
}
