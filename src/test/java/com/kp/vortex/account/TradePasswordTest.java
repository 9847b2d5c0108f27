/*
 * Robolectric tests walk the trade password flows on screen and check the stored value with
 * Accounts.field. They cover setting it for the first time with two matching entries and changing
 * it once the old one is verified. They also cover resetting a forgotten one with an SMS code.
 * newUser makes and logs in a fresh user for each test, since a trade password once set stays set.
 * open builds each screen, replaying the intent a previous screen started where the test captured
 * one.
 */
package com.kp.vortex.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PasswordManagerActivity;
import com.kp.vortex.activity.PayPasswordActivity;
import com.kp.vortex.activity.PayPasswordUpdataActivity;
import com.kp.vortex.activity.UserPayFindActivity;
import com.kp.vortex.controls.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.kp.vortex.account.Accounts.click;
import static com.kp.vortex.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trade (pay) password: PasswordManagerActivity, PayPasswordActivity, PayPasswordUpdataActivity, UserPayFindActivity. */
@RunWith(RobolectricTestRunner.class)
public class TradePasswordTest {

    /**
     * Points the intent at the given class and runs the full lifecycle, so an intent captured from
     * a started activity can be replayed, extras and all, into the real screen.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads the tradePasswd column of the users row with this mobile, so the tests can compare it
     * with what was typed.
     */
    private static String tradePassword(String mobile) {
        return Accounts.field("users", "mobile", mobile, "tradePasswd");
    }

    /** Logs in a user of the run's own (a trade password, once set, stays), with the trade password 123456 if given; its phone. */
    private static String newUser(boolean withTradePassword) {
        String phone = Accounts.newUser();
        Accounts.login(phone);
        if (withTradePassword) {
            // Sets the trade password through the API instead of the screens, so the change and
            // reset tests start from the known value 123456.
            Accounts.call("user/app/tdpwd/add", "passwd", Accounts.secret("123456"));
        }
        return phone;
    }

    @Test
    public void theManagerShowsItIsUnsetThenItIsSetTwiceAlike() {
        String phone = newUser(false);
        PasswordManagerActivity manager = open(PasswordManagerActivity.class, new Intent());
        TextView pay = manager.findViewById(R.id.tv_payPassword);
        // The row is polled until enabled, and the label is read only after that, once the screen
        // knows whether a password exists.
        Waits.until("the trade password state", () -> manager.findViewById(R.id.rlPay).isEnabled());
        assertEquals("支付密码设置", pay.getText().toString());
        click(manager, R.id.rlPay);
        // The row starts its screen for a result, so the manager later learns the outcome through
        // receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(PayPasswordActivity.class.getName(), request.intent.getComponent().getClassName());

        PayPasswordActivity set = open(PayPasswordActivity.class, request.intent);
        TextView commit = set.findViewById(R.id.tv_commit);
        // A full first entry moves on by itself: ll_setting1 hides and the confirmation step
        // ll_setting2 shows.
        type((GridPasswordView) set.findViewById(R.id.gp1), "246810");
        assertEquals(View.VISIBLE, set.findViewById(R.id.ll_setting2).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.ll_setting1).getVisibility());
        type((GridPasswordView) set.findViewById(R.id.gp_2), "246811");
        assertTrue(commit.isEnabled());
        // A mismatch shows the toast and returns to the first step, clearing gp1 and disabling
        // commit, so both entries must be typed again.
        commit.performClick();
        assertEquals("两次密码输入不一致,请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, set.findViewById(R.id.ll_setting1).getVisibility());
        assertEquals("", ((GridPasswordView) set.findViewById(R.id.gp1)).getPassWord());
        assertFalse(commit.isEnabled());

        type((GridPasswordView) set.findViewById(R.id.gp1), "246810");
        type((GridPasswordView) set.findViewById(R.id.gp_2), "246810");
        commit.performClick();
        // On success the screen sets RESULT_OK and the server holds the new value.
        Accounts.toast("支付密码设置成功");
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals("246810", tradePassword(phone));

        // The two activities were built separately, so the result is handed to the manager by
        // hand; it then refreshes its label to the change text.
        shadowOf(manager).receiveResult(request.intent, Activity.RESULT_OK, null);
        Waits.until("the manager to show it is set", () -> "修改支付密码".equals(pay.getText().toString()));
    }

