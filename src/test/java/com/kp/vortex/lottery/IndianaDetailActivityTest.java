/*
 * Tests the lottery game detail screen: showing a game and its joins, buying shares through the
 * pay screen, a drawn game's winner and its calculation page, a running countdown, and the
 * share-count and login rules for ordering. Each test logs in through Lottery.login before it runs
 * and closes everything through Lottery.closeAll after it. open passes the game number and waits
 * on the activity's loaded flag, so no view is read before the detail is filled. confirm checks
 * the latest alert's message and presses its positive button, and orders filters the game's order
 * rows to the player's own.
 */
package com.kp.vortex.lottery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.IndianaCountDetailActivity;
import com.kp.vortex.activity.IndianaDetailActivity;
import com.kp.vortex.activity.IndianaPayActivity;
import com.kp.vortex.activity.UserLoginActivity;
import com.kp.vortex.util.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static com.kp.vortex.lottery.Lottery.text;
import static com.kp.vortex.lottery.Lottery.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndianaDetailActivityTest {

    @Before
    public void setUp() {
        Lottery.login();
    }

    @After
    public void tearDown() {
        Lottery.closeAll();
    }

    /** The detail of a game, as the lottery lists open it. */
    private static IndianaDetailActivity open(String gameNo) {
        Intent intent = Lottery.intent(IndianaDetailActivity.class);
        intent.putExtra("gameNo", gameNo);
        IndianaDetailActivity detail = Lottery.open(IndianaDetailActivity.class, intent);
        Waits.until("the detail", () -> detail.loaded);
        return detail;
    }

    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // Pressing the positive button carries on with the action; the short idle lets its handler
        // run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.idle(100);
    }

    private static List<JsonObject> orders(String gameNo) {
        List<JsonObject> orders = Lottery.rows("lotteryOrders", "gameNo", gameNo);
        // Removes in place from the list that Lottery.rows returned, keeping only the player's
        // orders.
        orders.removeIf(o -> !Lottery.PLAYER_ID.equals(o.get("userId").getAsString()));
        return orders;
    }

    @Test
    public void showsTheItemAndItsJoins() {
        IndianaDetailActivity detail = open("1001");
        assertEquals("明星签名照", text(detail, R.id.prize_name));
        assertEquals("进行中", text(detail, R.id.stat_text_view));
        // Three of ten joined shows as 30.00%; texts joins each text with a trailing newline.
        assertEquals("总需10\n30.00%\n已参与3\n", texts((View) detail.findViewById(R.id.prize_join_total).getParent()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.join_no_layout).getVisibility());
        RecyclerView joins = detail.findViewById(R.id.comment_recyclerview_container);
        Waits.until("the join list", () -> joins.getChildCount() > 0);
        assertTrue(texts(joins).startsWith("幸运星\n"));
        assertTrue(texts(joins).endsWith("参与3人次\n"));
    }

    @Test
    public void boughtSharesArePaidOnThePayScreenAndShownOnTheDetail() {
        // Balance, total joins and the player's own joins are read before buying, so the later
        // checks are relative and hold whatever earlier runs bought.
        double balance = Lottery.balance();
        int joined = Lottery.row("lotteries", "gameNo", "1009").get("joinNum").getAsInt();
        int mine = 0;
        for (JsonObject j : Lottery.rows("lotteryJoins", "gameNo", "1009")) {
            mine += Lottery.PLAYER_ID.equals(j.get("userId").getAsString()) ? j.get("count").getAsInt() : 0;
        }
        IndianaDetailActivity detail = open("1009");
        ((EditText) detail.findViewById(R.id.buy_count_edit)).setText("3");
        detail.findViewById(R.id.lottery_plus).performClick();
        // Typing 3 and pressing plus once gives four shares.
        assertEquals("4份", text(detail, R.id.buy_count_fen));
        detail.findViewById(R.id.buy_btn).performClick();
        confirm("4份");
        Waits.until("the pay screen", () -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toPay = shadowOf(detail).getNextStartedActivityForResult();
        // The pay screen is started for a result with request code 109.
        assertEquals(109, toPay.requestCode);
        String orderNo = toPay.intent.getStringExtra("orderNo");
        // The order for four shares is stored with amount 400, while the balance below drops by 4.
        assertEquals("400", Lottery.row("lotteryOrders", "orderNo", orderNo).get("amount").getAsString());

        IndianaPayActivity pay = Lottery.open(IndianaPayActivity.class, toPay.intent);
        Waits.until("the order", () -> text(pay, R.id.txt_amount).length() > 0);
        assertEquals("4人次", text(pay, R.id.txt_amount));
        pay.findViewById(R.id.rel_agreement).performClick();
        IndianaPayActivityTest.pay(pay, Lottery.TRADE_PASSWORD);
        Waits.toast("支付完成！");
        assertEquals("PAID", Lottery.row("lotteryOrders", "orderNo", orderNo).get("state").getAsString());
        assertEquals(balance - 4, Lottery.balance(), 0.001);

        // Robolectric does not deliver activity results by itself, so the pay screen's result is
        // handed back to the detail here, which triggers the refresh checked next.
        shadowOf(detail).receiveResult(toPay.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        // With two earlier shares of the player's own, the text must read 我已参与6人次.
        String shown = "我已参与" + (mine + 4) + "人次";
        Waits.until("the joined shares", () -> shown.equals(text(detail, R.id.user_join_text)));
        assertEquals("已参与" + (joined + 4), text(detail, R.id.prize_join_num));
        // New numbers continue from 10000001 plus the joins before the purchase: with 5 earlier
        // joins the four new ones are 10000006 to 10000009.
        assertTrue(text(detail, R.id.user_join_no).contains((10000001 + joined) + " " + (10000002 + joined) + " "
                + (10000003 + joined) + " " + (10000004 + joined)));
    }

    @Test
    public void aDrawnItemShowsItsWinnerAndHowTheNumberCameAbout() {
        IndianaDetailActivity detail = open("3002");
        assertEquals("已结束", text(detail, R.id.stat_text_view));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_buy).getVisibility());
        assertTrue(texts(detail.findViewById(R.id.layout_reveal)).startsWith("获奖者：彩友\n期号：3002\n参与2人次\n揭晓时间："));
        assertEquals("10000004", text(detail, R.id.shiji_number_text));
        assertEquals("我已参与2人次", text(detail, R.id.user_join_text));
        // The player's two shares hold numbers 10000004 and 10000005, and the first of them is the
        // winning number above.
        assertEquals("10000004 10000005", text(detail, R.id.user_join_no));

        detail.findViewById(R.id.calculate_btn).performClick();
        Intent calculation = Waits.started(detail);
        assertEquals(IndianaCountDetailActivity.class.getName(), calculation.getComponent().getClassName());
        IndianaCountDetailActivity count = Lottery.open(IndianaCountDetailActivity.class, calculation);
        Waits.until("the calculation", () -> text(count, R.id.lottery_number_text).length() > 0);
        long a = Long.parseLong(text(count, R.id.hua_xin_text));
        long b = Long.parseLong(text(count, R.id.hua_xin_text_a));
        assertEquals(String.valueOf(a + b), text(count, R.id.hua_xin_text_b));
        // The winning number is (a + b) % 5 + 10000001: a sum of 13 gives 3 + 10000001 = 10000004,
        // the winner shown on the detail.
        assertEquals(String.valueOf((a + b) % 5 + 10000001), text(count, R.id.lottery_number_text));
        // The issue text starts with b itself, followed by the issue label.
        assertTrue(text(count, R.id.issue_no).startsWith(b + "期号："));
    }

    @Test
    public void anItemBeingDrawnCountsDownFromTheServersTime() {
        IndianaDetailActivity detail = open("2001");
        assertEquals("倒计时", text(detail, R.id.stat_text_view));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.timer_root).getVisibility());
        // seeded to be drawn two hours after the stand-in's start
        String left = text(detail, R.id.countdownview);
        // Accepts an hours field of 00 or 01 followed by two-digit minutes, two-digit seconds and
        // three more digits; the failure message is the shown text.
        assertTrue(left, left.matches("0[01]时\\d\\d分\\d\\d秒\\d{3}"));
    }

    @Test
    public void anOrderNeedsALoginAndAtLeastOneShare() {
        IndianaDetailActivity detail = open("1005");
        detail.findViewById(R.id.lottery_minus).performClick();
        // The count starts at one, so minus leaves it there.
        assertEquals("1份", text(detail, R.id.buy_count_fen)); // minus stops at one share
        ((EditText) detail.findViewById(R.id.buy_count_edit)).setText("0");
        // Typing 0 is taken as it is, unlike the minus button's floor of one.
        assertEquals("0份", text(detail, R.id.buy_count_fen));
        ((EditText) detail.findViewById(R.id.buy_count_edit)).setText(""); // an empty count keeps the last one
        assertEquals("0份", text(detail, R.id.buy_count_fen));
        ((EditText) detail.findViewById(R.id.buy_count_edit)).setText("99999999999"); // so does one too long for a number
        assertEquals("0份", text(detail, R.id.buy_count_fen));
        detail.findViewById(R.id.buy_btn).performClick();
        confirm("0份");
        // A zero-share order gives nothing on screen to wait on, so 1.5 s of real time passes
        // before checking that no order was stored.
        long answered = System.currentTimeMillis() + 1500;
        Waits.until("the stand-in's refusal", () -> System.currentTimeMillis() > answered);
        assertTrue(orders("1005").isEmpty());

        // After logout, plus raises the count from 0 to 1; buying then asks for confirmation and
        // opens the login screen instead of placing an order.
        LoginManager.logout(RuntimeEnvironment.getApplication());
        detail.findViewById(R.id.lottery_plus).performClick();
        detail.findViewById(R.id.buy_btn).performClick();
        confirm("1份");
        assertEquals(UserLoginActivity.class.getName(), Waits.started(detail).getComponent().getClassName());
        assertTrue(orders("1005").isEmpty());
    }
}
