/*
 * Lets the user set a pay password by typing it twice in two grid inputs, then encrypting it and
 * posting it to the server. When the first grid reports completion, its panel is hidden and the
 * confirmation panel is shown. The commit button stays disabled until the confirmation holds
 * enough characters. On commit the two entries are compared; a match calls encryptAndSubmit, which
 * fetches a public key, encrypts the password with it and passes the result to savePayPassword. A
 * successful save sets RESULT_OK and finishes the activity.
 */
package com.kp.vortex.activity;

import android.app.Activity;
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

public class PayPasswordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Panel for the first entry and panel for the confirmation entry; the flow keeps exactly one
	 * of them visible.
	 */
	private LinearLayout settingLayout1,settingLayout2;
	private GridPasswordView gp1,gp_2;
	/**
	 * Kept as a field so the anonymous callbacks can pass this activity to toasts and error
	 * handlers.
	 */
	private Activity thisActivity;
	private TextView tv_commit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_password_layout);
		thisActivity = this;
		initViews();
		initData();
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
				PayPasswordActivity.this.onBackPressed();
			}
		});
	}

	private void initViews() {
		initTitleBar();
		this.settingLayout1 = (LinearLayout) findViewById(R.id.ll_setting1);
		this.settingLayout2 = (LinearLayout) findViewById(R.id.ll_setting2);
		
		settingLayout1.setVisibility(View.VISIBLE);
		settingLayout2.setVisibility(View.GONE);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		// Commit starts disabled and greyed, and only the confirmation grid's listener enables it.
		tv_commit.setEnabled(false);
		tv_commit.setBackgroundResource(R.drawable.btn_myasserts_normal);
		tv_commit.setOnClickListener(this);
		
		this.gp1 = (GridPasswordView) findViewById(R.id.gp1);
		this.gp_2 = (GridPasswordView) findViewById(R.id.gp_2);
		
	    this.gp1.setOnPasswordChangedListener(new GridPasswordView.PasswordInputListener() {
			@Override
			public void onInputComplete(String psd) {
				// Moves the user from the first-entry panel to the confirmation panel once the
				// first grid reports completion.
				settingLayout1.setVisibility(View.GONE);
				settingLayout2.setVisibility(View.VISIBLE);
			}

			@Override
			public void onInputChanged(String psd) {
			}
		});
	    
	    this.gp_2.setOnPasswordChangedListener(new GridPasswordView.PasswordInputListener() {
			@Override
			public void onInputComplete(String psd) {
				tv_commit.setEnabled(true);
				tv_commit.setBackgroundResource(R.drawable.publish_button);
			}

			@Override
			public void onInputChanged(String psd) {
				// Keeps the commit button in step with the confirmation length. For example,
				// deleting one digit from a full 6-digit entry leaves 5 characters, which disables
				// and greys the button again.
				if(psd.length()<6){
					tv_commit.setEnabled(false);
					tv_commit.setBackgroundResource(R.drawable.btn_myasserts_normal);
				}else {
					tv_commit.setEnabled(true);
					tv_commit.setBackgroundResource(R.drawable.publish_button);
				}
			}
		});
	}
	
	private void initData() {		
	}
	
	public void savePayPassword(String payPassword) {
		ResultCallback payPasswordSettingCallback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData result) {
				ToastUtil.showShortToast(thisActivity, "支付密码设置成功");
				// RESULT_OK tells an activity that started this one for a result that the password
				// was saved.
				setResult(RESULT_OK);
				PayPasswordActivity.this.finish();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// A 401 goes to the auth handler with the extra code 40701; every other error code
				// goes to the generic result handler.
				if (errorNo == 401) {
					VortexUtil.handleAuthError(401, 40701, strMsg, false, thisActivity);
				} else {
					VortexUtil.handleResultError(errorNo, strMsg, thisActivity);
				}
			}
		};
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("passwd", payPassword);
		
		VolleyRequestManager.getInstance(this).sendPost(payPasswordSettingCallback, new ResultData(), 
				"setPayPassword", "https://api.service.example/web/service/user/app/tdpwd/add", params);
	}
	
	/**
	 * The password is copied into a final local so the asynchronous key callback can reach it.
	 * Only the encrypted value is handed to savePayPassword.
	 */
	public void encryptAndSubmit(String password) {
		final String payPassword = password;
		ResultCallback publicKeyCallback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData result) {
				PublicKeyBean publicKeyBean = (PublicKeyBean) result;
				String publicKey = publicKeyBean.getResult().getData();
				// The key arrives with each request's response, so encryption can only happen
				// inside this callback.
				String encryptedPassword = RsaEncrypter.rsaEncrypt(payPassword, publicKey);
				savePayPassword(encryptedPassword);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				VortexUtil.handleResultError(errorNo, strMsg, PayPasswordActivity.this.getApplication());
			}
		};
		
		HashMap<String, String> params = new HashMap<String, String>();
		VolleyRequestManager.getInstance(PayPasswordActivity.this.getApplication())
				.sendPost(publicKeyCallback, new PublicKeyBean(), "requestPublicKey",
						"https://api.service.example/web/service/system/pubkey", params);
	}
	
	// 返回
	@Override
	public void onBackPressed() {
		// Both grids are null-checked before their keyboards are hidden.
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
			String passWord1 = this.gp1.getPassWord();
			String passWord2 = this.gp_2.getPassWord();
			// On a mismatch both grids are cleared and the flow returns to the first-entry panel,
			// so the user must retype both values.
			if(!passWord1.equals(passWord2)){
				ToastUtil.showShortToast(thisActivity, "两次密码输入不一致,请重试");
				//清除重新比較
				gp1.clearPassword();
				gp_2.clearPassword();
				gp1.hideKeyboard();
				gp_2.hideKeyboard();
				gp1.showKeyboard();
				gp_2.showKeyboard();
				// The initViews call that follows resets the commit button to disabled and greyed,
				// and sets the panels back to their starting visibility.
				settingLayout1.setVisibility(View.VISIBLE);
				settingLayout2.setVisibility(View.GONE);	
				
				// 每次重置后，重新初始控件值
				initViews();
			} else{
				encryptAndSubmit(passWord2);
			}
			break;
		}
	}
}
