/*
 * Drives the photo set screen from start to finish as the star. open() seeds two camera pictures
 * in the media store and opens the screen. pickTwo(), pickPermission() and the shared Pub pickers
 * fill its rows. publish() confirms, delivers the start command to the upload service, and waits
 * for the stored row and the success toast. Each chooser screen is built from the intent that the
 * set screen started, and its result goes back through Pub.back before the set screen's row is
 * read. The third test opens only the picture picker, to check which folder it lists first.
 */
package com.kp.vortex.publish;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kp.vortex.R;
import com.kp.vortex.Stub;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PublishChoosePermissionActivity;
import com.kp.vortex.activity.PublishChooseRelateActivity;
import com.kp.vortex.activity.PublishChooseVisibility;
import com.kp.vortex.activity.PublishImageActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.kp.vortex.publish.Pub.CH;
import static com.kp.vortex.publish.Pub.STAR_ID;
import static com.kp.vortex.publish.Pub.click;
import static com.kp.vortex.publish.Pub.text;
import static com.kp.vortex.publish.Pub.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Publishing a photo set: its pictures, permission and visibility, then the uploads and the publish call. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSetPublishTest {
    /** No call of the app takes a publication back, so the table goes back after the test. */
    @Rule
    public final TestRule asFound = Stub.asFound("ugcPhotos");

    /** The star's photo set screen, as the publish menu opens it on the star's own page. */
    private static PublishImageActivity open() {
        // Login comes first: it clears the publish cache, mounts and grants storage, and binds a
        // newly created upload service, which publish() later hands the start command to.
        Pub.login(Pub.STAR);
        // Both pictures are written as small JPEGs in the camera folder and listed by the media
        // store in this order, so pick(2) takes them as the first and second photo.
        Pub.mediaStore(Pub.picture("stage.jpg"), Pub.picture("backstage.jpg"));
        // The size extra carries the page's fan count, here 0; PickersTest shows that 30 fans are
        // needed before a red pack can be chosen.
        return Pub.open(PublishImageActivity.class,
                new Intent().putExtra("chId", CH).putExtra("type", 1).putExtra("userId", STAR_ID).putExtra("size", "0"));
    }

    /** Picks the two pictures. */
    private static void pickTwo(PublishImageActivity set) {
        GridView pictures = set.findViewById(R.id.gv_image);
        // The grid's first cell is the one that adds pictures; clicking it opens the media picker
        // dialog, and idle() lets the dialog show before pick() looks for it.
        Pub.items(pictures).get(0).findViewById(R.id.layoutBg).performClick();
        Pub.idle();
        Pub.pick(2);
        // the two pictures and the cell that adds more
        assertEquals(3, pictures.getAdapter().getCount());
    }

    /** Picks row i of the permission chooser (所有人 first, then the page's member grades). */
    private static void pickPermission(PublishImageActivity set, int i) {
        click(set, R.id.rlPbPermission);
        PublishChoosePermissionActivity permission = Pub.next(set, PublishChoosePermissionActivity.class);
        ListView grades = permission.findViewById(R.id.lv_permission);
        // The rows are read only after three are there: the chooser's own 所有人 row followed by the
        // page's two grades.
        Waits.until("the member grades", () -> grades.getAdapter().getCount() == 3);
        assertEquals("所有人", text(Pub.items(grades).get(0), R.id.tv_style));
        Pub.items(grades).get(i).performClick();
        Pub.back(set, permission);
    }

    /** Publishes and waits for the stored row of the title. */
    private static JsonObject publish(PublishImageActivity set, String title) {
        click(set, R.id.ll_more);
        // The more button opens a confirmation dialog, and its tv_back view confirms; the screen
        // then finishes as it passes the set on to the upload service.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_back).performClick();
        Waits.until("the hand-off to the upload", set::isFinishing);
        // Robolectric only records startService, so the recorded start command has to be delivered
        // here, after the screen has finished; without this call no upload runs and waitRow never
        // finds the row.
        Pub.deliverStart();
        // waitRow needs exactly one row with the title, which is why each run uses a fresh title.
        JsonObject published = Pub.waitRow("the photo set", "ugcPhotos", "title", title);
        Waits.until("the toast", () -> "图集发布成功".equals(ShadowToast.getTextOfLatestToast()));
        return published;
    }

    @Test
    public void twoPicturesForMembersAreUploadedAndPublished() {
        PublishImageActivity set = open();
        assertEquals("发布图集", text(set, R.id.tv_title));
        click(set, R.id.ll_more);
        // Publishing before any picture is picked is refused with a toast, and the screen stays
        // open for the picks below.
        assertEquals("还没选择相片", ShadowToast.getTextOfLatestToast());
        pickTwo(set);
        // The remainder keeps at most five digits: millis ending in ...98765 give a title ending
        // in 98765, so a row from an earlier run cannot match.
        String title = "云朵的新写真" + System.currentTimeMillis() % 100000; // its own row on a rerun
        type(set, R.id.et_title, title);

        // Category 1 of the two shows 生活照 on the screen and is stored as PIC_LIFE, which is
        // checked below.
        Pub.pickType(set, 1);
        assertEquals("生活照", text(set, R.id.tv_count_choose));

        // Row 2 is the page's second grade (row 0 is 所有人), so the set is stored as billed.
        pickPermission(set, 2);
        assertEquals("年度会员", text(set, R.id.tv_permission_choose));

        click(set, R.id.rlPbRelate);
        PublishChooseRelateActivity relate = Pub.next(set, PublishChooseRelateActivity.class);
        ListView subscriptions = relate.findViewById(R.id.lv_relate);
        Waits.until("the page's subscriptions", () -> subscriptions.getAdapter().getCount() >= 2);
        // The subscription is found by its title rather than by its position, because the list may
        // hold more than two rows.
        Pub.items(subscriptions).stream().filter(v -> "云朵的新歌".equals(text(v, R.id.tv_title))).findFirst().get().performClick();
        Pub.back(set, relate);

        click(set, R.id.rlPbVisibility);
        PublishChooseVisibility visibility = Pub.next(set, PublishChooseVisibility.class);
        // rlLayout3 picks the members-only visibility and txtMore confirms it, after which the set
        // screen's label reads 会员.
        click(visibility, R.id.rlLayout3);
        click(visibility, R.id.txtMore);
        Pub.back(set, visibility);
        assertEquals("会员", text(set, R.id.tv_permission_visibility));

        JsonObject published = publish(set, title);
        // The stored row carries each pick made above: billing on, the category's code, the grade
        // and linked project fields, and the two photos.
        assertEquals("1", published.get("isBilled").getAsString());
        assertEquals("PIC_LIFE", published.get("photoType").getAsString());
        assertEquals("21202", published.get("gdId").getAsString());
        assertEquals("21902", published.get("linkProject").getAsString());
        JsonArray photos = published.getAsJsonArray("photoDtlModels");
        assertEquals(2, photos.size());
        for (int i = 0; i < 2; i++) {
            String url = photos.get(i).getAsJsonObject().get("iconUrl").getAsString();
            // The uploaded names follow the photo's position: the first ends in i1_1_2.jpg and the
            // second in i1_2_2.jpg.
            assertTrue(url, url.endsWith("i1_" + (i + 1) + "_2.jpg"));
            // Fetching the URL shows that the file itself reached the server, not only its name.
            assertTrue(Pub.size(url) > 0);
        }
    }

    /** The chooser's own 所有人 row (not one of the page's grades) publishes the set with no grade. */
    @Test
    public void twoPicturesForEveryoneArePublished() {
        PublishImageActivity set = open();
        pickTwo(set);
        String title = "云朵的公开写真" + System.currentTimeMillis() % 100000;
        type(set, R.id.et_title, title);
        pickPermission(set, 0);
        assertEquals("所有人", text(set, R.id.tv_permission_choose));
        // The 所有人 row stores an empty grade id instead of one of the page's grades.
        assertEquals("", publish(set, title).get("gdId").getAsString());
    }

    @Test
    public void theAllPicturesFolderComesFirstWhenTheNewestFileIsAnUploadCopy() {
        Pub.login(Pub.STAR);
        // the newest file of the media store lies in the app's own upload copies, which the picker leaves out
        Pub.mediaStore(Pub.picture("stage.jpg"), Pub.jpeg(com.kp.vortex.util.StoragePaths.uploadSaveDir + "copy.jpg"));
        PublishImageActivity set = Pub.open(PublishImageActivity.class,
                new Intent().putExtra("chId", CH).putExtra("type", 1).putExtra("userId", STAR_ID).putExtra("size", "0"));
        // The picker is opened the same way as in pickTwo but nothing is picked, so only its
        // folder list is read.
        Pub.items((GridView) set.findViewById(R.id.gv_image)).get(0).findViewById(R.id.layoutBg).performClick();
        Pub.idle();
        android.app.Dialog picker = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof com.kp.vortex.controls.videoselectview.MediaSelectDialog).findFirst().get();
        ListView folders = picker.findViewById(R.id.listview);
        // The folders are built from a media store query, so the test waits for them before
        // reading the first one.
        Waits.until("the folders", () -> folders.getAdapter().getCount() > 0);
        // The all-pictures folder must still head the list even though the newest file, the upload
        // copy, is left out of it.
        assertEquals("所有图片", ((com.kp.vortex.controls.videoselectview.ImageFolder) folders.getAdapter().getItem(0)).getFolderName());
        picker.dismiss();
    }
}
