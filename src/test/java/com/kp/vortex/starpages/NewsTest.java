/*
 * Covers news from list to detail to comments, plus the notice screen, which is fed a message
 * object directly. The first test follows the intents each screen starts: it reads them from the
 * Robolectric shadow and passes them to open, so each screen gets exactly what the one before
 * sent. Paging is driven by calling the list's scroll listener by hand. Posts and replies are
 * checked in the newsComments rows.
 */
package com.kp.vortex.starpages;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.NewsCommentListActivity;
import com.kp.vortex.activity.NewsDetailActivity;
import com.kp.vortex.activity.NewsListActivity;
import com.kp.vortex.activity.NoticeActivity;
import com.kp.vortex.bean.RightsDetailMessageInfo;
import com.kp.vortex.controls.CustomListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.kp.vortex.starpages.StarPages.open;
import static com.kp.vortex.starpages.StarPages.rows;
import static com.kp.vortex.starpages.StarPages.send;
import static com.kp.vortex.starpages.StarPages.text;
import static com.kp.vortex.starpages.StarPages.texts;
import static com.kp.vortex.starpages.StarPages.waitItems;
import static com.kp.vortex.starpages.StarPages.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News: the list paged by publish time, a news item, its comments; and a right's notice. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    public void setUp() {
        StarPages.login();
    }

    @Test
    public void newsListPagesAndOpensTheNewsWithItsComments() {
        NewsListActivity list = open(NewsListActivity.class, new Intent());
        // The CustomListView wraps the ListView that holds the adapter and the scroll listener.
        ListView rows = ((CustomListView) list.findViewById(R.id.customListView)).getListView();
        // The adapter count is expected to be 10 + 1 after the first page and 11 + 1 after the
        // next, so the second page adds a single item.
        Waits.until("the first page", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 10 + 1);
        // scrolled to the end, the next page (older news) is asked for by the last one's pubTm
        rows.setSelection(rows.getCount() - 1);
        Waits.idle(300);
        // The listener is invoked directly with SCROLL_STATE_IDLE while the last row is selected,
        // which is what makes the list ask for the next page.
        shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Waits.until("the next page", () -> rows.getAdapter().getCount() == 11 + 1);

        rows.setSelection(0);
        Waits.idle(300);
        // After returning to the top, row 0 is expected to be news 15911.
        rows.getChildAt(0).findViewById(R.id.layoutBg).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("15911", detail.getStringExtra("newsId"));

        NewsDetailActivity news = open(NewsDetailActivity.class, detail);
        // The news body is loaded with loadDataWithBaseURL, so the shadow's record stays null
        // until the answer has been shown.
        Waits.until("the news", () -> shadowOf((WebView) news.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) news.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("苏菲新歌发布"));
        // The count label must equal, as text, the number of newsComments rows stored for this
        // news.
        assertEquals(String.valueOf(rows("newsComments", "newsId", "15911").size()), text(news, R.id.txtCommentCount));
        news.findViewById(R.id.llComment).performClick();
        Intent commentsIntent = shadowOf(news).getNextStartedActivity();
        assertEquals("15911", commentsIntent.getStringExtra("newsId"));

        NewsCommentListActivity comments = open(NewsCommentListActivity.class, commentsIntent);
        RecyclerView commentRows = comments.findViewById(R.id.mRecyclerView);
        Waits.until("the comments", () -> texts(commentRows).contains("期待新歌"));
        // this run's own texts, so that a run again finds none of an earlier run's
        String comment = "已经听了三遍" + System.nanoTime(), reply = "我也是" + System.nanoTime();
        send(comments, comment);
        Waits.until("the comment", () -> rows("newsComments", "newsId", "15911", "userId", "10001", "content", comment).size() == 1);
        Waits.until("the comment shown", () -> texts(commentRows).contains(comment));

        // a reply to 阿杰's comment
        for (int i = 0; i < commentRows.getAdapter().getItemCount(); i++) {
            if (texts(StarPages.item(commentRows, i)).contains("期待新歌")) {
                StarPages.item(commentRows, i).findViewById(R.id.lilReply).performClick();
                break;
            }
        }
        Waits.idle(200);
        // Tapping reply on that row sets the input hint to address its author.
        assertEquals("回复阿杰", ((EditText) comments.findViewById(R.id.chatmessage_et)).getHint().toString());
        send(comments, reply);
        // The reply is looked up through the row of comment 15931, whose JSON must now contain the
        // reply's text.
        Waits.until("the reply", () -> rows("newsComments", "commentId", "15931").get(0).toString().contains(reply));
    }

    @Test
    public void noticeShowsTheMessageItIsGiven() {
        RightsDetailMessageInfo message = new RightsDetailMessageInfo();
        message.setTitle("停牌公告");
        message.setMsgContent("林星星权明日停牌一天。");
        message.setSource("FD");
        // The message travels in the data extra, and its fields are asserted right after open,
        // with no wait.
        NoticeActivity a = open(NoticeActivity.class, new Intent().putExtra("data", message));
        // tv_title shows a fixed label, while tv_title1 and tv_desc show the message's title and
        // content.
        assertEquals("公告", text(a, R.id.tv_title));
        assertEquals("停牌公告", text(a, R.id.tv_title1));
        assertEquals("林星星权明日停牌一天。", text(a, R.id.tv_desc));
        waitShown(a, "停牌公告");
    }
}
