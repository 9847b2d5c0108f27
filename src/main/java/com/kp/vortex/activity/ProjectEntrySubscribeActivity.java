/*
 * Runs the star-coupon subscription purchase for one project. It takes a CrowdDetailsInfo from the
 * launching intent, loads the project's subscription detail by collNo, displays it, and keeps the
 * price, balance, benefit id and trade-password flag in fields. As the user types a unit count,
 * the total (price × count × 100) is shown and checked against the balance. Submitting checks
 * ownership, agreement and password setup, then opens a password dialog. That dialog starts a
 * chain: fetch a public key, RSA-encrypt the password, pay from balance, wait the delay the server
 * gives, then query the order; success closes the page with RESULT_OK.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.ChooseBackInfo;
import com.kp.vortex.bean.CrowdDetailsInfo;
import com.kp.vortex.bean.ProjectEntrySubcribeBean;
import com.kp.vortex.bean.ProjectEntrySubcribeInfo;
import com.kp.vortex.bean.ProjectPayResultBean;
import com.kp.vortex.bean.PublicKeyBean;
import com.kp.vortex.controls.entryloading.EntryLoadingView;
import com.kp.vortex.controls.gridpasswordview.GridPasswordView;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.RsaEncrypter;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 星券申购页面
 * 
 */
public class ProjectEntrySubscribeActivity extends BaseActivity {
	private static final String TAG = ProjectEntrySubscribeActivity.class.getCanonicalName();
	private Activity activity;

	protected boolean isLogin;

	/**
	 * Subscription detail from the last successful load, null until then; the report row and
	 * subscribe button read it.
	 */
	private ProjectEntrySubcribeInfo info;
	private CrowdDetailsInfo crowdDetails;
	private String collNo;
	/**
	 * Per-unit price and asset balance parsed in showInfo. Both stay 0 until then and keep their
	 * previous values if parsing fails.
	 */
	private double price;
	private double balance;
	/**
	 * Smallest unit count the subscribe button accepts.
	 */
	private int minCount = 1;
	private Dialog passwordDialog;
	private Dialog confirmDialog;
	/**
	 * Trade-password flag from the server; "1" lets the payment dialog open, any other value leads
	 * to the set-password dialog.
	 */
	private String isTradePwd;
	/**
	 * Sent as product name, description and id in the payment request.
	 */
	private String benfitId;
	private EntryLoadingView loadingView;

