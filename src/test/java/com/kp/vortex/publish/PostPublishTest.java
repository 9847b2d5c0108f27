/*
 * Drives the post screen as the star, with one camera picture in the media store. An entry's
 * picture button opens a dialog whose buttons take or choose a picture. The more button checks the
 * post and asks for confirmation before the screen hands the post to the upload service. The first
 * test goes through the upload and reads both the stored row and the uploaded file. The other
 * tests check the storage permission request and the rules for adding, removing and checking
 * entries.
 */
package com.kp.vortex.publish;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.kp.vortex.R;
import com.kp.vortex.Stub;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PublishDynamicActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.kp.vortex.publish.Pub.CH;
import static com.kp.vortex.publish.Pub.STAR_ID;
import static com.kp.vortex.publish.Pub.click;
import static com.kp.vortex.publish.Pub.text;
import static com.kp.vortex.publish.Pub.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post: its title and entries (a picture and text each), category, then the upload and the publish call. */
@RunWith(RobolectricTestRunner.class)
public class PostPublishTest {
    /** No call of the app takes a publication back, so the table goes back after the test. */
    @Rule
    public final TestRule asFound = Stub.asFound("ugcMsgs");

    @Before
    public void setUp() {
        // Login runs before every test and grants storage, so the picture buttons open the picker;
        // the permission test denies that grant again.
        Pub.login(Pub.STAR);
        Pub.mediaStore(Pub.picture("studio.jpg"));
    }

    /** The post screen as the publish menu opens it. */
    private PublishDynamicActivity open() {
        return Pub.open(PublishDynamicActivity.class, new Intent().putExtra("chId", CH).putExtra("userId", STAR_ID).putExtra("stockCode", ""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPostWithAPictureIsUploadedAndPublished() {
        PublishDynamicActivity post = open();
        assertEquals("发布动态", text(post, R.id.tv_title));
        type(post, R.id.etTitle, "云朵的新动态");
        // The counter shows the title's length over its limit: the six characters of the typed
        // title give 6/20.
        assertEquals("6/20", text(post, R.id.tv_count));
        // Each child of ll_content is one entry with its own picture button and text field, and a
        // new post starts with one entry.
        ViewGroup entry = (ViewGroup) ((ViewGroup) post.findViewById(R.id.ll_content)).getChildAt(0);
        entry.findViewById(R.id.iv_content).performClick();
        // btn_photo opens the picker over the media store, from which pick(1) takes studio.jpg.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        Pub.pick(1);
        ((EditText) entry.findViewById(R.id.et_content)).setText("今天去录歌");

        Pub.pickType(post, 1);
        assertEquals("工作", text(post, R.id.tv_count_choose));

        click(post, R.id.ll_more);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定发布这条内容吗?", text(confirm.findViewById(R.id.tv_content), R.id.tv_content));
        confirm.findViewById(R.id.tv_back).performClick();
        // The screen finishes once the post is confirmed; the start command it sent is delivered
        // next.
        Waits.until("the hand-off to the upload", post::isFinishing);

        // The service works only on a delivered start command, so the row can appear only after
        // this call.
        Pub.deliverStart();
        JsonObject published = Pub.waitRow("the post", "ugcMsgs", "title", "云朵的新动态");
        Waits.until("the toast", () -> "动态发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CH, published.get("chId").getAsString());
        JsonObject part = published.getAsJsonArray("msgDtlModels").get(0).getAsJsonObject();
        assertEquals("今天去录歌", part.get("content").getAsString());
        String url = part.get("smlImg").getAsString();
        // The entry's small image comes back as a full URL on the upload server, ending in
        // d1_1_1.jpg.
        assertTrue(url, url.startsWith("http://api.service.example/") && url.endsWith("d1_1_1.jpg"));
        // Reading the URL back shows that the picture itself was uploaded.
        assertTrue(Pub.size(url) > 0);
    }

    @Test
    public void withoutStorageAccessThePictureButtonsAskForIt() {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both storage permissions are denied here, overriding the grant made at login.
        shadowOf(Pub.app()).denyPermissions(storage);
        PublishDynamicActivity post = open();
        View picture = ((ViewGroup) post.findViewById(R.id.ll_content)).getChildAt(0).findViewById(R.id.iv_content);
        picture.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_takephoto).performClick();
        // Without access, the take-photo button asks for both storage permissions instead of
        // opening the camera.
        assertArrayEquals(storage, shadowOf(post).getLastRequestedPermission().requestedPermissions);
        picture.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        // The choose-photo button asks for the same pair, with request code 3.
        assertEquals(3, shadowOf(post).getLastRequestedPermission().requestCode);
        assertArrayEquals(storage, shadowOf(post).getLastRequestedPermission().requestedPermissions);
    }

    /**
     * Returns the text field of the entry at that index in the entries container.
     */
    private static EditText entry(ViewGroup entries, int index) {
        return (EditText) entries.getChildAt(index).findViewById(R.id.et_content);
    }

    @Test
    public void entriesKeepTheirOrderAndAPostNeedsAPictureFirstAndATitle() {
        PublishDynamicActivity post = open();
        ViewGroup entries = post.findViewById(R.id.ll_content);
        // The first entry shows no delete button, so it cannot be removed here.
        assertEquals(android.view.View.GONE, entries.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
        click(post, R.id.iv_add_item);
        // Adding another entry is refused while the only entry has neither a picture nor text.
        assertEquals("请先添加图片或填写内容", ShadowToast.getTextOfLatestToast());
        // Each round fills the newest entry and then adds one: nine adds bring the count to ten,
        // and the tenth add is refused, so the count stays at ten.
        for (int i = 0; i < 10; i++) {
            entry(entries, i).setText("第" + (i + 1) + "段");
            click(post, R.id.iv_add_item);
        }
        assertEquals(10, entries.getChildCount());
        assertEquals("不支持更多的添加", ShadowToast.getTextOfLatestToast());

        // the second goes: those after it move up and keep their positions as ids
        entries.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        assertEquals(9, entries.getChildCount());
        // Entry 1 now holds the text that was typed into the third entry.
        assertEquals("第3段", entry(entries, 1).getText().toString());
        // The ids are renumbered to the positions: the last of the nine entries has id 8.
        assertEquals(8, entries.getChildAt(8).getId());
        click(post, R.id.iv_add_item);
        assertEquals(10, entries.getChildCount());
        // The entry added to fill the tenth place takes id 9, its position.
        assertEquals(9, entries.getChildAt(9).getId());

        click(post, R.id.ll_more);
        // The picture check comes before the title check, so it is the first refusal.
        assertEquals("正文必须包含图片", ShadowToast.getTextOfLatestToast());
        entries.getChildAt(0).findViewById(R.id.iv_content).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        Pub.pick(1);
        click(post, R.id.ll_more);
        // With a picture in the first entry, the next refusal is for the empty title.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
    }
}
