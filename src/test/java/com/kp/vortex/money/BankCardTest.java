/*
 * Exercises the withdrawal form, the paged withdrawal statements and their detail, the bank card
 * list and the add-card flow under Robolectric. Each test logs a seeded user in through Money,
 * then checks each screen against its views and against the rows the Stub store holds for user
 * 12201. Screens are started through open, which fills in the intent's component, and their labels
 * are read back through text. statements loads both pages before a test inspects rows. Several
 * asserts take store row 0 as the newest, so they rely on the store returning rows newest first.
 */
package com.kp.vortex.money;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.AddBankCardActivity;
import com.kp.vortex.activity.BankCardListActivity;
import com.kp.vortex.activity.PayPasswordActivity;
import com.kp.vortex.activity.UserWithdrawActivity;
import com.kp.vortex.activity.UserWithdrawDetailActivity;
import com.kp.vortex.activity.UserWithdrawFeedbackActivity;
import com.kp.vortex.activity.WithDrawDetailsActivity;
import com.kp.vortex.activity.NameVerifyActivity;
import com.kp.vortex.adapter.WithdrawAdapter;
import com.kp.vortex.bean.BankCardInfo;
import com.kp.vortex.bean.WithdrawStatement;
import com.kp.vortex.controls.CustomListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawals to a bank card, the statements, and the bank cards themselves. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    /**
     * Points the intent at the screen class within the test application, then builds it through
     * Robolectric's setup, which runs create, start, resume and visible. Views and anything loaded
     * in onCreate therefore exist when it returns. Callers may pass an intent that already holds
     * extras, including one taken from getNextStartedActivity.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Reads a view's text as a String; the cast throws ClassCastException if the id names a view
     * that is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Looks the id up from the window's decor view, so it searches the whole window rather than
     * only the content layout.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The statements screen with every page loaded (the footer asks for the next page of 10). */
    private static WithDrawDetailsActivity statements() {
        WithDrawDetailsActivity details = open(WithDrawDetailsActivity.class, new Intent());
        // The list sits inside a CustomListView whose adapter is a HeaderViewListAdapter, so the
        // row adapter is unwrapped to count loaded statements without header or footer views.
        ListView list = ((CustomListView) details.findViewById(R.id.clvincomestatement)).getListView();
        BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Waits.until("the first page", () -> rows.getCount() > 0);
        // The first page must hold exactly 10 rows, so this presumes the store has at least 10
        // statements for the user.
        assertEquals(10, rows.getCount());
        int total = Money.rows("withdraws", "12201").size();
        // The last position of the outer adapter is the footer, and clicking its view asks for the
        // next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // Waits for every stored row up to two pages: with 14 stored it waits for 14, with 35
        // stored it waits for 20.
        Waits.until("the next page", () -> rows.getCount() == Math.min(total, 20));
        return details;
    }

    @Test
    public void userWithdrawShowsTheCardsAndWithdrawsToTheChosenOne() {
        Money.login(Money.RICH);
        double balance = Money.balance("12201");
        // The form shows the "value" extra as the available amount, unchanged, as asserted below.
        UserWithdrawActivity form = open(UserWithdrawActivity.class, new Intent().putExtra("value", "5,000.00"));
        // The rate label is filled once the card data arrives, so it serves as the sign that
        // loading has finished.
        Waits.until("the cards", () -> text(form, R.id.tv_myRate).equals("0.5%"));
        // the newest card comes first
        JsonObject newest = Money.rows("bankCards", "12201").get(0);
        assertEquals(newest.get("bankName").getAsString(), text(form, R.id.tv_name));
        // tv_no reads like "尾号: 1234"; substring(4) drops the four-character prefix and leaves the
        // last digits, which must end the stored card number.
        assertTrue(newest.get("bankNo").getAsString().endsWith(text(form, R.id.tv_no).substring(4)));
        assertEquals("5,000.00", text(form, R.id.tv_myAssets));

        // the card dialog lists every card; picking one makes it the card withdrawn to
        form.findViewById(R.id.rl_withdraw).performClick();
        // The card dialog is whichever dialog was shown last, found through ShadowDialog.
        ListView cards = Money.dialog().findViewById(R.id.lv_card_list);
        assertEquals(Money.rows("bankCards", "12201").size(), cards.getAdapter().getCount());
        // The loop does not stop at the first match, so if several cards have bank id 40003 the
        // last one is picked; if none does, icbc stays -1.
        int icbc = -1;
        for (int i = 0; i < cards.getAdapter().getCount(); i++) {
            if ("40003".equals(((BankCardInfo) cards.getAdapter().getItem(i)).getBankId())) {
                icbc = i;
            }
        }
        // The click goes to the layoutBg view of a freshly built row view, which is where the pick
        // is made.
        cards.getAdapter().getView(icbc, null, cards).findViewById(R.id.layoutBg).performClick();
        // Gives the pick time to reach the form before its labels are read.
        Waits.idle(100);
        assertEquals("工商银行", text(form, R.id.tv_name));
        assertEquals("尾号: 1234", text(form, R.id.tv_no));

        EditText amount = form.findViewById(R.id.edtWdwMny);
        amount.setText("50");
        form.findViewById(R.id.btnSubmit).performClick();
        // Amounts below 100 are refused by a toast before any password is asked for.
        assertEquals("提现金额不能低于100!", ShadowToast.getTextOfLatestToast());
        amount.setText(".");   // not a number: refused the same way
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("提现金额不能低于100!", ShadowToast.getTextOfLatestToast());
        amount.setText("200");
        // 200 passes the check, so the pay-password dialog appears and typePassword enters the
        // trade password into it.
        form.findViewById(R.id.btnSubmit).performClick();
        Money.typePassword(Money.TRADE_PASSWORD);
        assertEquals(UserWithdrawFeedbackActivity.class.getName(), Money.started(Waits.started(form)));
        // Row 0 is the newest statement; it records the card picked in the dialog, not the card
        // the form showed first.
        JsonObject statement = Money.rows("withdraws", "12201").get(0);
        assertEquals("6222020000001234", statement.get("recBankNo").getAsString());
        assertEquals("工商银行", statement.get("recBankName").getAsString());
        // The stored balance drops by exactly the 200 withdrawn, to within 0.001.
        assertEquals(balance - 200, Money.balance("12201"), 0.001);
    }

    @Test
    public void withoutCardsOrTradePasswordTheFormLeadsToAddingThem() {
        Money.login(Money.NEW);
        UserWithdrawActivity form = open(UserWithdrawActivity.class, new Intent().putExtra("value", "0.00"));
        // The add-card link becoming visible marks the end of loading, while the card details stay
        // hidden because this user has no card.
        Waits.until("the cards", () -> form.findViewById(R.id.tv_addCard).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.findViewById(R.id.ll_cardInfo).getVisibility());
        // With no card, tapping the card row starts AddBankCardActivity instead of opening the
        // card dialog.
        form.findViewById(R.id.rl_withdraw).performClick();
        assertEquals(AddBankCardActivity.class.getName(), Money.started(shadowOf(form).getNextStartedActivity()));
        // Submitting without a trade password shows a dialog; confirming it starts
        // PayPasswordActivity.
        form.findViewById(R.id.btnSubmit).performClick();
        Money.dialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(PayPasswordActivity.class.getName(), Money.started(shadowOf(form).getNextStartedActivity()));
    }

    @Test
    public void statementsComeTenAPageNewestFirst() {
        Money.login(Money.RICH);
        WithDrawDetailsActivity details = statements();
        ListView list = ((CustomListView) details.findViewById(R.id.clvincomestatement)).getListView();
        List<JsonObject> stored = Money.rows("withdraws", "12201");
        WithdrawAdapter rows = (WithdrawAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Position i of the loaded rows must hold store row i, so the screen keeps the store's
        // order across both pages.
        for (int i = 0; i < rows.getCount(); i++) {
            assertEquals(stored.get(i).get("id").getAsString(), ((WithdrawStatement) rows.getItem(i)).getId());
        }
        View first = rows.getView(0, null, list);
        assertTrue(text(first, R.id.txtMonAmn).endsWith("元"));
        assertTrue(text(first, R.id.txtType).startsWith("提现"));
    }

    @Test
    public void aStatementOpensItsDetail() {
        Money.login(Money.RICH);
        WithDrawDetailsActivity details = statements();
        ListView list = ((CustomListView) details.findViewById(R.id.clvincomestatement)).getListView();
        WithdrawAdapter rows = (WithdrawAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Finds statement 20010; the last match wins, and rejected stays -1 if the id is absent.
        int rejected = -1;
        for (int i = 0; i < rows.getCount(); i++) {
            if ("20010".equals(((WithdrawStatement) rows.getItem(i)).getId())) {
                rejected = i;
            }
        }
        View row = rows.getView(rejected, null, list);
        assertEquals("审核失败", text(row, R.id.txtAudSta));
        assertEquals("提现到微信", text(row, R.id.txtType));
        // Clicking the row's llWithdrawstatement view starts the detail. That same intent is then
        // used to open the detail, so it reads exactly the extras the list sent.
        row.findViewById(R.id.llWithdrawstatement).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(UserWithdrawDetailActivity.class.getName(), Money.started(intent));

        UserWithdrawDetailActivity detail = open(UserWithdrawDetailActivity.class, intent);
        // The amount shows as "300.0", a double's default rendering rather than a money format.
        assertEquals("300.0", text(detail, R.id.txtWthMny));
        // The request time goes through the adapter's own formatTime on reqTm parsed as a long, so
        // list and detail must format it alike.
        assertEquals(WithdrawAdapter.formatTime(Long.parseLong(((WithdrawStatement) rows.getItem(rejected)).getReqTm())),
                text(detail, R.id.txtReqTm));
        // For a withdrawal to WeChat, the account label reads 微信id and the number field holds the
        // WeChat id.
        assertEquals("微信id", text(detail, R.id.textView13));
        assertEquals("wxid_xiaoqian", text(detail, R.id.txtBankNo));
        assertEquals("审核状态：审核失败", text(detail, R.id.txtAudSta));
        assertEquals("驳回原因：收款信息有误", text(detail, R.id.txtAudRes));
    }

    @Test
    public void cardListShowsTheCardsAndOpensAddingOne() {
        Money.login(Money.RICH);
        BankCardListActivity cards = open(BankCardListActivity.class, new Intent());
        ListView list = cards.findViewById(R.id.lv_card_list);
        int stored = Money.rows("bankCards", "12201").size();
        // Waits until the list holds as many rows as the store has cards.
        Waits.until("the cards", () -> list.getAdapter().getCount() == stored);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(Money.rows("bankCards", "12201").get(0).get("bankName").getAsString(), text(first, R.id.tv_name));
        // Each number is masked as three groups of stars followed by its last digits.
        assertTrue(text(first, R.id.tv_no).startsWith("**** **** **** "));
        cards.findViewById(R.id.rl_bottom).performClick();
        assertEquals(AddBankCardActivity.class.getName(), Money.started(shadowOf(cards).getNextStartedActivity()));
    }

    @Test
    public void addBankCardChecksEachFieldAndTheSmsCodeThenTheCardIsListed() {
        Money.login(Money.RICH);
        AddBankCardActivity add = open(AddBankCardActivity.class, new Intent());
        EditText cardNo = add.findViewById(R.id.et_card_no);
        // Step one checks for an empty number first and then for format; 12 digits are refused as
        // malformed.
        add.findViewById(R.id.tv_next1).performClick();
        assertEquals("银行卡不能为空", ShadowToast.getTextOfLatestToast());
        cardNo.setText("622202123456");
        add.findViewById(R.id.tv_next1).performClick();
        assertEquals("银行卡输入不符合规范,请重试", ShadowToast.getTextOfLatestToast());
        // Takes the clock modulo ten million and pads it to seven digits, so the full number has
        // 19 digits.
        String last = String.format("%07d", System.currentTimeMillis() % 10000000L); // each run's own card: a card is added once
        cardNo.setText("622202123456" + last);
        // The field regroups the digits in fours as they are set: with last "1234567" it reads
        // "6222 0212 3456 1234 567".
        assertEquals("6222 0212 3456 " + last.substring(0, 4) + " " + last.substring(4), cardNo.getText().toString());
        add.findViewById(R.id.tv_next1).performClick();
        // A valid number reveals step two, and the bank label shows 工商银行 for this number.
        assertEquals(View.VISIBLE, add.findViewById(R.id.step_two).getVisibility());
        assertEquals("工商银行", text(add, R.id.tv_card_type));

        EditText name = add.findViewById(R.id.et_card_name);
        // Step two checks in this order, each with a toast: an empty name, a name that is not only
        // Chinese characters, then an empty code.
        add.findViewById(R.id.tv_next2).performClick();
        assertEquals("持卡人姓名不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("Qian");
        add.findViewById(R.id.tv_next2).performClick();
        assertEquals("持卡人姓名只能包含汉字", ShadowToast.getTextOfLatestToast());
        name.setText("钱小多");
        add.findViewById(R.id.tv_next2).performClick();
        assertEquals("验证码不能为空,请输入验证码", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.bt_getCode).performClick();
        // Requesting a code turns the button into a countdown ending in 秒后重发, which marks the
        // request as sent.
        Waits.until("the code sent", () -> text(add, R.id.bt_getCode).endsWith("秒后重发"));
        EditText code = add.findViewById(R.id.edtVerifyCode);
        // Chooses a code sure to differ from the one sent: 111111 when the real code is 000000,
        // otherwise 000000.
        code.setText("000000".equals(Money.smsCode(Money.RICH)) ? "111111" : "000000");
        add.findViewById(R.id.tv_next2).performClick();
        // Unlike the ShadowToast reads above, this waits until the toast appears, because the code
        // is checked only after the request is answered.
        Waits.toast("验证码错误");
        code.setText(Money.smsCode(Money.RICH));
        add.findViewById(R.id.tv_next2).performClick();
        Waits.toast("添加成功");
        // Success finishes the screen with RESULT_OK for its caller.
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // A freshly opened list must show the new card first, masked to its last four digits: with
        // last "1234567" that is "**** **** **** 4567".
        BankCardListActivity cards = open(BankCardListActivity.class, new Intent());
        ListView list = cards.findViewById(R.id.lv_card_list);
        Waits.until("the new card", () -> list.getAdapter().getCount() > 0);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("工商银行", text(first, R.id.tv_name));
        assertEquals("**** **** **** " + last.substring(3), text(first, R.id.tv_no));
    }

    @Test
    public void aHolderWithoutAVerifiedNameIsOfferedVerification() {
        Money.login(Money.NEW);
        AddBankCardActivity add = open(AddBankCardActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.et_card_no)).setText("6222021234567890456");
        // Runs both steps for a user without a verified name, using a code that was never
        // requested.
        add.findViewById(R.id.tv_next1).performClick();
        ((EditText) add.findViewById(R.id.et_card_name)).setText("钱未满");
        ((EditText) add.findViewById(R.id.edtVerifyCode)).setText("123456");
        add.findViewById(R.id.tv_next2).performClick();
        // Instead of adding the card, the second step ends in a dialog; confirming it starts
        // NameVerifyActivity.
        Waits.until("the verification dialog", () -> Money.dialog() != null && Money.dialog().isShowing());
        Money.dialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(NameVerifyActivity.class.getName(), Money.started(shadowOf(add).getNextStartedActivity()));
    }
}
