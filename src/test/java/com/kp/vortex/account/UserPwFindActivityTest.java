/*
 * Robolectric tests drive the forgotten login password screen in its two steps: phone and SMS code
 * in llLayout1, then the new password in llLayout2. One test resets a fresh user's password and
 * proves it by logging in with the new one and failing with the old. The other checks that an
 * unknown phone or a wrong code never leaves the first step. setUp logs out and builds a new
 * screen for each test.
 */
package com.kp.vortex.account;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.UserLoginActivity;
import com.kp.vortex.activity.UserPwFindActivity;
import com.kp.vortex.util.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.kp.vortex.account.Accounts.click;
import static com.kp.vortex.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class UserPwFindActivityTest {
    private UserPwFindActivity screen;

    @Before
    public void setUp() {
        LoginManager.logout(RuntimeEnvironment.getApplication());
        // as UserLoginActivity opens it (忘记密码)
        Intent intent = new Intent();
        intent.setClass(RuntimeEnvironment.getApplication(), UserPwFindActivity.class);
        screen = Robolectric.buildActivity(UserPwFindActivity.class, intent).setup().get();
    }

    @Test
    public void theSmsCodeLetsANewPasswordReplaceTheOldOne() {
        // A fresh user, so changing its password cannot affect other tests.
        String phone = Accounts.newUser(); // the run's own, whose old password is still PASSWORD
        type(screen, R.id.edtPhone, phone);
        click(screen, R.id.btnGetVerify);
        type(screen, R.id.edtVerifyCode, Accounts.smsCode(phone));
        click(screen, R.id.btnNext);
        // The server checks the code, so the second step appears later and is polled for.
        Waits.until("the new password step", () -> screen.findViewById(R.id.llLayout2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.llLayout1).getVisibility());
        assertEquals("重置密码", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        type(screen, R.id.edtPassword, "newpass99");
        type(screen, R.id.edtPassword1, "newpass99");
        click(screen, R.id.btnSubmit);
        Accounts.toast("密码修改完成！");
        assertEquals(UserLoginActivity.class.getName(), Waits.started(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());

        Logins.login(screen, phone, "newpass99");
        // Logins.login fails with an AssertionError carrying the server's message, so the old
        // password must fail with 用户名或密码错误; fail also throws an AssertionError, but its message
        // lacks that text, so the check still fails.
        try {
            Logins.login(screen, phone, Accounts.PASSWORD);
            fail("the old password still logs in");
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("用户名或密码错误"));
        }
    }

    @Test
    public void aWrongCodeOrAnUnknownPhoneGoesNoFurther() {
        // A number with no account is refused when the code is requested.
        type(screen, R.id.edtPhone, "13299999999");
        click(screen, R.id.btnGetVerify);
        Accounts.toast("该手机号未注册");

        // Next with an empty code is refused before any request is made.
        type(screen, R.id.edtPhone, "13100000002");
        click(screen, R.id.btnNext);
        Accounts.toast("请输入验证码");
        click(screen, R.id.btnGetVerify);
        String code = Accounts.smsCode("13100000002");
        // A code sure to differ from the real one: 111111 if the real code is 000000, else 000000.
        type(screen, R.id.edtVerifyCode, code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.btnNext);
        Accounts.toast("验证码错误");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llLayout1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llLayout2).getVisibility());
    }
}
