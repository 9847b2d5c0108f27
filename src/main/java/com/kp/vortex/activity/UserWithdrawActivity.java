/*
 * Lets the user withdraw money to a bound bank card. On create it shows the asset value passed in
 * the intent and posts a card-list request, whose reply sets the trade-password flag, the fee-rate
 * text and the card on screen. Submit goes through the trade-password flag, then an amount and
 * card check, then a password dialog. The entered password is RSA-encrypted with a freshly fetched
 * public key and posted with the amount and the chosen bankId; success opens the feedback screen.
 * Picking another card comes back through bankHandler, and returning with RESULT_OK from the
 * add-card or set-password screens reloads the card list.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.BankCardInfo;
import com.kp.vortex.bean.BankCardListBean;
import com.kp.vortex.bean.PublicKeyBean;
import com.kp.vortex.controls.gridpasswordview.GridPasswordView;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.RsaEncrypter;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

// 提现Activity
public class UserWithdrawActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout cardInfoLayout;
	private TextView addCardView;
	private ImageView bankIconView;
	private TextView bankNameView;
	private TextView bankTypeView;
	private TextView bankTailNoView;
	private TextView accountNameView;
	private TextView bankNoView;
	private TextView assetsView;
	private RelativeLayout withdrawLayout;
	private EditText amountEdit;
	private TextView rateView;
	private Button submitButton;

	private Activity context; // 上下文对象

	/**
	 * Shared by the add-card and set-password launches; onActivityResult ignores the code and
	 * reloads on RESULT_OK from either one.
	 */
	public final int requestCode = 1;

	private Dialog verifyDialog; // 未实名认证Dialog
	private Dialog passwordDialog; // 密码Dialog
	private Dialog bankListDialog; // 选择银行卡提现Dialog
	private Dialog payPasswordDialog; // 设置支付密码Dialog

	/**
	 * Set from the edit box at submit time; withdraw() reads it later when it builds its request,
	 * after the key fetch finishes.
	 */
	private String amountText = "";
	/**
	 * Only "1" lets submit go on to the amount check; null (list not loaded yet) or any other
	 * value shows the set-password dialog instead.
	 */
	private String tradePwdFlag = null;
	private String assetsValue = null;
	/**
	 * Starts empty; set from the first card in updateBankCardView or from the picked card in
	 * bankHandler, and sent as sec_bankId.
	 */
	private String bankId = "";

	/**
	 * Stays null until the card-list request succeeds, then holds the server's card list.
	 */
	private ArrayList<BankCardInfo> bankCards = null;

	private void initTitleBar() {
		((TextView) findViewById(R.id.tv_title)).setText("提现");
		LinearLayout leftBt = (LinearLayout) findViewById(R.id.ll_left);
		leftBt.setVisibility(View.VISIBLE);
		leftBt.setOnClickListener(this);
		TextView txtMore = (TextView) findViewById(R.id.txtMore);
		txtMore.setVisibility(View.GONE);
	}

	private void initViews() {
	    initTitleBar();
		cardInfoLayout = (LinearLayout) findViewById(R.id.ll_cardInfo);
		addCardView = (TextView) findViewById(R.id.tv_addCard);
		bankIconView = (ImageView) findViewById(R.id.iv_icon);
		bankNameView = (TextView) findViewById(R.id.tv_name);
		bankTypeView = (TextView) findViewById(R.id.tv_type);
		bankTailNoView = (TextView) findViewById(R.id.tv_no);
		accountNameView = (TextView) findViewById(R.id.tv_userName);
		bankNoView = (TextView) findViewById(R.id.tv_completeNo);
		assetsView = (TextView) findViewById(R.id.tv_myAssets);
		amountEdit = (EditText) findViewById(R.id.edtWdwMny);
		withdrawLayout = (RelativeLayout) findViewById(R.id.rl_withdraw);
		rateView = (TextView) findViewById(R.id.tv_myRate);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(this);
	}
	
	private void initData() {
		assetsValue = this.getIntent().getStringExtra("value");
		assetsView.setText(assetsValue + "");
		amountEdit.setText(amountText);

		requestBankList();
	}

	private void requestBankList() {
		ResultCallback rc = new ResultCallback() {

			@Override
			public void onFailure(int errCode, String msg) {
				VortexUtil.handleResultError(errCode, msg, context);
			}

			@Override
			public void onSuccess(ResultData resultData) {
				BankCardListBean bankCardListBean = (BankCardListBean) resultData;
				tradePwdFlag = bankCardListBean.getResult().getIsTradePwd();
				// A null rate or exactly "0.0%" shows 无; a value such as "0.5%" is shown as given.
				if (bankCardListBean.getResult().getWdRate() != null && !"0.0%".equals(bankCardListBean.getResult().getWdRate())) {
					rateView.setText(bankCardListBean.getResult().getWdRate());
				} else {
					rateView.setText("无");
				}
				ArrayList<BankCardInfo> bankCardInfos = bankCardListBean.getResult().getData();
				bankCards = bankCardInfos;
				updateBankCardView();
			}
		};

		BankCardListBean bankCardListBean = new BankCardListBean();
		HashMap<String, String> param = new HashMap<String, String>();
		VolleyRequestManager.getInstance(this).sendPost(rc, bankCardListBean, "requestBankList",
				"https://www.service.example/app-web/service/bill/app/finduserbankinfo", param);

	}

	private void submitWithdraw() {
		amountText = amountEdit.getText().toString().trim();
		// An empty box is rejected before parsing; otherwise the amount goes on only if
		// parseAmount gives at least 100, so "99.5" is rejected and "100" passes.
		if (amountText.length() == 0 || VortexUtil.parseAmount(amountText) < 100) {
			ToastUtil.showShortToast(activity, "提现金额不能低于100!");
			amountEdit.requestFocus();
		} else {
			// Only a loaded, empty list blocks here; a null list (request not yet answered) falls
			// through to the password dialog.
			if (bankCards != null && bankCards.size() == 0) {
				ToastUtil.showShortToast(context, "请先绑定银行卡");
			} else {
				passwordDialog = DialogFactory.createPasswordPayDialog(context, "提现",
						amountText,
						new GridPasswordView.PasswordInputListener() {

							@Override
							public void onPasswordChanged(String tempPwd) {
							}

							@Override
							public void onPasswordComplete(String tempPwd) {
								// The withdraw request is started before the dialog closes; the
								// password leaves here only as input to the encryption step.
								encryptAndWithdraw(tempPwd);
								passwordDialog.dismiss();
							}
						});
				passwordDialog.show();
			}
		}
	}

	public void withdraw(String pw) {
		ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onFailure(int errCode, String msg) {
				// 429 and 430 also lead to the identity-verification dialog.
				if (errCode == 429 || errCode == 430) {
					VortexUtil.handleResultError(errCode, msg, getApplicationContext());
					verifyDialog = DialogFactory.createVerifyDialog(context,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(context, NameVerifyActivity.class);
									intent.putExtra("isVerify", "0");
									startActivity(intent);
									verifyDialog.dismiss();
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									VortexUtil.hideKeyboardAndFinish(context);
									verifyDialog.dismiss();
								}
							});
					verifyDialog.show();

				} else {
					VortexUtil.handleResultError(errCode, msg, getApplicationContext());
				}
			}

			@Override
			public void onSuccess(ResultData resultData) {
				Intent intent = new Intent();
				intent.setClass(context, UserWithdrawFeedbackActivity.class);
				startActivity(intent);
				finish();
			}
		};

		HashMap<String, String> param = new HashMap<String, String>();
		// The amount is the text checked in submitWithdraw, the password is the RSA ciphertext,
		// and bankId is the card currently shown.
		param.put("sec_amt", amountText);
		param.put("sec_tradePasswd", pw);
		param.put("sec_bankId", bankId);
		ResultData resultData = new ResultData();
		VolleyRequestManager.getInstance(this).sendPost(resultCallback, resultData, "withdraw",
				"https://www.service.example/app-web/service/bill/app/withdraw", param);
	}

	/**
	 * Each call fetches a new public key, so every withdrawal encrypts the password with the key
	 * the server returns at that moment.
	 */
	public void encryptAndWithdraw(final String tempPwd) {
		ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onFailure(int errCode, String msg) {
				VortexUtil.handleResultError(errCode, msg, getApplication());
			}

			@Override
			public void onSuccess(ResultData resultData) {
				String publicKey = ((PublicKeyBean) resultData).getResult().getData();
				// The plain password is only used here; withdraw() receives the encrypted string.
				String rsaEncryptResult = RsaEncrypter.rsaEncrypt(tempPwd, publicKey);
				withdraw(rsaEncryptResult);
			}
		};

		PublicKeyBean publicKeyBean = new PublicKeyBean();
		HashMap<String, String> param = new HashMap<String, String>();
		VolleyRequestManager.getInstance(getApplication()).sendPost(resultCallback,
				publicKeyBean, "requestPublicKey", "https://www.service.example/app-web/service/system/pubkey", param);
	}

	public void updateBankCardView() {
		// The first card in the list is the default; its bankId becomes the one sent unless the
		// user picks another.
		if (bankCards.size() > 0) {
			cardInfoLayout.setVisibility(View.VISIBLE);
			addCardView.setVisibility(View.GONE);
			if (bankCards.get(0).getBankName() != null) {
				bankNameView.setText(bankCards.get(0).getBankName() + "");
			} else {
				bankNameView.setText(R.string.unknowName);
			}
			bankTypeView.setText(R.string.unknowType);
			bankId = bankCards.get(0).getBankId();
			ImageLoader2.getInstance().loadImage(context, bankCards.get(0).getIconUrl(),
					bankIconView);
			accountNameView.setText(bankCards.get(0).getName());
			bankNoView.setText(bankCards.get(0).getBankNo());
			// Length is tested with spaces and the tail is taken without them: "6222 0000 1111
			// 2222 333" is 23 long, 19 digits once spaces go, so substring(15, 19) gives "2333".
			if (bankCards.get(0).getBankNo() != null
					&& bankCards.get(0).getBankNo().length() > 15) {
				int length = bankCards.get(0).getBankNo().replaceAll(" ", "").length();
				bankTailNoView.setText("尾号: "
						+ bankCards.get(0).getBankNo().replaceAll(" ", "")
								.substring(length - 4, length));
			} else {
				bankTailNoView.setText(R.string.unknowNo);
			}
			// With cards present, tapping the row opens the card chooser.
			withdrawLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (bankCards == null) {
						ToastUtil.showShortToast(context, "银行卡获取失败");
					}
					showBankCardDialog();
				}
			});
		} else {
			// With no cards, tapping the row opens the add-card screen for a result, which reloads
			// the list on RESULT_OK.
			bankIconView.setBackgroundResource(R.mipmap.add);
			cardInfoLayout.setVisibility(View.GONE);
			addCardView.setVisibility(View.VISIBLE);
			withdrawLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(activity, AddBankCardActivity.class);
					startActivityForResult(intent, requestCode);
				}
			});
		}
	}

	public void showBankCardDialog() {
		// The chooser's add button also starts the add-card screen for a result; a picked card is
		// reported through bankHandler.
		bankListDialog = DialogFactory.createChooseCardDialog(activity, bankCards,
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(activity, AddBankCardActivity.class);
						startActivityForResult(intent, requestCode);
						if (bankListDialog != null)
							bankListDialog.dismiss();
					}
				}, bankHandler);
		bankListDialog.show();
	}

	/**
	 * Message what 1 carries the picked list index in arg1; it refreshes the same fields as
	 * updateBankCardView except the icon, and switches bankId to that card.
	 */
	private Handler bankHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				int index = msg.arg1;// 从0开始
				bankListDialog.dismiss();
				if (bankCards.get(index).getBankName() != null) {
					bankNameView.setText(bankCards.get(index).getBankName() + "");
				} else {
					bankNameView.setText(R.string.unknowName);
				}
				bankTypeView.setText(R.string.unknowType);
				bankId = bankCards.get(index).getBankId();
				accountNameView.setText(bankCards.get(index).getName());
				bankNoView.setText(bankCards.get(index).getBankNo());
				if (bankCards.get(index).getBankNo() != null
						&& bankCards.get(index).getBankNo().length() > 15) {
					int length = bankCards.get(index).getBankNo().replaceAll(" ", "").length();
					bankTailNoView.setText("尾号: "
							+ bankCards.get(index).getBankNo().replaceAll(" ", "")
									.substring(length - 4, length));
				} else {
					bankTailNoView.setText(R.string.unknowNo);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A card was added or a pay password set, so the flag and the card list are both fetched
		// again.
		if (resultCode == RESULT_OK) {
            requestBankList();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_withdraw);
		// Assigned before initData so the request callbacks and dialogs that use it get this
		// activity.
		context = this;
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The amount box takes focus each time the screen returns to the front.
		amountEdit.requestFocus();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			VortexUtil.hideKeyboardAndFinish(activity);
			break;
		case R.id.btnSubmit:
			// Set only by the card-list reply; until then submit offers to set a pay password.
			if ("1".equals(tradePwdFlag)) {
				submitWithdraw();
			} else {
				payPasswordDialog = DialogFactory.createSetPasswordDialog(context,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								payPasswordDialog.dismiss();
								Intent intent = new Intent();
								intent.setClass(context, PayPasswordActivity.class);
								startActivityForResult(intent, requestCode);
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								payPasswordDialog.dismiss();
							}
						});
				payPasswordDialog.show();
			}
			break;
		default:
			break;
		}
	}

}
