/*
 * Entry screen for the login and pay passwords. onCreate sends a user who is not logged in to
 * login and finishes. Otherwise it asks the server whether a pay password exists, and the answer
 * sets the pay row's label and chooses which screen the row opens: the update screen when one
 * exists, the first-time setup screen when not. A RESULT_OK from the setup screen repeats the
 * check so the row switches to update mode.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.HashMap;

/**
 * 密码管理
 * 
 */
public class PasswordManagerActivity extends BaseActivity implements View.OnClickListener{
	
	protected boolean loggedIn;
	private RelativeLayout payLayout;
	private TextView payPasswordText;//支付密码
	private TextView loginPasswordText;//登录密码
	/**
	 * Stays -1 until checkPayPassword answers; while it is -1 the pay row is disabled, and a click
	 * would match neither branch.
	 */
	private int payState = -1;//0:未设置 1:已设置
	/**
	 * Passed to startActivityForResult; onActivityResult does not compare it.
	 */
	private int requestCode = 1;
	private void initTitleBar() {
		TextView tv_title= (TextView)this.findViewById(R.id.tv_title);
		tv_title.setText("密码管理");

		LinearLayout left=(LinearLayout)this.findViewById(R.id.ll_left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LinearLayout linearLayout=(LinearLayout)this.findViewById(R.id.ll_more);
		linearLayout.setVisibility(View.GONE);
	}
	private void initViews() {
		initTitleBar();
		
		payPasswordText = (TextView) findViewById(R.id.tv_payPassword);
		loginPasswordText = (TextView) findViewById(R.id.tv_loginPasseord);
		
		findViewById(R.id.rlLogin).setOnClickListener(this);
		payLayout = (RelativeLayout) findViewById(R.id.rlPay);
		payLayout.setOnClickListener(this);
		// Stays disabled until a checkPayPassword callback has set payState.
		payLayout.setEnabled(false);
	}
	
	/**
	 * Sends no parameters and reads the answer only as success or failure; any failure, network
	 * errors included, is taken as "no pay password" and shows the setup label.
	 */
	public void checkPayPassword(){
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onFailure(int code, String message) {
				payPasswordText.setText("支付密码设置");
				payLayout.setEnabled(true);
				payState = 0;
			}

			@Override
			public void onSuccess(ResultData result) {
				payPasswordText.setText("修改支付密码");
				payLayout.setEnabled(true);
				payState = 1;
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();

		VolleyRequestManager manager = VolleyRequestManager
				.getInstance(PasswordManagerActivity.this);
		manager.sendPost(callback, new ResultData(), "setPayPassword",
				"http://www.newsapp.example/app-web/service/user/app/tdpwd/isHave", params);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK triggers the re-check, whatever the request code.
        if (RESULT_OK == resultCode) {//第一次设置支付密码
            checkPayPassword();
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_manager_layout);
		loggedIn = LoginManager.isLogin(this);
		// Skips initViews and the server check, so no view is touched on this path.
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			initViews();
			checkPayPassword();
		}
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.rlLogin://登录密码设置
			// The label changes on click, before the change-password screen opens.
			loginPasswordText.setText("修改登录密码");
			
			Intent intent = new Intent();
			intent.setClass(getApplication(),
					UserChangePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.rlPay://支付密码设置
			if(payState==1){//已经设置过支付密码
				Intent intent1 = new Intent();
				intent1.setClass(getApplication(), PayPasswordUpdataActivity.class);
				startActivity(intent1);
			}else if(payState==0){//未设置过支付密码
				Intent intent2 = new Intent();
				intent2.setClass(getApplication(), PayPasswordActivity.class);
				// Opened for a result so that its RESULT_OK can refresh payState.
				startActivityForResult(intent2, requestCode);
			}
			break;
		default:
			break;
		}
	}
}
