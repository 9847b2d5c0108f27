/*
 * Robolectric tests of the order screen RightsDealActivity, reached from the detail screen or
 * opened with a code alone. They check how the amount and the price cap are computed and what the
 * order rows show after an order is placed or refused. openOrder runs the detail screen with the
 * quote service, so the quote is on screen before a buy or sell button opens the order. The
 * service controller is kept in a field so that tearDown can destroy it after each test. The
 * static helpers type, submit, waitForTheMoney and newestOrder are package-visible and reused by
 * RightsRulesTest; Market.rows and Market.available read the data that orders change.
 */
package com.kp.vortex.rights;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.modules.stock.activity.RightsDealActivity;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.modules.stock.service.RightsDetailService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RightsDealTest {
    /**
     * Set only by tests that start the quote service; it stays null otherwise, so tearDown skips
     * it.
     */
    private ServiceController<RightsDetailService> service;

    @Before
    public void setUp() {
        Market.login();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /** The order screen as the detail screen opens it (its buy or sell button), with the quote loaded. */
    private Activity openOrder(int button) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDetailNewActivity.class).putExtra("stockCode", Market.CODE);
        Activity detail = Robolectric.buildActivity(RightsDetailNewActivity.class, intent).setup().get();
        // The service starts after the detail screen is built; waiting for the best-level price
        // shows that a quote reached the screen before the button is pressed.
        service = Market.runQuoteService(Market.CODE);
        Market.waitText(detail, "12.4900");
        detail.findViewById(button).performClick();
        // Robolectric only records the started intent, so the order screen is built from it by
        // hand.
        Intent order = Waits.started(detail);
        return Robolectric.buildActivity(RightsDealActivity.class, order).setup().get();
    }

    /**
     * Both fields are set through setText, so any listeners on them run as they would for typed
     * input.
     */
    static void type(Activity deal, String price, String lots) {
        ((EditText) deal.findViewById(R.id.edtTradePrice)).setText(price);
        ((EditText) deal.findViewById(R.id.edtTradeNum)).setText(lots);
    }

    /** Types a price above the 10000 cap: the field and the amount stay where 10000 puts them. */
    static void pricesAboveTheCapCountAtTheCap(Activity deal) {
        // The amount at price 10000 and one lot is captured first, so the later check needs no
        // knowledge of charges.
        TextView amount = deal.findViewById(R.id.txtAmt);
        type(deal, "10000", "1");
        String atTheCap = amount.getText().toString();
        type(deal, "12000", "1");
        // After 12000 is typed, the field must read 10000 and the amount must match the captured
        // one.
        assertEquals("10000", ((EditText) deal.findViewById(R.id.edtTradePrice)).getText().toString());
        assertEquals(atTheCap, amount.getText().toString());
    }

    /** Presses the order button and confirms in the order dialog. */
    static void submit(Activity deal) {
        deal.findViewById(R.id.llOrders).performClick();
        // The latest dialog is the confirm dialog that the order button just opened; its sure
        // button is clicked, and the main looper is idled so the submit runs.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.llSure).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the lots hint shows what the money buys at the quote (it shows 0 until the money comes); the money. */
    static double waitForTheMoney(Activity deal) {
        EditText lots = deal.findViewById(R.id.edtTradeNum);
        double available = Market.available();
        // Whole lots the money buys at the 12.5 quote, counted in hundreds through integer
        // truncation: 5000 available gives 5000 / 12.5 = 400, and 400 / 100 = 4, the hint
        // expected.
        String most = String.valueOf((int) (available / 12.5) / 100);
        Waits.until("the lots the money buys", () -> lots.getHint() != null && most.equals(lots.getHint().toString()));
        return available;
    }

    static JsonObject newestOrder() {
        // Takes index 0 as the order just placed, relying on the rows coming newest first.
        return Market.rows("stockOrders").get(0);
    }

    @Test
    public void buyOrderReachesTheStandInAndFreezesItsAmount() {
        Activity deal = openOrder(R.id.llBuy);
        double before = waitForTheMoney(deal);

        type(deal, "12", "2");
        // Two lots at 12 cost 2400; the shown 2,407.2 adds a 7.2 charge, which the money check
        // below subtracts as well.
        assertEquals("2,407.2元", ((android.widget.TextView) deal.findViewById(R.id.txtAmt)).getText().toString());
        submit(deal);
        // The screen finishes once the order goes through, so isFinishing marks success.
        Waits.until("the order to be placed", deal::isFinishing);

        JsonObject order = newestOrder();
        assertEquals("WT_BUY", order.get("tradeType").getAsString());
        assertEquals(2, order.get("orderNum").getAsInt());
        assertEquals("12.0000", order.get("orderPrice").getAsString());
        // Available money falls by price times lots plus the charge, 2407.2 in all, within 0.001
        // for double rounding.
        assertEquals(before - 2400 - 7.2, Market.available(), 0.001);
        // taken back as the trade lists' cancel does, so that a run again finds the money as this one did
        Logins.call(RuntimeEnvironment.getApplication(), "proxy/cancelStockOrder", "", order.get("pNo").getAsString());
        // The cancel returns the whole 2407.2, charge included.
        assertEquals(before, Market.available(), 0.001);
    }

    @Test
    public void tradeRowOfTheActivityListOpensTheOrderOfItsRightWithTheQuote() {
        // the intent of ActAdapter's TRADE row: the right's code only
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDealActivity.class).putExtra("stockCode", Market.CODE);
        // Opened with only the code, the screen must fetch the name, price and change itself; the
        // price text with its unit shows that the quote came.
        Activity deal = Robolectric.buildActivity(RightsDealActivity.class, intent).setup().get();
        Market.waitText(deal, "12.5000元");
        assertTrue(Market.texts(deal).containsAll(java.util.List.of("林星", Market.CODE, "12.5000", "+4.17%")));
        // The money must also arrive, shown as the hint of lots it buys.
        waitForTheMoney(deal);
    }

    @Test
    public void plusOrMinusOnAClearedPriceLeavesItEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDealActivity.class).putExtra("stockCode", Market.CODE);
        Activity deal = Robolectric.buildActivity(RightsDealActivity.class, intent).setup().get();
        Market.waitText(deal, "12.5000元");
        EditText price = deal.findViewById(R.id.edtTradePrice);
        // Plus and minus on an empty price must neither fill it nor close the screen.
        price.setText("");
        deal.findViewById(R.id.llPlus).performClick();
        deal.findViewById(R.id.llSubtract).performClick();
        assertEquals("", price.getText().toString());
        assertFalse(deal.isFinishing());
    }

    @Test
    public void aPriceTypedAboveTheCapIsCountedAtTheCapTheFieldShows() {
        // dealType 1 opens the sell side, where the lots hint shows the holding's free lots rather
        // than the lots the money buys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDealActivity.class)
                .putExtra("stockCode", Market.CODE).putExtra("dealType", 1);
        Activity deal = Robolectric.buildActivity(RightsDealActivity.class, intent).setup().get();
        EditText lots = deal.findViewById(R.id.edtTradeNum);
        // The hint reaching the first holding's stockNum shows that the holding loaded before the
        // cap check.
        String free = Market.rows("stockHolds").get(0).get("stockNum").getAsString();
        Waits.until("the lots that can be sold", () -> free.equals(String.valueOf(lots.getHint())));
        pricesAboveTheCapCountAtTheCap(deal);
    }

    @Test
    public void emptyFieldsAndOrdersPastTheMoneyOrTheHoldingsAreRefused() {
        Activity deal = openOrder(R.id.llBuy);
        // Empty price and lots must raise exactly one toast and open no confirm dialog.
        int toasts = ShadowToast.shownToastCount();
        type(deal, "", "");
        deal.findViewById(R.id.llOrders).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());

        // the code checks the lots against the money at the price typed; a higher price typed
        // afterwards is refused by the stand-in
        waitForTheMoney(deal);
        // The row count is taken beforehand, to show that the refused order adds none.
        int orders = Market.rows("stockOrders").size();
        type(deal, "12", "5");
        ((EditText) deal.findViewById(R.id.edtTradePrice)).setText("300");
        submit(deal);
        // Polls for the refusal toast; the screen stays open and the order rows stay as counted.
        Waits.until("the refusal", () -> "可用资金不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(deal.isFinishing());
        assertEquals(orders, Market.rows("stockOrders").size());
    }
}
