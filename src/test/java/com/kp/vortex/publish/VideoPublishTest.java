/*
 * Logs in as the star, registers a recorded video with the media store and publishes it through
 * the video screen for channel CH. The screen first refuses to publish with no video chosen. After
 * a pick and a description it hands off to the upload service, whose start intent Pub.deliverStart
 * returns. The staged paths in that intent, the published ugcVideos row, the uploaded object's
 * size and part count, and the removal of the staged video are then checked in that order.
 */
package com.kp.vortex.publish;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.kp.vortex.R;
import com.kp.vortex.Stub;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PublishVideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.kp.vortex.publish.Pub.CH;
import static com.kp.vortex.publish.Pub.STAR_ID;
import static com.kp.vortex.publish.Pub.click;
import static com.kp.vortex.publish.Pub.text;
import static com.kp.vortex.publish.Pub.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Publishing a video: the pick is checked, the video and a cover frame go to the staging folder, both are uploaded. */
@RunWith(RobolectricTestRunner.class)
public class VideoPublishTest {
    /** No call of the app takes a publication back, so the table goes back after the test. */
    @Rule
    public final TestRule asFound = Stub.asFound("ugcVideos");

    @Test
    public void thePickedVideoAndItsCoverAreStagedUploadedAndPublished() {
        Pub.login(Pub.STAR);
        // 300 KiB: the upload goes in two parts (256 KiB and the rest)
        String recorded = Pub.video("song.mp4", 300 * 1024);
        Pub.mediaStore(recorded);
        PublishVideoActivity video = Pub.open(PublishVideoActivity.class,
                new Intent().putExtra("chId", CH).putExtra("type", 1).putExtra("userId", STAR_ID));
        assertEquals("发布视频", text(video, R.id.tv_title));
        click(video, R.id.ll_more);
        assertEquals("还没选择要上传的视频文件", ShadowToast.getTextOfLatestToast());

        click(video, R.id.rl_choose);
        Pub.pick(1);
        type(video, R.id.etIntroduce, "云朵新歌的MV");
        click(video, R.id.ll_more);
        // tv_back in the confirm dialog goes ahead with the publish, after which the screen
        // finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_back).performClick();
        Waits.until("the hand-off to the upload", video::isFinishing);

        Intent start = Pub.deliverStart();
        List<String> staged = start.getStringArrayListExtra("uploadPath");
        // The video is staged first, in the user's folder under video/v1, and its cover frame
        // second. Both paths come from the start intent.
        assertEquals(2, staged.size());
        assertTrue(staged.get(0), staged.get(0).contains("/upload_save/" + STAR_ID + "/video/v1/") && staged.get(0).endsWith("/v1_1_2.mp4"));
        assertTrue(staged.get(1), staged.get(1).endsWith("/v1_2_2.jpg") && new File(staged.get(1)).length() > 0);
        // The staged video must be a full copy of the recorded file.
        assertEquals(300 * 1024, new File(staged.get(0)).length());

        JsonObject published = Pub.waitRow("the video", "ugcVideos", "videoDesc", "云朵新歌的MV");
        Waits.until("the toast", () -> "视频发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row's field is named voideUrl, so it is read under that name.
        String url = published.get("voideUrl").getAsString();
        assertTrue(url, url.endsWith("v1_1_2.mp4"));
        assertEquals(300 * 1024, Pub.size(url));
        // Removing the host prefix from the URL gives the object's key in ossObjects.
        assertEquals(2, Pub.rows("ossObjects", "key", url.substring("http://api.service.example/".length())).get(0).get("parts").getAsInt());
        assertTrue(published.get("iconUrl").getAsString().endsWith("v1_2_2.jpg"));
        // the staging folder goes once the video is published
        assertTrue(!new File(staged.get(0)).exists());
    }
}
