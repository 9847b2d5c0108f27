/*
 * Robolectric tests of the lottery market screen, driven as the logged-in player across its three
 * tabs: the market, the latest results and the player's own lotteries. Each test gets a freshly
 * built screen from setUp, waits on Waits for loads that finish later, and reads what is drawn
 * through Lottery.texts. Counts are checked against the store's rows from Lottery.rows rather than
 * fixed numbers. The helpers below reach into nested fragments and wrapped adapters to find each
 * tab's rows.
 */
package com.kp.vortex.lottery;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.AdressManageActivity;
import com.kp.vortex.activity.IndianaMainActivity;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.fragment.MyIndianaHomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.kp.vortex.lottery.Lottery.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndianaMainActivityTest {
    private IndianaMainActivity main;

    @Before
    public void setUp() {
        // Logging in comes before the screen is built, because setup() runs the screen's creation
        // at once and whatever it loads then is loaded for the player.
        Lottery.login();
        // as the home screen's find page opens it
        main = Lottery.open(IndianaMainActivity.class, Lottery.intent(IndianaMainActivity.class));
    }

    @After
    public void tearDown() {
        Lottery.closeAll();
    }

    /**
     * Gives 0 while the grid has no adapter yet, so the Waits.until conditions can poll before the
     * first load instead of failing on null.
     */
    private int count(int gridId) {
        GridView grid = main.findViewById(gridId);
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    }

    /** A tab's list of my lotteries (its rows as the adapter draws them, footer aside). */
    private ListAdapter myList(int tab) {
        // Throws NoSuchElementException from get() if no MyIndianaHomeFragment is attached yet.
        android.support.v4.app.Fragment home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyIndianaHomeFragment).findFirst().get();
        // Each tab page is looked up by the tag "tab:<pager id>:<position>"; for a page not yet
        // created, findFragmentByTag returns null and this line throws.
        View page = home.getChildFragmentManager().findFragmentByTag("tab:" + R.id.pager + ":" + tab).getView();
        ListView list = ((CustomListView) page.findViewById(R.id.listView)).getListView();
        // The list carries a footer, so its adapter is a HeaderViewListAdapter; unwrapping it
        // leaves only the data rows, which is why counts here leave the footer out.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Builds every row anew from the adapter with no parent, so it reads all rows, not only those
     * laid out on screen.
     */
    private static String rows(ListAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            sb.append(texts(adapter.getView(i, null, null)));
        }
        return sb.toString();
    }

    /**
     * Takes each cell's last child as its state label and returns the first one whose text starts
     * with the countdown prefix; the caller keeps that TextView to watch it change.
     */
    private TextView countdown(View grid) {
        for (int i = 0; i < ((ViewGroup) grid).getChildCount(); i++) {
            ViewGroup item = (ViewGroup) ((ViewGroup) grid).getChildAt(i);
            TextView state = (TextView) item.getChildAt(item.getChildCount() - 1);
            if (state.getText().toString().startsWith("揭晓倒计时")) {
                return state;
            }
        }
        // The failure carries the grid's whole text, which shows what the cells held instead.
        throw new AssertionError("no countdown in " + texts(grid));
    }

    @Test
    public void marketShowsTheBannerTheItemsBeingDrawnAndAllItemsPageByPage() {
        Waits.until("the market", () -> count(R.id.indiana_all_gridview) > 0);
        assertEquals("一元夺宝", Lottery.text(main, R.id.txtTitle));
        ViewPager banner = main.findViewById(R.id.indiana_my_banner).findViewById(R.id.mViewPager);
        // The banner's pager is expected to hold exactly two pages.
        assertEquals(2, banner.getAdapter().getCount());
        assertTrue(texts(main.findViewById(R.id.indiana_opening_gridview)).contains("蓝牙耳机\n揭晓倒计时 "));
        assertEquals(10, count(R.id.indiana_all_gridview));
        assertTrue(texts(main.findViewById(R.id.indiana_all_gridview)).contains("明星签名照\n开奖进度 30.00%"));

        // a second tap while the page is on its way asks for it no second time
        assertEquals(1, Waits.queued("game/app/list", () -> {
            main.findViewById(R.id.loadMore).performClick();
            main.findViewById(R.id.loadMore).performClick();
        }));
        // Once the second page is in, the grid should hold every WAITING lottery in the store, and
        // the load-more control is hidden.
        int waiting = Lottery.rows("lotteries", "state", "WAITING").size();
        Waits.until("the next page", () -> count(R.id.indiana_all_gridview) == waiting);
        assertEquals(View.GONE, main.findViewById(R.id.loadMore).getVisibility());

        // the title of the items being drawn leads to the latest results
        main.findViewById(R.id.indiana_opening_title_layout).performClick();
        // Gives the pager time to move before its current page is read.
        Waits.idle(100);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void latestResultsShowTheWinnersAndCountDownWhileShown() {
        main.findViewById(R.id.tab_1).performClick();
        Waits.until("the latest results", () -> count(R.id.finish_grid_view) > 0);
        String shown = texts(main.findViewById(R.id.finish_grid_view));
        assertTrue(shown, shown.contains("保温杯\n获奖者：彩友\n幸运号码：10000004"));
        assertTrue(shown, shown.contains("电影首映票两张\n获奖者：幸运星\n幸运号码：10000008"));
        TextView state = countdown(main.findViewById(R.id.finish_grid_view));
        String before = state.getText().toString();
        // The label's text is read once and then polled until it differs, which shows the
        // countdown ticks while the tab is shown.
        Waits.until("the countdown to move", () -> !before.equals(state.getText().toString()));

        // The results tab has its own loadMore, so it is looked up under lottery_wrapper rather
        // than at the root, where a control with the same id also exists.
        main.findViewById(R.id.lottery_wrapper).findViewById(R.id.loadMore).performClick();
        // Latest results cover both FINISH and PRIZING lotteries.
        int results = Lottery.rows("lotteries", "state", "FINISH").size() + Lottery.rows("lotteries", "state", "PRIZING").size();
        Waits.until("the next page", () -> count(R.id.finish_grid_view) == results);
        assertTrue(texts(main.findViewById(R.id.finish_grid_view)).contains("钥匙扣"));
    }

    @Test
    public void myLotteriesShowWhatIsInProgressDrawnAndWon() {
        main.findViewById(R.id.tab_2).performClick();
        Waits.until("my lotteries in progress", () -> myList(0).getCount() > 0);
        String inProgress = rows(myList(0));
        assertTrue(inProgress, inProgress.contains("电影首映票两张\n参与1人次\n开奖进度 5%"));
        assertTrue(inProgress, inProgress.contains("蓝牙耳机\n参与5人次\n揭晓倒计时 "));

        // The first child of sliding_tabs holds one view per sub-tab; as the text check shows,
        // index 0 is in progress, 1 drawn and 2 prizes.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals("进行中\n已揭晓\n中奖记录\n", texts(tabs));
        tabs.getChildAt(1).performClick();
        Waits.until("my drawn lotteries", () -> myList(1).getCount() > 0);
        assertEquals("已揭晓", Lottery.text(main, R.id.tv_status));
        assertEquals("电影首映票两张\n期号：3001\n获奖者：幸运星\n幸运号码：10000008\n"
                + "保温杯\n期号：3002\n获奖者：彩友\n幸运号码：10000004\n", rows(myList(1)));

        tabs.getChildAt(2).performClick();
        Waits.until("my prizes", () -> myList(2).getCount() > 0);
        View prize = myList(2).getView(0, null, null);
        assertEquals("保温杯\n期号：3002\n幸运号码：10000004\n确认收货地址\n", texts(prize));
        ((ViewGroup) ((ViewGroup) prize).getChildAt(1)).getChildAt(3).performClick();
        assertEquals(AdressManageActivity.class.getName(),
                Waits.started(main).getComponent().getClassName());
    }
}
