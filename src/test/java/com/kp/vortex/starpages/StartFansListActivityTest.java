/*
 * Pages through a channel's fan ranking, then checks the intent that opens the medal rules screen.
 * Each page is triggered by scrollToEnd, which scrolls to the last row and waits for the list to
 * settle. The expected counts fix the paging: ten rows on the first page, two on the second, and
 * no third page.
 */
package com.kp.vortex.starpages;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.LeavelDeclareActivity;
import com.kp.vortex.activity.StartFansListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.kp.vortex.starpages.StarPages.STAR_CH;
import static com.kp.vortex.starpages.StarPages.open;
import static com.kp.vortex.starpages.StarPages.scrollToEnd;
import static com.kp.vortex.starpages.StarPages.text;
import static com.kp.vortex.starpages.StarPages.texts;
import static com.kp.vortex.starpages.StarPages.waitItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A channel's fan ranking, ten at a time, the next page asked for by the last fan's ranking. */
@RunWith(RobolectricTestRunner.class)
public class StartFansListActivityTest {

    @Test
    public void fanRankingPagesByRankingAndOpensTheMedalRules() {
        StarPages.login();
        // the channel page's intent
        StartFansListActivity a = open(StartFansListActivity.class, new Intent().putExtra("chId", STAR_CH)
                .putExtra("userId", "15001").putExtra("starName", "苏菲").putExtra("userRoleType", 3));
        assertEquals("粉丝排名", text(a, R.id.tv_title));
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        waitItems(list, 10);
        // waitItems accepts at least ten, so the exact count shows the first page holds no more.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("阿杰"));

        scrollToEnd(list);
        // Two more rows arrive, and the twelfth row, at index 11, must be the expected fan.
        waitItems(list, 12);
        assertTrue(texts(StarPages.item(list, 11)).contains("小雪"));
        // a short page ends the paging
        scrollToEnd(list);
        // The extra second gives any further request time to land; a count still at 12 shows
        // nothing was added.
        Waits.idle(1000);
        assertEquals(12, list.getAdapter().getItemCount());

        a.findViewById(R.id.ll_right).performClick();
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(LeavelDeclareActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals(STAR_CH, rules.getStringExtra("chId"));
        // userRoleType went in as the int 3 but is read back as the string "3", so the screen
        // passes it on as text.
        assertEquals("3", rules.getStringExtra("userRoleType"));
    }
}
