/*
 * Lets a user change the bound phone number in three steps: check the typed number, request an SMS
 * code for it, then post the number, the code and the login password to the update endpoint.
 * Tapping send disables the send button and starts a countdown Runnable on the shared handler. The
 * button comes back when the countdown reaches zero, or at once when the code request fails, which
 * also cancels the pending Runnable. A successful change closes this screen and opens
 * UserLoginActivity, and onDestroy clears the handler so no countdown tick touches the views after
 * teardown.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.util.VortexUtil;

import java.util.HashMap;

/**
 * 更改昵称手机号
 *
 */
public class UserNickPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    //密码
    private EditText passwordInput;
    //验证码
    private EditText codeInput;
    //修改手机号提交
    private TextView commitView;
    //获取验证码
    private Button sendButton;

    //倒计时
    private int countdown;

    /**
     * 更改昵称手机号
     */
    public String nickPhone;

    /**
     * 更新手机号倒计时
     */
    private void startCountdown(int countdown) {
        // Kept in the field rather than in the Runnable, so each tick of CountdownRunnable
        // decrements the same counter that the failure callback and onDestroy stop by clearing the
        // handler.
        this.countdown = countdown;
        if (handler == null) {
            handler = new Handler();
        }
        // A zero delay runs the first tick on the next pass of the message loop, so the button
        // label changes almost at once instead of after a second.
        handler.postDelayed(new CountdownRunnable(), 0);
    }

    /**
     * 倒计时
     *
     */
    private class CountdownRunnable implements Runnable {

        @Override
        public void run() {
            // Decrements before testing, so startCountdown(90) first shows 89, and the tick that
            // reaches 0 re-enables the button about 89 seconds after the first tick.
            countdown--;
            if (countdown > 0) {
                sendButton.setText(getString(R.string.requestauth_later, countdown));
                // Re-posts this same instance every second; the chain ends only in the else branch
                // or when the handler's callbacks are removed in onFailure or onDestroy.
                handler.postDelayed(this, 1000);
            } else {
                sendButton.setEnabled(true);
                sendButton.setText(getString(R.string.requestauth_hint));
                handler.removeCallbacks(this);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        initTitleBar();
        phoneInput = (EditText) findViewById(R.id.et_phone);
        passwordInput = (EditText) findViewById(R.id.et_pwd);
        codeInput = (EditText) findViewById(R.id.et_code);
        sendButton = (Button) findViewById(R.id.bt_send);
        sendButton.setOnClickListener(this);
        commitView = (TextView) findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("修改手机号");
        LinearLayout leftLl = (LinearLayout) findViewById(R.id.ll_left);
        leftLl.setVisibility(View.VISIBLE);
        LinearLayout moreLinear = (LinearLayout) findViewById(R.id.ll_more);
        moreLinear.setVisibility(View.GONE);
        leftLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VortexUtil.hideKeyboardAndFinish(activity);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_send:
                sendVerifyCode();
                break;
            // The three fields are checked in order phone, password, code, and only the first
            // empty one is reported; here the phone is checked only for emptiness, not for format
            // as in checkPhone.
            case R.id.tv_commit:
                // 检查被修改的信息是否合法
                if (phoneInput.getText().toString().equals("")) {
                    ToastUtil.showShortToast(activity, "手机号不能为空");
                } else if (passwordInput.getText().toString().equals("")) {
                    ToastUtil.showShortToast(activity, "登录密码不能为空");
                } else if (codeInput.getText().toString().equals("")) {
                    ToastUtil.showShortToast(activity, "验证码不能为空");
                } else {
                    submitPhoneChange();
                }
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // The button is disabled and the countdown started before the request goes out, so
        // repeated taps cannot send a second request while one is pending.
        if (checkPhone()) {
            sendButton.setEnabled(false);
            startCountdown(90);
            requestVerifyCode();
        }
    }

    /**
     * 检查手机号
     */
    private boolean checkPhone() {
        boolean result = true;
        // On an invalid number the toast is shown, focus moves back to the phone field and false
        // stops sendVerifyCode before anything is sent.
        if (!VortexUtil.isPhoneNumber(phoneInput.getText().toString())) {
            ToastUtil.showShortToast(activity, getString(R.string.plinput_rightPhone));
            phoneInput.requestFocus();
            result = false;
        }
        return result;
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // On success the button stays disabled for the whole countdown; on failure the error is
        // shown and the button is re-enabled at once.
        ResultCallback cb = new ResultCallback() {

            @Override
            public void onSuccess(ResultData resultData) {
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                VortexUtil.handleResultError(errorCode, errorMessage, activity);
                // Passing null removes every callback and message on the handler, which stops the
                // countdown Runnable that sendVerifyCode had already posted.
                handler.removeCallbacksAndMessages(null);
                sendButton.setEnabled(true);
                sendButton.setText(getString(R.string.requestauth_hint));
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        // The number is the raw field text that checkPhone has just accepted.
        params.put("sec_phoneNo", phoneInput.getText().toString());
        params.put("sec_Type", "ZC");
        VolleyRequestManager.getInstance(getApplicationContext()).sendPost(cb, new ResultData(),
                "requestVerifyCode", "https://api.service.example/kp-web/service/base/appGetMsgCode", params);
    }

    /**
     *修改手机号
     */
    public void submitPhoneChange() {

        ResultCallback cb = new ResultCallback() {
            @Override
            public void onSuccess(ResultData resultData) {

                Intent intent=new Intent();
                // Finishes this screen before starting the login screen, so after a successful
                // update the user lands on login rather than back on this form.
                VortexUtil.hideKeyboardAndFinish(activity);
                intent.setClass(activity,UserLoginActivity.class);
                startActivity(intent);
            }


            @Override
            public void onFailure(int errorCode, String errorMessage) {
                VortexUtil.handleResultError(errorCode, errorMessage, activity);
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        // Values are sent untrimmed, exactly as typed; onClick only made sure that each of the
        // three fields is non-empty.
        params.put("mobile", phoneInput.getText().toString());
        params.put("checkCode", codeInput.getText().toString());
        params.put("password", passwordInput.getText().toString());
        VolleyRequestManager.getInstance(activity).sendPost(cb, new ResultData(), "doUserPersonalPhone", "https://api.service.example/kp-web/service/base/app/updatemobile", params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_nickphone);
        // Read from the "nickPhone" extra; getStringExtra yields null when the caller does not
        // supply it.
        nickPhone = getIntent().getStringExtra("nickPhone");
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown Runnable so it cannot run against the views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 倒计时处理
     */
    private Handler handler = new Handler(new Handler.Callback() {

        // Field initializers run when the activity is constructed, before onCreate, so handler is
        // already set when startCountdown runs; this callback handles no message kind and returns
        // false, so the handler serves only to post the countdown Runnable.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;
            }
            return false;
        }
    });

}
