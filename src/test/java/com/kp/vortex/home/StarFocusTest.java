/*
 * Drives the star-focus screen, opened on its second tab, against seeded server data: it searches
 * the hot list, follows and unfollows a star, and checks each step both on screen and in the
 * "chFocs" rows. The page helper switches the pager and returns the page actually on screen, so
 * lookups by id reach the visible page and not an off-screen sibling that uses the same ids. row
 * finds an adapter position by displayed name. The steps depend on their order: the follow made on
 * the hot tab must exist before the follows tab is refreshed, and the unfollow needs the hot tab
 * shown again.
 */
package com.kp.vortex.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PublishStarSelectActivity;
import com.kp.vortex.push.PushSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Star focus (opened as the star square's entry does: selectTab 1): the hot list with search, follow, unfollow; my follows. */
@RunWith(RobolectricTestRunner.class)
public class StarFocusTest {

    /**
     * Once the pager settles, the shown page is the child whose left edge equals the pager's
     * scrollX. For example, page 1 of width w has left w and scrollX w. If no child lines up, the
     * pager never settled and the lookup fails.
     */
    private static View page(ViewPager pager, int i) {
        pager.setCurrentItem(i);
        Home.settlePagers(pager);
        for (int c = 0; c < pager.getChildCount(); c++) {
            View child = pager.getChildAt(c);
            if (child.getLeft() - pager.getScrollX() == 0) {
                return child;
            }
        }
        throw new AssertionError("no page " + i);
    }

    /**
     * Returns the first position whose txtName equals name, or -1 when none does; a caller that
     * passes -1 on to Home.item fails there.
     */
    private static int row(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (name.equals(Home.text(Home.item(list, i), R.id.txtName))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void searchesFollowsAndUnfollowsStars() {
        Home.loginStarUser(14009);
        PublishStarSelectActivity screen = Home.open(PublishStarSelectActivity.class, new Intent().putExtra("selectTab", 1));
        ViewPager pager = screen.findViewById(R.id.pagerProject);
        // The adapter may still be unset when the activity opens, so the wait checks for null
        // before reading the count.
        Waits.until("two tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The intent's selectTab 1 must land the pager on its second tab, the follows tab checked
        // on the next line.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("我的关注", pager.getAdapter().getPageTitle(1));

        View hot = page(pager, 0);
        RecyclerView list = hot.findViewById(R.id.mRecyclerView);
        Home.waitItems(list, 12);
        // my own star stands above the list
        Home.waitText(hot, R.id.txtName, "江枫");
        assertTrue(Home.text(hot.findViewById(R.id.rlMyStart), R.id.txtDesc).startsWith("粉丝："));

        hot.findViewById(R.id.rl_to_search).performClick();
        ((EditText) hot.findViewById(R.id.et_select_text)).setText("苏晴");
        hot.findViewById(R.id.ll_start_select).performClick();
        // The search narrows the list to the single matching star, so position 0 is that star from
        // here on.
        Waits.until("the search", () -> list.getAdapter().getItemCount() == 1);
        View su = Home.item(list, 0);
        assertEquals("苏晴", Home.text(su, R.id.txtName));
        assertEquals("＋关注", Home.text(su, R.id.txtFocusStatus));
        su.findViewById(R.id.txtFocusStatus).performClick();
        // Row 0 is fetched again on each poll because the list may bind a new view after the
        // follow, leaving su stale.
        Waits.until("followed", () -> "已关注".equals(Home.text(Home.item(list, 0), R.id.txtFocusStatus)));
        // The follow must also exist on the server side: exactly one row for channel 14103 and
        // user 14009.
        assertEquals(1, Home.rows("chFocs", "chId", "14103", "userId", "14009").size());
        // Following also adds a tag to the static PushSettings.pushTags collection.
        assertTrue(PushSettings.pushTags.contains("TAG_14003"));

        // my follows list it after a refresh
        View mine = page(pager, 1);
        RecyclerView follows = mine.findViewById(R.id.mRecyclerView);
        // The follows tab does not show the new follow until a pull-to-refresh.
        Home.pull((SwipeRefreshLayout) mine.findViewById(R.id.swipe_refresh));
        Waits.until("my follow", () -> follows.getAdapter().getItemCount() == 1);
        assertEquals("苏晴", Home.text(Home.item(follows, 0), R.id.txtName));

        // The hot tab still holds the search result, so position 0 is still the followed star.
        page(pager, 0);
        Home.item(list, 0).findViewById(R.id.txtFocusStatus).performClick();
        Waits.until("unfollowed", () -> "＋关注".equals(Home.text(Home.item(list, 0), R.id.txtFocusStatus)));
        assertEquals(0, Home.rows("chFocs", "chId", "14103", "userId", "14009").size());

        // clearing the search brings the whole list back; my own entry cannot be followed
        hot.findViewById(R.id.ll_to_reset).performClick();
        // Uses at least twelve because the full list may hold more rows than the twelve awaited at
        // first.
        Waits.until("the whole list", () -> list.getAdapter().getItemCount() >= 12);
        int me = row(list, "江枫");
        Home.item(list, me).findViewById(R.id.txtFocusStatus).performClick();
        // Clicking one's own entry changes nothing to wait on, so a fixed second passes before
        // checking that no follow row exists for channel 14109.
        Waits.idle(1000);
        assertEquals(0, Home.rows("chFocs", "chId", "14109", "userId", "14009").size());
    }
}
