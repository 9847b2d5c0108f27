/*
 * Robolectric tests drive the sign-up screen. They cover a full registration with a real SMS code,
 * followed by a login with the new password, and the link to the user agreement. They also cover
 * the form checks and the refusal of a registered phone or a wrong code. fill types every field,
 * sets the agreement box and presses register, so each case is one call. The refused cases use
 * Accounts.row to check that no users row was made for the phone.
 */
package com.kp.vortex.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.BaseWebActivity;
import com.kp.vortex.activity.UserRegistActivity;
import com.kp.vortex.bean.UserInfoBean;
import com.kp.vortex.util.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.kp.vortex.account.Accounts.click;
import static com.kp.vortex.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserRegistActivityTest {
    private UserRegistActivity screen;

    @Before
    public void setUp() {
        LoginManager.logout(RuntimeEnvironment.getApplication());
        // as UserLoginActivity opens it (快速注册)
        Intent intent = new Intent();
        intent.setClass(RuntimeEnvironment.getApplication(), UserRegistActivity.class);
        intent.setFlags(100003);
        screen = Robolectric.buildActivity(UserRegistActivity.class, intent).setup().get();
    }

    /**
     * All five inputs are set every time, including the checkbox, so no case inherits a value from
     * the one before.
     */
    private void fill(String phone, String code, String password, String again, boolean agree) {
        type(screen, R.id.edtNumber, phone);
        type(screen, R.id.edtVerifyCode, code);
        type(screen, R.id.edtPassword, password);
        type(screen, R.id.edtPassword1, again);
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(agree);
        click(screen, R.id.btnRegist);
    }

    @Test
    public void registersWithTheSmsCodeAndTheNewUserLogsIn() {
        // A number of this run's own that is not yet registered.
        String phone = Accounts.newPhone(); // the run's own: a phone registers once
        type(screen, R.id.edtNumber, phone);
        click(screen, R.id.btnGetVerify);
        String code = Accounts.smsCode(phone);
        Button getCode = screen.findViewById(R.id.btnGetVerify);
        // While the countdown runs, the button text ends with 秒后重发 and the button stays disabled.
        Waits.until("the countdown", () -> getCode.getText().toString().endsWith("秒后重发"));
        assertFalse(getCode.isEnabled());

        fill(phone, code, "abc12345", "abc12345", true);
        Accounts.toast("注册成功！快来登录吧");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Logging in with the new password proves the account exists on the server.
        UserInfoBean user = Logins.login(screen, phone, "abc12345");
        assertEquals(phone, user.getMobile());
    }

    @Test
    public void theAgreementOpensInTheWebPage() {
        click(screen, R.id.txtUserAgreement);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("《示例网用户协议》", page.getStringExtra("title"));
        assertEquals("http://www.app-host.example/kp-web/html/userdeal.html", page.getStringExtra("url"));
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        // Each row holds phone, code, password, repeat, agreed ("1" or "0") and the expected
        // toast, and each breaks one rule. 1320000000 has ten digits; 7 characters is below the
        // minimum of 8 and 16 is above the maximum of 15; an underscore gets the same message as
        // letters only.
        String[][] cases = {
                {"1320000000", "123456", "abc12345", "abc12345", "1", screen.getString(R.string.plinput_rightPhone)},
                {"13200000002", "123456", "", "", "1", screen.getString(R.string.inputPwdHint)},
                {"13200000002", "123456", "abc1234", "abc1234", "1", screen.getString(R.string.shortPassword, 8)},
                {"13200000002", "123456", "abc1234567890123", "abc1234567890123", "1", screen.getString(R.string.longPassword, 15)},
                {"13200000002", "123456", "abcdefgh", "abcdefgh", "1", "密码须同时包含字母和数字"},
                {"13200000002", "123456", "abc_12345", "abc_12345", "1", "密码须同时包含字母和数字"},
                {"13200000002", "123456", "abc12345", "", "1", "请再次输入密码"},
                {"13200000002", "123456", "abc12345", "abc12346", "1", "两次输入的密码不一致"},
                {"13200000002", "123456", "abc12345", "abc12345", "0", "请先同意用户协议"},
                {"13200000002", "", "abc12345", "abc12345", "1", "请输入验证码"},
        };
        for (String[] c : cases) {
            // Cleared so that a case showing no toast reads null instead of the previous case's
            // text.
            ShadowToast.reset();
            fill(c[0], c[1], c[2], c[3], c[4].equals("1"));
            assertEquals(c[0] + "/" + c[2], c[5], ShadowToast.getTextOfLatestToast());
        }
        // Gives any stray request time to land before checking that no account exists for
        // 13200000002.
        Waits.idle(500);
        assertFalse(screen.isFinishing());
        assertEquals(null, Accounts.row("users", "mobile", "13200000002"));
    }

    @Test
    public void theStandInRefusesARegisteredPhoneAndAWrongCode() {
        // A registered number is refused when the code is requested, and the button stays enabled
        // because no countdown starts.
        type(screen, R.id.edtNumber, Logins.USER);
        click(screen, R.id.btnGetVerify);
        Accounts.toast("该手机号已注册");
        assertTrue(screen.findViewById(R.id.btnGetVerify).isEnabled());

        type(screen, R.id.edtNumber, "13200000003");
        click(screen, R.id.btnGetVerify);
        String code = Accounts.smsCode("13200000003");
        // A code sure to differ from the real one: 111111 if the real code is 000000, else 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        fill("13200000003", wrong, "abc12345", "abc12345", true);
        Accounts.toast("验证码错误");
        assertFalse(screen.isFinishing());
        assertEquals(null, Accounts.row("users", "mobile", "13200000003"));
    }
}
