/*
 * Robolectric tests that drive the rights-trading screens against the backend that Market, Logins
 * and Waits reach, then check both the UI and the order rows that Market.rows returns. The first
 * test places its own pending order, follows a holding to the trade details, then to the cancel
 * list, confirms a cancel and checks that the row and the available balance changed. The second
 * records, through a Volley request listener, which trade type each pager tab asks for when swiped
 * to. Two tests reuse one buy or sale row for an order without a status, and the last walks from
 * the trade screen to the finished records and one order's details.
 */
package com.kp.vortex.rights;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.CancelOrderActivity;
import com.kp.vortex.activity.ExchangeDetailsActivity;
import com.kp.vortex.activity.ExchangeDetailsInfoActivity;
import com.kp.vortex.activity.TradeActivity;
import com.kp.vortex.activity.TradeDetailsActivity;
import com.kp.vortex.adapter.BuyUnderwayAdapter;
import com.kp.vortex.adapter.SaleUnderwayAdapter;
import com.kp.vortex.bean.ExchangeDetailsInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RightsTradesTest {
    /**
     * Each test assumes a logged-in session, so Market.login runs before every one.
     */
    @Before
    public void setUp() {
        Market.login();
    }

    /**
     * Finds the order row whose pNo matches by scanning Market.rows each time it is called. A
     * missing number fails with an AssertionError naming it, rather than returning null for a
     * later step to trip over.
     */
    private static JsonObject order(String pNo) {
        for (JsonObject o : Market.rows("stockOrders")) {
            if (pNo.equals(o.get("pNo").getAsString())) {
                return o;
            }
        }
        throw new AssertionError("no order " + pNo);
    }

    @Test
    public void holdingsLeadToTheRightsTradesWhereAPendingOrderIsCancelled() {
        // the run's own pending order (2 lots at 12, as the order screen sends it) to cancel: a run before cancelled the seeded one
        Logins.call(RuntimeEnvironment.getApplication(), "proxy/wtStockOrder", "stockCode", Market.CODE, "orderType", "WT_BUY",
                "opNum", "2", "", "12.0000");
        // setup() takes the activity through create, start and resume, so the holdings request
        // starts here; the text is then polled because the result arrives asynchronously.
        Activity trade = Robolectric.buildActivity(TradeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeActivity.class)).setup().get();
        Market.waitText(trade, "800001");
        List<String> shown = Market.texts(trade);
        // The holding must show both the stock's name and its +1,500.0000 figure; the full list of
        // texts is the failure message.
        assertTrue(shown.toString(), shown.contains("林星") && shown.contains("+1,500.0000"));

        GridView holdings = trade.findViewById(R.id.lv_exchange_list);
        // getView builds a fresh row outside the grid, and the click goes to the row's inner
        // layout rather than the row itself.
        holdings.getAdapter().getView(0, null, holdings).findViewById(R.id.exchange_list_ll).performClick();
        // Robolectric only records a started activity, so the test reads the recorded intent and
        // builds the details screen from it by hand.
        Intent detailsIntent = Waits.started(trade);
        assertEquals(TradeDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(TradeDetailsActivity.class, detailsIntent).setup().get();
        Market.waitText(details, "12.5000");

        // The fund button on the details screen is the way into the cancel list, as the next
        // assertion confirms.
        details.findViewById(R.id.tv_trade_fund).performClick();
        Intent cancelIntent = Waits.started(details);
        assertEquals(CancelOrderActivity.class.getName(), cancelIntent.getComponent().getClassName());
        Activity cancel = Robolectric.buildActivity(CancelOrderActivity.class, cancelIntent).setup().get();
        GridView pending = cancel.findViewById(R.id.efFinish);
        // The pending list fills asynchronously; the count taken once it is non-empty is the
        // baseline for expecting exactly one row fewer.
        Waits.until("the pending orders", () -> pending.getAdapter().getCount() > 0);
        int before = pending.getAdapter().getCount();
        // A row counts as cancellable when cancelStatus is "00", tradeStatus is not "11" and the
        // stock code matches. The test then taps position 0 and waits on this pNo, so it relies on
        // the first matching row being the first one listed.
        String pNo = Market.rows("stockOrders").stream().filter(o -> "00".equals(o.get("cancelStatus").getAsString())
                && !"11".equals(o.get("tradeStatus").getAsString()) && Market.CODE.equals(o.get("stockCode").getAsString())).findFirst().get().get("pNo").getAsString();
        // Balance before the cancel, so the refund can be measured as a difference.
        double available = Market.available();

        cancel.findViewById(R.id.ll_more).performClick();
        pending.getAdapter().getView(0, null, pending).findViewById(R.id.ed_ll).performClick();
        // Tapping the row opens a confirm dialog; getLatestDialog returns it so its sure button
        // can be pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.de_sure).performClick();
        // Runs the main-thread work queued by the confirm, so the cancel request is sent before
        // the polling starts.
        ShadowLooper.idleMainLooper();
        Waits.until("the cancel", () -> "11".equals(order(pNo).get("cancelStatus").getAsString()));
        Waits.until("the list without it", () -> pending.getAdapter().getCount() == before - 1);
        JsonObject cancelled = order(pNo);
        // Only a buy holds money back, so only then must the balance rise by tradeAmt plus
        // tradeFee. For example, a row with 2400.00 and a 7.20 fee must lift the balance by
        // 2407.20, within 0.001.
        if ("WT_BUY".equals(cancelled.get("tradeType").getAsString())) {
            double held = cancelled.get("tradeAmt").getAsDouble() + cancelled.get("tradeFee").getAsDouble();
            assertEquals(available + held, Market.available(), 0.001);
        }
    }

    @Test
    public void eachTabOfTheRightsTradesReloadsItsOwnListWhenSwipedTo() {
        // Opens the details screen directly with the stock code extra, skipping the trade screen.
        Activity details = Robolectric.buildActivity(TradeDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeDetailsActivity.class).putExtra("stockCode", Market.CODE)).setup().get();
        Market.waitText(details, "12.5000");
        ViewPager pager = details.findViewById(R.id.viewPager);
        // each tab loads its list the first time it is shown
        pager.setCurrentItem(1);
        // Visits tabs 1 and 2 and idles, so their first loads run now and are not counted by
        // reloaded.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // Each swipe back must queue exactly one tradedetail request, carrying that tab's own
        // type: ORDERING for tab 0, BUY for tab 1 and SAL for tab 2.
        assertEquals(List.of("ORDERING"), reloaded(() -> pager.setCurrentItem(0)));
        assertEquals(List.of("BUY"), reloaded(() -> pager.setCurrentItem(1)));
        assertEquals(List.of("SAL"), reloaded(() -> pager.setCurrentItem(2)));
    }

    /** The trade types of the trade lists that the app asks for on the step. */
    private static List<String> reloaded(Runnable step) {
        // Types are collected in the order the requests are queued, so duplicates would show up as
        // extra entries.
        List<String> types = new ArrayList<>();
        RequestQueue.RequestEventListener listener = (request, event) -> {
            // Volley reports several events per request, and only REQUEST_QUEUED is counted, so
            // each request is recorded once.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("stock/tradedetail")) {
                try {
                    // The request body is parsed as a query string by prefixing "?", which lets
                    // Uri pull out the tradeType parameter.
                    types.add(Uri.parse("?" + new String(request.getBody(), StandardCharsets.UTF_8)).getQueryParameter("tradeType"));
                } catch (AuthFailureError e) {
                    throw new AssertionError(e);
                }
            }
        };
        // The listener is attached only around the step and removed in finally, so later swipes or
        // other tests are never recorded, even if the step throws.
        Waits.queue().addRequestEventListener(listener);
        try {
            step.run();
            // Idling before removal lets work posted by the step queue its requests while the
            // listener is still attached.
            ShadowLooper.idleMainLooper();
        } finally {
            Waits.queue().removeRequestEventListener(listener);
        }
        return types;
    }

    @Test
    public void aBuyRowRefilledWithAnOrderWithoutStatusNeitherShowsNorOpensTheOrderBefore() {
        // A bare Activity is enough as the adapters' context and as the place where any started
        // activity would be recorded.
        Activity records = Robolectric.buildActivity(Activity.class).setup().get();
        refill(records, new BuyUnderwayAdapter(records, orders("WT_BUY"), null), R.id.buy_edValue, R.id.ll_buy_item);
    }

    @Test
    public void aSaleRowRefilledWithAnOrderWithoutStatusNeitherShowsNorOpensTheOrderBefore() {
        Activity records = Robolectric.buildActivity(Activity.class).setup().get();
        refill(records, new SaleUnderwayAdapter(records, orders("WT_SALE"), null), R.id.sa_edValue, R.id.ll_sale_item);
    }

    /** A finished order at 10 and, after it, one that came without a trade status. */
    private static ArrayList<ExchangeDetailsInfo> orders(String tradeType) {
        // Position 0 is a finished order with tradeStatus "11" and a price of 10.0000. Position 1
        // has a null status, so filling the same row with it must clear that price.
        return new ArrayList<>(List.of(
                new ExchangeDetailsInfo(Market.CODE, "林星", "11", "00", 11, "11000.00", "10.0000", "1796089500000", "33.00",
                        tradeType, "50001", "", "1796089500000", 11, "10.0000", 0, 0),
                new ExchangeDetailsInfo(Market.CODE, "林星", null, "00", 2, "2400.00", "12.0000", "1797300000000", "7.20",
                        tradeType, "50004", "", "1797300000000", 2, "12.0000", 0, 0)));
    }

    /** Fills a row with the first order, then the same row with the second, and taps it. */
    private static void refill(Activity records, BaseAdapter adapter, int valueId, int itemId) {
        // The GridView serves only as the parent argument; the rows are never attached to it.
        GridView list = new GridView(records);
        View row = adapter.getView(0, null, list);
        assertEquals("10.0000", ((TextView) row.findViewById(valueId)).getText().toString());
        // Passing the row back as convertView must return that same view, so anything position 0
        // left in it stays unless the adapter clears it.
        assertSame(row, adapter.getView(1, row, list));
        assertEquals("", ((TextView) row.findViewById(valueId)).getText().toString());
        row.findViewById(itemId).performClick();
        // Tapping the reused row must start no activity, which proves the first order's click
        // target did not survive the refill.
        assertNull(shadowOf(records).getNextStartedActivity());
    }

    @Test
    public void recordsShowTheFinishedOrdersAndTheirDetails() {
        Activity trade = Robolectric.buildActivity(TradeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeActivity.class)).setup().get();
        // The more button on the trade screen leads to the records, as the class check on the next
        // intent shows.
        trade.findViewById(R.id.ll_more).performClick();
        Intent recordsIntent = Waits.started(trade);
        assertEquals(ExchangeDetailsActivity.class.getName(), recordsIntent.getComponent().getClassName());
        Activity records = Robolectric.buildActivity(ExchangeDetailsActivity.class, recordsIntent).setup().get();
        records.findViewById(R.id.ex_tab1Item).performClick();
        GridView buys = records.findViewById(R.id.bu_efFinish);
        // The adapter is null until the records load, hence the null check before the count.
        Waits.until("the finished buys", () -> buys.getAdapter() != null && buys.getAdapter().getCount() > 0);

        // The last position is tapped because it holds the first buy, whose details are asserted
        // below.
        buys.getAdapter().getView(buys.getAdapter().getCount() - 1, null, buys).findViewById(R.id.ll_buy_item).performClick();
        Intent infoIntent = Waits.started(records);
        assertEquals(ExchangeDetailsInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
        Activity info = Robolectric.buildActivity(ExchangeDetailsInfoActivity.class, infoIntent).setup().get();
        // the first buy: 11 lots at 10, fee 33, order 50001
        assertTrue(Market.texts(info).toString(), Market.texts(info).containsAll(List.of("林星", "800001", "11", "10.0000元", "33.0000元", "50001")));
    }
}
