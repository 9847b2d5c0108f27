/*
 * Robolectric tests of the rights detail screens. RightsDetailNewActivity is opened as a deep link
 * or given new intents, and the older RightsDetailActivity is checked with its data page and share
 * menu. Each test builds the screen and then waits for texts to appear, because the right's data
 * and quotes come in after setup. Market.runQuoteService starts the quote service only where live
 * prices are needed, and tearDown destroys it. olderScreen builds the older screen's intent, and
 * tapShare walks its more menu.
 */
package com.kp.vortex.rights;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.modules.stock.activity.RightsDealActivity;
import com.kp.vortex.modules.stock.activity.RightsDetailActivity;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.modules.stock.service.RightsDetailService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RightsDetailTest {
    /**
     * Stays null in tests that run without the quote service.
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

    @Test
    public void deepLinkShowsQuoteBookStarValueAndNewsAndBuyOpensTheOrder() {
        // the intent that the splash's STOCK deep link sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDetailNewActivity.class).putExtra("stockCode", Market.CODE);
        Activity detail = Robolectric.buildActivity(RightsDetailNewActivity.class, intent).setup().get();
        // The star value and the news arrive without the quote service; the best-level price
        // 12.4900 appears only after the service is started.
        Market.waitText(detail, "星值：50000");
        Market.waitText(detail, "林星新片开机");
        service = Market.runQuoteService(Market.CODE);
        Market.waitText(detail, "12.4900");
        // name, price and change, the best sell and buy levels, the star's value and the news
        assertTrue(Market.texts(detail).containsAll(java.util.List.of("林星", "800001", "12.5", "4.17%",
                "12.5100", "12.4900", "星值：50000", "林星新片开机")));

        // Buy starts the order screen with dealType 0 and the right's info as a Serializable
        // extra, carrying the code and the 12.5 current price.
        detail.findViewById(R.id.llBuy).performClick();
        Intent order = Waits.started(detail);
        assertEquals(RightsDealActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(0, order.getIntExtra("dealType", -1));
        RightsInfo info = (RightsInfo) order.getSerializableExtra("deaObjInfo");
        assertEquals(Market.CODE, info.getStockCode());
        assertEquals(12.5, info.getCurPrice(), 1e-9);
    }

    @Test
    public void aNewIntentReloadsTheScreenThatKeepsTakingTheQuotes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDetailNewActivity.class).putExtra("stockCode", Market.CODE);
        // The controller is kept so that newIntent reaches this same activity instance.
        ActivityController<RightsDetailNewActivity> screen = Robolectric.buildActivity(RightsDetailNewActivity.class, intent).setup();
        Activity detail = screen.get();
        Market.waitText(detail, "星值：50000");
        // The same intent is delivered again, and the quote started afterwards must still reach
        // the reloaded screen.
        screen.newIntent(new Intent(intent));
        service = Market.runQuoteService(Market.CODE);
        Market.waitText(detail, "12.4900");
        assertTrue(Market.texts(detail).containsAll(java.util.List.of("林星", "800001", "星值：50000")));
    }

    @Test
    public void aNewIntentForAnotherRightShowsThatRight() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDetailNewActivity.class).putExtra("stockCode", Market.CODE);
        ActivityController<RightsDetailNewActivity> screen = Robolectric.buildActivity(RightsDetailNewActivity.class, intent).setup();
        Activity detail = screen.get();
        Market.waitText(detail, "星值：50000");
        // A copy of the first intent with another code; the other right's star value shows that
        // the screen switched to it.
        screen.newIntent(new Intent(intent).putExtra("stockCode", "800002"));
        Market.waitText(detail, "星值：30000");
    }

    @Test
    public void theRightOpenedAgainOverItsDetailScreenShowsTheSameVolumeOnBoth() {
        // as the star page, opened from the detail screen's star news, opens the right again
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDetailNewActivity.class).putExtra("stockCode", Market.CODE);
        Activity first = Robolectric.buildActivity(RightsDetailNewActivity.class, intent).setup().get();
        // Two instances of the same right are alive at once, as the star page stacks them.
        Activity again = Robolectric.buildActivity(RightsDetailNewActivity.class, intent).setup().get();
        service = Market.runQuoteService(Market.CODE);
        Market.waitText(again, "12.4900");
        // Both screens must show the volume 3500 from the one service, not only the newer screen.
        Market.waitText(first, "3500");
        Market.waitText(again, "3500");
    }

    @Test
    public void olderDetailScreenShowsQuoteBookAndNews() {
        Intent intent = olderScreen();
        // out of trading hours the time line gives the hours; the flag is the quote service's, and a
        // test before may have left it on (this screen's service does not run here)
        RightsDetailService.inTradeTime = false;
        // its data page (RightsDatumFragment), swiped to before the answers come, shows the right's
        // description from the stand-in once it comes
        Activity detail = Waits.answersAfter(() -> {
            // The screen is built inside Waits.answersAfter and paged to index 1 before returning,
            // so the data page exists before the right's answers come in.
            Activity a = Robolectric.buildActivity(RightsDetailActivity.class, intent).setup().get();
            ((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
            return a;
        });
        // The description marks that the data page got its content; the price, the trading hours
        // and the news tabs are then checked.
        Market.waitText(detail, "林星星权");
        Market.waitText(detail, "12.5000");
        // The time line gives the trading hours because the flag was set false.
        Market.waitText(detail, "09:30-11:30  13:00-15:00");
        assertTrue(Market.texts(detail).containsAll(java.util.List.of("林星", "+0.5000元", "+4.17%", "资讯", "公告")));
    }

    /** The older screen, opened with the right's code and an info that holds only the code. */
    private static Intent olderScreen() {
        // Only the code is set on the info, so the screen must load the name and price itself.
        RightsInfo info = new RightsInfo();
        info.setStockCode(Market.CODE);
        return new Intent(RuntimeEnvironment.getApplication(), RightsDetailActivity.class)
                .putExtra("stockCode", Market.CODE).putExtra("stockInfo", info);
    }

    /** Taps share in the older screen's more menu (its third row). */
    private static void tapShare(Activity detail) {
        // The more button opens a PopupWindow; the row at index 2 is inflated through getView, its
        // bgLayout is clicked, and Waits.idle(100) lets the tap's work run.
        detail.findViewById(R.id.llRelay).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.listView);
        items.getAdapter().getView(2, null, items).findViewById(R.id.bgLayout).performClick();
        Waits.idle(100);
    }

    @Test
    public void olderDetailScreenTakesAShareTapBeforeItsDetailAndSharesOnceItHasCome() {
        Intent intent = olderScreen();
        // The first share tap happens inside answersAfter, before the detail has come, and must
        // not stop the screen from loading.
        Activity detail = Waits.answersAfter(() -> {
            Activity a = Robolectric.buildActivity(RightsDetailActivity.class, intent).setup().get();
            ((android.support.v4.view.ViewPager) a.findViewById(R.id.pager)).setCurrentItem(1);
            tapShare(a);
            return a;
        });
        Market.waitText(detail, "林星星权");
        // A second tap, after the description shows, opens the share dialog with its share-type
        // grid.
        tapShare(detail);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.showShareType_GView));
    }
}
