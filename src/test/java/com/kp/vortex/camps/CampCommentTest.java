/*
 * Exercises the comment list of the vote activity V1001: reading seeded comments and their
 * replies, posting a comment, and replying to one. Rows are read through row(), which builds and
 * binds a fresh holder for any adapter position. Store counts and rows come from Camps.stub and
 * Camps.row and are compared before and after each send. Comments left by earlier runs sit above
 * the seeded ones, so positions are offset by a count taken from the store first.
 */
package com.kp.vortex.camps;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.CampCommentListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Comments of a vote activity (CampCommentListActivity): the list with replies, a comment and a reply. */
@RunWith(RobolectricTestRunner.class)
public class CampCommentTest {
    private CampCommentListActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() {
        Camps.login();
        // as the vote page's 评论 opens it
        screen = Camps.open(CampCommentListActivity.class, new Intent().putExtra("actNo", "V1001"));
        list = screen.findViewById(R.id.mRecyclerView);
        // More than one row is needed because the adapter always adds a trailing row after the
        // comments.
        Waits.until("the comments", () -> list.getAdapter().getItemCount() > 1);
    }

    /** The comment row at the position, bound as the list binds it. */
    private View row(int position) {
        // Creates a new holder of view type 1 each call instead of reading on-screen children, so
        // positions outside the visible area can still be checked.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 1);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private int comments() {
        return list.getAdapter().getItemCount() - 1;   // the last row is the "more" row or none
    }

    private void send(String text) {
        Camps.type(screen, R.id.chatmessage_et, text);
        Camps.click(screen, R.id.btnSendMessage);
    }

    @Test
    public void listsCommentsAndTakesACommentAndAReply() {
        // this run's own texts; the comments of a run before this one stand above the seeded ones
        String comment = "星光学园最棒" + System.nanoTime(), reply = "谢谢支持" + System.nanoTime();
        // Counts earlier runs' comments by their prefix; with two such comments in the store, the
        // first seeded comment is at row 2.
        int earlier = 0;
        for (JsonElement c : Camps.stub("store?table=actComments").getAsJsonArray()) {
            earlier += c.getAsJsonObject().get("content").getAsString().startsWith("星光学园最棒") ? 1 : 0;
        }
        String[] first = Camps.texts(row(earlier)).split("\n");
        assertEquals("星光粉", first[0]);
        assertEquals("顾言加油！", first[1]);
        String replied = Camps.texts(row(earlier + 1));
        assertTrue(replied, replied.contains("已经投了十票") && replied.contains("票友回复星光粉：我也投了"));

        int before = Camps.stub("store?table=actComments").getAsJsonArray().size();
        send(comment);
        // The new comment is expected at row 0, so the list shows the newest first.
        Waits.until("the new comment", () -> Camps.texts(row(0)).contains(comment));
        assertEquals("票友", Camps.texts(row(0)).split("\n")[0]);
        assertEquals(before + 1, Camps.stub("store?table=actComments").getAsJsonArray().size());

        // Posting pushed every row down by one, so the second seeded comment, at earlier + 1
        // before, is now at earlier + 2.
        int next = earlier + 2;
        row(next).findViewById(R.id.lilReply).performClick();
        // Lets the reply dialog show before its reply option is looked up.
        Waits.idle(50);
        ShadowDialog.getLatestDialog().findViewById(R.id.rlReply).performClick();
        Waits.idle(50);
        assertEquals("回复星光粉", ((EditText) screen.findViewById(R.id.chatmessage_et)).getHint().toString());
        send(reply);
        Waits.until("the reply", () -> Camps.texts(row(next)).contains("票友回复星光粉：" + reply));
        // The reply must also be stored under comment 19302's reply models, not only shown.
        assertTrue(Camps.row("actComments", "commentId", "19302").get("appCommentRelpyModels").toString().contains(reply));
    }

    @Test
    public void anEmptyCommentIsRefused() {
        int shown = comments();
        send("  ");
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        // Gives any request started by the blank send time to land before the count is compared.
        Waits.idle(500);
        assertEquals(shown, comments());
    }
}
