/*
 * Opens a performer's page of a casting vote as on a slow network, checks its header counts, and
 * then checks its three pager tabs in turn. openLaidOut holds the answers back until the screen is
 * laid out, so the tab pages exist before data arrives. Before the comments tab is shown, a
 * listener on the shared request queue counts voteCommentList requests in flight. The test posts
 * only once that count is back to zero, so a late list answer cannot replace the list after the
 * new comment is added.
 */
package com.kp.vortex.starpages;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PerformerDetailActivity;
import com.kp.vortex.bean.CampTopInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static com.kp.vortex.starpages.StarPages.rows;
import static com.kp.vortex.starpages.StarPages.send;
import static com.kp.vortex.starpages.StarPages.text;
import static com.kp.vortex.starpages.StarPages.texts;
import static com.kp.vortex.starpages.StarPages.waitItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A performer of a film's casting vote: details, then the summary, supporters and comments tabs. */
@RunWith(RobolectricTestRunner.class)
public class PerformerDetailActivityTest {

    @Test
    public void performerShowsDetailsSupportersAndTakesAComment() {
        StarPages.login();
        // The vote sign id travels inside the CampTopInfo extra, and the comment posted later is
        // expected under the same 15801.
        CampTopInfo camp = new CampTopInfo();
        camp.setVoteSignId("15801");
        // the casting list's intent (CampTopAdapter)
        PerformerDetailActivity a = StarPages.openLaidOut(PerformerDetailActivity.class, new Intent().putExtra("grade", 0)
                .putExtra("collNo", "C15101").putExtra("campInfo", camp).putExtra("actNo", "A15801"));
        Waits.until("the performer", () -> "林默".equals(text(a, R.id.tv_title)));
        assertEquals("1.2万", text(a, R.id.txtCounts));
        assertEquals("1", text(a, R.id.txtRanking));
        assertEquals("88", text(a, R.id.txtPraiseCounts));
        assertEquals("35", text(a, R.id.txtCount));
        Waits.until("the summary", () -> text(a, R.id.txtBaseInfo).contains("毕业学校:  北京电影学院"));
        ViewPager pager = a.findViewById(R.id.pagerProject);
        // After txtMore is clicked, the summary must include a further line.
        pager.findViewById(R.id.txtMore).performClick();
        assertTrue(text(a, R.id.txtBaseInfo).contains("曾主演多部网剧。"));

        pager.setCurrentItem(1);
        RecyclerView supporters = a.findViewById(R.id.rylViewSummary);
        // waitItems also idles 300 ms, so the rows are laid out before texts reads them.
        waitItems(supporters, 3);
        assertTrue(texts(supporters).containsAll(java.util.Arrays.asList("阿杰", "300积分", "2026-12-01 12:30")));

        // the tab loads its first page both as it shows and on its tab's message: every answer lands
        // before the post, as a late one would replace the list that the post adds to
        AtomicInteger listing = new AtomicInteger();
        // Adds 1 when a voteCommentList request is queued, subtracts 1 when one finishes, and adds
        // 0 for other events. For example, two queued and one finished leaves 1, so the wait below
        // goes on.
        Waits.queue().addRequestEventListener((request, event) -> {
            if (request.getUrl().endsWith("voteCommentList")) {
                listing.addAndGet(event == RequestQueue.RequestEvent.REQUEST_QUEUED ? 1
                        : event == RequestQueue.RequestEvent.REQUEST_FINISHED ? -1 : 0);
            }
        });
        pager.setCurrentItem(2);
        RecyclerView comments = a.findViewById(R.id.mRecyclerView);
        // The wait needs both conditions: no list request still open, and the seeded comment
        // shown.
        Waits.until("the comments", () -> listing.get() == 0 && texts(comments).contains("林默加油"));
        // The remainder keeps the suffix between 0 and 99999, at most five digits.
        String comment = "期待林默的新戏" + System.nanoTime() % 100000; // this run's own
        send(a, comment);
        Waits.until("the comment", () -> rows("voteComments", "voteSignId", "15801", "userId", "10001", "commentContent", comment).size() == 1);
        Waits.until("the comment shown", () -> texts(comments).contains(comment));
    }
}
