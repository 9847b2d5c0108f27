/*
 * Checks the 我的发布 screen: its four tabs, each tab's list loading from the server, items marked
 * with a deletion reason, and the posts shown from a cache while no request can be answered. page
 * switches the ViewPager and returns the list in the fragment now shown, note finds an item by its
 * title and reads the line under it, and day formats an expected date. Every test logs in as STAR
 * first.
 */
package com.kp.vortex.publish;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.UserPublishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.kp.vortex.publish.Pub.STAR_ID;
import static com.kp.vortex.publish.Pub.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 我的发布: the user's posts, photo sets, videos and subscriptions, with their dates or the reasons they were deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyPublishTest {

    @Before
    public void setUp() {
        Pub.login(Pub.STAR);
    }

    /** The list or grid of the tab at that position. */
    private static AdapterView<?> page(UserPublishActivity mine, int tab, int listId) {
        // Neighbouring tabs also have fragments with views, so the fragment whose user-visible
        // hint is set is taken as the shown tab. The looper is run first so the switch takes
        // effect.
        ViewPager pager = mine.findViewById(R.id.pagerProject);
        pager.setCurrentItem(tab);
        Pub.idle();
        View page = ((android.support.v4.app.FragmentActivity) mine).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getUserVisibleHint()).findFirst().get().getView();
        return page.findViewById(listId);
    }

    private static String day(long millis) {
        // Uses the JVM's default time zone, so the expected day follows the zone the test runs in.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(millis));
    }

    /** The text of the item with the title, shown under it (its date, or why it was deleted). */
    private static String note(AdapterView<?> list, String title) {
        for (View item : Pub.items(list)) {
            if (!Pub.withText(item, title).isEmpty()) {
                return text(item, R.id.tv_content);
            }
        }
        // Failing with the title names the missing item, rather than producing a null error later.
        throw new AssertionError(title + " is not shown");
    }

    @Test
    public void theUsersPublicationsComeByTabInPagesOfTenWithDeletedOnesMarked() {
        // UserContentFragment's intent
        UserPublishActivity mine = Pub.open(UserPublishActivity.class, new Intent());
        assertEquals("我的发布", text(mine, R.id.tv_title));
        for (String tab : new String[] {"资讯", "图集", "视频", "申购"}) {
            assertEquals(1, Pub.withText(mine.findViewById(R.id.sliding_tabs), tab).size());
        }
        ListView posts = (ListView) page(mine, 0, R.id.listView);
        // the posts and the list's footer
        Waits.until("the posts", () -> posts.getAdapter().getCount() > 3);
        assertEquals(day(1700012000000L), note(posts, "云朵的动态3"));

        GridView photos = (GridView) page(mine, 1, R.id.mGridView);
        Waits.until("the first ten photo sets", () -> photos.getAdapter() != null && photos.getAdapter().getCount() == 10);
        ((View) photos.getParent().getParent()).findViewById(R.id.layoutBg).performClick();
        // The target count comes from the store, so it stays right when rows are added to the
        // seed.
        int all = Pub.rows("ugcPhotos", "userId", STAR_ID).size();
        Waits.until("all photo sets", () -> photos.getAdapter().getCount() == all);
        assertEquals("删除理由：图片不清晰", note(photos, "云朵的写真5"));

        GridView videos = (GridView) page(mine, 2, R.id.mGridView);
        Waits.until("the videos", () -> videos.getAdapter() != null && videos.getAdapter().getCount() >= 3);
        assertEquals("删除理由：内容重复", note(videos, "云朵的视频1"));

        GridView subscriptions = (GridView) page(mine, 3, R.id.mGridView);
        Waits.until("the subscriptions", () -> subscriptions.getAdapter() != null && subscriptions.getAdapter().getCount() >= 2);
        List<View> cells = Pub.items(subscriptions);
        assertTrue(!Pub.withText(cells.get(0), "云朵星券").isEmpty());
    }

    @Test
    public void theCachedListShowsBeforeTheServerAnswers() throws Exception {
        // The first opening fetches the posts from the server. The idle and the sleep leave time
        // for the list to be stored before the network is cut.
        UserPublishActivity first = Pub.open(UserPublishActivity.class, new Intent());
        ListView posts = (ListView) page(first, 0, R.id.listView);
        Waits.until("the posts", () -> posts.getAdapter().getCount() > 3);
        Waits.idle(1000);
        Thread.sleep(500);

        // Volley's shared queue is reached through a static field and stopped, so that nothing
        // reopened below can get an answer from the server.
        java.lang.reflect.Field f = com.kp.fmk.net.VolleyRequestManager.class.getDeclaredField("requestQueue");
        f.setAccessible(true);
        com.android.volley.RequestQueue queue = (com.android.volley.RequestQueue) f.get(null);
        queue.stop();
        try {
            UserPublishActivity again = Pub.open(UserPublishActivity.class, new Intent());
            ListView cached = (ListView) page(again, 0, R.id.listView);
            // With the queue stopped, the second screen can only show the same number of posts,
            // and the same dates, from what was stored.
            Waits.until("the cached posts", () -> cached.getAdapter().getCount() == posts.getAdapter().getCount());
            assertEquals(day(1700012000000L), note(cached, "云朵的动态3"));
        } finally {
            // The queue is restarted even if the checks fail, because it is static and later tests
            // need it running.
            queue.start();
        }
    }
}
