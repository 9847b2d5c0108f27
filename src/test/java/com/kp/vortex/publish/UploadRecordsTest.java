/*
 * Logs in as the star and hands posts to the upload service through the post screen. It then
 * follows the records kept in the data cache under key 91 when an upload never finishes. kept
 * waits until the cached list reaches an exact size, and every step that adds or removes a record
 * is followed by it before the next step acts. handOff fills in a title and one content entry with
 * a picked picture, then confirms. row finds a record's list row by the title it shows, and the
 * failed records are read, deleted, retried or cleared on PublishCacheDeleteActivity. The last
 * test instead opens the upload list and end screens directly.
 */
package com.kp.vortex.publish;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PublishCacheDeleteActivity;
import com.kp.vortex.activity.PublishDynamicActivity;
import com.kp.vortex.activity.UploadListActivity;
import com.kp.vortex.activity.UploadSuccessActivity;
import com.kp.vortex.activity.UserPublishActivity;
import com.kp.vortex.bean.SdkParamsInfo;
import com.kp.vortex.controls.DataCacheHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.kp.vortex.publish.Pub.CH;
import static com.kp.vortex.publish.Pub.STAR;
import static com.kp.vortex.publish.Pub.STAR_ID;
import static com.kp.vortex.publish.Pub.click;
import static com.kp.vortex.publish.Pub.text;
import static com.kp.vortex.publish.Pub.type;
import static org.junit.Assert.assertEquals;

/** Publications whose upload never ended (the failed records: retried or deleted), and the upload list and end screens. */
@RunWith(RobolectricTestRunner.class)
public class UploadRecordsTest {

    /** The posts of the user that are kept for publishing (cache key 91), once their write has landed. */
    private static int kept(int count) {
        Waits.until(count + " kept posts", () -> {
            // A null data list counts as zero kept posts, so kept(0) also holds once the list has
            // been removed.
            List<?> posts = (List<?>) new DataCacheHandler(Pub.app()).getCacheData(91).getData();
            return (posts == null ? 0 : posts.size()) == count;
        });
        return count;
    }

    /** A post to the star page handed to the upload service (which runs it only when the test delivers it). */
    private static void handOff(String chId, String title) {
        PublishDynamicActivity post = Pub.open(PublishDynamicActivity.class,
                new Intent().putExtra("chId", chId).putExtra("userId", STAR_ID).putExtra("stockCode", ""));
        type(post, R.id.etTitle, title);
        // The first child of ll_content is the initial content entry. Its image button opens a
        // dialog, and that dialog's photo choice leads to the pick below.
        ViewGroup entry = (ViewGroup) ((ViewGroup) post.findViewById(R.id.ll_content)).getChildAt(0);
        entry.findViewById(R.id.iv_content).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        // The picture picked here is the one each test registered with Pub.mediaStore before
        // calling handOff.
        Pub.pick(1);
        ((EditText) entry.findViewById(R.id.et_content)).setText(title);
        click(post, R.id.ll_more);
        // Confirming with the dialog's tv_back hands the post off and finishes the screen, which
        // the wait below detects.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_back).performClick();
        Waits.until("the hand-off", post::isFinishing);
    }

    private static View row(View list, String title) {
        List<View> found = Pub.withText(list, title);
        // The row is the parent of the first view showing the title, or null when no view shows
        // it.
        return found.isEmpty() ? null : (View) found.get(0).getParent();
    }

