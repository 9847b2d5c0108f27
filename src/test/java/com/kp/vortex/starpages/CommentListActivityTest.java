/*
 * Drives a film's comment screen as the logged-in user: it checks the seeded order, posts a
 * comment, and then removes that comment through its row's action dialog. Each step is checked on
 * the screen, through texts and item, and in the movieDiscuss rows read through rows. This shows
 * that the post and the deletion reach the store as well as the list.
 */
package com.kp.vortex.starpages;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.CommentListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.kp.vortex.starpages.StarPages.clickInDialog;
import static com.kp.vortex.starpages.StarPages.item;
import static com.kp.vortex.starpages.StarPages.open;
import static com.kp.vortex.starpages.StarPages.rows;
import static com.kp.vortex.starpages.StarPages.send;
import static com.kp.vortex.starpages.StarPages.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A film's comments (CommentListActivity): newest first, a new one on top, the own one deleted. */
@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

    @Test
    public void filmCommentsAreListedNewestFirstAddedAndTheOwnDeleted() {
        StarPages.login();
        // the project page's intent
        CommentListActivity a = open(CommentListActivity.class, new Intent().putExtra("movNo", "M15951")
                .putExtra("type", "COLL").putExtra("starUserId", "15001"));
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        // The list fills asynchronously, so the test waits for one seeded comment to appear before
        // it compares the positions of the two.
        Waits.until("the comments", () -> texts(list).contains("期待上映"));
        List<String> shown = texts(list);
        // Newest first: the comment expected to be newer must sit at the lower index in layout
        // order.
        assertTrue(shown.indexOf("剧本很棒") < shown.indexOf("期待上映"));

        send(a, "一定去看");
        // Exactly one row must tie the text to this film and to user 10001, the user
        // StarPages.login logs in as.
        Waits.until("the comment", () -> rows("movieDiscuss", "movNo", "M15951", "userId", "10001", "content", "一定去看").size() == 1);
        // Position 0 is the top row, where a new comment is placed.
        Waits.until("the comment on top", () -> texts(item(list, 0)).contains("一定去看"));

        // another's comment offers no delete
        item(list, 1).findViewById(R.id.lilReply).performClick();
        // Gives the dialog time to come up before getLatestDialog reads it.
        Waits.idle(200);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.rlDelete).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        // Row 0 is now this run's own comment, so its dialog is the one that offers delete.
        item(list, 0).findViewById(R.id.lilReply).performClick();
        Waits.idle(200);
        clickInDialog(R.id.rlDelete);
        // The deletion must reach the store, so no row with this text may remain.
        Waits.until("the deletion", () -> rows("movieDiscuss", "content", "一定去看").isEmpty());
        Waits.until("gone from the list", () -> !texts(list).contains("一定去看"));
    }
}
