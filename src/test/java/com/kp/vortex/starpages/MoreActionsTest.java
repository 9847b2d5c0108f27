/*
 * Checks the photo set's more button for a set owned by the logged-in user and for one posted by
 * another user. The moreAction helper opens the action dialog and returns the label of its action,
 * and clickInDialog then triggers that action. The started intents are read from the Robolectric
 * shadow rather than followed. The reasons screen is opened directly with the delete intent, and
 * its result is handed back to the photo screen by hand.
 */
package com.kp.vortex.starpages;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.StartMoreActionActivity;
import com.kp.vortex.activity.StartPhotoDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import android.widget.TextView;

import static com.kp.vortex.starpages.StarPages.clickInDialog;
import static com.kp.vortex.starpages.StarPages.open;
import static com.kp.vortex.starpages.StarPages.texts;
import static com.kp.vortex.starpages.StarPages.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The more button of a photo set: delete for the own one, complaint for others', and the reasons screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreActionsTest {

    @Before
    public void setUp() {
        StarPages.login();
    }

    /**
     * Taps ll_more and returns the text of txtActionName in the latest dialog; the 200 ms idle
     * lets that dialog come up before it is read.
     */
    private static String moreAction(Activity photo) {
        photo.findViewById(R.id.ll_more).performClick();
        Waits.idle(200);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtActionName)).getText().toString();
    }

    @Test
    public void ownPhotoSetIsOfferedDeleteWithItsReasonsAndOthersComplaint() {
        StartPhotoDetailsActivity own = open(StartPhotoDetailsActivity.class, new Intent().putExtra("photoId", "15202"));
        waitShown(own, "发布者：小星");
        assertEquals("删除", moreAction(own));
        clickInDialog(R.id.rlAction);
        // The delete action is started for a result, so its request code and ugc extras are
        // checked; the complaint further down is a plain start.
        ShadowActivity.IntentForResult delete = shadowOf(own).getNextStartedActivityForResult();
        assertEquals(StartMoreActionActivity.class.getName(), delete.intent.getComponent().getClassName());
        assertEquals(5512, delete.requestCode);
        // The ugc id differs from the photoId 15202 the screen was opened with, so it comes from
        // the loaded set rather than the intent.
        assertEquals("15302", delete.intent.getStringExtra("ugcId"));
        assertEquals("PIC", delete.intent.getStringExtra("ugcType"));

        // the reasons come from the stand-in; the first is chosen until another is tapped
        StartMoreActionActivity reasons = open(StartMoreActionActivity.class, delete.intent);
        GridView grid = reasons.findViewById(R.id.gridViewList);
        // The grid must hold exactly four reasons; the idle after it lets the rows be laid out,
        // because getChildAt returns only laid-out children.
        Waits.until("the reasons", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        Waits.idle(200);
        assertTrue(texts(grid).containsAll(java.util.Arrays.asList("垃圾广告", "色情低俗", "虚假信息", "其他")));
        // At the start, the first reason carries the chosen mark.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.imgeIcon).getVisibility());
        grid.getChildAt(2).findViewById(R.id.layoutBg).performClick();
        Waits.idle(200);
        // Tapping the third reason moves the mark: the first loses it and the third gains it, so
        // one reason is chosen at a time.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.imgeIcon).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.imgeIcon).getVisibility());

        // a deletion that comes back done closes the photo set
        shadowOf(own).receiveResult(delete.intent, Activity.RESULT_OK, null);
        assertTrue(own.isFinishing());

        StartPhotoDetailsActivity others = open(StartPhotoDetailsActivity.class, new Intent().putExtra("photoId", "15201"));
        waitShown(others, "发布者：苏菲");
        assertEquals("投诉", moreAction(others));
        clickInDialog(R.id.rlAction);
        // A plain start, so getNextStartedActivity rather than the for-result variant finds it.
        Intent complaint = shadowOf(others).getNextStartedActivity();
        assertEquals(StartMoreActionActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals(21777, complaint.getIntExtra("actionType", 0));
    }
}
