/*
 * A Robolectric test of the past-winners screen, opened with a plain intent. It checks the first
 * page (ten results plus the load-more row), drags the RecyclerView until that row is visible so
 * the next page loads, then expects one row per FINISH lottery in the store, with issue 3011 on
 * the last row.
 */
package com.kp.vortex.lottery;

import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.IndianaOverListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.kp.vortex.lottery.Lottery.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndianaOverListActivityTest {

    @After
    public void tearDown() {
        Lottery.closeAll();
    }

    /** A finger drawn up the list and lifted, as a user scrolls to its end. */
    private static void dragUp(RecyclerView list) {
        // All three events share one down time; the move and the lift come 100 ms later and 400
        // pixels higher, so the content scrolls up toward the end.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 400, 0));
        // Lets the scroll, and any load it sets off, run before the next check.
        Waits.idle(100);
    }

    @Test
    public void showsThePastWinnersNewestFirstPageByPage() {
        // nothing in the app opens this screen; its code reads no extras
        IndianaOverListActivity over = Lottery.open(IndianaOverListActivity.class, Lottery.intent(IndianaOverListActivity.class));
        assertEquals("往期揭晓", Lottery.text(over, R.id.top_bar_title_text));
        RecyclerView list = over.findViewById(R.id.recycler_view);
        Waits.until("the winners", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(11, list.getAdapter().getItemCount()); // a page of 10 and the line that loads more
        Waits.idle(100);
        assertTrue(texts(list).startsWith("获奖者：幸运星\n期号：3001\n幸运号码：10000008\n参与4人次\n揭晓时间："));

        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // Drags until position 10, the load-more row, is visible, at most 20 times, so a list that
        // won't scroll can't loop for ever.
        for (int i = 0; i < 20 && rows.findLastVisibleItemPosition() < 10; i++) {
            dragUp(list);
        }
        int drawn = Lottery.rows("lotteries", "state", "FINISH").size();
        Waits.until("the next page", () -> list.getAdapter().getItemCount() == drawn);
        // scrollToPosition acts on the next layout, so it is repeated inside the wait until the
        // last child laid out shows issue 3011.
        Waits.until("the last row shown", () -> {
            list.scrollToPosition(drawn - 1);
            return texts(list.getChildAt(list.getChildCount() - 1)).contains("期号：3011");
        });
    }
}
