/*
 * Runs the account registration screen: it validates the phone number, requests an SMS code,
 * checks the password rules, then registers through a chain of POST requests. Tapping the get-code
 * button calls validatePhone, then sendVerifyCode; on success startCountdown(90) posts
 * CountdownRunnable on the shared handler, which re-enables the button when the count reaches
 * zero. Tapping register calls attemptRegist, which checks the phone, the password and the
 * agreement box, then calls verifyCode. If the server accepts the code, registWithPublicKey
 * fetches a public key, RSA-encrypts the password and hands it to register. phoneNumber is written
 * only by validatePhone and read by every request, so validatePhone must run before any request is
 * built.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class UserRegistActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * 手机号输入框
     */
    private EditText phoneEdit;
    /**
     * 密码输入框
     */
    private EditText passwordEdit;
    /**
     * 重复密码输入框
     */
    private EditText passwordConfirmEdit;
    /**
     * 验证码输入框
     */
    private EditText verifyCodeEdit;
    /**
     * 获取验证码按钮
     */
    private Button getVerifyButton;
    /**
     * 注册按钮
     */
    private Button registButton;
    /**
     * 同意协议
     */
    private CheckBox agreeCheckBox;

    /**
     * 等待多少秒后重新获取验证码，显示在获取验证码按钮上
     */
    private int countdownSeconds;
    /**
     * Holds the number from the last validatePhone call, so requests send that value even if the
     * field is edited while a request is pending.
     */
    private String phoneNumber;
    /**
     * Its callback acts on no message, so it only runs posted Runnables such as CountdownRunnable;
     * onDestroy clears everything queued on it.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                default:
                    break;
            }

            return false;
        }
    });

    // 密码须同时包含字母和数字，且只能由字母和数字组成
    public static boolean isValidPassword(String str) {
        // Both flags start false, so an empty string returns false. Character.isLetter also
        // accepts non-ASCII letters, so the regex below is what limits input to ASCII. For
        // example, "abc12345" passes, "abcdefgh" fails for having no digit, and "abc_1234" fails
        // the regex.
        boolean digt = false;
        boolean letter = false;
        for (int i = 0; i < str.length(); ++i) {
            if (Character.isDigit(str.charAt(i))) {
                digt = true;
            }
            if (Character.isLetter(str.charAt(i))) {
                letter = true;
            }
        }

        if (!digt || !letter || !str.matches("^[a-zA-Z0-9]+$")) {
            return false;

        } else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_regist_layout);

        initViews();
    }

    protected void onDestroy() {
        // Dropping queued callbacks keeps a pending CountdownRunnable from touching the button
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startCountdown(int seconds) {
        // With a delay of 0 the first run decrements at once: 90 first shows 89, and the 90th run,
        // about 89 seconds later, reaches 0 and re-enables the button.
        countdownSeconds = seconds;
        if (handler == null) {
            handler = new Handler();
        }
        // Only one runnable ticks at a time, because getVerifyButton stays disabled from
        // validateAndRequestCode until the request fails or the countdown ends.
        CountdownRunnable runnable = new CountdownRunnable();
        handler.postDelayed(runnable, 0);
    }

    private void register(String encryptedPassword) {
        // Prevents duplicate submissions. Only onFailure enables the button again, because
        // onSuccess closes the screen.
        registButton.setEnabled(false);
        ResultCallback onCallback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData response) {
                ToastUtil.showShortToast(activity, "注册成功！快来登录吧");
                // Tells the calling activity that registration succeeded before this screen
                // closes.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                VortexUtil.handleResultError(statusCode, error_msg, getApplicationContext());
                registButton.setEnabled(true);
            }

        };

        String verifyCode = verifyCodeEdit.getText().toString();

        HashMap<String, String> bodyParams = new HashMap<String, String>();
        // The phone number also serves as the nickname. sec_pwd carries the RSA ciphertext from
        // registWithPublicKey, not the typed password.
        bodyParams.put("sec_nickName", phoneNumber);
        bodyParams.put("sec_source", "APP");
        bodyParams.put("sec_phoneNo", phoneNumber);
        bodyParams.put("sec_pwd", encryptedPassword);
        bodyParams.put("sec_code", verifyCode);
        VolleyRequestManager.getInstance(getApplicationContext()).sendPost(onCallback, new ResultData(),
                "doRegist", "http://www.app-host.example/kp-web/service/base/appRegister", bodyParams);
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("注册");

        LinearLayout back = (LinearLayout) findViewById(R.id.ll_left);
        back.setVisibility(View.VISIBLE);

        LinearLayout more = (LinearLayout) findViewById(R.id.ll_more);
        more.setVisibility(View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before closing, so it does not stay open over the
                // previous screen.
                VortexUtil.hideKeyboardAndFinish(UserRegistActivity.this);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // These initializers assign the EditText and Button fields that validation and onClick
        // read, so they must run before any click can arrive.
        initTitleBar();
        initPhoneInput();
        initVerifyCodeInput();
        initPasswordInputs();

        registButton = (Button) findViewById(R.id.btnRegist);
        registButton.setOnClickListener(this);

        TextView userAgreement = (TextView) findViewById(R.id.txtUserAgreement);
        userAgreement.setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.rlBefore)).setOnClickListener(this);

        // checkAgreement reads this box each time a registration is attempted.
        agreeCheckBox = (CheckBox) findViewById(R.id.checkBox);
    }

    /**
     * 初始化电话号键入框
     */
    private void initPhoneInput() {
        View btnDel = findViewById(R.id.btnDelNu);
        btnDel.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.edtNumber);
        // The clear button is handed to both the text watcher and the focus listener; clicking it
        // empties this field through onClick.
        phoneEdit.addTextChangedListener(new ClearButtonWatcher(btnDel));
        phoneEdit.setOnFocusChangeListener(new FocusListener(btnDel));
    }

    /**
     * 初始化验证码输入框
     */
    private void initVerifyCodeInput() {
        View btnDel = findViewById(R.id.btnDelVerifyCode);
        btnDel.setOnClickListener(this);
        verifyCodeEdit = (EditText) findViewById(R.id.edtVerifyCode);
        verifyCodeEdit.addTextChangedListener(new ClearButtonWatcher(btnDel));
        verifyCodeEdit.setOnFocusChangeListener(new FocusListener(btnDel));
        getVerifyButton = (Button) findViewById(R.id.btnGetVerify);
        getVerifyButton.setOnClickListener(this);
    }

    /**
     * 初始化密码输入框
     */
    private void initPasswordInputs() {
        View btnDel = findViewById(R.id.btnDelPw);
        btnDel.setOnClickListener(this);
        passwordEdit = (EditText) findViewById(R.id.edtPassword);
        passwordEdit.addTextChangedListener(new ClearButtonWatcher(btnDel));
        passwordEdit.setOnFocusChangeListener(new FocusListener(btnDel));
        // btnDel is reused, so the second clear button is tied to the confirmation field.
        btnDel = findViewById(R.id.btnDelPw1);
        btnDel.setOnClickListener(this);
        passwordConfirmEdit = (EditText) findViewById(R.id.edtPassword1);
        passwordConfirmEdit.addTextChangedListener(new ClearButtonWatcher(btnDel));
        passwordConfirmEdit.setOnFocusChangeListener(new FocusListener(btnDel));
    }

    /**
     * 验证电话号码输入
     */
    private boolean validatePhone() {
        // Storing the number here is a side effect that the code and registration requests depend
        // on.
        phoneNumber = phoneEdit.getText().toString();
        if (!VortexUtil.isPhoneNumber(phoneNumber)) {
            ToastUtil.showShortToast(activity, getString(R.string.plinput_rightPhone));
            phoneEdit.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * CheckBox 是否同意协议
     */
    private boolean checkAgreement() {
        // Only a checked box lets attemptRegist continue; otherwise a hint toast is shown.
        boolean chk = agreeCheckBox.isChecked();
        if (!chk) {
            ToastUtil.showShortToast(activity, getString(R.string.agreeProtocolHint));
        }
        return chk;
    }

    /**
     * 尝试注册
     */
    private void attemptRegist() {
        // Checks run in order and stop at the first failure, each showing its own toast, so no
        // network request is sent until phone, password and agreement all pass.
        if (!validatePhone()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }
        if (!checkAgreement()) {
            return;
        }
        verifyCode();
    }

    /**
     * 检查密码输入
     */
    private boolean validatePassword() {
        // Checks run in this order: empty, shorter than 8, longer than 15, letters-and-digits
        // rule, empty confirmation, mismatch. Each failure shows a toast and focuses the offending
        // field. For example, "abc123" fails as too short, while "abcd12345" passes and then only
        // needs a matching confirmation.
        String passwd1 = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(passwd1)) {
            ToastUtil.showShortToast(activity, getString(R.string.inputPwdHint));

            passwordEdit.requestFocus();
        } else {
            int passwdLength = passwd1.length();
            if (passwdLength < 8) {
                ToastUtil.showShortToast(activity,
                        getString(R.string.shortPassword, 8));

                passwordEdit.requestFocus();
            } else if (passwdLength > 15) {
                ToastUtil.showShortToast(activity,
                        getString(R.string.longPassword, 15));
                passwordEdit.requestFocus();
            } else if (!isValidPassword(passwd1)) {
                ToastUtil.showShortToast(activity, getString(R.string.inputPwdHint1));
                passwordEdit.requestFocus();
            } else {
                String passwd2 = passwordConfirmEdit.getText().toString();
                // An empty confirmation gets its own message, separate from the mismatch message.
                if ("".equals(passwd2)) {
                    ToastUtil.showShortToast(activity, getString(R.string.passwd_wrong));
                    passwordConfirmEdit.requestFocus();
                } else {
                    if (passwd1.equals(passwd2)) {
                        return true;
                    } else {
                        ToastUtil.showShortToast(activity, getString(R.string.passwd_not_simple));
                        passwordConfirmEdit.requestFocus();
                    }
                }
            }
        }
        // Every failure branch above falls through to here.
        return false;
    }

    /**
     * 检测输入信息，获取验证码
     */
    private void validateAndRequestCode() {
        if (validatePhone()) {
            // The button is disabled before the request, and enabled again either in onFailure or
            // when the countdown finishes.
            getVerifyButton.setEnabled(false);
            sendVerifyCode();
        }
    }

    private void openAgreement() {
        Intent intent = new Intent(getApplicationContext(), BaseWebActivity.class);
        intent.putExtra("url", "http://www.app-host.example/kp-web/html/userdeal.html");
        intent.putExtra("title", "《示例网用户协议》");
        startActivity(intent);
    }

    /**
     * 发送短信验证码
     */
    private void sendVerifyCode() {
        ResultCallback onCallback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData response) {
                // Starts the 90-second wait before the user can request another code.
                startCountdown(90);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                VortexUtil.handleResultError(statusCode, error_msg, getApplicationContext());
                getVerifyButton.setEnabled(true);
            }
        };

        HashMap<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("sec_phoneNo", phoneNumber);
        bodyParams.put("sec_Type", "ZC");
        VolleyRequestManager.getInstance(getApplicationContext()).sendPost(onCallback, new ResultData(),
                "requestVerifyCode", "http://www.app-host.example/kp-web/service/base/appGetMsgCode",
                bodyParams);
    }

    /**
     * 倒计时，过一段时间后可重新发送验证码
     */
    private class CountdownRunnable implements Runnable {
        @Override
        public void run() {
            // Decrementing before the check means the button never shows the starting value.
            --countdownSeconds;
            if (countdownSeconds > 0) {
                getVerifyButton.setText(getString(R.string.requestauth_later, countdownSeconds));
                handler.postDelayed(this, 1000);
            } else {
                getVerifyButton.setEnabled(true);
                getVerifyButton.setText(getString(R.string.requestauth_hint));
                // Ending the run without reposting stops the ticks; removeCallbacks also drops any
                // stray queued copy.
                handler.removeCallbacks(this);
            }
        }
    }

    /**
     * 验证验证码是否正确
     */
    private void verifyCode() {
        // The server checks the code. Only on success is the password read again from the field
        // and passed on to be encrypted; on failure focus goes back to the code field.
        ResultCallback onCallback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData response) {
                String password = passwordEdit.getText().toString();
                registWithPublicKey(password);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                VortexUtil.handleResultError(statusCode, error_msg, getApplicationContext());
                verifyCodeEdit.requestFocus();
            }
        };

        // Because the value is trimmed, a code of only spaces counts as empty and no request is
        // sent.
        String code = verifyCodeEdit.getText().toString().trim();
        if (code.equals("")) {
            ToastUtil.showShortToast(activity, getString(R.string.indetify_code_not_found));
        } else {
            HashMap<String, String> bodyParams = new HashMap<String, String>();
            bodyParams.put("sec_phoneNo", phoneNumber);
            bodyParams.put("sec_poneCode", code);
            VolleyRequestManager.getInstance(getApplicationContext()).sendPost(onCallback, new ResultData(),
                    "doVerifyCode", "http://www.app-host.example/kp-web/service/base/app/validateMsgCode",
                    bodyParams);
        }

    }

    /**
     * 请求public key，加密密码后注册
     *
     * @param pwd 明文密码
     */
    public void registWithPublicKey(final String pwd) {
        ResultCallback onCallback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData response) {
                // The cast holds because a PublicKeyBean instance is passed to sendPost below as
                // the result object.
                String pubkey = ((PublicKeyBean) response).getResult().getData();
                // Encrypting before register means the typed password is never put into a request
                // body.
                String data = RsaEncrypter.rsaEncrypt(pwd, pubkey);
                register(data);
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                VortexUtil.handleResultError(statusCode, error_msg, getApplication());
            }

        };

        HashMap<String, String> bodyParams = new HashMap<String, String>();
        VolleyRequestManager.getInstance(getApplication()).sendPost(onCallback, new PublicKeyBean(),
                "requestPublicKey", "https://www.app-host.example/kp-web/service/system/pubkey", bodyParams);
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initViews; each clear button empties only its own
        // field.
        switch (v.getId()) {
            case R.id.txtUserAgreement:
                openAgreement();
                break;
            case R.id.rlBefore:
                finish();
                break;
            case R.id.btnRegist:
                attemptRegist();
                break;
            case R.id.btnGetVerify:
                validateAndRequestCode();
                break;
            case R.id.btnDelNu:
                phoneEdit.setText("");
                break;
            case R.id.btnDelVerifyCode:
                verifyCodeEdit.setText("");
                break;
            case R.id.btnDelPw:
                passwordEdit.setText("");
                break;
            case R.id.btnDelPw1:
                passwordConfirmEdit.setText("");
                break;

            default:
                break;
        }

    }
}