    @Test
    public void anUnfinishedPublicationIsListedRetriedAndPublishedOrDeleted() {
        Pub.login(STAR);
        Pub.mediaStore(Pub.picture("unsent.jpg"));
        handOff(CH, "没传完的动态");
        // Each hand-off is counted in the cache before the next one starts, so the records take
        // indexes 0 and 1 in order.
        kept(1);
        handOff(CH, "不要了的动态");
        kept(2);
        // the app ends before the uploads: the service's queue is gone, the kept records stay
        Pub.login(STAR);

        UserPublishActivity mine = Pub.open(UserPublishActivity.class, new Intent());
        assertEquals("失败记录", text(mine, R.id.txtMore));
        click(mine, R.id.ll_more);
        PublishCacheDeleteActivity failed = Pub.next(mine, PublishCacheDeleteActivity.class);
        assertEquals("失败记录", text(failed, R.id.tv_title));
        View list = failed.findViewById(R.id.list);
        // Each record is listed under a type prefix, its title and its index, so the first
        // hand-off ends in 0 and the second in 1.
        Waits.until("the failed records", () -> row(list, "动态-没传完的动态0") != null && row(list, "动态-不要了的动态1") != null);

        ((View) row(list, "动态-不要了的动态1").getParent()).findViewById(R.id.btnDelete).performClick();
        kept(1);
        Waits.until("the list without it", () -> row(list, "动态-不要了的动态1") == null && row(list, "动态-没传完的动态0") != null);

        // A restart first asks for fresh credentials, which shows up as a started service. Only
        // after that is the start delivered, so the upload runs.
        row(list, "动态-没传完的动态0").findViewById(R.id.restart).performClick();
        Waits.until("the new credentials", () -> org.robolectric.Shadows.shadowOf(Pub.app()).peekNextStartedService() != null);
        Pub.deliverStart();
        Pub.waitRow("the post", "ugcMsgs", "title", "没传完的动态");
        Waits.until("the toast", () -> "动态发布成功".equals(ShadowToast.getTextOfLatestToast()));
        kept(0);
        // The deleted record is never uploaded, so no post with its title reaches the table.
        assertEquals(0, Pub.rows("ugcMsgs", "title", "不要了的动态").size());
    }

    @Test
    public void aRefusedPublicationTellsWhyAndStaysAmongTheFailedUntilCleared() {
        Pub.login(STAR);
        Pub.mediaStore(Pub.picture("nowhere.jpg"));
        // Channel 21999 has no star page, so the publish is refused when it is delivered and the
        // record stays among the failed ones.
        handOff("21999", "没有星主页的动态");
        kept(1);
        Pub.deliverStart();
        Waits.until("the refusal", () -> "发布失败,星主页不存在".equals(ShadowToast.getTextOfLatestToast()));

        PublishCacheDeleteActivity failed = Pub.open(PublishCacheDeleteActivity.class, new Intent());
        View list = failed.findViewById(R.id.list);
        Waits.until("the failed record", () -> row(list, "动态-没有星主页的动态0") != null);
        // On this screen ll_more clears every failed record, which brings the cache down to zero.
        click(failed, R.id.ll_more);
        kept(0);
        Waits.until("the empty list", () -> row(list, "动态-没有星主页的动态0") == null);
    }

    @Test
    public void theUploadListShowsItsFilesAndTheEndScreenConfirms() {
        Pub.login(STAR);
        ArrayList<String> files = new ArrayList<>(List.of(Pub.picture("a.jpg"), Pub.picture("b.jpg")));
        // The SDK parameters are parsed from JSON to give a picture category tied to channel CH.
        SdkParamsInfo sdk = new Gson().fromJson("{dataCategory:'PIC',relateId:'" + CH + "'}", SdkParamsInfo.class);
        UploadListActivity uploads = Pub.open(UploadListActivity.class,
                new Intent().putExtra("sdkParamsInfo", sdk).putStringArrayListExtra("uploadPath", files).putExtra("action_type", 0));
        assertEquals("上传列表", text(uploads, R.id.tvTitle));
        GridView grid = uploads.findViewById(R.id.gridView);
        Pub.idle();
        // Each of the two paths passed as uploadPath shows as one grid item.
        assertEquals(2, grid.getAdapter().getCount());
        Pub.items(grid);
        // nothing moves them yet: each shows as paused, with its delete button
        assertEquals(2, Pub.withText(grid, "已暂停").size());
        // Deleting the second item must leave exactly one file in the grid.
        Pub.withText(Pub.items(grid).get(1), "删除").get(0).performClick();
        Pub.idle();
        assertEquals(1, grid.getAdapter().getCount());

        UploadSuccessActivity done = Pub.open(UploadSuccessActivity.class, new Intent());
        assertEquals("确认", text(done, R.id.tvTitle));
        click(done, R.id.btnBack);
        assertEquals(true, done.isFinishing());
    }
}
