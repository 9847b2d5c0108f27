/*
 * Robolectric tests of the older order screen, com.kp.vortex.activity.RightsDealActivity, opened
 * for selling. They cover an empty price, the price cap, and how a sale order locks lots until it
 * is cancelled. Holding counts come from Market.rows("stockHolds") through holding and lots, and
 * the order helpers come from RightsDealTest. The long test goes from two order screens through
 * TradeDetailsActivity to CancelOrderActivity, checking the free and locked counts at each step.
 */
package com.kp.vortex.rights;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.CancelOrderActivity;
import com.kp.vortex.activity.RightsDealActivity;
import com.kp.vortex.activity.TradeDetailsActivity;
import com.kp.vortex.bean.RightsInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RightsRulesTest {
    @Before
    public void setUp() {
        Market.login();
    }

    /**
     * The first holdings row; every test here reads the same holding, so counts can be compared
     * across steps.
     */
    private static JsonObject holding() {
        return Market.rows("stockHolds").get(0);
    }

    /**
     * Reads the rows afresh on each call, so counts taken before and after an order differ.
     */
    private static int lots(String field) {
        return holding().get(field).getAsInt();
    }

    // the older order screen, opened with the extras its code reads
    private static Intent olderSaleScreen() {
        // dealType 1 opens the sell side; the info carries the current price 12.5 and the previous
        // close 12.0.
        RightsInfo info = new RightsInfo();
        info.setStockCode(Market.CODE);
        info.setStockName("林星");
        info.setCurPrice(12.5);
        info.setPreClose(12.0);
        return new Intent(RuntimeEnvironment.getApplication(), RightsDealActivity.class)
                .putExtra("dealType", 1).putExtra("deaObjInfo", info);
    }

    @Test
    public void plusOrMinusOnAClearedPriceInTheOlderScreenLeavesItEmpty() {
        Activity deal = Robolectric.buildActivity(RightsDealActivity.class, olderSaleScreen()).setup().get();
        EditText price = deal.findViewById(R.id.edtTradePrice);
        price.setText("");
        deal.findViewById(R.id.llPlus).performClick();
        deal.findViewById(R.id.llSubtract).performClick();
        assertEquals("", price.getText().toString());
    }

    @Test
    public void aPriceTypedAboveTheCapInTheOlderScreenIsCountedAtTheCapTheFieldShows() {
        Activity deal = Robolectric.buildActivity(RightsDealActivity.class, olderSaleScreen()).setup().get();
        EditText lots = deal.findViewById(R.id.edtTradeNum);
        // The hint equal to the free lots shows that the holding loaded before the cap check.
        Waits.until("the lots that can be sold", () -> String.valueOf(lots("stockNum")).equals(String.valueOf(lots.getHint())));
        RightsDealTest.pricesAboveTheCapCountAtTheCap(deal);
    }

    @Test
    public void aSaleOrderLocksItsLotsUntilCancelledAndNoMoreThanTheFreeLotsCanBeSold() {
        // the older order screen and a second one beside it
        Intent intent = olderSaleScreen();
        Activity deal = Robolectric.buildActivity(RightsDealActivity.class, intent).setup().get();
        // Both screens are built from the same intent before any order, so each holds the free
        // count as it was then.
        Activity other = Robolectric.buildActivity(RightsDealActivity.class, intent).setup().get();
        int free = lots("stockNum");
        int locked = lots("lockStockNum");
        for (Activity screen : new Activity[] {deal, other}) {
            EditText lots = screen.findViewById(R.id.edtTradeNum);
            Waits.until("the lots that can be sold", () -> String.valueOf(free).equals(String.valueOf(lots.getHint())));
        }
        EditText lots = deal.findViewById(R.id.edtTradeNum);
        // Asking for 5 more lots than are free makes the field fall back to the free count and
        // toast it.
        lots.setText(String.valueOf(free + 5));
        assertEquals(String.valueOf(free), lots.getText().toString());
        assertEquals(String.valueOf(free), ShadowToast.getTextOfLatestToast());

        RightsDealTest.type(deal, "12.6", "1");
        RightsDealTest.submit(deal);
        Waits.until("the sale order", deal::isFinishing);
        // The sold lot moves from free to locked: stockNum falls by one and lockStockNum rises by
        // one.
        assertEquals(free - 1, lots("stockNum"));
        assertEquals(locked + 1, lots("lockStockNum"));
        JsonObject order = RightsDealTest.newestOrder();
        assertEquals("WT_SALE", order.get("tradeType").getAsString());
        assertEquals("12.6000", order.get("orderPrice").getAsString());

        // the other screen still offers every lot that was free; the stand-in refuses the locked one
        RightsDealTest.type(other, "12.6", String.valueOf(free));
        RightsDealTest.submit(other);
        Waits.until("the refusal", () -> "可卖数量不足".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the free lots unchanged.
        assertEquals(free - 1, lots("stockNum"));

        // the holding's details (as the holdings list opens them) count the locked lot as held, not as free
        Activity details = Robolectric.buildActivity(TradeDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeDetailsActivity.class).putExtra("stockCode", Market.CODE)).setup().get();
        TextView held = details.findViewById(R.id.tv_trade_all_number);
        // Held counts free plus locked: with free 10 and locked 2 the total is 12 both before and
        // after the sale, since the lot only moved between them; available shows free minus one.
        Waits.until("the lots held", () -> String.valueOf(free + locked).equals(held.getText().toString()));
        assertEquals(String.valueOf(free - 1), ((TextView) details.findViewById(R.id.tv_trade_avaliable_number)).getText().toString());

        // cancelling the sale order (the newest pending one) frees its lot again
        details.findViewById(R.id.tv_trade_fund).performClick();
        // The cancel screen is built from the intent that the fund tap started.
        Activity cancel = Robolectric.buildActivity(CancelOrderActivity.class, Waits.started(details)).setup().get();
        GridView pending = cancel.findViewById(R.id.efFinish);
        Waits.until("the pending orders", () -> pending.getAdapter().getCount() > 0);
        // The more control is clicked first, then the first pending row is inflated through
        // getView and its ed_ll is tapped; the dialog's sure button confirms.
        cancel.findViewById(R.id.ll_more).performClick();
        pending.getAdapter().getView(0, null, pending).findViewById(R.id.ed_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.de_sure).performClick();
        // Free lots return to their first count and locked lots to theirs, so the cancelled
        // order's one lot was the only change.
        Waits.until("the lot freed", () -> lots("stockNum") == free);
        assertEquals(locked, lots("lockStockNum"));
    }
}
