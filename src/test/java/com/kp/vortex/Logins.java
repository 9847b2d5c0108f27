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
