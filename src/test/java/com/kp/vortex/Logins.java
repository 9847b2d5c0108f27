package com.kp.vortex;

import android.content.Context;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.bean.LoginBean;
import com.kp.vortex.bean.PublicKeyBean;
import com.kp.vortex.bean.UserInfoBean;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.RsaEncrypter;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** Logs in against the server stand-in the way UserLoginActivity does, and stores the login as it does. */
public final class Logins {
    public static final String USER = "13800000000";
    public static final String PASSWORD = "12345678";

    private Logins() {
    }

    public static UserInfoBean login(Context context) {
        return login(context, USER, PASSWORD);
    }

    public static UserInfoBean login(Context context, String name, String password) {
        String key = ((PublicKeyBean) call(context, new PublicKeyBean(), "system/pubkey", new HashMap<>())).getResult().getData();
        HashMap<String, String> params = new HashMap<>();
        params.put("sec_userName", name);
        params.put("sec_userPwd", RsaEncrypter.rsaEncrypt(password, key));
        UserInfoBean user = ((LoginBean) call(context, new LoginBean(), "base/appLogin", params)).getResult().getData();
        user.setLogin(true);
        LoginManager.logout(context);
        LoginManager.saveUserInfo(context, user);
        return user;
    }

    /** A phone that no user has: each run's own (from the time in milliseconds). */
    public static String newPhone() {
        String phone;
        do {
            phone = "132" + String.format("%08d", System.currentTimeMillis() % 100000000L);
        } while (!Stub.rows("users", "mobile", phone).isEmpty());
        return phone;
    }

    /** Registers a user of the run's own (a new phone, this password) through the calls UserRegistActivity makes; its phone. */
    public static String newUser(Context context, String password) {
        String phone = newPhone();
        HashMap<String, String> params = new HashMap<>();
        params.put("sec_phoneNo", phone);
        params.put("sec_Type", "ZC");
        call(context, new ResultData(), "base/appGetMsgCode", params);
        params.put("sec_code", Stub.get("sms?phone=" + phone).getAsString());
        params.put("sec_pwd", secret(context, password));
        call(context, new ResultData(), "base/appRegister", params);
        return phone;
    }

    /** Logs in a user of the run's own, so that what it does finds nothing of an earlier run; its userId. */
    public static String loginNewUser(Context context) {
        return login(context, newUser(context, "abcd1234"), "abcd1234").getUserId();
    }

    /** A field RSA-encrypted with the stand-in's key, as the app sends passwords. */
    public static String secret(Context context, String plain) {
        String key = ((PublicKeyBean) call(context, new PublicKeyBean(), "system/pubkey", new HashMap<>())).getResult().getData();
        return RsaEncrypter.rsaEncrypt(plain, key);
    }

    /** One of the app's calls (names and values) as the logged-in user, e.g. to take back what a run before did. */
    public static void call(Context context, String route, String... params) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        call(context, new ResultData(), route, map);
    }

    /** One POST through the app's VolleyRequestManager; fails the test on a failure answer. */
    public static ResultData call(Context context, ResultData bean, String route, HashMap<String, String> params) {
        AtomicReference<Object> answer = new AtomicReference<>();
        VolleyRequestManager.getInstance(context).sendPost(new ResultCallback() {
            @Override
            public void onSuccess(ResultData result) {
                answer.set(result);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                answer.set(errorNo + ": " + strMsg);
            }
        }, bean, route, "http://www.service.example/kp-web/service/" + route, params);
        Waits.until(route, () -> answer.get() != null);
        if (!(answer.get() instanceof ResultData)) {
            throw new AssertionError(route + " failed: " + answer.get());
        }
        return (ResultData) answer.get();
    }
}
