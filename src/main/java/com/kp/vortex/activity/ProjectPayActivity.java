/*
 * Lets a logged-in user buy a chosen number of shares of a project benefit and pay for them from
 * their account balance. onCreate builds the views first and then binds the intent extras, which
 * fills minCount, remainderCount, unitPrice and userBalance. The count field's watcher and the
 * plus and minus buttons keep the count within those limits. The subscribe button checks the
 * agreement box and the trade-password flag, then opens a password dialog. The entered password
 * flows through fetchPublicKeyAndPay, doBalancePay, pollPayResult and queryPayResult, and a
 * successful query finishes the screen with RESULT_OK.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.ProjectPayResultBean;
import com.kp.vortex.bean.ProjectSubscriptionEntryBenfitInfo;
import com.kp.vortex.bean.PublicKeyBean;
import com.kp.vortex.controls.entryloading.EntryLoadingView;
import com.kp.vortex.controls.gridpasswordview.GridPasswordView;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.RsaEncrypter;
import com.kp.vortex.util.VortexUtil;

import java.util.HashMap;

public class ProjectPayActivity extends BaseActivity {
	private static final String TAG = ProjectPayActivity.class
			.getCanonicalName();
	private TextView totalView, priceView, titleView, descView, ruleView;
	private CheckBox agreeCheckBox;
	private ProjectSubscriptionEntryBenfitInfo benefitInfo;
	private String projectName;
	/**
	 * Balance passed in through the "userAmt" extra; bindBenefitInfo copies it into userBalance,
	 * which the limit checks then use.
	 */
	private float userAmount;
	private TextView balanceView;
	protected boolean loggedIn;
	private Activity payActivity;
	private EntryLoadingView loadingView;
	private Dialog rechargeDialog, passwordDialog;
	private TextView remainderView, valueView;
	private EditText countEdit;
	private LinearLayout addLayout, delLayout;
	/**
	 * Parsed from the benefit info in bindBenefitInfo; they stay 0 if parsing fails before
	 * reaching them.
	 */
	private int minCount, remainderCount;
	/**
	 * The total cost, count times unitPrice, is compared with userBalance wherever a count is
	 * accepted.
	 */
	private double unitPrice, userBalance; // 单价,账户余额
	/**
	 * "1" means a trade password exists. It is overwritten by the "isTradePwd" extra, which leaves
	 * it null when absent and so reads as not set, and it becomes "1" after request code 1 returns
	 * OK.
	 */
	private String tradePwdFlag = "0";
	private Dialog setPasswordDialog;

	/**
	 * Only passed to LoadingHelper.showComplete; its callback returns false for every message and
	 * so consumes none.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});

	/**
	 * One listener shared by the three agreement links, the subscribe button and the recharge
	 * dialog's confirm button (tv_sure); it branches on the clicked view's id.
	 */
	View.OnClickListener agreementClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.txtServeAgreement: // 服务协议

				openWebPage("http://www.app-host.example/app-h5/servicePolicy.html",
						"服务协议");
				break;
			case R.id.txtSubscriptionAgreement: // 申购顾问协议

				openWebPage("http://www.app-host.example/app-h5/subConsultant.html",
						"申购顾问协议");
				break;
			case R.id.txtRiskAgreement: // 风险告知协议

				openWebPage("http://www.app-host.example/app-h5/riskingTold.html",
						"风险告知协议");
				break;
			case R.id.tv_sure: // 充值

				Intent intent = new Intent();
				intent.setClass(payActivity, RechargeActivity.class);
				startActivity(intent);
				// Dismissing here closes the dialog that contains this button, so the user returns
				// to an uncovered screen after recharging.
				rechargeDialog.dismiss();

				break;
			case R.id.btnSubscription: // 立即认购

				// isAgreementChecked shows its own hint toast when the box is unchecked, so
				// nothing more is needed on that path.
				if (isAgreementChecked()) {

					if ("1".equals(tradePwdFlag)) { // 已设置支付密码

						String countNum = countEdit.getText().toString();

						if (!TextUtils.isEmpty(countNum)
								&& countNum.trim().length() >= 1) {

							int count = Integer.valueOf(countNum);
							if (count < minCount) {
								ToastUtil.showShortToast(activity, "最少申购份数"
										+ minCount);
								return;
							}
							// For example, 3 shares at a price of 100.5 give 301.5, shown in the
							// dialog as "301.50".
							double amount = count * unitPrice;

							showPayPasswordDialog(
									getString(R.string.ttl_unit_bit,
											String.format("%.2f", amount)),
									countNum);

						} else {
							ToastUtil.showShortToast(activity, "请输入申购份数！");
							countEdit.requestFocus();
						}

					} else { // 未设置支付密码

						// Confirm opens PayPasswordActivity with request code 1, and
						// onActivityResult turns that result into tradePwdFlag "1"; cancel only
						// closes the dialog.
						setPasswordDialog = DialogFactory
								.createSetPasswordDialog(payActivity,
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {

												setPasswordDialog.dismiss();
												Intent intent = new Intent();
												intent.setClass(payActivity,
														PayPasswordActivity.class);
												startActivityForResult(intent,
														1);

											}
										}, new View.OnClickListener() {

											@Override
											public void onClick(View v) {

												setPasswordDialog.dismiss();

											}
										});
						setPasswordDialog.show();

						ToastUtil.showShortToast(activity, "请先设置支付密码！");
					}
				}

				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_pay);
		payActivity = this;
		loggedIn = LoginManager.isLogin(payActivity);

		// initViews must run before readIntentExtras, because bindBenefitInfo writes into the
		// views and into countEdit's hint.
		if (loggedIn) {
			LoadingHelper.showComplete(this, handler);
			initViews();
			readIntentExtras();
		} else {
			// Without a login the screen never builds its views; it sends the user to log in and
			// closes.
			VortexUtil.logoutToLogin(payActivity);
			finish();
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private void initTitleBar() {
		TextView textViewTitle = (TextView) findViewById(R.id.tv_title);
		textViewTitle.setText("申购回报");
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.ll_left);
		llLeft.setVisibility(View.VISIBLE);
		llLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LinearLayout llRight = (LinearLayout) findViewById(R.id.ll_more);
		llRight.setVisibility(View.GONE);
	}

	private void initViews() {
		initTitleBar();
		valueView = (TextView) findViewById(R.id.tv_value);

		countEdit = (EditText) findViewById(R.id.et_count);

		totalView = (TextView) findViewById(R.id.txtTotal);

		remainderView = (TextView) findViewById(R.id.txtRemainderCount);
		ruleView = (TextView) findViewById(R.id.tv_text);

		// Each digit needs its own span object, because setting the same span object again on a
		// Spannable moves it instead of adding a second one.
		ForegroundColorSpan silverSpan = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan goldSpan = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan diamondSpan = new ForegroundColorSpan(Color.RED);

		SpannableStringBuilder ssb = new SpannableStringBuilder(
				"申购规则：白银9折，黄金8折，钻石7折");
		// Offsets 7, 12 and 17 are the three discount digits in the rule text, so each span colors
		// exactly one character red.
		ssb.setSpan(silverSpan, 7, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(goldSpan, 12, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(diamondSpan, 17, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置给TextView就可以了
		ruleView.setText(ssb);

		addLayout = (LinearLayout) findViewById(R.id.ll_add);
		delLayout = (LinearLayout) findViewById(R.id.ll_del);

		priceView = (TextView) findViewById(R.id.txtBenfitPrice);
		titleView = (TextView) findViewById(R.id.txtTitle);
		descView = (TextView) findViewById(R.id.txtBenfitDesc);
		balanceView = (TextView) findViewById(R.id.txtUserBalance);

		// Built with agreementClickListener so that the dialog's tv_sure button leads to the
		// recharge branch there.
		rechargeDialog = DialogFactory.createRechargeDialog(payActivity,
				agreementClickListener);

		agreeCheckBox = (CheckBox) findViewById(R.id.checkBox);

		loadingView = new EntryLoadingView(this);
		loadingView.init();

		// Accepts digits only, so the count can never hold a sign or a decimal point.
		countEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

		// The watcher fires on every change, including those made by setCountText, so a corrected
		// value passes through these checks again. An empty field makes Double.valueOf throw, and
		// the catch ignores it, so clearing the field changes nothing else.
		countEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				try {
					
					int curProductNum = Double.valueOf(s.toString()).intValue();
					if (curProductNum == 0) {

						ToastUtil.showShortToast(activity, "不可输入0");
						setCountText(countEdit, "");

					} else if (curProductNum > remainderCount) {

						ToastUtil.showShortToast(ProjectPayActivity.this,
								"份额不足，最大支持认购份数为" + remainderCount);
						if (remainderCount <= 0) {

							setCountText(countEdit, "");

						} else {

							setCountText(countEdit, remainderCount + "");
						}

					} else if (curProductNum < minCount) {

						if (minCount < remainderCount) {

							ToastUtil.showShortToast(activity, "最小认购份数为"
									+ minCount);
							setCountText(countEdit, minCount + "");

						} else {

							setCountText(countEdit, remainderCount + "");
						}

					} else {
						if (curProductNum >= minCount) {

							double amount = curProductNum * unitPrice;
							// Cuts the count to what the balance covers and offers a recharge.
							// With a balance of 250 and a price of 100, typing 3 costs 300, so the
							// field becomes "2".
							if (amount > userBalance) {

								ToastUtil.showShortToast(
										ProjectPayActivity.this, "账户余额不足");
								setCountText(countEdit, (int) (userBalance / unitPrice)
										+ "");
								rechargeDialog.show();
								return;
							}
							// Shows the unformatted product of count and unit price.
							valueView.setText(curProductNum * unitPrice + "");
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// On an empty field, starts at minCount when one share is affordable, or at "1" when there
		// is no minimum. Otherwise it adds one share while shares remain and the new total fits
		// the balance. With 4 shares at 50 and a balance of 220, the fifth would cost 250, so the
		// recharge dialog opens instead.
		addLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(countEdit.getText().toString().trim())) {

					if (minCount > 0 && remainderCount > 0) {

						if (unitPrice > userBalance) {

							ToastUtil.showShortToast(ProjectPayActivity.this,
									"账户余额不足");
							rechargeDialog.show();

						} else {

							setCountText(countEdit, minCount + "");
						}

					} else {

						if (minCount == 0 && remainderCount > 0) {

							setCountText(countEdit, "1");

						} else {

							ToastUtil.showShortToast(ProjectPayActivity.this,
									"剩余份额不足！");
						}
					}

				} else {

					int curProductNum = Double
							.valueOf(countEdit.getText().toString().trim())
							.intValue();

					if (curProductNum < remainderCount) {

						double amount = (curProductNum + 1) * unitPrice;

						if (amount > userBalance) {

							ToastUtil.showShortToast(ProjectPayActivity.this,
									"账户余额不足");
							rechargeDialog.show();

						} else {

							setCountText(countEdit, ++curProductNum + "");

						}

					} else {

						ToastUtil.showShortToast(ProjectPayActivity.this,
								"份额不足，最大支持认购份数为" + remainderCount);
					}

				}

			}
		});

		// Handles an empty field the same way as the plus button. Otherwise it removes one share
		// only while the count is above minCount.
		delLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(countEdit.getText().toString().trim())) {

					if (minCount > 0 && remainderCount > 0) {

						if (unitPrice > userBalance) {

							ToastUtil.showShortToast(ProjectPayActivity.this,
									"账户余额不足");
							rechargeDialog.show();

						} else {

							setCountText(countEdit, minCount + "");
						}

					} else {

						if (minCount == 0 && remainderCount > 0) {

							setCountText(countEdit, "1");

						} else {

							ToastUtil.showShortToast(ProjectPayActivity.this,
									"剩余份额不足！");
						}
					}

				} else {

					int curProductNum = Double
							.valueOf(countEdit.getText().toString().trim())
							.intValue();

					if (curProductNum > minCount) {

						setCountText(countEdit, --curProductNum + "");

					} else {

						ToastUtil.showShortToast(activity, "最小认购份数为"
								+ minCount);
					}

				}

			}
		});

		this.findViewById(R.id.txtServeAgreement).setOnClickListener(
				agreementClickListener);
		this.findViewById(R.id.txtSubscriptionAgreement).setOnClickListener(
				agreementClickListener);
		this.findViewById(R.id.txtRiskAgreement).setOnClickListener(
				agreementClickListener);
		this.findViewById(R.id.btnSubscription).setOnClickListener(
				agreementClickListener);

		// Starts checked, so subscribing is not blocked until the user unticks it.
		agreeCheckBox.setChecked(true);

	}

	/**
	 * Reads the benefit, project name, balance and password flag from the launching intent, then
	 * fills the views from them.
	 */
	private void readIntentExtras() {

		Intent intent = getIntent();
		benefitInfo = (ProjectSubscriptionEntryBenfitInfo) intent
				.getSerializableExtra("benfitInfo");
		projectName = intent.getStringExtra("movName");
		userAmount = intent.getFloatExtra("userAmt", 0);
		tradePwdFlag = intent.getStringExtra("isTradePwd");
		bindBenefitInfo();

	}

	private boolean isAgreementChecked() {

		boolean checked = agreeCheckBox.isChecked();

		if (!checked) {
			ToastUtil.showShortToast(activity,
					getString(R.string.agreeProjectEntryHint));
		}

		return checked;
	}

	private void bindBenefitInfo() {

		priceView.setText(benefitInfo.getBenfitPrice());

		// Displays the difference between the total and the remainder count values.
		remainderView.setText((Double.valueOf(benefitInfo.getTotal())
				.intValue() - Double.valueOf(benefitInfo.getRemainderCount())
				.intValue()) + "");

		totalView.setText(getString(R.string.ttlTotal, benefitInfo.getTotal()));

		titleView.setText(projectName);

		// Turns literal backslash-n sequences and "</br>" tags in the description into real line
		// breaks.
		descView.setText(benefitInfo.getBenfitDesc().replaceAll("\\\\n", "\n")
				.replaceAll("</br>", "\n"));
		// Shown with plain formatting first; if parsing below succeeds, the grouped format
		// replaces it.
		balanceView.setText(VortexUtil.formatDecimal(
				Double.valueOf(userAmount).doubleValue(), 2) + "");

		// A parse failure stops at the failing field, so the fields after it keep their previous
		// values, 0 on first bind.
		try {
			minCount = Double.valueOf(benefitInfo.getMinGit()).intValue();
			countEdit.setHint(minCount + "份起");
			remainderCount = Double.valueOf(benefitInfo.getRemainderCount())
					.intValue();
			userBalance = Double.valueOf(userAmount);
			unitPrice = Double.valueOf(benefitInfo.getBenfitPrice());
			balanceView
					.setText(VortexUtil.formatGroupedDecimal(userBalance, 2));

		} catch (Exception e) {
		}

		// Hides the loading state shown in onCreate once binding is done.
		LoadingHelper.hideComplete(payActivity, null);

	}

	/**
	 * Writes the value only if its cost fits the balance; otherwise, or when the value is empty,
	 * the field is cleared. Writing triggers the text watcher again, and the cursor is moved to
	 * the end of the new text.
	 */
	public void setCountText(EditText countEdit, String value) {

		if (!TextUtils.isEmpty(value) && value.length() != 0) {

			double amount = Double.valueOf(value) * unitPrice;

			if (userBalance >= amount) {

				countEdit.setText(value);
				countEdit.setSelection(value.length());

			} else {

				countEdit.setText("");
				countEdit.setSelection(0);
				ToastUtil.showShortToast(activity, "账户余额不足");

			}

		} else {

			countEdit.setText("");
			countEdit.setSelection(0);
		}

	}

	/**
	 * Request code 1 is the password setup; any other OK result is passed up with RESULT_OK and
	 * closes this screen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == 1) {

				tradePwdFlag = "1";

			} else {

				setResult(RESULT_OK);
				finish();

			}

		}
	}

	/**
	 * Asks the server for a public key with no parameters, encrypts the typed password with it
	 * using RSA, and only then calls doBalancePay, so the server receives the encrypted form.
	 */
	public void fetchPublicKeyAndPay(final String passwd, final String count) {

		final ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData data) {

				String pk = ((PublicKeyBean) data).getResult().getData();

				String password = RsaEncrypter.rsaEncrypt(passwd, pk);
				doBalancePay(password, count);
			}

			@Override
			public void onFailure(int code, String msg) {
				VortexUtil.handleResultError(code, msg, getApplication());
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		VolleyRequestManager.getInstance(getApplication()).sendPost(callback,
				new PublicKeyBean(), "requestPublicKey",
				"https://www.app-host.example/web/service/system/pubkey", params);

	}

	/**
	 * value is the formatted amount shown in the dialog. Once all password digits are entered, the
	 * payment chain starts and the dialog closes.
	 */
	private void showPayPasswordDialog(String value, final String productNum) {

		passwordDialog = DialogFactory.createPasswordPayDialog(payActivity,
				"支付", value, new GridPasswordView.PasswordInputListener() {

					@Override
					public void onInputFinish(String psw) {

						fetchPublicKeyAndPay(psw,productNum);
						passwordDialog.dismiss();

					}

					@Override
					public void onTextChanged(String text) {
					}
				});

		passwordDialog.show();

	}

	/**
	 * The benefit id is sent as the product name, description and id, together with the share
	 * count, a fixed product type and the encrypted password. A 401 failure goes to
	 * handleAuthError; other codes go to the generic handler.
	 */
	private void doBalancePay(String password, final String productNum) {

		final ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData data) {

				ProjectPayResultBean payResultBean = (ProjectPayResultBean) data;
				pollPayResult(payResultBean);
			}

			@Override
			public void onFailure(int code, String msg) {

				if (code == 401) {
					VortexUtil.handleAuthError(code, 40701, msg, false,
							payActivity);
					return;
				}

				VortexUtil.handleResultError(code, msg, getApplicationContext());

			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("productName", benefitInfo.getBenfitId());
		params.put("productDesc", benefitInfo.getBenfitId());
		params.put("productId", benefitInfo.getBenfitId());
		params.put("productNum", productNum);
		params.put("productType", "XF-COLL");
		params.put("tradePasswd", password);

		VolleyRequestManager.getInstance(this).sendPost(callback,
				new ProjectPayResultBean(), "doPayBalance",
				"https://www.app-host.example/web/service/app/pay/balance", params);
	}

	/**
	 * Shows the loading view, then waits the server-given waitingTime in milliseconds before a
	 * single order query; the query is not repeated.
	 */
	private void pollPayResult(ProjectPayResultBean resultBean) {

		try {

			loadingView.showLoading();
			final String orderNo = resultBean.getResult().getOrderNo();
			int waitingTime = resultBean.getResult().getWaitingTime();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					queryPayResult(orderNo);
				}
			}, waitingTime);

		} catch (Exception e) {

		}

	}

	/**
	 * Any success response counts as paid: the success state shows, and one second later a toast
	 * appears and the screen finishes with RESULT_OK. A failure reports the error and switches the
	 * loading view to its error state.
	 */
	private void queryPayResult(String orderNo) {

		final ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData data) {

				loadingView.showSuccess();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {

						ToastUtil.showShortToast(activity, "支付完成！");
						setResult(RESULT_OK);
						finish();

					}
				}, 1000);
			}

			@Override
			public void onFailure(int code, String msg) {

				if (code == 401) {
					VortexUtil.handleAuthError(code, 40701, msg, false,
							payActivity);
				} else {
					VortexUtil.handleResultError(code, msg, getApplicationContext());
				}
				loadingView.showError();

			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("orderNo", orderNo);

		VolleyRequestManager.getInstance(this).sendPost(callback,
				new ResultData(), "requestPayResult",
				"http://www.app-host.example/web/service/app/order/find", params);

	}

	/**
	 * Opens the given page in BaseWebActivity with the given title.
	 */
	private void openWebPage(String url, String title) {

		Intent intent = new Intent(getApplicationContext(), BaseWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		startActivity(intent);
	}

}
