/*
 * Recovers the payment password: the user requests an SMS code, types the code and a new
 * six-character password twice, and submits. Submitting first fetches a public key from the server
 * and RSA-encrypts the new password with it. Only in that request's success callback does
 * resetPassword post the code and the ciphertext, so the key request always comes before the
 * reset. The resend countdown starts only after the code request succeeds, and onDestroy clears
 * the handler so no countdown tick outlives the screen.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.PublicKeyBean;
import com.kp.vortex.util.ClearButtonWatcher;
import com.kp.vortex.util.FocusListener;
import com.kp.vortex.util.RsaEncrypter;
import com.kp.vortex.util.VortexUtil;

import java.util.HashMap;

/**
 * 支付密码找回界面
 *
 */
public class UserPayFindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 标题栏
     */
    private TextView titleView;

    /**
     * 验证码相关
     */
    private EditText verifyCodeInput;
    private Button getVerifyButton;
    private int countdown;
    /**
     * Its callback reads the message kind but consumes nothing and returns false; the handler only
     * posts the countdown Runnable and exists from construction, before onCreate.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            return false;
        }
    });

    /**
     * 输入新密码
     */
    private EditText passwordInput;
    //再次输入新密码
    private EditText passwordConfirmInput;

    private String type;

    /**
     * 找回密码
     */
    private void resetPassword(String passwd) {
        // passwd is the RSA ciphertext built in fetchPublicKey; the verification code is trimmed
        // before it is sent.
        ResultCallback cb = new ResultCallback() {
            @Override
            public void onSuccess(ResultData resultData) {
                ToastUtil.showShortToast(activity, "密码修改完成！");
                // The screen closes only after the server accepts the reset; on failure the form
                // stays filled so the user can submit again.
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                VortexUtil.handleResultError(errorCode, errorMessage, getApplicationContext());

            }
        };
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", verifyCodeInput.getText().toString().trim() + "");
        map.put("passwd", passwd);
        VolleyRequestManager.getInstance(getApplicationContext()).sendPost(cb,
                new ResultData(), "doResetPassword", "https://api.service.example/kp-web/service/user/app/tdpwd/reset",
                map);
    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("找回支付密码");
        LinearLayout left = (LinearLayout) findViewById(R.id.ll_left);
        left.setVisibility(View.VISIBLE);
        LinearLayout moreLinear = (LinearLayout) findViewById(R.id.ll_more);
        moreLinear.setVisibility(View.GONE);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VortexUtil.hideKeyboardAndFinish(UserPayFindActivity.this);
            }
        });
    }

    /**
     * 初始化
     */
    private void initViews() {
        initTitleBar();
        initVerifyCodeViews();
        initPasswordViews();
        Button submitButton = (Button) findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this);
    }

    /**
     * 初始化重置验证码
     */
    private void initVerifyCodeViews() {
        // Each field has its own clear button: tapping it empties that field in onClick, and the
        // button is also given to the field's text watcher and focus listener.
        View deleteButton = findViewById(R.id.btnDelVerifyCode);
        deleteButton.setOnClickListener(this);
        verifyCodeInput = (EditText) findViewById(R.id.edtVerifyCode);
        verifyCodeInput.addTextChangedListener(new ClearButtonWatcher(deleteButton));
        verifyCodeInput.setOnFocusChangeListener(new FocusListener(deleteButton));
        getVerifyButton = (Button) findViewById(R.id.btnGetVerify);
        getVerifyButton.setOnClickListener(this);
    }

    /**
     * 输入密码
     */
    private void initPasswordViews() {
        View deleteButton1 = findViewById(R.id.btnDelPw);
        deleteButton1.setOnClickListener(this);
        passwordInput = (EditText) findViewById(R.id.edtPassword);
        passwordInput.addTextChangedListener(new ClearButtonWatcher(deleteButton1));
        passwordInput.setOnFocusChangeListener(new FocusListener(deleteButton1));
        View deleteButton2 = findViewById(R.id.btnDelPw1);
        deleteButton2.setOnClickListener(this);
        passwordConfirmInput = (EditText) findViewById(R.id.edtPassword1);
        passwordConfirmInput.addTextChangedListener(new ClearButtonWatcher(deleteButton2));
        passwordConfirmInput.setOnFocusChangeListener(new FocusListener(deleteButton2));

    }

    /**
     * 检查输入合法性
     */
    private boolean validateInput() {
        // Checks run in order empty, length, match; the first failure shows its toast, moves focus
        // and leaves result false. For example, "12345" fails the length check even when the
        // confirmation matches.
        boolean result = false;
        String password = passwordInput.getText().toString();
        String passwordConfirm = passwordConfirmInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(activity, "请输入支付密码");
            passwordInput.requestFocus();
        } else if (password.length() != 6) {
            ToastUtil.showShortToast(activity, "支付密码必须为6位");
            passwordInput.requestFocus();
        } else if (!password.equals(passwordConfirm)) {
            ToastUtil.showShortToast(activity, getString(R.string.passwd_not_simple));
            passwordConfirmInput.requestFocus();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 倒计时计时及验证处理
     */
    private void startCountdown(int countdown) {
        // Kept in the field so each tick of CountdownRunnable counts down the same value.
        this.countdown = countdown;
        if (handler == null) {
            handler = new Handler();
        }
        // The first tick runs on the next pass of the message loop, so the label changes almost at
        // once.
        handler.postDelayed(new CountdownRunnable(), 0);
    }

    private class CountdownRunnable implements Runnable {

        @Override
        public void run() {
            // Decrements before testing: starting at 90 the label first reads "89后重发", and the
            // button is re-enabled about 89 seconds later, on the tick that reaches 0.
            countdown--;
            if (countdown > 0) {
                getVerifyButton.setText(countdown + "后重发");
                // Re-posts itself every second until the count reaches zero or onDestroy clears
                // the handler.
                handler.postDelayed(this, 1000);
            } else {
                getVerifyButton.setEnabled(true);
                getVerifyButton.setText(getString(R.string.requestauth_hint));
                handler.removeCallbacks(this);
            }
        }
    }

    /**
     * 请求验证码处理
     */
    private void requestVerifyCode() {
        ResultCallback cb = new ResultCallback() {

            @Override
            public void onSuccess(ResultData resultData) {
                // The countdown starts only once the server accepts the request, so until the
                // response arrives the button stays disabled with its old text.
                startCountdown(90);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                VortexUtil.handleResultError(errorCode, errorMessage, getApplicationContext());
                // Re-enabled at once on failure; no countdown was started, so there is nothing to
                // cancel.
                getVerifyButton.setEnabled(true);
            }
        };
        HashMap<String, String> map = new HashMap<String, String>();
        // No phone number is sent from this screen; the request carries only this type value.
        map.put("sec_Type", "NO-MOBILE");
        VolleyRequestManager.getInstance(getApplicationContext()).sendPost(cb,
                new ResultData(), "requestVerifyCode",
                "https://api.service.example/kp-web/service/base/appGetMsgCode", map);
    }

    private void resendVerifyCode() {
        // Disabled before the request so repeated taps cannot send duplicates; requestVerifyCode
        // re-enables it on failure, and the countdown does so after success.
        getVerifyButton.setEnabled(false);
        requestVerifyCode();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(Activity activity) {
        // Any exception is swallowed, for example a NullPointerException when getCurrentFocus()
        // returns null because no view has focus, so submitting goes on even if the keyboard
        // cannot be hidden.
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取公钥，并使用其加密密码后重置密码
     */
    public void fetchPublicKey(View view, final String password) {

        ResultCallback cb = new ResultCallback() {

            @Override
            public void onSuccess(ResultData res) {
                // The key string comes from the PublicKeyBean's result data and is replaced by the
                // password's ciphertext, so only the ciphertext reaches the reset request.
                String key = ((PublicKeyBean) res).getResult().getData();
                key = RsaEncrypter.rsaEncrypt(password, key);
                resetPassword(key);

            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                VortexUtil.handleResultError(errorCode, errorMessage, getApplicationContext());

            }
        };
        // The key request carries no parameters; its response is parsed into the PublicKeyBean
        // passed here, which onSuccess casts back.
        HashMap<String, String> params = new HashMap<String, String>();
        VolleyRequestManager.getInstance(getApplication()).sendPost(cb, new PublicKeyBean(),
                "requestPublicKey", "https://api.service.example/kp-web/service/system/pubkey", params);

    }

    /**
     * 提交页面重置
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDelVerifyCode:
                verifyCodeInput.setText("");
                break;
            case R.id.btnSubmit:
                hideKeyboard(activity);
                // The code is checked before the passwords and the method returns at once, so
                // password errors are reported only once a code is present.
                if (TextUtils.isEmpty(verifyCodeInput.getText().toString().trim())) {
                    ToastUtil.showShortToast(activity,
                            getString(R.string.indetify_code_not_found));
                    return;
                }
                if (validateInput()) {
                    // Passes the plain password; it is encrypted in fetchPublicKey once the key
                    // arrives, and the reset is sent only from that success callback.
                    fetchPublicKey(view, passwordInput.getText().toString());
                }
                break;
            case R.id.btnGetVerify:
                resendVerifyCode();
                break;
            case R.id.btnDelPw:
                passwordInput.setText("");
                break;
            case R.id.btnDelPw1:
                passwordConfirmInput.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_pay_find_layout);
        type = getIntent().getStringExtra("type");
        initViews();

    }

    @Override
    protected void onDestroy() {
        // Cancels any pending countdown Runnable so it cannot update the button after the activity
        // is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
