/*
 * Implements the user-name and password login screen. attemptLogin validates the input and starts
 * the button's loading state, then requestPublicKey fetches an RSA public key. The password is
 * encrypted with that key, and requestLogin posts the user name, the encrypted password and any
 * stored push id. Both network callbacks post to loginHandler after a delay; it ends the button
 * animation and then stores the session, registers analytics and push alias/tags, and leaves the
 * screen. The forceLogin extra decides whether the user may leave without logging in, and the back
 * key needs two presses within two seconds.
 */
package com.kp.vortex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.LoginBean;
import com.kp.vortex.bean.PublicKeyBean;
import com.kp.vortex.bean.RemenberInfo;
import com.kp.vortex.bean.UserInfoBean;
import com.kp.vortex.controls.ProgressButton;
import com.kp.vortex.controls.TwoButtonDialog;
import com.kp.vortex.fragment.UserContentFragment;
import com.kp.vortex.util.ClearButtonWatcher;
import com.kp.vortex.util.FocusListener;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.RsaEncrypter;
import com.kp.vortex.util.VortexUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Set;

/**
 * <p/>
 * 用户登录界面
 */

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText userNameEdit;
	private EditText passwordEdit;
	private ImageView clearUserNameButton;
	private TextView clearPasswordButton;
	private TextView quickLoginText;
	/** 登录按钮 */
	private ProgressButton loginButton;
	private final int loginMessageCode = 1;

	/**
	 * Captured in attemptLogin and read later by the asynchronous callbacks, so they always
	 * reflect the most recent attempt.
	 */
	private String userName;
	private String password;
	/**
	 * Filled and saved only after a successful login; initRememberedUser reads the saved copy on
	 * the next launch.
	 */
	private RemenberInfo rememberInfo = new RemenberInfo();

	/** 上一次按返回键的时间 */
	private long lastBackPressTime;
	/** 是否强制登录 */
	private boolean forceLogin;
	
	/**
	 * The login button disabled in requestPublicKey; both handler result paths re-enable it, so a
	 * second tap cannot start another request while one is in flight.
	 */
	private View pendingView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_layout);
		forceLogin = getIntent().getBooleanExtra("forceLogin", false);
		initAll();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initAll() {
		initUserNameInput();
		initPasswordInput();
		// Runs after initUserNameInput, so a remembered name with the memory flag set replaces the
		// name prefilled from LoginManager.getUserName.
		initRememberedUser();
		// 快速注册
		TextView registerText = (TextView) findViewById(R.id.tv_register);
		registerText.setOnClickListener(this);
		// 设置按钮
		loginButton = (ProgressButton) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(this);
	}

	private void initUserNameInput() {
		quickLoginText = (TextView) findViewById(R.id.tv_quick_login);
		quickLoginText.setOnClickListener(this);
		clearUserNameButton = (ImageView) findViewById(R.id.delUserNameTv);
		clearUserNameButton.setOnClickListener(this);
		userNameEdit = (EditText) findViewById(R.id.userName_et);
		userNameEdit.addTextChangedListener(new ClearButtonWatcher(clearUserNameButton));
		userNameEdit.setOnFocusChangeListener(new FocusListener(clearUserNameButton));
		String loginUserName = LoginManager.getUserName(getApplicationContext());
		userNameEdit.setText(loginUserName);
		if (!TextUtils.isEmpty(loginUserName)){
			userNameEdit.setSelection(loginUserName.length());
		}
	}

	private void initPasswordInput() {
		clearPasswordButton = (TextView) findViewById(R.id.delpwTv);
		clearPasswordButton.setOnClickListener(this);
		passwordEdit = (EditText) findViewById(R.id.pw_et);
	}

	private void initRememberedUser() {
		ImageView closeButton = (ImageView) findViewById(R.id.close_btn);
		closeButton.setOnClickListener(this);
		RemenberInfo remenberInfo = LoginManager.getRemenberInfo(activity);
		if (remenberInfo != null) {
			if (remenberInfo.isMemory()) {
				userNameEdit.setText(remenberInfo.getName());
				if (!TextUtils.isEmpty(remenberInfo.getName())){
					userNameEdit.setSelection(remenberInfo.getName().length());
				}
			}
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispatched = true;
		// The back key is handled on ACTION_DOWN: the first press shows a hint and records the
		// time, and a second press under 2000 ms later leaves. Example: presses at 10000 and 11500
		// differ by 1500, so the screen exits; a press at 12500 differs by 2500, so it shows the
		// hint again and resets the time.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			long curTime = System.currentTimeMillis();
			if (curTime - lastBackPressTime < 2000) {
				if (forceLogin) {
					finish();
				} else {
					Intent intent = new Intent(this, Home1Activity.class);
					intent.putExtra("exit", true);
					startActivity(intent);
					finish();
				}
			} else {
				ToastUtil.showShortToast(this, getString(R.string.exitHint));
				lastBackPressTime = curTime;
			}
		} else {
			// The back key's ACTION_UP also lands here, and the default handling calls
			// onBackPressed, which is overridden empty below.
			dispatched = super.dispatchKeyEvent(event);
		}
		return dispatched;
	}

	/**
	 * Left empty so the framework's default finish cannot bypass the double-press rule in
	 * dispatchKeyEvent.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			// With forceLogin set, the close button only shows a hint and the screen stays open.
			if (forceLogin) {
				ToastUtil.showShortToast(activity, getString(R.string.forceLoginHint));
			} else {
				finish();
			}
			break;
		case R.id.btnLogin:
			attemptLogin(v);
			break;
		case R.id.delUserNameTv:
			userNameEdit.setText("");
			break;
		case R.id.tv_register:
			Intent uRIntent = new Intent();
			uRIntent.setClass(getApplication(), UserRegistActivity.class);
			uRIntent.setFlags(100003);
			startActivity(uRIntent);
			break;
		// This view opens the password recovery screen rather than clearing the password field.
		case R.id.delpwTv:
			Intent intent = new Intent();
			intent.setClass(activity, UserPwFindActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_quick_login:
			Intent intent1 = new Intent();
			intent1.setClass(getApplication(), UserMessageLoginActivity.class);
			// Passes forceLogin on to the SMS login screen and finishes this one, so only one
			// login screen stays on the stack.
			intent1.putExtra("forceLogin", forceLogin);
			startActivity(intent1);
			finish();
			break;
		default:
			break;
		}

	}

	private void attemptLogin(View view) { // 账户登录
		userName = userNameEdit.getText().toString();

		// Rejects an empty or all-whitespace name, for example "   ". A space anywhere in the name
		// or the password is rejected further down.
		if (TextUtils.isEmpty(userName) || userName.trim().length() < 1) {
			ToastUtil.showShortToast(activity, getString(R.string.noUserNameHint));
			userNameEdit.requestFocus();
			return;
		}
		password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showShortToast(activity, getString(R.string.inputPwdHint));
			passwordEdit.requestFocus();
		} else if (userName.contains(" ")) {
			ToastUtil.showShortToast(activity, getString(R.string.not_contain_space));
			userNameEdit.requestFocus();
		} else if (password.contains(" ")) {
			ToastUtil.showShortToast(activity, getString(R.string.not_contain_space));
			passwordEdit.requestFocus();
		} else {
			// The button stays in its loading state until loginHandler calls showResult on either
			// outcome.
			loginButton.startLoading();
			requestPublicKey(view);
		}
	}

	public void requestPublicKey(View view){
		view.setEnabled(false);
		pendingView = view;
		ResultCallback resultCallback = new ResultCallback() {
			@Override
			public void onSuccess(ResultData result) {
				// The key comes from the response, and the plaintext password is RSA-encrypted
				// with it before being handed straight to requestLogin.
				String publicKey = ((PublicKeyBean)result).getResult().getData();
				String encryptedPwd = RsaEncrypter.rsaEncrypt(password, publicKey);
				requestLogin(encryptedPwd);
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				// A key failure is reported the same way as a login failure: failureCode, arg1 set
				// to the error code, obj set to the message, and a 1200 ms delay.
				Message message = loginHandler.obtainMessage(UserLoginActivity.this.failureCode);
				message.arg1 = errorCode;
				message.obj = msg;
				loginHandler.sendMessageDelayed(message, 1200);
			}
		};
		HashMap<String, String> map = new HashMap<>();
		VolleyRequestManager.getInstance(this.getApplication()).sendPost(resultCallback, new PublicKeyBean(),
                "requestPublicKey", "http://www.service-host.example/kp-web/service/system/pubkey", map);
	}

	private void requestLogin(String encryptedPwd) {

		ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String msg) {
				Message message = loginHandler.obtainMessage(UserLoginActivity.this.failureCode);
				message.arg1 = errorCode;
				message.obj = msg;
				loginHandler.sendMessageDelayed(message, 1200);
			}

			@Override
			public void onSuccess(ResultData result) {
				Message msg = loginHandler.obtainMessage(UserLoginActivity.this.successCode);
				msg.obj = result;
				loginHandler.sendMessageDelayed(msg, 1200);
			}

		};

		HashMap<String, String> map = new HashMap<>();
		// The server receives the plaintext user name and only the encrypted password.
		map.put("sec_userName", userName);
		map.put("sec_userPwd", encryptedPwd);
		//用户登录时发送推送ID
        SharedPreferences shared = getSharedPreferences("jpush", MODE_PRIVATE);
        // The push id is read from the "jpush" preferences under "channelId" and is sent only when
        // non-empty.
        String pushId = shared.getString("channelId", "");
        if (!TextUtils.isEmpty(pushId)){
            map.put("sec_pushId", pushId);
        }
		VolleyRequestManager.getInstance(this.getApplicationContext()).sendPost(resultCallback, new LoginBean(),
				"appLogin", "http://www.service-host.example/kp-web/service/base/appLogin", map);
	}

	/**
	 * The handler's switch on msg.what relies on these codes, 1001 for REQUEST_ALIAS and 9002 all
	 * being distinct.
	 */
	private final int successCode = 1;
	private final int failureCode = 0;

	/**
	 * Created when the activity is constructed, so its messages run on the thread that creates the
	 * activity.
	 */
	private Handler loginHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case successCode:
					final LoginBean loginBean = (LoginBean) msg.obj;
					loginButton.showResult(new ProgressButton.ResultListener() {
						@Override
						public void onFinished() {
                            if (pendingView!=null){
                                pendingView.setEnabled(true);
                            }
							ToastUtil.showShortToast(activity, "");
							// If the response is null, the session is not stored, but the
							// broadcast, the result and the exit below still happen.
							if (loginBean != null) {
								UserInfoBean userInfoBean = loginBean.getResult().getData();
								userInfoBean.setLogin(true);
								LoginManager.saveUserInfo(getApplicationContext(), userInfoBean);
								rememberInfo.setMemory(true);
								rememberInfo.setName(userName);
								LoginManager.saveRemenberInfo(activity, rememberInfo);
								MobclickAgent.onProfileSignIn(userInfoBean.getUserId());
								// setPushAlias reads the user id through LoginManager, so it must
								// come after saveUserInfo.
								setPushAlias(getApplicationContext());
                                if (loginBean.getResult().getFocsList()!=null){
                                    VortexUtil.setPushTags(activity, loginBean.getResult().getFocsList());
                                }
							}
							// Notifies listeners of the login action, UserContentFragment and the
							// caller, in that order.
							VortexUtil.sendActionBroadcast(getApplicationContext(), "com.kp.vortex.login");
							UserContentFragment.postMessage(0);
							setResult(RESULT_OK);
							// A normal login returns to the caller, and a forced login opens
							// Home1Activity instead.
							if (!forceLogin) {
								finish();
							}else{
                                Intent intent = new Intent();
                                intent.setClass(getApplication(), Home1Activity.class);
                                startActivity(intent);
                                finish();
                            }

						}
					}, 1
					);
					break;
				case failureCode:
					final int errorCode = msg.arg1;
					final String errorMsg = (String) msg.obj;
					loginButton.showResult(new ProgressButton.ResultListener() {
						@Override
						public void onFinished() {
                            if (pendingView!=null){
                                pendingView.setEnabled(true);
                            }
							// Error code 300 opens a TwoButtonDialog bound to loginHandler, and
							// every other code goes to VortexUtil.handleResultError.
							if (errorCode == 300){
								new TwoButtonDialog(UserLoginActivity.this, 0, loginHandler,
										"", errorMsg,"", "");
							}else{
								VortexUtil.handleResultError(errorCode, errorMsg, getApplicationContext());
							}
						}
					}, -1);
					break;
				// Opens the password recovery screen.
				case 9002:
					Intent intent = new Intent();
					intent.setClass(getApplication(), UserPwFindActivity.class);
					startActivity(intent);
					break;
				case REQUEST_ALIAS:
					JPushInterface.setAlias(getApplicationContext(), (String) msg.obj, aliasCallback);
					break;
			}
			return false;
		}
	});
	
	private final int REQUEST_ALIAS = 1001;

    private void setPushAlias(Context context){
        String userId = LoginManager.getUserId(context);
        // The alias is "alias_" plus the stored user id; for example, id 42 gives "alias_42".
        String pushAlias = "alias_"+userId;
		if (!TextUtils.isEmpty(pushAlias)){
			// Sent through loginHandler, which calls JPushInterface.setAlias with aliasCallback.
			loginHandler.sendMessage(loginHandler.obtainMessage(REQUEST_ALIAS, pushAlias));
		}
    }

	private final TagAliasCallback aliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs = "";
			// Code 0 means success. Code 6002 reposts the same alias after 60000 ms and repeats
			// for as long as that code comes back, and any other code only builds a log string.
			switch (code) {
				case 0:
					break;
				case 6002:
					// 设置别名超时，60秒后重试
					loginHandler.sendMessageDelayed(loginHandler.obtainMessage(REQUEST_ALIAS, alias), 1000 * 60);
					break;
				default:
					logs = "Failed with errorCode = " + code;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child result of RESULT_OK closes this screen too, whatever the request code.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

}
