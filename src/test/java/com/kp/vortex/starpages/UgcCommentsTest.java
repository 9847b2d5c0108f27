/*
 * Checks the comments under a post and under a video: the listing, posting through the send bar,
 * replying, deleting the own comment, and the send bar's checks on empty and long input. Rows are
 * found by their text through row, which scrolls each position into view, because positions shift
 * as comments are added. Posts and deletions are checked both on screen and in the store, in
 * ugcDiscuss for the post and appComments for the video.
 */
package com.kp.vortex.starpages;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.StartInformationDetailsActivity;
import com.kp.vortex.activity.StartVideoDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.kp.vortex.starpages.StarPages.clickInDialog;
import static com.kp.vortex.starpages.StarPages.item;
import static com.kp.vortex.starpages.StarPages.open;
import static com.kp.vortex.starpages.StarPages.rows;
import static com.kp.vortex.starpages.StarPages.send;
import static com.kp.vortex.starpages.StarPages.texts;
import static com.kp.vortex.starpages.StarPages.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The comments under a post (CommentListFragment) and a video (CommentVideoListFragment), written through SendMessageView. */
@RunWith(RobolectricTestRunner.class)
public class UgcCommentsTest {

    @Before
    public void setUp() {
        StarPages.login();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.mRecyclerView);
    }

    /** The row of the comment with this text. */
    private static View row(RecyclerView list, String text) {
        // Walks the positions in order and scrolls each into view through item; the first row
        // whose texts contain the text is returned, and no match fails the test.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = item(list, i);
            if (row != null && texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no comment " + text);
    }

    @Test
    public void postCommentsAreListedAddedRepliedToAndTheOwnDeleted() {
        // this run's own texts, so that a run again finds none of an earlier run's
        String comment = "祝拍摄顺利" + System.nanoTime(), reply = "一起加油" + System.nanoTime();
        // the list is asked for once: a later first page would replace the list and drop a new comment
        StartInformationDetailsActivity[] opened = new StartInformationDetailsActivity[1];
        // The block's result must be 1: one getFdChUgcDiscussList request while the screen opens
        // and settles.
        assertEquals(1, Waits.queued("getFdChUgcDiscussList", () -> {
            opened[0] = open(StartInformationDetailsActivity.class, new Intent().putExtra("ugcMsgId", "15501"));
            waitShown(opened[0], "开机大吉！");
            // The extra second lets any second list request happen inside the counted block.
            Waits.idle(1000);
        }));
        StartInformationDetailsActivity a = opened[0];

        // a new comment goes to the stand-in and on top of the list
        a.findViewById(R.id.llShowSendComment).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.llSendMessageView).getVisibility());
        send(a, comment);
        // The post is stored under ugcId 15304, not under the ugcMsgId 15501 the screen was opened
        // with.
        Waits.until("the comment", () -> rows("ugcDiscuss", "ugcId", "15304", "userId", "10001", "content", comment).size() == 1);
        Waits.until("the comment shown", () -> texts(list(a)).contains(comment));
        // After a send, the bar is hidden again.
        assertEquals(View.GONE, a.findViewById(R.id.llSendMessageView).getVisibility());

        // another's comment offers a reply but no delete; the reply is stored under it
        row(list(a), "开机大吉！").findViewById(R.id.lilReply).performClick();
        Waits.idle(200);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.rlDelete).getVisibility());
        clickInDialog(R.id.rlReply);
        // Choosing reply sets the input hint to address the author of the comment.
        assertEquals("回复阿杰", ((EditText) a.findViewById(R.id.chatmessage_et)).getHint().toString());
        send(a, reply);
        // The reply is looked up through the row of discussion 15614, whose JSON must now contain
        // its text.
        Waits.until("the reply", () -> rows("ugcDiscuss", "discId", "15614").get(0).toString().contains(reply));

        // the own comment offers delete, which removes it from the list and the stand-in
        row(list(a), comment).findViewById(R.id.lilReply).performClick();
        Waits.idle(200);
        clickInDialog(R.id.rlDelete);
        Waits.until("the deletion", () -> rows("ugcDiscuss", "content", comment).isEmpty());
        Waits.until("gone from the list", () -> !texts(list(a)).contains(comment));
        // Deleting the own comment leaves the other comments in the list.
        assertTrue(texts(list(a)).contains("开机大吉！"));
    }

    @Test
    public void videoCommentsAreListedAddedAndTheOwnDeleted() {
        StartVideoDetailsActivity a = open(StartVideoDetailsActivity.class, new Intent().putExtra("videoId", "15401"));
        waitShown(a, "太好听了");
        a.findViewById(R.id.llShowSendComment).performClick();
        send(a, "单曲循环中");
        // Video comments go to appComments, keyed by objId and commentType VIDEO, rather than to
        // ugcDiscuss.
        Waits.until("the comment", () -> rows("appComments", "objId", "15401", "commentType", "VIDEO", "content", "单曲循环中").size() == 1);
        Waits.until("the comment shown", () -> texts(list(a)).contains("单曲循环中"));

        row(list(a), "单曲循环中").findViewById(R.id.lilReply).performClick();
        Waits.idle(200);
        clickInDialog(R.id.rlDelete);
        Waits.until("the deletion", () -> rows("appComments", "content", "单曲循环中").isEmpty());
        Waits.until("gone from the list", () -> !texts(list(a)).contains("单曲循环中"));
    }

    @Test
    public void anEmptyCommentIsRefusedAndALongOneCutTo140() {
        StartInformationDetailsActivity a = open(StartInformationDetailsActivity.class, new Intent().putExtra("ugcMsgId", "15501"));
        waitShown(a, "开机大吉！");
        // The count before the empty send is the baseline the refusal is checked against.
        int before = rows("ugcDiscuss", "ugcId", "15304").size();
        a.findViewById(R.id.llShowSendComment).performClick();
        // Input of spaces only counts as empty, and a toast refuses it.
        send(a, "   ");
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        // A second's idle gives any request time to land before the store is counted again.
        Waits.idle(1000);
        assertEquals(before, rows("ugcDiscuss", "ugcId", "15304").size());

        StringBuilder longText = new StringBuilder();
        // 150 characters, ten over the limit.
        for (int i = 0; i < 150; i++) {
            longText.append('好');
        }
        ((EditText) a.findViewById(R.id.chatmessage_et)).setText(longText);
        Waits.toast("输入长度不能超过140字符");
        // The field ends up holding 140 characters, so 10 of the 150 are cut.
        assertEquals(140, ((EditText) a.findViewById(R.id.chatmessage_et)).getText().length());
    }
}