	// 不是按钮，是处理消息
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// A message with what 9951 re-runs loadDetail, and every other code is ignored; the
			// handler reaches LoadingHelper in onCreate and on load failure.
			switch (msg.what) {
				case 9951:
					loadDetail();
					break;
			}
			return false;
		}

	});

	@BindView(R.id.txtTitle)
	TextView txtTitle;
	@BindView(R.id.txtTime)
	TextView txtTime;
	@BindView(R.id.txtTotal)
	TextView txtTotal;
	@BindView(R.id.txtPurchaserCount)
	TextView txtPurchaserCount;
	@BindView(R.id.txtPrice)
	TextView txtPrice;
	@BindView(R.id.txtAsset)
	TextView txtAsset;
	@BindView(R.id.edtBuyNum)
	EditText edtBuyNum;
	@BindView(R.id.txtAmount)
	TextView txtAmount;
	@BindView(R.id.checkBox)
	CheckBox checkBox;

	@OnClick({ R.id.txtRiskAgreement, R.id.txtServeAgreement, R.id.txtSubscriptionAgreement, R.id.rlReport, R.id.btnSubscription })
	public void onClick(View view) {
		// One handler serves the three agreement links, which open fixed web pages, plus the
		// report row and the subscribe button.
		switch (view.getId()) {
			case R.id.rlReport:
				if (info != null) {
					// Worked case: a value like [{…},{…}] parses as an array, so each element
					// becomes a ChooseBackInfo, and the list plus name, period, price and count go
					// to PublishChooseBackActivity as a static page.
					String payBackH5 = info.getPayBackH5();
					// Content that is not a JSON array is opened as a web page; array elements
					// map to ChooseBackInfo.
					if (!isJson(payBackH5) || !new JsonParser().parse(payBackH5).isJsonArray()) { // 如果不是json格式的话，就在webview显示
						VortexUtil.openHtmlPage(activity, payBackH5, "我的回报");
					} else {
						Intent intent = new Intent();
						intent.putExtra("staticPage", true);
						Gson gson = new Gson();
						// The text is parsed again here because isJson discards its parse result.
						JsonArray jsonArray = new JsonParser().parse(payBackH5).getAsJsonArray();
						List<ChooseBackInfo> list = new ArrayList<>();
						for (JsonElement jsonElement : jsonArray) {
							ChooseBackInfo backInfo = gson.fromJson(jsonElement, ChooseBackInfo.class);
							list.add(backInfo);
						}
						intent.putExtra("back_name", info.getAuthName());
						intent.putExtra("back_time", info.getStartTm() + "——" + info.getEndTm());
						intent.putExtra("back_price", info.getPrice());
						intent.putExtra("back_count", info.getTotal());
						intent.putExtra("info", (ArrayList<ChooseBackInfo>) list);
						intent.setClass(activity, PublishChooseBackActivity.class);
						startActivity(intent);
					}

				}
				break;

			case R.id.txtSubscriptionAgreement:
				VortexUtil.openWebPage(activity, "http://www.vortex.example/app-h5/subConsultant.html", "申购顾问协议");
				break;

			case R.id.txtServeAgreement:
				VortexUtil.openWebPage(activity, "http://www.vortex.example/app-h5/servicePolicy.html", "服务协议");
				break;

			case R.id.txtRiskAgreement:
				VortexUtil.openWebPage(activity, "http://www.vortex.example/app-h5/riskingTold.html", "风险告知协议");
				break;

			case R.id.btnSubscription:
				// The project's own user is stopped with a toast instead of subscribing to their
				// own coupons.
				if (LoginManager.getUserId(activity).equals(info.getUserId())) {
					ToastUtil.showShortToast(activity, "星券申购是让您粉丝成为您天使投资人的过程，请号集您的粉丝参与！");
					return;
				}
				// The agreement box must be ticked first; checkAgreed shows its own hint when it
				// is not.
				if (checkAgreed()) {
					if ("1".equals(isTradePwd)) { // 已设置支付密码
						String unitNum = edtBuyNum.getText().toString();
						if (TextUtils.isEmpty(unitNum) || unitNum.trim().length() < 1) {
							ToastUtil.showShortToast(activity, "请输入申购手数！");
							edtBuyNum.requestFocus();
						} else {
							// Worked case: with price 0.5 and input "3", count 3 is at least
							// minCount 1, so the dialog title shows 0.5 × 3 × 100 = 150.00 in the
							// unit string.
							int count = Integer.valueOf(unitNum);

							if (count < minCount) {
								ToastUtil.showShortToast(activity, "最少申购手数" + minCount);

							} else {
								showPasswordDialog(getString(R.string.ttl_unit_bit, String.format("%.2f", price * count * 100)), unitNum);

							}
						}
					} else {
						// With no password set, the dialog offers PayPasswordActivity under
						// request code 1, and the toast appears alongside the dialog.
						confirmDialog = DialogFactory.createSetPasswordDialog(activity, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								confirmDialog.dismiss();
								Intent intent = new Intent();
								intent.setClass(activity, PayPasswordActivity.class);
								startActivityForResult(intent, 1);
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								confirmDialog.dismiss();
							}
						});
						confirmDialog.show();
						ToastUtil.showShortToast(activity, "请先设置支付密码！");
					}
				}

				break;

			default:
				break;
		}
	}

	/**
	 * Returns the checkbox state and shows the agreement hint only when the box is unchecked.
	 */
	private boolean checkAgreed() {
		boolean isAgreed = checkBox.isChecked();
		if (!isAgreed) {
			ToastUtil.showShortToast(activity, getString(R.string.agreeProjectEntryHint));
		}
		return isAgreed;
	}

	/**
	 * 加载数据
	 */
	private void loadDetail() {

		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int code, String msg) {
				// A 401 goes to the auth-error path and other codes to the generic handler. In
				// both cases the loading indicator is stopped and given this page's handler.
				if (code == 401) {
					VortexUtil.handleAuthError(401, 40701, msg, false, activity);
				} else {
					VortexUtil.handleResultError(code, msg, activity.getApplicationContext());
				}
				LoadingHelper.stopComplete(activity, handler);

			}

			@Override
			public void onSuccess(ResultData result) {
				ProjectEntrySubcribeBean myResult = (ProjectEntrySubcribeBean) result;
				// The detail and the password flag come from the same response, so isTradePwd is
				// refreshed on every load, including after returning from setting a password.
				info = myResult.getResult().getData();
				isTradePwd = myResult.getResult().getIsTradePwd();
				showInfo(info);
			}

		};

		HashMap<String, String> paras = new HashMap<String, String>();
		paras.put("collNo", collNo);

		VolleyRequestManager volleyRequestManager = VolleyRequestManager.getInstance(this);
		volleyRequestManager.sendPost(callback, new ProjectEntrySubcribeBean(), "requestSubscriptionEntry", "https://www.vortex.example/kp-web/service/crowdfinding/app/detail/v160", paras);

	}

	/**
	 * 显示由服务器返回的项目申购信息，供申购时查阅
	 */
	@SuppressWarnings("deprecation")
	private void showInfo(ProjectEntrySubcribeInfo info) {
		// The fields are written in order inside one try. If price or asset fails to parse, the
		// text already set stays, price or balance keeps its previous value, and the loading
		// indicator is still hidden below.
		try {
			txtTitle.setText(info.getTitle());
			txtTime.setText(info.getStartTm() + "－" + info.getEndTm());
			txtTotal.setText(info.getTotal() + "张");
			txtPurchaserCount.setText(info.getPurchaserCount());
			txtPrice.setText(info.getPrice() + "/张");
			String asset = VortexUtil.formatGroupedString(info.getAsset(), 4);
			txtAsset.setText(asset);
			this.benfitId = info.getBenfitId();
			// These parsed numbers feed the amount preview and the dialog total.
			this.price = Double.valueOf(info.getPrice());
			this.balance = Double.valueOf(info.getAsset());
		} catch (Exception ex) {
		}

		LoadingHelper.hideComplete(activity, null);

	}

	private void initTitleBar() {
		String pageTitle = "星券申购";
		((TextView) findViewById(R.id.tv_title)).setText(pageTitle);
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.ll_left);
		leftLayout.setVisibility(View.VISIBLE);
		leftLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProjectEntrySubscribeActivity.this.finish();
			}
		});
		LinearLayout moreLayout = (LinearLayout) findViewById(R.id.ll_more);

		// The right-hand title button gets an icon and opens the purchase rules page.
		findViewById(R.id.txtMore).setBackgroundResource(R.mipmap.shg_prompt);
		moreLayout.setVisibility(View.VISIBLE);
		moreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VortexUtil.openWebPage(activity, "http://www.vortex.example/app-h5/activity.html?img=purchase-role.png", "申购说明");
			}
		});

	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 初始化标题栏
		initTitleBar();

		// 初始加载视图
		loadingView = new EntryLoadingView(this);
		// Created once here; the payment flow later uses it for its hide, success and failure
		// states.
		loadingView.show();

		edtBuyNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty or non-numeric text throws in Integer.valueOf and is swallowed, and counts
				// of 0 or less leave the amount unchanged. afterTextChanged handles the empty case
				// by resetting the amount to 0.00.
				try {
					String unitNum = s.toString();
					int num = Integer.valueOf(unitNum);

					if (num > 0) {
						// Worked case: price 0.5 and num 300 give 15000.0. With a balance of 10000
						// the toast warns of a low balance, but the amount is still displayed.
						double amount = price * num * 100;
						if (amount > balance) {
							ToastUtil.showShortToast(ProjectEntrySubscribeActivity.this, "余额不足");
							String ttl = VortexUtil.formatGroupedDecimal(amount, 2);
							txtAmount.setText(ttl + getResources().getString(R.string.unit_bit));
						} else {
							String ttl = VortexUtil.formatGroupedDecimal(amount, 2);
							txtAmount.setText(ttl + getResources().getString(R.string.unit_bit));

						}

					}

				} catch (Exception ex) {
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable edt) {
				if (edt.toString().length() <= 0) {
					txtAmount.setText("0.00" + getResources().getString(R.string.unit_bit));
				}
			}

		});

	}

	/**
	 * The count keeps the raw input text so the same string reaches the payment request. The
	 * dialog closes right after the payment chain has been started.
	 */
	private void showPasswordDialog(String ttl, final String count) {
		passwordDialog = DialogFactory.createPasswordPayDialog(activity, "支付", ttl, new GridPasswordView.PasswordInputListener() {

			@Override
			public void onTextChanged(String psw) {

			}

			@Override
			public void onInputFinish(String psw) {
				encryptAndPay(psw, count);
				passwordDialog.dismiss();
			}
		});
		passwordDialog.show();

	}

	// 启动支付
	private void payBalance(String pwd, final String unitNum) {
		// A payment failure only reports the error; the loading view is left as it is.
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int code, String msg) {
				if (code == 401) {
					VortexUtil.handleAuthError(401, 40701, msg, false, activity);
				} else {
					VortexUtil.handleResultError(code, msg, getApplicationContext());
				}
			}

			@Override
			public void onSuccess(ResultData resultData) {
				ProjectPayResultBean bean = (ProjectPayResultBean) resultData;
				handlePayResult(bean);
			}
		};
		HashMap<String, String> apiData = new HashMap<String, String>();
		// The benefit id fills all three product fields, and productType is a fixed value.
		apiData.put("productName", benfitId);
		apiData.put("productDesc", benfitId);
		apiData.put("productId", benfitId);
		apiData.put("productNum", unitNum);
		apiData.put("productType", "XF-COLL");
		apiData.put("tradePasswd", pwd);
		VolleyRequestManager volleyRequestManager = VolleyRequestManager.getInstance(this);
		volleyRequestManager.sendPost(callback, new ProjectPayResultBean(), "doPayBalance", "https://www.vortex.example/kp-web/service/app/pay/balance", apiData);
	}

	/**
	 * Hides the loading view, then waits the server's waiting time in milliseconds (postDelayed's
	 * unit) before asking for the order status. If reading the result throws, the exception is
	 * swallowed and no query is made.
	 */
	private void handlePayResult(ProjectPayResultBean bean) {
		try {
			loadingView.hide();
			final String orderNo = bean.getResult().getOrderNo();
			int delayTime = bean.getResult().getWaitingTime();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					queryPayResult(orderNo);
				}
			}, delayTime);
		} catch (Exception ex) {

		}

	}

	// 查询支付结果
	private void queryPayResult(final String orderNo) {
		// Any successful response counts as paid. The loading view shows success, and one second
		// later the toast, RESULT_OK and finish follow. A failure shows the failure state and
		// reports the error.
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int code, String msg) {
				if (code == 401) {
					VortexUtil.handleAuthError(401, 40701, msg, false, activity);
				} else {
					VortexUtil.handleResultError(code, msg, getApplicationContext());
				}
				loadingView.showFailure();
			}

			@Override
			public void onSuccess(ResultData resultData) {
				loadingView.showSuccess();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						ToastUtil.showShortToast(activity, "支付完成！");
						setResult(Activity.RESULT_OK);
						finish();
					}
				}, 1000);
			}
		};
		HashMap<String, String> apiData = new HashMap<String, String>();
		apiData.put("orderNo", orderNo);
		VolleyRequestManager volleyRequestManager = VolleyRequestManager.getInstance(this);
		volleyRequestManager.sendPost(callback, new ResultData(), "requestPayResult", "https://www.vortex.example/kp-web/service/app/order/find", apiData);
	}

	// 获取公钥、加密密码和发起支付交易
	public void encryptAndPay(final String pwd, final String unitNum) {
		// First step of payment: the public-key request carries no parameters, and the key it
		// returns encrypts the raw password so only the ciphertext reaches payBalance. A failure
		// here only reports the error.
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onFailure(int code, String msg) {
				VortexUtil.handleResultError(code, msg, getApplication());
			}

			@Override
			public void onSuccess(ResultData resultData) {
				String pKey = ((PublicKeyBean) resultData).getResult().getData();
				String encryptedPwd = RsaEncrypter.rsaEncrypt(pwd, pKey);
				payBalance(encryptedPwd, unitNum);
			}
		};
		HashMap<String, String> apiData = new HashMap<String, String>();
		VolleyRequestManager volleyRequestManager = VolleyRequestManager.getInstance(getApplication());
		volleyRequestManager.sendPost(callback, new PublicKeyBean(), "requestPublicKey", "https://www.vortex.example/kp-web/service/system/pubkey", apiData);
	}

	/**
	 * 判断字符串是否是JSON格式
	 */
	public boolean isJson(String content) {
		// Returns true whenever Gson can parse the text at all, so a value that parses but is not
		// an array still needs the separate array check at the report row.
		boolean isJsonObj = true;
		try {
			JsonParser parser = new JsonParser();
			parser.parse(content);
		} catch (JsonParseException e) {
			isJsonObj = false;
		}
		return isJsonObj;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 (password set) needs no action here because onResume reloads the detail
		// and refreshes isTradePwd. Any other OK result closes this page with RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) { // 支付密码
			} else {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * 读取传递过来的参数
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		// The extra must be present: collNo is taken from it and keys the detail request.
		crowdDetails = (CrowdDetailsInfo) intent.getSerializableExtra("CrowdetailsInfo");
		collNo = crowdDetails.getCollNo();
		loadDetail();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_entry_subscribe);
		// Binding must come before initViews, which attaches a watcher to edtBuyNum.
		ButterKnife.bind(this);

		activity = this;
		isLogin = LoginManager.isLogin(this);
		if (isLogin) {
			// Views are set up before readIntentExtras starts the load whose callback fills them.
			LoadingHelper.showComplete(this, handler);
			initViews();
			readIntentExtras();
		} else {
			VortexUtil.logoutToLogin(this);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		setResult(Activity.RESULT_OK);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Reloads on every resume, so returning from the password screen picks up the new
		// trade-password flag.
		loadDetail();
		super.onResume();
	}

}
