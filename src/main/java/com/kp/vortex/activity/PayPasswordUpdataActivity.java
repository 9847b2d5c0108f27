/*
 * Lets the user change the pay password in three stages, each on its own panel: enter the current
 * password, enter a new one, then confirm it. Completing the current-password grid fetches a
 * public key and verifies the encrypted old password with the server. Verification success reveals
 * the new-password panel; failure clears the grid for another try. Completing the new grid shows
 * the confirmation panel, and commit compares the new and confirm entries before fetching a key
 * again to send both old and new passwords encrypted. fetchPublicKeyThen routes each key response
 * by an action code: 1 verifies, 0 updates.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.PublicKeyBean;
import com.kp.vortex.controls.gridpasswordview.GridPasswordView;
import com.kp.vortex.util.RsaEncrypter;
import com.kp.vortex.util.VortexUtil;

import java.util.HashMap;

public class PayPasswordUpdataActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Three stage panels, switched so that one is visible at a time. settingLayout shows first,
	 * settingLayout1 after the old password verifies, and settingLayout2 after the new password is
	 * complete.
	 */
	private LinearLayout settingLayout,settingLayout1,settingLayout2;
	private GridPasswordView gp,gp1,gp_2;
	private Activity thisActivity;
	/**
	 * currentPayPassword is set when the old-password grid completes and is the value verified.
	 * oldPassword, newPassword and confirmPassword are re-read from the grids on each commit.
	 */
	private String currentPayPassword, oldPassword, newPassword, confirmPassword; 
	private TextView findPayPasswordView,tv_commit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_password_updata_layout);
		thisActivity =this;
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initTitleBar() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("支付密码");

		LinearLayout left = (LinearLayout) findViewById(R.id.ll_left);
		left.setVisibility(View.VISIBLE);
		LinearLayout ll_more = (LinearLayout) findViewById(R.id.ll_more);
		ll_more.setVisibility(View.GONE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initViews() {
		initTitleBar();
		this.settingLayout = (LinearLayout) findViewById(R.id.ll_setting);
		this.settingLayout1 = (LinearLayout) findViewById(R.id.ll_setting1);
		this.settingLayout2 = (LinearLayout) findViewById(R.id.ll_setting2);
		
		settingLayout.setVisibility(View.VISIBLE);
		settingLayout1.setVisibility(View.GONE);
		settingLayout2.setVisibility(View.GONE);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_commit.setEnabled(false);
		tv_commit.setBackgroundResource(R.drawable.btn_myasserts_normal);
		tv_commit.setOnClickListener(this);
		
		this.gp = (GridPasswordView) findViewById(R.id.gp);
		this.gp1 = (GridPasswordView) findViewById(R.id.gp1);
		this.gp_2 = (GridPasswordView) findViewById(R.id.gp_2);
		
	    this.gp.setOnPasswordChangedListener(new GridPasswordView.PasswordInputListener() {
			@Override
			public void onInputComplete(String psd) {
				// Stored in a field before the key request because verifyOldPassword reads it from
				// there rather than from a parameter.
				currentPayPassword = psd;
				// Action code 1 makes the key callback run verifyOldPassword.
				fetchPublicKeyThen(1);
			}

			@Override
			public void onInputChanged(String psd) {
			}
		});
	    this.gp1.setOnPasswordChangedListener(newPasswordListener);
	    this.gp_2.setOnPasswordChangedListener(confirmPasswordListener);
		
	    findPayPasswordView = (TextView) findViewById(R.id.tv_find_pwd);
	    findPayPasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, UserPayFindActivity.class);
				intent.putExtra("type", "pay");
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Completing the new-password grid hides the other panels and moves to the confirmation panel.
	 */
	public GridPasswordView.PasswordInputListener newPasswordListener = new GridPasswordView.PasswordInputListener() {
		
		@Override
		public void onInputComplete(String psd) {
			settingLayout.setVisibility(View.GONE);
			settingLayout1.setVisibility(View.GONE);
			settingLayout2.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onInputChanged(String psd) {
			
		}
	};
	
	/**
	 * Enables commit on completion and also on every change. For example, a 6-character
	 * confirmation enables it, and removing one character (leaving 5) disables it again.
	 */
	public GridPasswordView.PasswordInputListener confirmPasswordListener = new GridPasswordView.PasswordInputListener() {
		
		@Override
		public void onInputComplete(String psd) {
			tv_commit.setEnabled(true);
			tv_commit.setBackgroundResource(R.drawable.publish_button);
		}
		
		@Override
		public void onInputChanged(String psd) {
			if(psd.length()<6){
				tv_commit.setEnabled(false);
				tv_commit.setBackgroundResource(R.drawable.btn_myasserts_normal);
			}else {
				tv_commit.setEnabled(true);
				tv_commit.setBackgroundResource(R.drawable.publish_button);
			}
		}
	};
	
	public void verifyOldPassword(String publicKey) {
		ResultCallback verifyPayPasswordCallback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData result) { 
				// Verification passed, so the flow advances to the new-password panel.
				settingLayout.setVisibility(View.GONE);
				settingLayout1.setVisibility(View.VISIBLE);
				settingLayout2.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) { 
				// After any error is reported, the old-password grid is cleared and its keyboard
				// shown so the user can retype it.
				if (errorNo == 401) {
					VortexUtil.handleAuthError(401, 40701, strMsg, false, thisActivity);
				} else {
					VortexUtil.handleResultError(errorNo, strMsg, thisActivity);
				}
				
				//清除重新比較
				gp.clearPassword();
				gp.showKeyboard();
			}
		};
		
		// Encrypted with the key just fetched; only the encrypted value is placed in params.
		String encryptedPassword = RsaEncrypter.rsaEncrypt(currentPayPassword, publicKey);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("passwd", encryptedPassword);
		
		VolleyRequestManager.getInstance(PayPasswordUpdataActivity.this).sendPost(verifyPayPasswordCallback, new ResultData(), 
				"verifyPayPassword", "https://api.service.example/web/service/user/app/tdpwd/check", params);
	}
	
	public void submitNewPayPassword(String publicKey) {
		ResultCallback updatePayPasswordCallback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData result) {
				ToastUtil.showShortToast(thisActivity, "支付密码修改成功");
				PayPasswordUpdataActivity.this.finish();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) { 
				VortexUtil.handleResultError(errorNo, strMsg, PayPasswordUpdataActivity.this.getApplicationContext());
			}

		};
		
		// Both values use the same key. The old password is read from the first grid at commit
		// time, and the new one from the confirmation grid.
		String encryptedOldPassword = RsaEncrypter.rsaEncrypt(oldPassword, publicKey);
		String encryptedNewPassword = RsaEncrypter.rsaEncrypt(confirmPassword, publicKey);
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("oldTradePasswd", encryptedOldPassword);
		params.put("newTradePasswd", encryptedNewPassword);
		
		VolleyRequestManager.getInstance(PayPasswordUpdataActivity.this).sendPost(updatePayPasswordCallback, new ResultData(),
				"updatePayPassword", "https://api.service.example/web/service/user/app/tdpwd/update", params);
	}

	/**
	 * execActionType chooses what runs once the key arrives: 0 submits the new password and 1
	 * verifies the old one. Any other value fetches the key and does nothing with it.
	 */
	public void fetchPublicKeyThen(final int execActionType) {
		ResultCallback publicKeyCallback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData result) {
				PublicKeyBean publicKeyBean = (PublicKeyBean) result;
				String publicKey = publicKeyBean.getResult().getData();
				
				if(execActionType == 0) {
					submitNewPayPassword(publicKey);
				} else if(execActionType == 1) {
					verifyOldPassword(publicKey);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				VortexUtil.handleResultError(errorNo, strMsg, PayPasswordUpdataActivity.this.getApplication());
			}
		};
		
		HashMap<String, String> params = new HashMap<String, String>();
		VolleyRequestManager.getInstance(PayPasswordUpdataActivity.this.getApplication())
				.sendPost(publicKeyCallback, new PublicKeyBean(), "requestPublicKey",
						"https://api.service.example/web/service/system/pubkey", params);
	}
	
	// 返回
	@Override
	public void onBackPressed() {
		if (gp != null) {
			gp.hideKeyboard();
		}
		if (gp1 != null) {
			gp1.hideKeyboard();
		}
		if (gp_2 != null) {
			gp_2.hideKeyboard();
		}
		
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_commit:
			oldPassword = gp.getPassWord();
			newPassword = gp1.getPassWord();
			confirmPassword = gp_2.getPassWord();
			
			// On a mismatch only the new and confirmation grids are cleared; the old-password grid
			// is untouched. The flow returns to the new-password panel with commit disabled.
			if(!newPassword.equals(confirmPassword)){
				ToastUtil.showShortToast(thisActivity, "两次密码输入不一致,请重试");
				//清除重新比較
				gp1.clearPassword();
				gp_2.clearPassword();
				gp1.hideKeyboard();
				gp_2.hideKeyboard();
				gp1.showKeyboard();
				gp_2.showKeyboard();
				settingLayout.setVisibility(View.GONE);
				settingLayout1.setVisibility(View.VISIBLE);
				settingLayout2.setVisibility(View.GONE);	
				
				// 每次重置后，重新初始控件值
				tv_commit.setEnabled(false);
				tv_commit.setBackgroundResource(R.drawable.btn_myasserts_normal);
			} else{
				// Action code 0 makes the key callback run submitNewPayPassword.
				fetchPublicKeyThen(0);
			}
			break;
		}
	}
}
