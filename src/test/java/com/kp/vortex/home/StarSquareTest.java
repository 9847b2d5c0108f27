/*
 * Exercises the main screen's second tab: it opens the square, praises a post, swaps the hot-star
 * batch, launches screens from the entries, and checks that a quick reopen shows cached data until
 * a pull refresh. square resets the static Home1Activity.currentTab before each open so every open
 * starts from the same tab, clicks tab-bar child 1 and waits for ten list rows. view returns the
 * square fragment's own view, which is needed because its ids recur in other tabs. firstStar reads
 * the first hot star's name by having the adapter build a fresh row, not by reading a child
 * already on screen.
 */
package com.kp.vortex.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.Home1Activity;
import com.kp.vortex.activity.PublishImageSelectActivity;
import com.kp.vortex.activity.PublishStarSelectActivity;
import com.kp.vortex.activity.StartPhotoDetailsActivity;
import com.kp.vortex.bean.StartInfo;
import com.kp.vortex.controls.MyHorizenListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The main screen's 星广场 tab: cached home data first, the hot stars and their next batch, the UGC list and its praise. */
@RunWith(RobolectricTestRunner.class)
public class StarSquareTest {

    /**
     * currentTab is static and outlives each activity, so a second open within a test would
     * otherwise start from whatever tab was left selected.
     */
    private static Home1Activity square() {
        Home1Activity.currentTab = 0;
        Home1Activity home = Home.open(Home1Activity.class, new Intent());
        ((ViewGroup) home.findViewById(R.id.tabBar)).getChildAt(1).performClick();
        // The idle lets the tab switch finish before the wait for ten rows of the UGC list.
        Waits.idle(500);
        Home.waitItems((RecyclerView) home.findViewById(R.id.rvStartHPDetail), 10);
        return home;
    }

    /** The square's own view (its ids recur in the other tabs). */
    private static View view(Home1Activity home) {
        // Scans every fragment the activity's manager holds and returns the first
        // HomeStarSquareFragment's view; having none fails the test.
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.kp.vortex.fragment.HomeStarSquareFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no square");
    }

    private static String firstStar(Home1Activity home) {
        MyHorizenListView stars = home.findViewById(R.id.gridViewHotStar);
        Waits.until("hot stars", () -> stars.getAdapter().getCount() > 0);
        // A null convertView makes the adapter inflate a new row from its current data, so a batch
        // change shows even if the horizontal list has not laid out again.
        return Home.text(stars.getAdapter().getView(0, null, stars), R.id.txtName);
    }

    @Test
    public void showsTheSquarePraisesAndSwitchesTheHotStars() {
        String me = Home.loginNewUser();
        Home1Activity home = square();
        assertEquals("星广场", Home.text(view(home), R.id.tv_title));
        RecyclerView ugc = home.findViewById(R.id.rvStartHPDetail);
        assertEquals("苏晴：新歌录制中", Home.text(Home.item(ugc, 0), R.id.txtContent));

        // praise the newest post
        View first = Home.item(ugc, 0);
        String count = Home.text(first, R.id.txtPraiseNum);
        first.findViewById(R.id.llPraiseNum).performClick();
        // Row 0 is read again on each poll and compared with the old count plus one, so "7" must
        // become "8".
        Waits.until("the praise", () -> Home.text(Home.item(ugc, 0), R.id.txtPraiseNum).equals(String.valueOf(Integer.parseInt(count) + 1)));
        // The praise must also be stored: one row for post 14391 and the new user.
        assertEquals(1, Home.rows("ugcPraises", "ugcId", "14391", "userId", me).size());

        // 换一批: the next batch of hot stars
        String before = firstStar(home);
        home.findViewById(R.id.txtHotStarRecommend).performClick();
        // The batch counts as switched once the name at position 0 differs from the one read
        // before the click.
        Waits.until("the next batch", () -> !firstStar(home).equals(before));
        // a star of the new batch opens its own page
        MyHorizenListView stars = home.findViewById(R.id.gridViewHotStar);
        // Clicks position 0 with no view and id 0; the started intent must carry the chId of the
        // adapter's item 0 in the new batch.
        stars.performItemClick(null, 0, 0);
        assertEquals(((StartInfo) stars.getAdapter().getItem(0)).getChId(), Waits.started(home).getStringExtra("chId"));

        // a photo set opens its details; the entries open their screens
        int photo = -1;
        // Stops before the last position, which is the load-more row, and at the first photo set
        // found; if none matches, photo stays -1 and the row lookup on the next line fails.
        for (int i = 0; i < ugc.getAdapter().getItemCount() - 1 && photo < 0; i++) {
            if (Home.text(Home.item(ugc, i), R.id.txtContent).startsWith("林晓的照片")) {
                photo = i;
            }
        }
        Home.item(ugc, photo).performClick();
        assertEquals(StartPhotoDetailsActivity.class.getName(), Waits.started(home).getComponent().getClassName());
        // This entry is looked up inside the square's own view because its id recurs in other
        // tabs.
        view(home).findViewById(R.id.llMarketIamge).performClick();
        assertEquals(PublishImageSelectActivity.class.getName(), Waits.started(home).getComponent().getClassName());
        home.findViewById(R.id.llMarketStar).performClick();
        Intent focus = Waits.started(home);
        assertEquals(PublishStarSelectActivity.class.getName(), focus.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing selectTab extra fails the check for 1.
        assertEquals(1, focus.getIntExtra("selectTab", 0));
    }

    @Test
    public void showsCachedHomeDataFirst() {
        Home.loginNewUser();
        Home1Activity home = square();
        // The praise count of the first post is captured before it is praised by another route.
        String count = Home.text(Home.item((RecyclerView) home.findViewById(R.id.rvStartHPDetail), 0), R.id.txtPraiseNum);
        // the post is praised elsewhere; within a minute the square shows its cached home data, not asking again
        HashMap<String, String> praise = new HashMap<>();
        praise.put("ugcId", "14391");
        praise.put("type", "MSG");
        // The praise goes straight to the server through Logins.call, not through the UI, so
        // nothing on screen is told of it.
        com.kp.vortex.Logins.call(home, new com.kp.fmk.net.ResultData(), "ugcPraises/setUgcPraises", praise);
        // Reopening at once must serve the cached home data, so the first row still shows the old
        // count.
        Home1Activity again = square();
        assertEquals(count, Home.text(Home.item((RecyclerView) again.findViewById(R.id.rvStartHPDetail), 0), R.id.txtPraiseNum));
        // a pull refreshes it from the server
        Home.pull((android.support.v4.widget.SwipeRefreshLayout) view(again).findViewById(R.id.swipe_refresh));
        RecyclerView fresh = again.findViewById(R.id.rvStartHPDetail);
        // After the pull the count must change; the assertion below repeats the check on the
        // settled state.
        Waits.until("the fresh data", () -> !Home.text(Home.item(fresh, 0), R.id.txtPraiseNum).equals(count));
        assertNotEquals(count, Home.text(Home.item(fresh, 0), R.id.txtPraiseNum));
    }
}
