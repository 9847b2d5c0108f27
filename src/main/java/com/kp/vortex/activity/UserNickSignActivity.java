/*
 * Edits the user's signature with a 70-character limit: the text starts as the "nickSign" extra,
 * and a text watcher keeps a remaining-characters hint current while the user types. The title
 * bar's "保存" button posts the text with the logged-in user's id. The button is disabled while a
 * save is in flight and re-enabled on either outcome; success returns RESULT_OK to the caller and
 * closes the screen.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.UserPersonalBean;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.HashMap;

/**
 * 更改个性签名
 *
 */
public class UserNickSignActivity extends BaseActivity implements View.OnClickListener {
    // 个性签名
    private EditText signInput;
    // 剩余字符提示
    private TextView hintView;
    /**
     * maxLength minus the current text length; it goes negative once the text is over the limit,
     * which updateHint shows as 0.
     */
    private int remainingChars;
    // 字符输入最大值
    private final int maxLength = 70;
    private LinearLayout moreLayout;
    /**
     * Starts as the intent extra, then is overwritten with the current text on every hint update.
     */
    public String nickSign;

    private void initViews() {
        initTitleBar();
        hintView = (TextView) findViewById(R.id.user_center_nickname_hint);
        signInput = (EditText) findViewById(R.id.user_center_nickName);
        signInput.setText(nickSign);
        // Puts the cursor after the preloaded text; this needs the "nickSign" extra, because a
        // null value here would make length() throw.
        signInput.setSelection(nickSign.length());
        signInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateHint();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // s is the text before the edit, so the toast fires when an edit is made while the
                // text is already over 70 characters, for example typing into a 71-character
                // signature.
                if (s.length() > maxLength) {
                    showTooLongToast();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateHint();
            }
        });
        // Runs once so the hint matches the preloaded text before any edit happens.
        updateHint();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("个性签名");
        LinearLayout leftLl = (LinearLayout) findViewById(R.id.ll_left);
        leftLl.setVisibility(View.VISIBLE);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        moreLayout.setVisibility(View.VISIBLE);
        leftLl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VortexUtil.hideKeyboardAndFinish(activity);
            }
        });
        moreLayout.setOnClickListener(this);
        TextView moreTv = (TextView) findViewById(R.id.txtMore);
        moreTv.setText("保存");

    }

    /**
     * 检查输入字符串长度
     */
    private void updateHint() {
        updateRemaining();
        // Example: 75 characters gives remainingChars of -5, shown as 0; 60 characters gives 10.
        if (remainingChars < 0) {
            hintView.setText("您还可以输入0个字符");
        } else {
            String ramString = String.valueOf(remainingChars);
            hintView.setText("您还可以输入" + ramString + "个字符");
        }
    }

    /**
     * EditText 中文本框剩余字符输入数
     */
    private void updateRemaining() {
        nickSign = signInput.getText().toString();
        remainingChars = maxLength - nickSign.length();
    }

    /**
     * 超过字符限制提 示框
     */
    private void showTooLongToast() {
        ToastUtil.showShortToast(activity, "您已输入超过"+maxLength+"个字符，请删除部分字符");
    }

    public void submitNickSign() {
        ResultCallback cb = new ResultCallback() {

            @Override
            public void onSuccess(ResultData resultData) {
                // RESULT_OK tells the calling screen the signature was saved; on failure the
                // screen stays open and no result is set.
                setResult(RESULT_OK);
                moreLayout.setEnabled(true);
                VortexUtil.hideKeyboardAndFinish(activity);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                moreLayout.setEnabled(true);
                VortexUtil.handleResultError(errorCode, errorMessage, activity);
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sec_userId", LoginManager.getUserId(activity));
        // The text is read from the field again and sent untrimmed, and the response is parsed
        // into a UserPersonalBean.
        params.put("sec_selfInfo", signInput.getText().toString());
        VolleyRequestManager.getInstance(activity).sendPost(cb, new UserPersonalBean(),
                "doUserPersonalData", "https://api.service.example/kp-web/service/base/app/updateUser", params);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_more:
                // signInput.length() is the same character count updateRemaining uses, so the save
                // is refused exactly when remainingChars is negative; 70 characters still pass.
                if (signInput.length() > maxLength) {
                    showTooLongToast();
                } else {
                    // Disabled before submitting so repeated taps cannot send duplicate saves;
                    // both callbacks in submitNickSign re-enable it.
                    moreLayout.setEnabled(false);
                    submitNickSign();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_nicksign);
        // Must be read before initViews, which puts this value into the field and measures its
        // length.
        nickSign = getIntent().getStringExtra("nickSign");
        initViews();

    }
}
