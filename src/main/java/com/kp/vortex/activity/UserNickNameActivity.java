/*
 * Edits the user's nickname on a shared layout whose hint view is hidden here. The current
 * nickname arrives as an extra and is preloaded with the cursor at its end. Tapping the title
 * bar's save area checks the trimmed text and posts it with the user id. On success the name is
 * written into the user info and returned with RESULT_OK. On failure the save area is re-enabled
 * and the error is shown.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * 修改昵称：传入"nickName"，保存成功后以RESULT_OK返回，结果中带新的"nickName"。
 */
public class UserNickNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText nickNameInput;
    /**
     * Save area in the title bar. It is disabled while a request is in flight so a second tap
     * cannot send another one.
     */
    private LinearLayout moreLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center_nicksign);
        initTitleBar();

        String nickName = getIntent().getStringExtra("nickName");
        nickNameInput = (EditText) findViewById(R.id.user_center_nickName);
        findViewById(R.id.user_center_nickname_hint).setVisibility(View.GONE);
        if (nickName != null) {
            nickNameInput.setText(nickName);
            // Placing the cursor after the existing text means typing appends instead of inserting
            // at the start.
            nickNameInput.setSelection(nickName.length());
        }
    }

    /**
     * Sets up the layout's shared title bar: a back area that hides the keyboard before finishing,
     * and a save area routed to onClick.
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("昵称");
        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.ll_left);
        leftLayout.setVisibility(View.VISIBLE);
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VortexUtil.hideKeyboardAndFinish(activity);
            }
        });
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        moreLayout.setVisibility(View.VISIBLE);
        moreLayout.setOnClickListener(this);
        ((TextView) findViewById(R.id.txtMore)).setText("保存");
    }

    @Override
    public void onClick(View v) {
        // Only the save area is registered with this listener, and the id check keeps any other
        // view from starting a save.
        if (v.getId() == R.id.ll_more) {
            final String nickName = nickNameInput.getText().toString().trim();
            // Whitespace-only input trims to empty and is rejected here with a toast, so no
            // request is sent.
            if (TextUtils.isEmpty(nickName)) {
                ToastUtil.showShortToast(activity, "请输入昵称");
                return;
            }
            moreLayout.setEnabled(false);
            submitNickName(nickName);
        }
    }

    private void submitNickName(final String nickName) {
        ResultCallback cb = new ResultCallback() {
            @Override
            public void onSuccess(ResultData resultData) {
                moreLayout.setEnabled(true);
                // Writes the new name into the object returned by LoginManager.getUserInfo, in
                // addition to returning it to the caller in the result intent.
                LoginManager.getUserInfo(activity).setNickName(nickName);
                Intent data = new Intent();
                data.putExtra("nickName", nickName);
                setResult(RESULT_OK, data);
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
        params.put("sec_nickName", nickName);
        VolleyRequestManager.getInstance(activity).sendPost(cb, new UserPersonalBean(),
                "doUserPersonalData", "https://api.service.example/kp-web/service/base/app/updateUser", params);
    }
}
