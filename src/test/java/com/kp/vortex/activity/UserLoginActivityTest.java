/*
 * Robolectric tests of the login screen opened with forceLogin. A right user name and password is
 * stored through LoginManager and opens Home1Activity. Empty fields, a space in the password and a
 * wrong password are each refused with a toast and no login. The empty and space checks answer at
 * once, while the wrong password needs the server's reply, so that case polls for its toast.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.widget.EditText;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.util.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    private UserLoginActivity login;

    @Before
    public void setUp() {
        LoginManager.logout(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class);
        intent.putExtra("forceLogin", true);
        login = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
    }

    /**
     * Both fields are set every time before login is pressed, so each call is a full attempt.
     */
    private void submit(String name, String password) {
        ((EditText) login.findViewById(R.id.userName_et)).setText(name);
        ((EditText) login.findViewById(R.id.pw_et)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void rightPasswordStoresTheLoginAndOpensHome() {
        submit("13800000000", "12345678");
        // The login completes asynchronously; peek leaves the intent in place for the
        // getNextStartedActivity below.
        Waits.until("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(LoginManager.isLogin(login));
        // The stored user id must be that of the account 13800000000.
        assertEquals("10001", LoginManager.getUserId(login));
        assertEquals(Home1Activity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndWrongPasswordsAreRefused() {
        submit("", "12345678");
        assertEquals(login.getString(R.string.noUserNameHint), ShadowToast.getTextOfLatestToast());
        submit("13800000000", "");
        assertEquals(login.getString(R.string.inputPwdHint), ShadowToast.getTextOfLatestToast());
        // A space inside the password is refused before any request.
        submit("13800000000", "1234 5678");
        assertEquals(login.getString(R.string.not_contain_space), ShadowToast.getTextOfLatestToast());

        submit("13800000000", "wrong-password");
        Waits.until("the server's answer", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginManager.isLogin(login));
        // No screen was started, so the refused login stays on this screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
