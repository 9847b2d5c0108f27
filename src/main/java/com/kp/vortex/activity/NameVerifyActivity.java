/*
 * Shows the user's real-name verification status and starts the upload screen when verification is
 * needed. onCreate checks login, reads the state code from the Intent and the stored name and card
 * number from per-user preferences, then calls showVerifyState. showVerifyState binds the views
 * and picks one of two layouts. States 0 and 3 offer a button that opens VerifyUploadActivity for
 * a result, and an OK result closes this screen.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.PrefsHelper;
import com.kp.vortex.util.VortexUtil;

public class NameVerifyActivity extends BaseActivity implements
        View.OnClickListener {

    private RelativeLayout verifiedLayout;
    private RelativeLayout unverifiedLayout;

    ImageView statusImage;
    TextView statusText;
    TextView cardNoText;
    TextView nameText;
    TextView resetButton;
    TextView verifyButton;

    protected boolean isLogin;

    private Activity currentActivity;
    /**
     * State code from the isVerify extra. Going by the texts each case shows: 0 is not verified, 1
     * is done, 2 is under review and 3 is rejected.
     */
    private String verifyState;
    /**
     * Loaded from preferences, with empty text as the default when no value is stored.
     */
    private String realName;
    private String cardNo;

    /**
     * Request code for the upload screen; onActivityResult does not check it.
     */
    private final int verifyRequestCode = 1;

    private void initTitleBar() {
        TextView text = (TextView) findViewById(R.id.tv_title);
        text.setText("实名认证");
        LinearLayout left = (LinearLayout) findViewById(R.id.ll_left);
        left.setVisibility(View.VISIBLE);
        LinearLayout right = (LinearLayout) findViewById(R.id.ll_more);
        right.setVisibility(View.GONE);
        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Binds the title bar and all views on every call, then shows one layout. Codes 1, 2 and 3
     * share the verified layout and differ in icon, text and whether the reset button shows. Any
     * other code leaves both layouts unchanged.
     */
    public void showVerifyState(String state) {
        initTitleBar();
        verifiedLayout = (RelativeLayout) findViewById(R.id.name_verify);
        unverifiedLayout = (RelativeLayout) findViewById(R.id.name_notverify);

        statusImage = (ImageView) findViewById(R.id.iv_verify_image);
        statusText = (TextView) findViewById(R.id.tv_virify_top);
        cardNoText = (TextView) findViewById(R.id.tv_verify_no);
        nameText = (TextView) findViewById(R.id.tv_virify_name);
        resetButton = (TextView) findViewById(R.id.tv_verify_reset);
        verifyButton = (TextView) findViewById(R.id.tv_to_verify);

        switch (state) {

            case "0":
                verifiedLayout.setVisibility(View.GONE);
                unverifiedLayout.setVisibility(View.VISIBLE);

                verifyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(currentActivity,
                                VerifyUploadActivity.class);
                        // Started for a result, so a completed upload closes this screen.
                        startActivityForResult(intent, verifyRequestCode);
                    }
                });
                break;

            case "1":
                verifiedLayout.setVisibility(View.VISIBLE);
                unverifiedLayout.setVisibility(View.GONE);

                statusImage.setBackgroundResource(R.mipmap.verify);
                statusText.setText("实名认证已完成");
                cardNoText.setText(cardNo + "");
                nameText.setText(realName + "");
                resetButton.setVisibility(View.GONE);
                break;

            case "2":
                // Status image set 正在审核图片
                verifiedLayout.setVisibility(View.VISIBLE);
                unverifiedLayout.setVisibility(View.GONE);

                statusImage.setBackgroundResource(R.mipmap.verifying);
                statusText.setText("实名认证审核中");
                cardNoText.setText(cardNo + "");
                nameText.setText(realName + "");
                resetButton.setVisibility(View.GONE);
                break;

            case "3":// 未通过,进行上传
                verifiedLayout.setVisibility(View.VISIBLE);
                unverifiedLayout.setVisibility(View.GONE);

                statusImage.setBackgroundResource(R.mipmap.not_verify);
                statusText.setText("实名认证审核未通过");
                cardNoText.setText(cardNo + "");
                nameText.setText(realName + "");
                resetButton.setVisibility(View.VISIBLE);

                resetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(currentActivity,
                                VerifyUploadActivity.class);
                        startActivityForResult(intent, verifyRequestCode);
                    }
                });
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result, whatever the request code, closes the screen; other results leave it
        // open.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_control);

        isLogin = LoginManager.isLogin(this);
        if (!isLogin) {
            VortexUtil.logoutToLogin(this);
            finish();
        } else {
            // currentActivity is set only on this branch, which is also the only one that builds
            // views using it.
            currentActivity = this;
            verifyState = getIntent().getStringExtra("isVerify");
            // Preferences are kept per user: the file name is authInfo followed by the user id.
            SharedPreferences pre = PrefsHelper.switchPrefs(
                    getApplicationContext(), "authInfo"
                            + LoginManager.getUserId(currentActivity));
            realName = pre.getString("name", "");
            cardNo = pre.getString("no", "");

            // A missing extra is treated like 0. A code other than 0 to 3 leaves showVerifyState
            // uncalled, so no views are bound and the title bar is not set up.
            if (verifyState == null || verifyState.equals("0")) {
                showVerifyState("0");
            } else if (verifyState.equals("1")) {
                showVerifyState("1");
            } else if (verifyState.equals("2")) {
                showVerifyState("2");
            } else if (verifyState.equals("3")) {
                showVerifyState("3");
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
