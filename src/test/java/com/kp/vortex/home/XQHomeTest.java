/*
 * Covers the main screen's third tab: the crowdfunding lists with title search and paging, the
 * rights list's sort tabs checked against the seeded "stocks" table, and the star-exchange lists.
 * setUp logs in the fixed user, resets the static current tab, opens the home screen and clicks
 * tab-bar child 2, keeping the activity and the window root in fields for every test. list finds
 * the RecyclerView with a given id that is actually on screen, walking the tree with find, which
 * skips hidden views and pager pages lying off screen. This matters because each pager page holds
 * a list with the same id.
 */
package com.kp.vortex.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.Home1Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's 星券 tab: crowdfunding lists by state, the rights list and its sort tabs, star exchanges. */
@RunWith(RobolectricTestRunner.class)
public class XQHomeTest {
    private Home1Activity home;
    private View xq;

    @Before
    public void setUp() {
        Home.login(Logins.USER, Logins.PASSWORD);
        Home1Activity.currentTab = 0;
        home = Home.open(Home1Activity.class, new Intent());
        ((ViewGroup) home.findViewById(R.id.tabBar)).getChildAt(2).performClick();
        Waits.idle(500);
        // The title bar's root view is the window root, so later searches cover the whole screen.
        xq = home.findViewById(R.id.coll_title).getRootView();
    }

    /** The visible list of the tab's current page. */
    private RecyclerView list(int id) {
        // Pagers are settled first so pages that are not selected have moved out of the visible
        // area before the walk.
        Home.settlePagers(xq);
        List<RecyclerView> found = new ArrayList<>();
        find(xq, id, found);
        // The first walk may find nothing while the page still lays out, so each poll clears the
        // results and walks again; the first list found in depth-first order is returned.
        Waits.until("a list", () -> { found.clear(); find(xq, id, found); return !found.isEmpty(); });
        return found.get(0);
    }

    private static void find(View v, int id, List<RecyclerView> out) {
        // Returning here skips the whole subtree, so lists inside an off-screen pager page are
        // never collected.
        if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return; // hidden, or a pager's page off the screen
        }
        // Both the id and the type must match, since other views may carry the same id.
        if (v.getId() == id && v instanceof RecyclerView) {
            out.add((RecyclerView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private String title(RecyclerView l, int i) {
        return Home.text(Home.item(l, i), R.id.txtContent);
    }

    @Test
    public void crowdfundingListsFilterByTitleAndPage() {
        RecyclerView successful = list(R.id.recyclerView);
        Home.waitItems(successful, 10);
        // search by title: the search box opens on the title bar's right button
        View bar = home.findViewById(R.id.coll_title);
        bar.findViewById(R.id.ll_more).performClick();
        ((EditText) bar.findViewById(R.id.et_select)).setText("电影《");
        bar.findViewById(R.id.ll_select).performClick();
        // Eleven rows means ten results plus the load-more row at position 10, with the first
        // title matching the search.
        Waits.until("the filtered list", () -> successful.getAdapter().getItemCount() == 11 && title(successful, 0).equals("电影《星光》"));
        // Showing position 10 binds the load-more row, which fetches the next page; the list then
        // grows to thirteen rows and position 10 holds a result.
        successful.scrollToPosition(10); // the load-more row asks for the next page
        Waits.until("the next page", () -> successful.getAdapter().getItemCount() == 13);
        assertEquals("电影《花火》", title(successful, 10));

        ((EditText) bar.findViewById(R.id.et_select)).setText("没有这部");
        bar.findViewById(R.id.ll_select).performClick();
        // A search with no match leaves a single row showing the empty text.
        Waits.until("the empty view", () -> successful.getAdapter().getItemCount() == 1 && Home.texts(successful).contains("暂无数据"));

        // 申购中: the projects subscribing now
        TabLayout inner = (TabLayout) ((ViewGroup) successful.getParent().getParent().getParent()).findViewById(R.id.tab);
        inner.getTabAt(1).select();
        RecyclerView saling = list(R.id.recyclerView);
        Home.waitItems(saling, 3);
        // The last row is the load-more row and carries no status, so it is skipped.
        for (int i = 0; i < saling.getAdapter().getItemCount() - 1; i++) {
            assertEquals("申购中", Home.text(Home.item(saling, i), R.id.txtStatus));
        }
    }

    @Test
    public void theRightsListSortsByPriceAndByChange() {
        ((TabLayout) home.findViewById(R.id.tab)).getTabAt(1).select();
        RecyclerView rights = list(R.id.recyclerView);
        // The expected orders come from the seeded table, and the list must show as many rows as
        // the table has.
        List<JsonObject> stocks = Home.table("stocks");
        Home.waitItems(rights, stocks.size());
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(s -> s.get("curPrice").getAsDouble());
        // Change is the relative rise from preClose: a stock at 11 with preClose 10 gives (11 -
        // 10) / 10 = 0.1.
        Comparator<JsonObject> byChange = Comparator.comparingDouble(
                s -> (s.get("curPrice").getAsDouble() - s.get("preClose").getAsDouble()) / s.get("preClose").getAsDouble());

        home.findViewById(R.id.ud_tab1Item).performClick(); // 现价: high to low first
        Waits.until("by price", () -> first(rights).equals(stocks.stream().max(byPrice).get().get("stockName").getAsString()));
        // A second click on the same tab reverses the order, so the cheapest stock comes first.
        home.findViewById(R.id.ud_tab1Item).performClick(); // again: low to high
        Waits.until("by price up", () -> first(rights).equals(stocks.stream().min(byPrice).get().get("stockName").getAsString()));
        home.findViewById(R.id.ud_tab2Item).performClick(); // 涨跌幅: the biggest rise first
        Waits.until("by change", () -> first(rights).equals(stocks.stream().max(byChange).get().get("stockName").getAsString()));
        // The top riser's rate is shown with a leading plus sign.
        assertTrue(Home.text(Home.item(rights, 0), R.id.txtRate).startsWith("+"));
    }

    private static String first(RecyclerView l) {
        return Home.text(Home.item(l, 0), R.id.txtName);
    }

    @Test
    public void starExchangesEndedAndRunning() {
        ((TabLayout) home.findViewById(R.id.tab)).getTabAt(2).select();
        RecyclerView ended = list(R.id.recyclerView);
        Home.waitItems(ended, 2);
        // Ended exchanges hide their exchange button.
        assertEquals(View.GONE, Home.item(ended, 0).findViewById(R.id.tv_exchange).getVisibility());
        assertTrue(Home.text(Home.item(ended, 0), R.id.tv_time).contains("-"));

        TabLayout inner = (TabLayout) ((ViewGroup) ended.getParent().getParent().getParent()).findViewById(R.id.tab);
        inner.getTabAt(1).select();
        RecyclerView running = list(R.id.recyclerView);
        Home.waitItems(running, 10);
        assertEquals("剩余时间：", Home.text(Home.item(running, 0), R.id.tv_time));
        // Position 10 is the load-more row; showing it fetches one more item, bringing the count
        // to eleven.
        running.scrollToPosition(10);
        Waits.until("the next page", () -> running.getAdapter().getItemCount() == 11);
        Home.item(running, 0).findViewById(R.id.tv_exchange).performClick();
        // The first running exchange's button opens that star's channel with chId 14101.
        assertEquals("14101", Waits.started(home).getStringExtra("chId"));
    }
}
