/*
 * Lets a logged-in user cast votes for a camp entry, paying either from the account balance or
 * from tickets. onCreate checks login, builds the views, reads the intent extras and then calls
 * loadVoteDetail, whose reply fills campVote, voteScale and tradePwdState; the click listener and
 * text watcher read these to price and clamp the vote count. Ticket votes are posted at once by
 * submitVote. Balance votes go through a trade-password dialog, then fetchPublicKeyAndPay,
 * doBalancePay and scheduleResultQuery, which polls the order once after the server-given wait and
 * finishes with RESULT_OK on success.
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
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.CampTopInfo;
import com.kp.vortex.bean.CampVoteBean;
import com.kp.vortex.bean.CampVoteProjectInfo;
import com.kp.vortex.bean.ProjectPayResultBean;
import com.kp.vortex.bean.PublicKeyBean;
import com.kp.vortex.bean.VoteInfoBean;
import com.kp.vortex.controls.entryloading.EntryLoadingView;
import com.kp.vortex.controls.gridpasswordview.GridPasswordView;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.RsaEncrypter;
import com.kp.vortex.util.VortexUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class CampVoteActivity extends BaseFragmentActivity {

	private static final String TAG = CampVoteActivity.class.getCanonicalName();
	/** offers a recharge when the balance is too low */
	private Dialog payDialog;
	/**
	 * Shown from the pay button when tradePwdState is not "1"; its confirm button opens
	 * PayPasswordActivity with request code 1.
	 */
	private Dialog setPasswordDialog;
	/**
	 * Rebuilt on every showPasswordDialog call and kept in a field so the input callback can
	 * dismiss it.
	 */
	private Dialog passwordDialog;
	private EntryLoadingView loadingView;
	private EditText payNumEdit;
	private TextView payValueText;
	private TextView bitText, ticketText;
	private TextView typeText;
	protected boolean loggedIn;
	/** 0: pay with balance, 1: pay with tickets */
	private int payMode = 0;
	private CampTopInfo campInfo;
	/**
	 * Ticket count taken from the "grade" extra and parsed as a double wherever it is used;
	 * reduced locally after each successful ticket vote.
	 */
	private String ticketBalance;
	private String collNo;
	private Activity activity;
	/**
	 * Set by showVoteInfo; its getAmt() is the balance that every balance-mode cost check compares
	 * against.
	 */
	private VoteInfoBean.CampVote campVote;
	/**
	 * Treated as "password already set" only when equal to "1"; onActivityResult sets it after
	 * PayPasswordActivity returns OK.
	 */
	private String tradePwdState;
	/**
	 * Percent price of one vote in balance mode, so the cost is count * voteScale / 100; with
	 * "50", 20 votes cost 10.00.
	 */
	private String voteScale;
	private String rechargeValue;
	private TextView rateText;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_pay_layout);
		activity = this;
		// The login check runs before any view is built, so no listener is ever attached for a
		// logged-out user.
		loggedIn = LoginManager.isLogin(this);
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			initViews();
			// Runs after initViews because loadVoteDetail's callback writes into views that
			// initViews looks up.
			readIntentData();
		}
	}

	/**
	 * Posts a ticket-paid vote for campInfo's voteSignId with the typed count; both callbacks make
	 * the clicked pay button clickable again.
	 */
	private void submitVote(final View payBt) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String resultMessage) {
				// For failure code 440 the message body is parsed as a CampVoteBean; its data,
				// when present, fills the lack-of-grade dialog, otherwise a projectErr toast is
				// shown.
				if (errorCode == 440) {
					CampVoteBean bean = new Gson().fromJson(resultMessage, CampVoteBean.class);
					CampVoteProjectInfo info = bean.getResult().getData();
					if (info != null) {
						Dialog dialog = DialogFactory.createLackGradeDialog(activity, info);
						dialog.show();
					} else {
						ToastUtil.showShortToast(activity, "" + activity.getResources().getString(R.string.projectErr));
					}
				} else {
					VortexUtil.handleResultError(errorCode, resultMessage, activity.getApplicationContext());
				}
				payBt.setClickable(true);
			}

			@Override
			public void onSuccess(ResultData resultBean) {
				// The new ticket count is the old one minus the votes cast, truncated to int: "50"
				// minus "20" gives 30.0, stored as "30".
				ticketBalance = String.valueOf((int) (Double.valueOf(ticketBalance) - Double.valueOf(payNumEdit.getText().toString().trim())));
				ToastUtil.showShortToast(activity, "" + payNumEdit.getText().toString().trim() + "" + ticketBalance + "");
				((TextView) findViewById(R.id.txtBalanceTicket)).setText("" + Double.valueOf(ticketBalance).intValue() + "");
				handler.sendEmptyMessage(100);
				payBt.setClickable(true);
			}
		};
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("rec_source", "APP");
		params.put("rec_voteSignId", campInfo.getVoteSignId());
		params.put("rec_pointCode", "");
		params.put("rec_signCounts", payNumEdit.getText().toString().trim());
		// Both the vote count and CampMarketActivity.pointValue are truncated to int before
		// multiplying, so 20 votes at "5.9" send "100".
		params.put("rec_pointVal", "" + Double.valueOf(payNumEdit.getText().toString().trim()).intValue() * Double.valueOf(CampMarketActivity.pointValue).intValue());
		params.put("rec_xyNickName", campInfo.getNickName());
		params.put("rec_collNo", collNo);
		VolleyRequestManager.getInstance(activity).sendPost(callback, new ResultData(), "vote", "http://www.service-host.example/app-web/service/vote/app/addVote", params);
	}

	/**
	 * Shared by the recharge dialog's confirm button, the two payment-mode rows and the pay
	 * button.
	 */
	View.OnClickListener payClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Confirm button of payDialog, which initViews creates with this listener; it opens
			// RechargeActivity and closes the dialog.
			case R.id.tv_sure:
				Intent intent = new Intent();
				intent.setClass(activity, RechargeActivity.class);
				intent.putExtra("value", rechargeValue);
				startActivity(intent);
				payDialog.dismiss();
				break;
			// Switching to balance mode re-checks the count already typed against the balance.
			case R.id.rlPayBit:
				payMode = 0;
				typeText.setText("");
				setChooseBackground(bitText, true);
				setChooseBackground(ticketText, false);
				if (!TextUtils.isEmpty(payNumEdit.getText().toString().trim())) {
					// A zero balance still shows the cost, then offers a recharge.
					if (!TextUtils.isEmpty(campVote.getAmt()) && Double.valueOf(campVote.getAmt()) == 0) {
						payValueText.setText(VortexUtil.formatDecimal(Double.valueOf(payNumEdit.getText().toString().trim()) * Double.valueOf(voteScale) / 100, 2));
						payDialog.show();
						ToastUtil.showShortToast(activity, "");
					} else if (Double.valueOf(payNumEdit.getText().toString().trim()) * ((Double.valueOf(voteScale)) / 100) > Double.valueOf(campVote.getAmt())) {
						int maxVoteCount = Double.valueOf(Double.valueOf(campVote.getAmt()) / (Double.valueOf(voteScale) / 100)).intValue();
						if (maxVoteCount == 0) {
							payNumEdit.setText("");
						} else {
							payNumEdit.setText("" + maxVoteCount);
							payNumEdit.setSelection(String.valueOf(maxVoteCount).length());
						}
					} else {
						payValueText.setText(VortexUtil.formatDecimal(Double.valueOf(payNumEdit.getText().toString().trim()) * Double.valueOf(voteScale) / 100, 2));
					}
				}
				break;
			// Tickets are spent one per vote, so the shown value equals the count.
			case R.id.rlPayTicket:
				payMode = 1;
				typeText.setText("");
				setChooseBackground(bitText, false);
				setChooseBackground(ticketText, true);
				payValueText.setText(payNumEdit.getText().toString().trim());
				break;
			case R.id.btnPay:
				if (TextUtils.isEmpty(payNumEdit.getText().toString().trim())) {
					ToastUtil.showShortToast(activity, "");
				} else {
					/**
					 * 余额支付
					 */
					if (payMode == 0) {
						// With a password set, a balance vote goes through the password dialog;
						// otherwise the user is asked to set one first.
						if ("1".equals(tradePwdState)) {
							/**
							 * 余额不足
							 */
							if (Double.valueOf(payNumEdit.getText().toString().trim()) * (Double.valueOf(voteScale) / 100) > Double.valueOf(campVote.getAmt())) {
								payDialog.show();
							} else {
								// The amount is read back from payValueText, which the text
								// watcher or mode switch has already formatted to two decimals.
								Double total = Double.valueOf(payValueText.getText().toString().trim());
								String productNum = String.valueOf(payNumEdit.getText().toString().trim());
								showPasswordDialog(VortexUtil.formatDecimal(total, 2), productNum);
							}
						} else {
							setPasswordDialog.show();
							ToastUtil.showShortToast(getApplicationContext(), "");
						}
					} else {
						// Ticket mode skips the password step and posts the vote with the clicked
						// button.
						submitVote(v);
					}
				}
				break;
			}
		}

	};

	private void setChooseBackground(View tv, boolean choose) {
		if (choose) {
			tv.setBackgroundResource(R.mipmap.red_choose);
		} else {
			tv.setBackgroundResource(R.mipmap.red_unchoose);
		}
	}

	/**
	 * Shows the loading view, then queries the order after getWaitingTime() milliseconds; if
	 * reading the result throws, the exception is caught and no query is scheduled.
	 */
	private void scheduleResultQuery(ProjectPayResultBean resultBean) {
		try {
			loadingView.showLoading();
			final String orderNo = resultBean.getResult().getOrderNo();
			int waitingTime = resultBean.getResult().getWaitingTime();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					queryPayResult(orderNo);

				}
			}, waitingTime);
		} catch (Exception ex) {
		}
	}

	/**
	 * The rate text shows voteScale / 100, so "50" shows 0.5; the balance is grouped to two
	 * decimals and tickets are shown as an integer.
	 */
	private void showVoteInfo(VoteInfoBean.CampVote vote) {
		campVote = vote;
		rateText.setText("" + Double.valueOf(voteScale) / 100 + "");
		((TextView) findViewById(R.id.txtBalance)).setText("" + VortexUtil.formatGroupedDecimal(Double.valueOf(vote.getAmt()), 2));
		((TextView) findViewById(R.id.txtBalanceTicket)).setText("" + Double.valueOf(ticketBalance).intValue() + "");
	}

	/**
	 * Looks up the order once; on success the loading view shows success, and after one second the
	 * activity sets RESULT_OK and finishes.
	 */
	private void queryPayResult(String orderNo) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String resultMessage) {
				// HTTP 401 is routed to the auth handler with the fixed code 40701; other failures
				// get the generic handler, and both mark the loading view as failed.
				if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
					VortexUtil.handleAuthError(HttpURLConnection.HTTP_UNAUTHORIZED, 40701, resultMessage, false, activity);
				} else {
					VortexUtil.handleResultError(errorCode, resultMessage, getApplicationContext());
				}
				loadingView.showFailure();
			}

			@Override
			public void onSuccess(ResultData resultBean) {
				loadingView.showSuccess();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						ToastUtil.showShortToast(activity, "");
						setResult(RESULT_OK);
						finish();
					}
				}, 1000);
			}
		};
		Map<String, String> params = new HashMap<>();
		params.put("orderNo", orderNo);
		VolleyRequestManager.getInstance(this).sendPost(callback, new ResultData(), "requestPayResult", "http://www.service-host.example/app-web/service/app/order/find", params);
	}

	/**
	 * When the grid password is complete it starts the key fetch and payment, then dismisses the
	 * dialog.
	 */
	private void showPasswordDialog(String total, final String productNum) {
		passwordDialog = DialogFactory.createPasswordPayDialog(activity, "", total, new GridPasswordView.PasswordInputListener() {
			@Override
			public void onPasswordChanged(String password) {
			}

			@Override
			public void onInputFinished(String password) {
				fetchPublicKeyAndPay(password, productNum);
				passwordDialog.dismiss();
			}
		});
		passwordDialog.show();
	}

	/**
	 * Pays for productNum votes on campInfo's voteSignId using the encrypted trade password; the
	 * result is cast to ProjectPayResultBean because that is the template passed to sendPost.
	 */
	private void doBalancePay(String tradePwd, String productNum) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String resultMessage) {
				if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
					VortexUtil.handleAuthError(HttpURLConnection.HTTP_UNAUTHORIZED, 40701, resultMessage, false, activity);
				} else {
					VortexUtil.handleResultError(errorCode, resultMessage, getApplicationContext());
				}
			}

			@Override
			public void onSuccess(ResultData resultBean) {
				ProjectPayResultBean payResultBean = (ProjectPayResultBean) resultBean;
				scheduleResultQuery(payResultBean);
			}
		};
		Map<String, String> params = new HashMap<>();
		params.put("productName", "");
		params.put("productDesc", "");
		params.put("productId", campInfo.getVoteSignId());
		params.put("productNum", productNum);
		params.put("productType", "");
		params.put("tradePasswd", tradePwd);
		VolleyRequestManager.getInstance(this).sendPost(callback, new ProjectPayResultBean(), "doPayBalance", "http://www.service-host.example/app-web/service/app/pay/balance", params);
	}

	/**
	 * 标题栏.
	 */
	private void initTitleBar() {
		// The back area finishes the activity; the right-hand text is hidden and its click handler
		// does nothing.
		TextView txtTilte = ((TextView) findViewById(R.id.tv_title));
		txtTilte.setText("");
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_left);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		// commond layout
		LinearLayout commondLayout = (LinearLayout) findViewById(R.id.ll_more);
		TextView txtCommond = (TextView) findViewById(R.id.txtMore);
		txtCommond.setVisibility(View.GONE);
		txtCommond.setText("");
		txtCommond.setBackground(null);
		commondLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			}
		});
	}

	private void initViews() {
		initTitleBar();
		// payDialog takes payClickListener, which is why that listener handles tv_sure.
		payDialog = DialogFactory.createRechargeDialog(activity, payClickListener);
		setPasswordDialog = DialogFactory.createSetPasswordDialog(activity, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPasswordDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(activity, PayPasswordActivity.class);
				// Request code 1 is the one onActivityResult checks before marking the password as
				// set.
				startActivityForResult(intent, 1);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPasswordDialog.dismiss();
			}
		});
		typeText = (TextView) findViewById(R.id.tv_type);
		((RelativeLayout) findViewById(R.id.rlPayTicket)).setOnClickListener(payClickListener);
		((RelativeLayout) findViewById(R.id.rlPayBit)).setOnClickListener(payClickListener);
		((Button) findViewById(R.id.btnPay)).setOnClickListener(payClickListener);
		loadingView = new EntryLoadingView(this);
		loadingView.prepare();

		payNumEdit = (EditText) findViewById(R.id.txtPayNum);
		// Only digits can be typed, so parsing fails here only on empty text.
		payNumEdit.setKeyListener(DigitsKeyListener.getInstance(("0123456789")));
		payNumEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try {
					// Counts above 10,000,000 are cleared rather than clamped.
					if (Double.valueOf(s.toString()) > 10000000){
						payNumEdit.setText("");
						payNumEdit.setSelection(8);
					}
					else if (s.length() == 1 && s.toString().equals("0")){
						payNumEdit.setText("");
					}
					else if (payMode == 0 && s.toString().length() > 0) {
						// With a zero balance no count is kept in balance mode; the field and
						// value are cleared and a recharge is offered.
						if (Double.valueOf(campVote.getAmt()) == 0) {
							payNumEdit.setText("");
							payValueText.setText("");
							payDialog.show();
							ToastUtil.showShortToast(activity, "");
						} else if ((Double.valueOf(s.toString()) * ((Double.valueOf(voteScale)) / 100) > Double.valueOf(campVote.getAmt()))) {
							int maxVoteCount = Double.valueOf(Double.valueOf(campVote.getAmt()) / (Double.valueOf(voteScale) / 100)).intValue();
							if (maxVoteCount != 0) {
								payNumEdit.setText("" + maxVoteCount);
								payNumEdit.setSelection(String.valueOf(maxVoteCount).length());
								payValueText.setText(VortexUtil.formatDecimal(maxVoteCount * Double.valueOf(voteScale) / 100, 2));
							}
						} else {
							payValueText.setText(VortexUtil.formatDecimal(Double.valueOf(s.toString()) * Double.valueOf(voteScale) / 100, 2));
						}
					} else if (payMode == 1 && s.toString().length() > 0) {
						payValueText.setText(s.toString());
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Assigned after the watcher is added, which works because the watcher fires only on edits
		// made after initViews.
		payValueText = (TextView) findViewById(R.id.txtPayValue);
		bitText = (TextView) findViewById(R.id.txtBit);
		ticketText = (TextView) findViewById(R.id.txtTicket);
		setChooseBackground(bitText, true);
		rateText = (TextView) findViewById(R.id.txt);
	}

	/**
	 * campInfo and collNo are both required, and the activity finishes without either; the "grade"
	 * ticket balance is not checked here.
	 */
	private void readIntentData() {
		Intent intent = getIntent();
		ticketBalance = getIntent().getStringExtra("grade");
		collNo = getIntent().getStringExtra("collNo");
		campInfo = (CampTopInfo) intent.getSerializableExtra("campInfo");
		if (campInfo == null || collNo == null) {
			ToastUtil.showShortToast(activity, "");
			finish();
		} else {
			loadVoteDetail();
		}
	}

	private void loadVoteDetail() {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onFailure(int errorCode, String resultMessage) {
				VortexUtil.handleResultError(errorCode, resultMessage, getApplicationContext());
			}

			@Override
			public void onSuccess(ResultData resultBean) {
				VoteInfoBean voteInfoBean = (VoteInfoBean) resultBean;
				voteScale = voteInfoBean.getResult().getVoteScale();
				tradePwdState = voteInfoBean.getResult().getIsTradePwd();
				showVoteInfo(voteInfoBean.getResult().getData());
			}
		};
		Map<String, String> params = new HashMap<>();
		VolleyRequestManager.getInstance(this).sendPost(callback, new VoteInfoBean(), "VoteDetail", "http://www.service-host.example/app-web/service/bill/app/getUserPrivate", params);
	}

	/**
	 * Fetches the server's public key, RSA-encrypts the typed password with it and passes only the
	 * encrypted form to doBalancePay.
	 */
	public void fetchPublicKeyAndPay(final String password, final String productNum) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String resultMessage) {
				VortexUtil.handleResultError(errorCode, resultMessage, getApplication());
			}

			@Override
			public void onSuccess(ResultData resultBean) {
				PublicKeyBean pkBean = (PublicKeyBean) resultBean;
				String key = pkBean.getResult().getData();
				String encPassword = RsaEncrypter.rsaEncrypt(password, key);
				doBalancePay(encPassword, productNum);
			}
		};
		Map<String, String> params = new HashMap<>();
		VolleyRequestManager.getInstance(getApplication()).sendPost(callback, new PublicKeyBean(), "requestPublicKey", "http://www.service-host.example/app-web/service/system/pubkey", params);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * An OK result for request code 1 only marks the trade password as set; an OK result for any
	 * other request code closes this screen with RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				tradePwdState = "1";
			} else {
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
