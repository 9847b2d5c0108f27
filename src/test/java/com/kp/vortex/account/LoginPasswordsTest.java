/*
 * Exercises the password-change screen and the password entry screen under Robolectric. Each
 * change test starts from a fresh logged-in user made by openChange, then fills the three fields
 * and taps submit through submit. The first change test checks the server's wrong-old-password
 * reply, success, the jump to UserLoginActivity and a login with the new password. The second
 * walks the client-side rules in the order they are checked and opens password recovery. The entry
 * test checks that the commit button follows the typed length.
 */
package com.kp.vortex.account;

import android.content.Intent;
import android.widget.TextView;

import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.LoginPasswordActivity;
import com.kp.vortex.activity.UserChangePasswordActivity;
import com.kp.vortex.activity.UserLoginActivity;
import com.kp.vortex.activity.UserPwFindActivity;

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

/** UserChangePasswordActivity (from PasswordManagerActivity) and the password entry screen LoginPasswordActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordsTest {
    /** The run's own user, whose password the change test changes. */
    private String phone;

    /**
     * Creates and logs in a new user on each call, so changing its password leaves the seeded
     * accounts alone; the phone is kept in the field for the later login.
     */
    private UserChangePasswordActivity openChange() {
        phone = Accounts.newUser();
        Accounts.login(phone);
        Intent intent = new Intent();
        intent.setClass(RuntimeEnvironment.getApplication(), UserChangePasswordActivity.class);
        return Robolectric.buildActivity(UserChangePasswordActivity.class, intent).setup().get();
    }

    /**
     * Fills the old, new and repeated password in that order, then taps ll_more, the submit row
     * whose label the first test checks.
     */
    private static void submit(UserChangePasswordActivity screen, String old, String now, String again) {
        type(screen, R.id.user_center_oldPassword, old);
        type(screen, R.id.user_center_newPassword, now);
        type(screen, R.id.user_center_repeatPassword, again);
        click(screen, R.id.ll_more);
    }

    @Test
    public void theOldPasswordIsCheckedThenTheNewOneLogsIn() {
        UserChangePasswordActivity screen = openChange();
        assertEquals("提交", ((TextView) screen.findViewById(R.id.txtMore)).getText().toString());
        submit(screen, "wrong1234", "change99", "change99");
        // Accounts.toast is used for server replies, whose toast appears only after the request
        // returns; the submit row stays enabled so the user can retry.
        Accounts.toast("原密码错误");
        assertTrue(screen.findViewById(R.id.ll_more).isEnabled());

        submit(screen, Accounts.PASSWORD, "change99", "change99");
        Accounts.toast("修改密码成功！");
        // Waits.started waits for the activity the success path starts; the screen then finishes
        // itself.
        assertEquals(UserLoginActivity.class.getName(), Waits.started(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Logging in with the new password shows the change reached the server.
        Logins.login(screen, phone, "change99");
    }

    @Test
    public void theNewPasswordRulesAndTheWayToFindIt() {
        UserChangePasswordActivity screen = openChange();
        // Each row is old, new, repeat and the expected toast. An old value of "x" is not empty,
        // so the later rules are reached. The length rows use 7 and 16 characters, one below 8 and
        // one above 15. The mix rows are letters only and digits only.
        String[][] cases = {
                {"", "change99", "change99", "旧密码不能为空"},
                {"x", "change99", "change98", "新密码与重复密码不一样"},
                {"x", "chang99", "chang99", "新密码应该在8位到15位"},
                {"x", "change9999999999", "change9999999999", "新密码应该在8位到15位"},
                {"x", "changeme", "changeme", "新密码应该字母与数字混合"},
                {"x", "12345678", "12345678", "新密码应该字母与数字混合"},
        };
        for (String[] c : cases) {
            submit(screen, c[0], c[1], c[2]);
            // The new password is the assertion message, so a failure names its row.
            assertEquals(c[1], c[3], ShadowToast.getTextOfLatestToast());
            assertTrue(screen.findViewById(R.id.ll_more).isEnabled());
        }
        click(screen, R.id.user_center_forpsd);
        assertEquals(UserPwFindActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // After idling 500 ms the screen has still not finished: opening password recovery keeps
        // it on the back stack.
        Waits.idle(500);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void thePasswordEntryIsEnabledFromEightCharacters() {
        LoginPasswordActivity screen = Robolectric.buildActivity(LoginPasswordActivity.class).setup().get();
        TextView commit = screen.findViewById(R.id.tv_commit);
        // The button starts disabled with an empty field and turns on at exactly eight characters:
        // seven stays off, eight turns it on, and cutting back to three turns it off again.
        assertFalse(commit.isEnabled());
        type(screen, R.id.et_pwd, "abcdefg");
        assertFalse(commit.isEnabled());
        type(screen, R.id.et_pwd, "abcdefgh");
        assertTrue(commit.isEnabled());
        commit.performClick();
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_pwd, "abc");
        assertFalse(commit.isEnabled());
    }
}
