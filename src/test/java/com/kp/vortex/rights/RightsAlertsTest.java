/*
 * Logs in before each test and drives the price alert screen of the seeded right, reaching it as a
 * user does: through the detail screen's more menu. That menu needs the quote service, which
 * Market.runQuoteService creates and binds by hand. The controller is kept in a field so tearDown
 * can destroy it after any test that created one. alerts reads the seeded user's saved alerts for
 * the right from stockReminds as code=value strings, and tapSwitch sends the switch real touch
 * events. The last test only lists the alert and transfer messages and opens the settings screen.
 */
package com.kp.vortex.rights;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PriceMessageActivity;
import com.kp.vortex.activity.SharesRemindActivity;
import com.kp.vortex.activity.SharesSettingActivity;
import com.kp.vortex.activity.TradeMessageActivity;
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
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RightsAlertsTest {
    /**
     * Set by remindIntentFromTheMoreMenu. It stays null in the test that never opens the detail
     * screen, which tearDown checks for.
     */
    private ServiceController<RightsDetailService> service;

    @Before
    public void setUp() {
        Market.login();
    }

    @After
    public void tearDown() {
        if (service != null) {
            // Destroys the service that was created and bound for this test.
            service.destroy();
        }
    }

    /** The alert rows of the seeded right, as "code=value". */
    static List<String> alerts() {
        List<String> out = new ArrayList<>();
        for (JsonObject a : Market.rows("stockReminds")) {
            // Alerts the user set on other rights are left out.
            if (Market.CODE.equals(a.get("stockCode").getAsString())) {
                out.add(a.get("remindCode").getAsString() + "=" + a.get("remindVal").getAsString());
            }
        }
        return out;
    }

    /** A tap on the alert switch, as a finger gives it. */
    static void tapSwitch(Activity remind) {
        View sw = remind.findViewById(R.id.ss_switch);
        long t = SystemClock.uptimeMillis();
        // Both events are at point 5,5 and 50 apart in event time. They go through the switch's
        // touch handling, which performClick would not.
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The remind screen as the detail screen's more menu opens it. */
    private Intent remindIntentFromTheMoreMenu() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDetailNewActivity.class).putExtra("stockCode", Market.CODE);
        Activity detail = Robolectric.buildActivity(RightsDetailNewActivity.class, intent).setup().get();
        service = Market.runQuoteService(Market.CODE);
        // Waiting for this quote text shows that the service's data has reached the screen before
        // the menu is used.
        Market.waitText(detail, "12.4900");
        // The more control is shown only once the deal config has loaded. The idle then lets it
        // settle before the tap.
        Waits.until("the deal config", () -> detail.findViewById(R.id.llMore).isShown());
        Waits.idle(600);
        detail.findViewById(R.id.llMore).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = menu.getContentView().findViewById(R.id.listView);
        // The menu's second entry, at position 1, is built through the adapter and must be the
        // remind item. Its bgLayout is the part that takes the click.
        View remindItem = items.getAdapter().getView(1, null, items);
        assertEquals("提醒", ((android.widget.TextView) remindItem.findViewById(R.id.txtName)).getText().toString());
        remindItem.findViewById(R.id.bgLayout).performClick();
        // The intent the detail screen started must target the remind screen, and the tests reuse
        // it to build that screen.
        Intent remind = Waits.started(detail);
        assertEquals(SharesRemindActivity.class.getName(), remind.getComponent().getClassName());
        return remind;
    }

    @Test
    public void alertIsSetShownAgainAndDroppedWithTheSwitch() {
        Intent intent = remindIntentFromTheMoreMenu();
        Activity remind = Robolectric.buildActivity(SharesRemindActivity.class, intent).setup().get();
        EditText up = remind.findViewById(R.id.et_price1);
        // The up-price field is filled once the alerts load, and that first value is the one
        // asserted next.
        Waits.until("the alerts", () -> up.getText().length() > 0);
        assertEquals("12.5000", up.getText().toString());
        // The price fields stay disabled until the switch is on, so it is tapped before any
        // editing.
        tapSwitch(remind);
        Waits.until("the switch on", up::isEnabled);

        up.setText("13");
        // The label below is recomputed from the typed price as soon as the price changes.
        assertEquals("较当前4.0%", ((android.widget.TextView) remind.findViewById(R.id.tv_test1)).getText().toString());
        ((EditText) remind.findViewById(R.id.et_price2)).setText("12");
        ((EditText) remind.findViewById(R.id.et_percent)).setText("5");
        remind.findViewById(R.id.ll_more).performClick();
        Waits.until("the saved alert", () -> "券价提醒设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // containsAll lets other alert rows of the right stay, and the order is not checked.
        assertTrue(alerts().toString(), alerts().containsAll(List.of("INCREASE=13", "REDUCE=12", "REMIND_RATE=5")));

        // A second screen built from the same intent must load the saved alert and show it with
        // four decimals.
        Activity again = Robolectric.buildActivity(SharesRemindActivity.class, intent).setup().get();
        EditText upAgain = again.findViewById(R.id.et_price1);
        Waits.until("the saved alert shown", () -> "13.0000".equals(upAgain.getText().toString()));
        assertTrue(upAgain.isEnabled());
        // Tapping the switch, which is now on, turns the alert off and removes every row for the
        // right, as the empty list confirms.
        tapSwitch(again);
        Waits.until("the alert dropped", () -> "已关闭券价提醒".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), alerts());
    }

    @Test
    public void anAlertOfAThousandOrMoreIsShownAgain() {
        Intent intent = remindIntentFromTheMoreMenu();
        Activity remind = Robolectric.buildActivity(SharesRemindActivity.class, intent).setup().get();
        EditText up = remind.findViewById(R.id.et_price1);
        Waits.until("the alerts", () -> up.getText().length() > 0);
        tapSwitch(remind);
        Waits.until("the switch on", up::isEnabled);
        // With a value of a thousand or more, the saved alert must come back whole, shown as
        // 1000.5000.
        up.setText("1000.5");
        ((EditText) remind.findViewById(R.id.et_price2)).setText("12");
        ((EditText) remind.findViewById(R.id.et_percent)).setText("5");
        remind.findViewById(R.id.ll_more).performClick();
        Waits.until("the saved alert", () -> "券价提醒设置成功".equals(ShadowToast.getTextOfLatestToast()));

        Activity again = Robolectric.buildActivity(SharesRemindActivity.class, intent).setup().get();
        EditText upAgain = again.findViewById(R.id.et_price1);
        Waits.until("the saved alert shown", () -> "1000.5000".equals(upAgain.getText().toString()));
        tapSwitch(again);
        Waits.until("the alert dropped", () -> "已关闭券价提醒".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), alerts());
    }

    @Test
    public void alertAndTransferMessagesAreListed() {
        Activity price = Robolectric.buildActivity(PriceMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PriceMessageActivity.class)).setup().get();
        Market.waitText(price, "林星券价提醒");
        // The transfer message text must not appear among the price messages.
        assertTrue(!Market.texts(price).contains("林星转让成交"));
        Activity transfer = Robolectric.buildActivity(TradeMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeMessageActivity.class)).setup().get();
        Market.waitText(transfer, "您卖出的林星1手已成交，成交价12.20");
        Activity setting = Robolectric.buildActivity(SharesSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SharesSettingActivity.class)).setup().get();
        // The settings screen is only built and checked for one expected option text.
        assertTrue(Market.texts(setting).contains("自动推送"));
    }
}
