/*
 * Robolectric tests of the rights market: EquityFragment's sortable rights list and the two
 * RightsDetailService classes that poll a right's price and deals. The fragment is hosted in a
 * bare FragmentActivity, and its expected order is computed from the store's stocks table with the
 * same change and price formulas. The newer service posts StockCurrentHolder and DealInfoHolder on
 * the default EventBus, which the test collects through a registered Events subscriber; the older
 * one sends broadcasts that a receiver on the application records. Both services also fill static
 * fields that the tests read after the awaited events arrive.
 */
package com.kp.vortex.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.fragment.EquityFragment;
import com.kp.vortex.modules.stock.event.DealInfoHolder;
import com.kp.vortex.modules.stock.event.StockCurrentHolder;
import com.kp.vortex.service.RightsDetailService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rights list of EquityFragment (three tabs: by change, by price) and RightsDetailService (both copies) keeping a right fresh. */
@RunWith(RobolectricTestRunner.class)
public class RightsMarketTest {

    /**
     * Builds the adapter's row 0 fresh and reads its name, so the list's current order is checked
     * without layout or scrolling.
     */
    private static String first(GridView list) {
        return Home.text(list.getAdapter().getView(0, null, list), R.id.txtName);
    }

    @Test
    public void equityListsRightsByChangeAndByPrice() {
        Home.login(Logins.USER, Logins.PASSWORD);
        // nothing in the app opens it any more: hosted as its code expects, in a FragmentActivity
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found on the very
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EquityFragment()).commitNow();
        GridView list = host.findViewById(R.id.ud_List);
        List<JsonObject> stocks = Home.table("stocks");
        // Change is the fraction of the previous close; for example, a price of 12.5 over a close
        // of 12.0 gives 0.5 / 12.0, about 0.0417.
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(s -> s.get("curPrice").getAsDouble());
        Comparator<JsonObject> byChange = Comparator.comparingDouble(
                s -> (s.get("curPrice").getAsDouble() - s.get("preClose").getAsDouble()) / s.get("preClose").getAsDouble());
        assertEquals(List.of("星券名称", "现价", "涨跌幅"), List.of(Home.text(host.findViewById(R.id.ud_tab0Item), R.id.ud_tabItemName),
                Home.text(host.findViewById(R.id.ud_tab1Item), R.id.ud_tabItemName), Home.text(host.findViewById(R.id.ud_tab2Item), R.id.ud_tabItemName)));
        // The list starts ordered by change with the largest first, and is polled until both the
        // row count and the first name match.
        Waits.until("by change", () -> list.getAdapter() != null && list.getAdapter().getCount() == stocks.size()
                && first(list).equals(stocks.stream().max(byChange).get().get("stockName").getAsString()));
        // the market's trade sessions (stock/config) become the polling window
        Waits.until("the sessions", () -> com.kp.vortex.modules.stock.service.RightsDetailService.tradeMinuteCount == 240);
        assertEquals(List.of("09:30", "11:30/13:00", "15:00"), com.kp.vortex.modules.stock.service.RightsDetailService.timeAxisLabels);
        // The first click on the price tab orders by highest price first; a second click on the
        // same tab reverses it to lowest first.
        host.findViewById(R.id.ud_tab1Item).performClick();
        Waits.until("by price", () -> first(list).equals(stocks.stream().max(byPrice).get().get("stockName").getAsString()));
        host.findViewById(R.id.ud_tab1Item).performClick();
        Waits.until("by price up", () -> first(list).equals(stocks.stream().min(byPrice).get().get("stockName").getAsString()));
    }

    @Test
    public void aNewEquityListStartsByChangeWhateverTabAnEarlierOneShowed() {
        Home.login(Logins.USER, Logins.PASSWORD);
        FragmentActivity earlier = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        earlier.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EquityFragment()).commitNow();
        // The earlier fragment is left on the price tab, so the new list below shows whether that
        // choice carries over to a second instance.
        earlier.findViewById(R.id.ud_tab1Item).performClick();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EquityFragment()).commitNow();
        GridView list = host.findViewById(R.id.ud_List);
        List<JsonObject> stocks = Home.table("stocks");
        Comparator<JsonObject> byChange = Comparator.comparingDouble(
                s -> (s.get("curPrice").getAsDouble() - s.get("preClose").getAsDouble()) / s.get("preClose").getAsDouble());
        Waits.until("by change", () -> list.getAdapter() != null && list.getAdapter().getCount() == stocks.size()
                && first(list).equals(stocks.stream().max(byChange).get().get("stockName").getAsString()));
        // the arrow stands on the change tab, as the list is ordered
        assertTrue(host.findViewById(R.id.ud_tab2Item).isSelected());
        assertEquals(View.VISIBLE, host.findViewById(R.id.ud_tab2Item).findViewById(R.id.ud_tabItemDown).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.ud_tab1Item).findViewById(R.id.ud_tabItemDown).getVisibility());
    }

    /**
     * Subscriber for the bus: it records every StockCurrentHolder and DealInfoHolder in arrival
     * order; its handlers are public because EventBus only calls public subscriber methods.
     */
    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(StockCurrentHolder h) {
            got.add(h);
        }

        @Subscribe
        public void on(DealInfoHolder h) {
            got.add(h);
        }
    }

    @Test
    public void theServiceTellsItsBindersThePriceAndTheMinutes() {
        Events events = new Events();
        // Registered before the service is bound so the first posts are not missed, and
        // unregistered in finally so the default bus does not keep it for later tests.
        EventBus.getDefault().register(events);
        try {
            Intent bind = new Intent().putExtra("stockCode", "800001"); // as RightsDetailNewActivity binds it
            // The service is created and then bound with the intent carrying the stock code, which
            // it reads on bind.
            Robolectric.buildService(com.kp.vortex.modules.stock.service.RightsDetailService.class, bind).create().bind();
            Waits.until("price and minutes", () -> events.got.stream().anyMatch(e -> e instanceof StockCurrentHolder)
                    && events.got.stream().anyMatch(e -> e instanceof DealInfoHolder));
            StockCurrentHolder price = (StockCurrentHolder) events.got.stream().filter(e -> e instanceof StockCurrentHolder).findFirst().get();
            assertEquals(12.5, price.stockInfo.getData().getCurPrice(), 0.001);
            assertEquals("0.003", com.kp.vortex.modules.stock.service.RightsDetailService.buyFeeRate);
            DealInfoHolder minutes = (DealInfoHolder) events.got.stream().filter(e -> e instanceof DealInfoHolder).findFirst().get();
            assertEquals(60, minutes.dealInfos.size()); // a minute each from the open to the quote's 10:30
            // it keeps asking every ten seconds
            int before = events.got.size();
            // Each check idles a full ten seconds and then looks for new events, so the wait
            // passes only once a later poll has posted more.
            Waits.until("the next poll", () -> { Waits.idle(10000); return events.got.size() > before; });
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void theOlderServiceBroadcastsDealsAndPricesInTradingHours() {
        List<String> actions = new ArrayList<>();
        // The receiver is registered on the application itself, so it collects the service's
        // broadcasts no matter which component sends them.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter() {{
                addAction("ACTION_UPDATE_HOURS_CHART");
                addAction("ACTION_UPDATE_DEAL_DETAIL");
                addAction("ACTION_UPDATE_CURRENT_PRICE");
            }});
        // The store's row for 800001 is turned straight into a RightsInfo with Gson, the object
        // the older service expects as its stockInfo extra.
        RightsInfo right = new com.google.gson.Gson().fromJson(Home.rows("stocks", "stockCode", "800001").get(0), RightsInfo.class);
        // A single all-day session makes the service's trading-hours check pass at any time of day
        // the test runs.
        RightsDetailService.tradingSessions = new ArrayList<>(List.of("00:00-24:00"));
        Robolectric.buildService(RightsDetailService.class, new Intent().putExtra("stockInfo", right)).create().bind();
        Waits.until("deals, minutes and the price", () -> actions.containsAll(
                List.of("ACTION_UPDATE_HOURS_CHART", "ACTION_UPDATE_DEAL_DETAIL", "ACTION_UPDATE_CURRENT_PRICE")));
        // The stub's order book has three buyers, the best bidding 12.49, just under the current
        // price of 12.5.
        assertEquals(3, RightsDetailService.buyerTop5.size());
        assertEquals(12.49, RightsDetailService.buyerTop5.get(0).getPrice(), 0.001);
        assertTrue(RightsDetailService.hourDeals.size() >= 60);
        assertEquals(12.5, RightsDetailService.currentRights.getCurPrice(), 0.001);
    }
}
