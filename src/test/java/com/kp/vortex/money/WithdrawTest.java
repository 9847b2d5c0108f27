/*
 * Drives the withdrawal screens in Robolectric and checks their effects through Money's row and
 * balance lookups. Each test logs in with Money.login, then opens a screen with open, which points
 * the given intent at the screen class and runs it through setup. Form tests fill fields with type
 * and press next, which expects either a refusal toast or the pay-password dialog. After the
 * dialog, withdrawn types the trade password and checks that the feedback screen starts, the form
 * finishes and exactly one statement row is added.
 */
package com.kp.vortex.money;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kp.fmk.net.ResultData;
import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.NameVerifyActivity;
import com.kp.vortex.activity.PayPasswordActivity;
import com.kp.vortex.activity.UserWithdrawActivity;
import com.kp.vortex.activity.UserWithdrawFeedbackActivity;
import com.kp.vortex.activity.WithDrawActivity;
import com.kp.vortex.activity.WithDrawBindAlipayActivity;
import com.kp.vortex.activity.WithDrawBindWxOneActivity;
import com.kp.vortex.activity.WithDrawBindWxTwoActivity;
import com.kp.vortex.activity.WithDrawByAlipayActivity;
import com.kp.vortex.activity.WithDrawByWxActivity;
import com.kp.vortex.activity.WithDrawDetailsActivity;
import com.kp.vortex.bean.ZFBInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawals to Alipay and WeChat, and the screen that chooses the way. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass replaces whatever component the intent had, so both bare intents and intents
        // captured from getNextStartedActivity can be opened as the real screen; setup takes the
        // activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Builds the extras the form screens read: the available amount and the fee rate, both as
     * display text.
     */
    private static Intent amounts(String value, String rate) {
        return new Intent().putExtra("value", value).putExtra("rate", rate);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks next, expects the refusal (or, for null, the pay-password dialog). */
    private static void next(Activity screen, String refusal) {
        screen.findViewById(R.id.tv_next).performClick();
        // A non-null refusal is compared with the latest toast without waiting, so these field
        // checks must toast before performClick returns; null means every field passed and the
        // pay-password dialog must be showing.
        if (refusal != null) {
            assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        } else {
            assertTrue(Money.dialog().isShowing());
        }
    }

    /** Pays with the trade password and expects the feedback screen; returns the new statement. */
    private static JsonObject withdrawn(Activity screen, String userId) {
        // The count is taken before paying, so the check below proves exactly one new withdrawal
        // row rather than merely that some row exists.
        int before = Money.rows("withdraws", userId).size();
        Money.typePassword(Money.TRADE_PASSWORD);
        // Waits.started waits for the screen to be started because the payment answer arrives
        // asynchronously, and the form must be finishing once the feedback screen starts.
        assertEquals(UserWithdrawFeedbackActivity.class.getName(), Money.started(Waits.started(screen)));
        assertTrue(screen.isFinishing());
        assertEquals(before + 1, Money.rows("withdraws", userId).size());
        // Index 0 is taken as the statement just made, so this relies on the rows coming back
        // newest first.
        return Money.rows("withdraws", userId).get(0);
    }

    private static void bindWechat(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bindType", "WX");
        params.put("code", code);
        // Binds a WeChat account for the logged-in user directly through the bind request, so the
        // step-two and bound-account tests do not pass through the first bind screen; the code
        // must be one accepted for that user, as the first bind test shows.
        Logins.call(RuntimeEnvironment.getApplication(), new ResultData(), "bill/app/withdraw/bind", params);
    }

    @Test
    public void withdrawShowsTheRatesAndOpensEachWay() {
        Money.login(Money.RICH);
        WithDrawActivity ways = open(WithDrawActivity.class, new Intent().putExtra("value", "5,000.00"));
        // The rates load asynchronously, so the test waits for the Alipay rate before reading the
        // others and before clicking, since the clicks then carry the loaded account info.
        Waits.until("the rates", () -> text(ways, R.id.tv_zfb_rate).equals("手续费：0.6%"));
        assertEquals("手续费：0.5%", text(ways, R.id.tv_bank_rate));
        assertEquals("手续费：0.6%", text(ways, R.id.tv_wx_rate));

        ways.findViewById(R.id.ll_alipay).performClick();
        // getNextStartedActivity removes the intent it returns, so each click below is checked
        // against only the screen it started.
        Intent alipay = shadowOf(ways).getNextStartedActivity();
        assertEquals(WithDrawByAlipayActivity.class.getName(), Money.started(alipay));
        // This user already has an Alipay account bound, so the Alipay entry goes to the
        // bound-account screen and carries the account as a serialized ZFBInfo, with the amount
        // text passed on unchanged.
        assertEquals("xiaoqian@alipay.example", ((ZFBInfo) alipay.getSerializableExtra("zfb")).getBindId());
        assertEquals("5,000.00", alipay.getStringExtra("value"));
        ways.findViewById(R.id.ll_wx).performClick();
        // With no WeChat binding, this user's WeChat entry starts the first bind step; in
        // byWechatShowsTheBoundAccountAndWithdraws a bound user goes straight to the withdrawal
        // form instead.
        assertEquals(WithDrawBindWxOneActivity.class.getName(), Money.started(shadowOf(ways).getNextStartedActivity()));
        ways.findViewById(R.id.ll_bankcard).performClick();
        assertEquals(UserWithdrawActivity.class.getName(), Money.started(shadowOf(ways).getNextStartedActivity()));
        ways.findViewById(R.id.ll_more).performClick();
        assertEquals(WithDrawDetailsActivity.class.getName(), Money.started(shadowOf(ways).getNextStartedActivity()));
    }

    @Test
    public void withoutATradePasswordEachWayAsksToSetOne() {
        Money.login(Money.NEW);
        WithDrawActivity ways = open(WithDrawActivity.class, new Intent().putExtra("value", "0.00"));
        Waits.until("the rates", () -> text(ways, R.id.tv_zfb_rate).equals("手续费：0.6%"));
        ways.findViewById(R.id.ll_alipay).performClick();
        // The new user has no trade password, so the Alipay click shows a dialog instead of
        // starting a screen, and confirming it opens the password setup.
        Money.dialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(PayPasswordActivity.class.getName(), Money.started(shadowOf(ways).getNextStartedActivity()));
    }

    @Test
    public void bindAlipayChecksTheFieldsThenWithdrawsAndKeepsTheAccount() {
        Money.login(Money.RICH);
        // The balance is read first so the final check measures the change, not a fixed amount.
        double balance = Money.balance("12201");
        WithDrawBindAlipayActivity form = open(WithDrawBindAlipayActivity.class, amounts("5,000.00", "0.6%"));
        assertEquals("0.6%", text(form, R.id.tv_rate));
        form.findViewById(R.id.tv_all_withDraw).performClick();
        // The all-amount button copies the available amount without its thousands separator:
        // "5,000.00" becomes "5000.00".
        assertEquals("5000.00", text(form, R.id.et_value));
        type(form, R.id.et_value, "");
        // With the amount cleared and the other fields empty, the account refusal comes first, so
        // the checks run account, name, amount, and each press reports only the first failure.
        next(form, "支付宝账号不能为空");
        type(form, R.id.et_no, "xiaoqian@alipay.example");
        next(form, "姓名不能为空");
        type(form, R.id.et_name, "钱小多");
        next(form, "提现金额不能为空");
        type(form, R.id.et_value, "99");
        // 99 is below the minimum of 100, which is checked after the empty-amount check.
        next(form, "提现金额不能小于100");
        type(form, R.id.et_value, ".");   // not a number: refused the same way
        next(form, "提现金额不能小于100");
        type(form, R.id.et_value, "100");
        next(form, null);

        JsonObject statement = withdrawn(form, "12201");
        assertEquals("ZFB", statement.get("recBankName").getAsString());
        assertEquals("xiaoqian@alipay.example", statement.get("recBankNo").getAsString());
        assertEquals("UNAUDIT", statement.get("auditState").getAsString());
        // The balance falls by exactly the 100 withdrawn, not 100 plus the 0.6% fee; 0.001 only
        // absorbs double rounding.
        assertEquals(balance - 100, Money.balance("12201"), 0.001);
    }

    @Test
    public void aWrongTradePasswordOrTooLargeAmountTakesNothing() {
        Money.login(Money.RICH);
        double balance = Money.balance("12201");
        WithDrawBindAlipayActivity form = open(WithDrawBindAlipayActivity.class, amounts("5,000.00", "0.6%"));
        type(form, R.id.et_no, "xiaoqian@alipay.example");
        type(form, R.id.et_name, "钱小多");
        type(form, R.id.et_value, "100");
        next(form, null);
        // A wrong password is refused with a toast, and the form stays open for another try, as
        // the checks below confirm.
        Money.typePassword("654321");
        Waits.toast("支付密码错误");
        // An amount far above the balance passes the local checks, so the dialog opens, and is
        // refused only after the password.
        type(form, R.id.et_value, "99999");
        next(form, null);
        Money.typePassword(Money.TRADE_PASSWORD);
        Waits.toast("余额不足");
        // Neither refusal started a screen or finished the form, and no money was taken.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertFalse(form.isFinishing());
        assertEquals(balance, Money.balance("12201"), 0.001);
    }

    @Test
    public void anUnverifiedUserIsOfferedNameVerification() {
        Money.login(Money.NEW);
        WithDrawBindAlipayActivity form = open(WithDrawBindAlipayActivity.class, amounts("0.00", "0.6%"));
        type(form, R.id.et_no, "new@alipay.example");
        type(form, R.id.et_name, "钱未满");
        type(form, R.id.et_value, "100");
        next(form, null);
        Money.typePassword(Money.TRADE_PASSWORD);
        // The missing real-name verification is reported only after the password, then a dialog
        // follows whose confirm opens verification with isVerify "0".
        Waits.toast("请先完成实名认证");
        Money.dialog().findViewById(R.id.tv_sure).performClick();
        Intent verify = shadowOf(form).getNextStartedActivity();
        assertEquals(NameVerifyActivity.class.getName(), Money.started(verify));
        assertEquals("0", verify.getStringExtra("isVerify"));
    }

    @Test
    public void bindWechatTakesTheCodeTheServiceAccountSent() {
        Money.login("13800002203");
        WithDrawBindWxOneActivity bind = open(WithDrawBindWxOneActivity.class, amounts("1,000.00", "0.6%"));
        bind.findViewById(R.id.tv_next).performClick();
        // The empty-code refusal is read straight after the click, while the wrong code needs
        // Waits.toast because that refusal comes after an asynchronous check.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_code, "000000");
        bind.findViewById(R.id.tv_next).performClick();
        Waits.toast("验证码错误");
        // The same code bindWechat uses for this user; after it the second step starts with the
        // amount stripped of its separator ("1,000.00" to "1000.00"), and a bind row holding the
        // WeChat id is stored.
        type(bind, R.id.et_code, "662203");
        bind.findViewById(R.id.tv_next).performClick();
        Intent two = Waits.started(bind);
        assertEquals(WithDrawBindWxTwoActivity.class.getName(), Money.started(two));
        assertEquals("1000.00", two.getStringExtra("value"));
        assertEquals("wxid_xiaowei", Money.rows("withdrawBinds", "12203").get(0).get("bindId").getAsString());
    }

    @Test
    public void bindWechatStepTwoWithdrawsToTheBoundWechat() {
        Money.login("13800002203");
        bindWechat("662203");
        WithDrawBindWxTwoActivity form = open(WithDrawBindWxTwoActivity.class, amounts("1000.00", "0.6%"));
        type(form, R.id.et_value, "100");
        // Step two has no account field, so with an amount typed the missing name is the first
        // refusal.
        next(form, "姓名不能为空");
        type(form, R.id.et_name, "钱小微");
        next(form, null);
        JsonObject statement = withdrawn(form, "12203");
        assertEquals("WX", statement.get("recBankName").getAsString());
        assertEquals("wxid_xiaowei", statement.get("recBankNo").getAsString());
    }

    @Test
    public void byWechatShowsTheBoundAccountAndWithdraws() {
        Money.login("13800002203");
        bindWechat("662203");
        WithDrawActivity ways = open(WithDrawActivity.class, new Intent().putExtra("value", "900.00"));
        Waits.until("the rates", () -> text(ways, R.id.tv_wx_rate).equals("手续费：0.6%"));
        // Once bound, this user's WeChat entry opens the bound-account form rather than the first
        // bind step.
        ways.findViewById(R.id.ll_wx).performClick();
        Intent intent = shadowOf(ways).getNextStartedActivity();
        assertEquals(WithDrawByWxActivity.class.getName(), Money.started(intent));

        // The captured intent is reopened so the form gets the same extras the choice screen sent.
        WithDrawByWxActivity form = open(WithDrawByWxActivity.class, intent);
        assertEquals("小微的微信", text(form, R.id.tv_name));
        assertEquals("900.00", text(form, R.id.tv_value));
        type(form, R.id.et_name, "钱小微");
        type(form, R.id.et_value, "200");
        next(form, null);
        assertEquals("WX", withdrawn(form, "12203").get("recBankName").getAsString());
    }

    @Test
    public void byAlipayWithdrawsToTheBoundAccount() {
        Money.login(Money.RICH);
        WithDrawActivity ways = open(WithDrawActivity.class, new Intent().putExtra("value", "5,000.00"));
        Waits.until("the rates", () -> text(ways, R.id.tv_zfb_rate).equals("手续费：0.6%"));
        ways.findViewById(R.id.ll_alipay).performClick();
        WithDrawByAlipayActivity form = open(WithDrawByAlipayActivity.class, shadowOf(ways).getNextStartedActivity());
        assertEquals("xiaoqian@alipay.example", text(form, R.id.tv_name));
        type(form, R.id.et_name, "钱小多");
        next(form, "提现金额不能为空");
        type(form, R.id.et_value, "150");
        next(form, null);
        JsonObject statement = withdrawn(form, "12201");
        // The amount is stored as a number, so 150 reads back as "150.0".
        assertEquals("150.0", statement.get("amt").getAsString());
        assertEquals("xiaoqian@alipay.example", statement.get("recBankNo").getAsString());
    }
}
