/*
 * Logs in as a fan and opens the select screens for a star page's photo sets, videos and posts,
 * passing the page as fromWhere. What each screen lists is compared with the rows that Pub.rows
 * reads from the store for channel CH. shown builds the expected list from one table: rows not
 * marked deleted, sorted newest first by a given time field, so its first row should be the first
 * item on screen. The photo test loads a second page, the video test opens and cancels a search,
 * and the post list counts one item more than its rows.
 */
package com.kp.vortex.publish;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PublishDynamicSelectActivity;
import com.kp.vortex.activity.PublishImageSelectActivity;
import com.kp.vortex.activity.PublishVideoSelectActivity;
import com.kp.vortex.activity.StartPhotoDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.kp.vortex.publish.Pub.CH;
import static com.kp.vortex.publish.Pub.click;
import static com.kp.vortex.publish.Pub.text;
import static com.kp.vortex.publish.Pub.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A star page's posts, photo sets and videos as its "more" links open them: pages of 10, search. */
@RunWith(RobolectricTestRunner.class)
public class SelectListsTest {

    @Before
    public void setUp() {
        Pub.login(Pub.FAN);
    }

    /** The page's items of the table that are not deleted, newest first (other tests may have published more). */
    private static List<JsonObject> shown(String table, String time) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : Pub.rows(table, "chId", CH)) {
            // A row with no isDel, or with any value other than "1", is kept. getAsString also
            // turns a numeric 1 into "1", so that row is dropped too.
            if (!row.has("isDel") || !"1".equals(row.get("isDel").getAsString())) {
                rows.add(row);
            }
        }
        // Comparing the time field as a long and reversing the order puts the largest timestamp
        // first. A row without that field throws here.
        rows.sort(Comparator.comparingLong((JsonObject o) -> o.get(time).getAsLong()).reversed());
        return rows;
    }

    @Test
    public void photoSetsComeInPagesOfTenAndOpenTheirDetails() {
        List<JsonObject> all = shown("ugcPhotos", "onTm");
        PublishImageSelectActivity photos = Pub.open(PublishImageSelectActivity.class, new Intent().putExtra("fromWhere", CH));
        assertEquals("图集", text(photos, R.id.tv_title));
        GridView grid = photos.findViewById(R.id.mGridView);
        // Ten is the page size, so the first load must stop at ten items even when the table holds
        // more.
        Waits.until("the first page", () -> grid.getAdapter().getCount() == 10);
        assertEquals(all.get(0).get("title").getAsString(), text(Pub.items(grid).get(0), R.id.txtContent));
        assertEquals(View.VISIBLE, photos.findViewById(R.id.layoutBg).getVisibility());
        // layoutBg loads the next page. Afterwards the grid must hold every shown row, and the
        // control is hidden once nothing is left to load.
        click(photos, R.id.layoutBg);
        // the deleted set (云朵的写真5) is not listed
        Waits.until("the next page", () -> grid.getAdapter().getCount() == all.size());
        assertEquals(View.GONE, photos.findViewById(R.id.layoutBg).getVisibility());
        Pub.items(grid);
        assertTrue(Pub.withText(grid, "云朵的写真5").isEmpty());

        // The first item is the newest set, so tapping it must start the detail screen with that
        // row's photoId.
        Pub.items(grid).get(0).performClick();
        Intent detail = shadowOf(photos).getNextStartedActivity();
        assertEquals(StartPhotoDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(all.get(0).get("photoId").getAsString(), detail.getStringExtra("photoId"));
    }

    @Test
    public void searchingFindsByTitleAndAnEmptyNameIsRefused() {
        PublishVideoSelectActivity videos = Pub.open(PublishVideoSelectActivity.class, new Intent().putExtra("fromWhere", CH));
        GridView grid = videos.findViewById(R.id.mGridView);
        // The expected count is taken from the same not-deleted filter the screen is meant to
        // apply.
        int count = shown("ugcVideos", "onTm").size();
        Waits.until("the videos", () -> grid.getAdapter().getCount() == count);
        click(videos, R.id.ll_more);
        assertEquals("取消", text(videos, R.id.txtMore));
        assertEquals(View.VISIBLE, videos.findViewById(R.id.rl_edit).getVisibility());
        // Searching while the box is still empty must be refused with the toast checked next.
        click(videos, R.id.ll_select);
        assertEquals("视频名称不能为空", ShadowToast.getTextOfLatestToast());
        type(videos, R.id.et_select, "视频3");
        click(videos, R.id.ll_select);
        // The search for the typed text must narrow the grid to the single video whose name
        // contains it.
        Waits.until("the found video", () -> grid.getAdapter().getCount() == 1);
        assertEquals("云朵的视频3", text(Pub.items(grid).get(0), R.id.tv_name));
        // Tapping ll_more again cancels the search, and the grid must return to the full count.
        click(videos, R.id.ll_more);
        Waits.until("all videos again", () -> grid.getAdapter().getCount() == count);

        PublishDynamicSelectActivity posts = Pub.open(PublishDynamicSelectActivity.class, new Intent().putExtra("fromWhere", CH));
        assertEquals("动态", text(posts, R.id.tv_title));
        ListView list = posts.findViewById(R.id.listView);
        List<JsonObject> all = shown("ugcMsgs", "createTm");
        // the list shows the posts and the "load more" footer
        Waits.until("the posts", () -> list.getAdapter().getCount() == all.size() + 1);
        assertEquals(all.get(0).get("title").getAsString(), text(Pub.items(list).get(0), R.id.tv_name));
        // On a post row, tv_desc shows the star's name.
        assertEquals("云朵", text(Pub.items(list).get(0), R.id.tv_desc));
    }
}