    @Test
    public void theOldPasswordIsCheckedBeforeANewOneIsTaken() {
        String phone = newUser(true);
        PayPasswordUpdataActivity screen = open(PayPasswordUpdataActivity.class, new Intent());
        GridPasswordView old = screen.findViewById(R.id.gp);
        // A full old password is checked as soon as it is typed, with no commit; a wrong one is
        // refused, the grid cleared and the first step kept.
        type(old, "000000");
        Accounts.toast("支付密码错误");
        assertEquals("", old.getPassWord());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_setting).getVisibility());

        // The right one needs the server's answer before the new-password step shows, hence the
        // wait.
        type(old, "123456");
        Waits.until("the new password step", () -> screen.findViewById(R.id.ll_setting1).getVisibility() == View.VISIBLE);
        type((GridPasswordView) screen.findViewById(R.id.gp1), "654321");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_setting2).getVisibility());
        type((GridPasswordView) screen.findViewById(R.id.gp_2), "654320");
        // As in first-time setup, a mismatch goes back to the first new-password step.
        click(screen, R.id.tv_commit);
        assertEquals("两次密码输入不一致,请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_setting1).getVisibility());

        type((GridPasswordView) screen.findViewById(R.id.gp1), "654321");
        type((GridPasswordView) screen.findViewById(R.id.gp_2), "654321");
        click(screen, R.id.tv_commit);
        Accounts.toast("支付密码修改成功");
        assertTrue(screen.isFinishing());
        assertEquals("654321", tradePassword(phone));

        // The forgot-password link opens the reset screen with type pay, the same extra the reset
        // test passes.
        click(screen, R.id.tv_find_pwd);
        Intent find = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserPayFindActivity.class.getName(), find.getComponent().getClassName());
        assertEquals("pay", find.getStringExtra("type"));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCodeToTheOwnPhone() {
        String phone = newUser(true);
        Intent intent = new Intent();
        // The type extra pay selects the trade password reset, as the link on the change screen
        // sends it.
        intent.putExtra("type", "pay");
        UserPayFindActivity screen = open(UserPayFindActivity.class, intent);
        // Each row holds code, password, repeat and the expected toast, and each breaks one rule;
        // for example, 11223 has five digits and gets the six-digit message.
        String[][] cases = {
                {"", "112233", "112233", "请输入验证码"},
                {"123456", "", "", "请输入支付密码"},
                {"123456", "11223", "11223", "支付密码必须为6位"},
                {"123456", "112233", "112234", "两次输入的密码不一致"},
        };
        for (String[] c : cases) {
            type(screen, R.id.edtVerifyCode, c[0]);
            type(screen, R.id.edtPassword, c[1]);
            type(screen, R.id.edtPassword1, c[2]);
            click(screen, R.id.btnSubmit);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }

        // Requesting a code disables the button and lets Accounts.smsCode fetch the code sent to
        // this phone.
        click(screen, R.id.btnGetVerify);
        assertFalse(screen.findViewById(R.id.btnGetVerify).isEnabled());
        String code = Accounts.smsCode(phone);
        // Picks a code sure to differ from the real one: 111111 if the real code is 000000, else
        // 000000.
        type(screen, R.id.edtVerifyCode, code.equals("000000") ? "111111" : "000000");
        type(screen, R.id.edtPassword, "112233");
        type(screen, R.id.edtPassword1, "112233");
        click(screen, R.id.btnSubmit);
        Accounts.toast("验证码错误");
        // The wrong code left the stored password at 123456.
        assertEquals("123456", tradePassword(phone));

        // Only the code is retyped; the password fields still hold 112233 from the failed attempt.
        type(screen, R.id.edtVerifyCode, code);
        click(screen, R.id.btnSubmit);
        Accounts.toast("密码修改完成！");
        assertTrue(screen.isFinishing());
        assertEquals("112233", tradePassword(phone));
    }
}
