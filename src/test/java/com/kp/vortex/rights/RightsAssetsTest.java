/*
 * Robolectric tests for two screens: the bills list of MyAssetsDetailsActivity and the
 * rise-and-fall ranking of UpDownListActivity. The bills test checks the page size, the row
 * content and paging through the list footer. The ranking test checks the order of rights on each
 * tab. Each test builds its activity with setup() and then polls through Waits.until, because the
 * rows arrive after the screen is shown. Adapter items and row views are read directly, and the
 * private find walks the decor view to reach the bills ListView.
 */
package com.kp.vortex.rights;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.MyAssetsDetailsActivity;
import com.kp.vortex.activity.UpDownListActivity;
import com.kp.vortex.bean.IncomeStatement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RightsAssetsTest {
    @Before
    public void setUp() {
        Market.login();
    }

    @Test
    public void billsAreShownNewestFirstTenAPageAndTheNextPageStartsAfterTheLastBillShown() {
        Activity bills = Robolectric.buildActivity(MyAssetsDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAssetsDetailsActivity.class)).setup().get();
        ListView list = find(bills.getWindow().getDecorView());
        // The adapter is checked for null before its count, because it may not be set until the
        // first page is bound.
        Waits.until("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
        assertEquals(10 + 1, list.getAdapter().getCount());  // ten bills and the footer
        assertEquals("卖出林星", ((IncomeStatement) list.getAdapter().getItem(0)).getAmtInfo());
        // getView with a null convertView inflates a fresh row for position 1, so the texts come
        // from the adapter's own binding rather than from the laid-out list.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("买入林星", ((TextView) row.findViewById(R.id.txtOrdDet)).getText().toString());
        assertEquals("-11033.0000", ((TextView) row.findViewById(R.id.txtMonAmt)).getText().toString());

        // a tap on the footer asks for the bills older than the last one shown
        list.getAdapter().getView(10, null, list).performClick();
        // Exactly 14 means the second page added three bills to the ten plus the footer; an
        // equality check also catches a page that repeated rows.
        Waits.until("the next page", () -> list.getAdapter().getCount() == 13 + 1);
        List<String> details = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            details.add(((IncomeStatement) list.getAdapter().getItem(i)).getAmtInfo());
        }
        // Thirteen distinct details: a next page that started at the last bill shown instead of
        // after it would repeat that bill and shrink the set to twelve.
        assertEquals(13, new HashSet<>(details).size());
        assertEquals("会员年费10", details.get(12));
    }

    /**
     * Depth-first search that returns the first ListView met in child order, or null if the tree
     * has none; a ListView is returned before its own children are searched.
     */
    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void riseAndFallRankingListsTheRightsByTheirChange() {
        Activity ranking = Robolectric.buildActivity(UpDownListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpDownListActivity.class)).setup().get();
        Market.waitText(ranking, "陈明");
        List<String> shown = Market.texts(ranking);
        // On the first tab the texts, taken in view order, place one right ahead of the other.
        assertTrue(shown.indexOf("林星") < shown.indexOf("陈明"));
        ranking.findViewById(R.id.ud_tab2Item).performClick();
        // The second tab reorders the rights only after the tap is handled, so the reversed order
        // is polled; afterwards the grid still holds exactly the two rights.
        Waits.until("the other order", () -> Market.texts(ranking).indexOf("陈明") < Market.texts(ranking).indexOf("林星"));
        GridView list = ranking.findViewById(R.id.ud_List);
        assertEquals(2, list.getAdapter().getCount());
    }
}
