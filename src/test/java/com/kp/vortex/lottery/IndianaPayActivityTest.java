/*
 * Robolectric tests of paying a lottery order from the account balance. An order is placed
 * straight through Logins.call on the order route, and the pay screen is opened with its number.
 * The pay helper then walks the dialogs in order: the pay button, the pay-type list, the amount
 * confirmation and the password grid. The tests compare the balance, the order's state and the
 * lottery's joinNum in the store before and after. One payment succeeds; the others are refused
 * for a missing agreement, a short balance or a wrong password.
 */
package com.kp.vortex.lottery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.kp.fmk.net.ResultData;
import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.IndianaPayActivity;
import com.kp.vortex.bean.IndianaBuyOrderBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static com.kp.vortex.lottery.Lottery.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndianaPayActivityTest {

    @Before
    public void setUp() {
        Lottery.login();
    }

    @After
    public void tearDown() {
        Lottery.closeAll();
    }

    /** An unpaid order, placed as the detail screen places it. */
    private static String order(String gameNo, int shares) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gameNo", gameNo);
        params.put("num", String.valueOf(shares));
        // The amount is shares times 100, so 2 shares send "200".
        params.put("amount", String.valueOf(shares * 100));
        ResultData bean = Logins.call(RuntimeEnvironment.getApplication(), new IndianaBuyOrderBean(), "game/app/order", params);
        // The new order's number comes back as the result's data string.
        return ((IndianaBuyOrderBean) bean).getResult().getData();
    }

    /** The pay screen with the order number that its code reads. */
    private static IndianaPayActivity open(String orderNo) {
        Intent intent = Lottery.intent(IndianaPayActivity.class);
        intent.putExtra("orderNo", orderNo);
        IndianaPayActivity pay = Lottery.open(IndianaPayActivity.class, intent);
        // The amount field is filled only once the order has loaded, so an empty text means the
        // screen is still waiting.
        Waits.until("the order", () -> text(pay, R.id.txt_amount).length() > 0);
        return pay;
    }

    /** Confirm, pick the balance, confirm the amount, type the trade password. */
    static void pay(IndianaPayActivity pay, String password) {
        pay.findViewById(R.id.btn_pay).performClick();
        // Each step opens a new dialog, so after each click getLatestDialog returns the one that
        // step opened.
        Dialog payType = ShadowDialog.getLatestDialog();
        // The first child of the pay-type dialog's content holds the choices; child 0 must be the
        // balance option.
        ViewGroup types = (ViewGroup) ((ViewGroup) payType.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("余额支付", ((TextView) types.getChildAt(0)).getText().toString());
        types.getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ll_right).performClick();
        ViewGroup grid = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) grid.getChildAt(1)).setText(password);
    }

    private static String state(String orderNo) {
        // row returns null when no order has this number, so this line then throws a
        // NullPointerException.
        return Lottery.row("lotteryOrders", "orderNo", orderNo).get("state").getAsString();
    }

    @Test
    public void paysTheOrderFromTheBalance() {
        String orderNo = order("1003", 2);
        double balance = Lottery.balance();
        int joined = Lottery.row("lotteries", "gameNo", "1003").get("joinNum").getAsInt();
        IndianaPayActivity pay = open(orderNo);
        assertEquals("2人次", text(pay, R.id.txt_amount));
        // The balance is shown with two decimals, e.g. 100 shows as "100.00".
        assertEquals(String.format("%.2f", balance), text(pay, R.id.txt_balance));

        pay.findViewById(R.id.rel_agreement).performClick();
        // One tap on the agreement row leaves the box checked, so it starts unchecked.
        assertTrue(((CheckBox) pay.findViewById(R.id.checkbox_agreement)).isChecked());
        pay(pay, Lottery.TRADE_PASSWORD);
        Waits.toast("支付完成！");
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // Two shares take 2 off the balance; the 0.001 delta allows for double rounding.
        assertEquals(balance - 2, Lottery.balance(), 0.001);
        assertEquals("PAID", state(orderNo));
        assertEquals(joined + 2, Lottery.row("lotteries", "gameNo", "1003").get("joinNum").getAsInt());
    }

    @Test
    public void aPaymentNeedsTheAgreementEnoughBalanceAndTheRightPassword() {
        double balance = Lottery.balance();
        // 200 shares cost more than the balance allows.
        IndianaPayActivity big = open(order("1010", 200));
        big.findViewById(R.id.btn_pay).performClick();
        ViewGroup types = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        types.getChildAt(0).performClick();
        // The agreement is checked before the balance: without it the agreement toast comes, and
        // with it the balance toast.
        Waits.toast("请先同意支付协议");
        big.findViewById(R.id.rel_agreement).performClick();
        big.findViewById(R.id.btn_pay).performClick();
        Waits.toast("账户余额不足");

        String orderNo = order("1006", 1);
        IndianaPayActivity pay = open(orderNo);
        pay.findViewById(R.id.rel_agreement).performClick();
        pay(pay, "654321");
        Waits.toast("支付密码错误");
        assertEquals("UNPAID", state(orderNo));
        // After the wrong password the balance still equals its value from the start, so neither
        // refused payment charged anything.
        assertEquals(balance, Lottery.balance(), 0.001);
    }
}
