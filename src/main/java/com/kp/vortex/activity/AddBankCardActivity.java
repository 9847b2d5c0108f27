/*
 * Adds a bank card in two steps shown in one layout. Step one takes a card number that is
 * auto-grouped in fours with spaces and must be 16 to 19 digits. From it, BankInfo fills in the
 * bank name, and a manual bank-name field appears if no name is found. Step two takes the holder's
 * name, which must be Chinese characters, and an SMS code fetched with a 90-second resend
 * countdown, then posts the card. The step field drives what back navigation does.
 * countdownHandler runs the countdown and is cleared in onDestroy.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.BankInfo;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.VortexUtil;

import java.lang.Character.UnicodeBlock;
import java.util.HashMap;

public class AddBankCardActivity extends BaseActivity implements android.view.View.OnClickListener{
	
	private View stepOneLayout;
	private View stepTwoLayout;
	private TextView cardTypeText;
	private EditText cardNoEdit;
	private EditText cardTypeEdit;
	private EditText nameEdit;
	private EditText phoneEdit;
	private Dialog dialog;
	private TextView testView;
	private EditText verifyCodeEdit;
	private Button getCodeButton;
	/**
	 * Seconds left before the get-code button is enabled again. CountdownTask decrements it and it
	 * is set only by startCountdown.
	 */
	private int countdown;
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        
	     @Override
	     public boolean handleMessage(Message msg) {
	         
	         switch (msg.what) {
	         case 0:
	             break;
	         
	         case 1:
	             break;
	             
			default:
	         
				break;
	         }
	         
	         return false;
	     }
 });
	private int step = 1;
	
	/**
	 * The task is posted with zero delay, so the first tick runs at once. Starting at 90, the
	 * button immediately reads 89 and then counts down once a second.
	 */
	private void startCountdown(int seconds) {
		countdown = seconds;
		if (countdownHandler == null) {
			countdownHandler = new Handler();
		}
		countdownHandler.postDelayed(new CountdownTask(), 0);
	}
	private class CountdownTask implements Runnable {
		
		@Override
		public void run() {
			// The task reschedules itself every 1000 ms while the count is above zero. When it
			// reaches zero it restores the button's enabled state and default text, ending the
			// cycle.
			countdown--;
			if(countdown > 0) {
				getCodeButton.setText(getString(R.string.requestauth_later, countdown));
				countdownHandler.postDelayed(this, 1000);
			} else {
				getCodeButton.setEnabled(true);
				getCodeButton.setText(getString(R.string.requestauth_hint));
				countdownHandler.removeCallbacks(this);
			}
		}
	}
	private void initTitleBar() {

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("添加银行卡");
		LinearLayout left = (LinearLayout) findViewById(R.id.ll_left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		LinearLayout right = (LinearLayout) findViewById(R.id.ll_more);
		right.setVisibility(View.GONE);
	}
	private void submitBankCard(){
		ResultCallback resultCallback = new ResultCallback() {
			
			@Override
			public void onSuccess(ResultData data) {
				ToastUtil.showShortToast(activity, "添加成功");
				setResult(Activity.RESULT_OK);
				finish();
			}
			
			@Override
			public void onFailure(int errorType, String error) {
				// Error types 429 and 430 open a dialog. Its first button opens NameVerifyActivity
				// with "isVerify" set to "0", and its second hides the keyboard and closes this
				// screen. All other errors go to the shared error handler.
				if(errorType == 429 || errorType == 430){
						dialog =DialogFactory.createVerifyDialog(activity,
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent();
									intent.setClass(activity, NameVerifyActivity.class);
									intent.putExtra("isVerify","0");
									startActivity(intent);
									dialog.dismiss();
								}
							}, 
							new OnClickListener(){
								@Override
								public void onClick(View v) {
									VortexUtil.hideKeyboardAndFinish(activity);
									dialog.dismiss();
								}
							});		
					dialog.show();
				}else{
					VortexUtil.handleResultError(errorType, error, getApplicationContext());
				}
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
			// The card number is sent without the display spaces. The recognised bank name wins,
			// and the manual field is used only when BankInfo returned an empty name.
			params.put("cardNo", cardNoEdit.getText().toString().trim().replace(" ", ""));
		if(!cardTypeText.getText().toString().trim().equals("")){
			params.put("bankName", cardTypeText.getText().toString().trim());
		}else{
			params.put("bankName", cardTypeEdit.getText().toString().trim());
		}
			params.put("name", nameEdit.getText().toString().trim());
			params.put("checkCode", verifyCodeEdit.getText().toString().trim());
			
			VolleyRequestManager.getInstance(getApplicationContext()).sendPost(resultCallback, new ResultData(),"requestVerifyCode", "https://www.service.example/kp-web/service/bill/app/addBankCard", params);
	}
	private void sendVerifyCode(){
		// The button stays disabled from here until either the countdown finishes or the code
		// request fails.
		getCodeButton.setEnabled(false);
		requestSmsCode();
	}
	private void requestSmsCode() {
		ResultCallback resultCallback = new ResultCallback() {
			
			@Override
			public void onSuccess(ResultData data) {
					verifyCodeEdit.requestFocus();
				startCountdown(90);
			}
			
			@Override
			public void onFailure(int errorType, String error) {
				getCodeButton.setEnabled(true);
				VortexUtil.handleResultError(errorType, error, getApplicationContext());
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
			params.put("sec_Type", "NO-MOBILE");
		VolleyRequestManager.getInstance(getApplicationContext()).sendPost(resultCallback, new ResultData(),"requestVerifyCode", "http://www.service.example/kp-web/service/base/appGetMsgCode", params);
	}
	// 输入银行卡号时每四位插入一个空格
	protected void formatCardNumber(final EditText cardNo) {
		// The watcher keeps its state across the three callbacks. beforeTextChanged records the
		// old space count, onTextChanged copies the new text into buffer and decides whether to
		// reformat, and afterTextChanged rewrites the field.
		cardNo.addTextChangedListener(new TextWatcher() {
			int lastLength = 0;
			int currentLength = 0;
			boolean isFormatting = false;
			int cursorPos = 0;
			private StringBuffer buffer = new StringBuffer();
			int spaceCount = 0;

			private char[] chars;

			@Override
			public void afterTextChanged(Editable s) {
				// setText below re-enters this watcher. In that nested pass onTextChanged sees
				// isFormatting already true and clears it, so the nested afterTextChanged does
				// nothing and the reformat cannot recurse.
				if (isFormatting) {
					cursorPos = cardNo.getSelectionEnd();
					// The index only advances past non-space characters, so consecutive spaces are
					// all removed.
					for (int i = 0; i < buffer.length();) {
						if (buffer.charAt(i) != ' ') {
							i++;
						} else {
							buffer.deleteCharAt(i);
						}
					}
					int formattedSpaceCount = 0;
					// The buffer grows as spaces go in, so positions 4, 9, 14 and 19 give groups
					// of four. For example, "12345" becomes "1234 5" with one space added. Sixteen
					// digits get three spaces, and a fourth space appears only once there are
					// seventeen or more digits.
					for (int i = 0; i < buffer.length(); i++) {
						if (i == 4 || i == 9 || i == 14 || i == 19) {
							buffer.insert(i, ' ');
							formattedSpaceCount++;
						}
					}
					// The cursor moves right by the number of spaces added since the previous
					// text. For example, typing the fifth digit goes from 0 to 1 space and shifts
					// the cursor by one. It is then clamped to the new text length.
					if (formattedSpaceCount > spaceCount) {
						cursorPos += (formattedSpaceCount - spaceCount);
					}
					chars = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), chars, 0);
					String str = buffer.toString();
					if (cursorPos > str.length()) {
						cursorPos = str.length();
					} else if (cursorPos < 0) {
						cursorPos = 0;
					}
					cardNo.setText(str);
					Selection.setSelection(cardNo.getText(), cursorPos);
					isFormatting = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// spaceCount is taken from the text before the edit, so afterTextChanged can tell
				// how many spaces formatting added.
				lastLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				spaceCount = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						spaceCount++;
					}
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				currentLength = s.length();

				buffer.append(s.toString());
				// Reformatting happens only when the length actually changed and the text has at
				// least four characters. Shorter input needs no separator.
				if (currentLength != lastLength && currentLength > 3 && !isFormatting) {
					isFormatting = true;
				} else {
					isFormatting = false;
				}
			}

		});
	}
	/**
	 * Besides CJK ideographs, characters from the punctuation and half/full-width form blocks also
	 * count as Chinese here.
	 */
	public  boolean isChineseChar(final char c) {
		final Character.UnicodeBlock ub = UnicodeBlock.of(c);
		return ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}
	/**
	 * 判断字符串是否全部由中文字符组成
	  * @param inputBuff
	  * @return
	  */
	 public  boolean isChineseName(final String inputBuff) {
	  // An empty string has no characters to reject and returns true. The caller in onClick checks
	  // for blank names first.
	  final char[] arrays = inputBuff.toCharArray();
	  boolean isChNameUnicode = true;
	  for (int i = 0; i < inputBuff.length(); i++) {
	   if (!isChineseChar(arrays[i])) {
	    isChNameUnicode = false;
	    return isChNameUnicode;
	   }
	  }
	  return isChNameUnicode;
	 }
	public void initViews(){
		initTitleBar();
	    stepOneLayout = findViewById(R.id.step_one);
	    stepOneLayout.setVisibility(View.VISIBLE);
	    ((TextView) stepOneLayout.findViewById(R.id.tv_next1)).setOnClickListener(this);
	    cardNoEdit = (EditText) stepOneLayout.findViewById(R.id.et_card_no);
	    formatCardNumber(cardNoEdit);
	    stepTwoLayout = findViewById(R.id.step_two);
	    ((TextView) stepTwoLayout.findViewById(R.id.tv_next2)).setOnClickListener(this);
	   cardTypeEdit = (EditText)findViewById(R.id.et_card_type);
	    cardTypeText = (TextView)findViewById(R.id.tv_card_type);
	    nameEdit = (EditText) findViewById(R.id.et_card_name);
	    phoneEdit = (EditText) findViewById(R.id.et_card_phone);
	    testView = (TextView) findViewById(R.id.tv_test);
	    stepTwoLayout.setVisibility(View.GONE);
	    getCodeButton =(Button) findViewById(R.id.bt_getCode);
	    getCodeButton.setOnClickListener(this);
	    verifyCodeEdit = (EditText) findViewById(R.id.edtVerifyCode);
	}
	@Override
	public void onBackPressed() {
		// On step two, back clears the name, phone and manual bank fields, restores the recognised
		// bank label and shows step one again. On step one it hides the keyboard and leaves.
		switch (step) {
		case 1:
			VortexUtil.hideKeyboardAndFinish(activity);
			break;
		case 2:
			nameEdit.setText("");
			phoneEdit.setText("");
			cardTypeEdit.setText("");
			cardTypeText.setVisibility(View.VISIBLE);
			cardTypeEdit.setVisibility(View.GONE);
			stepOneLayout.setVisibility(View.VISIBLE);
			stepTwoLayout.setVisibility(View.GONE);
			testView.setVisibility(View.GONE);
			step --;
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		String cardNo ;
		switch (v.getId()) {
		case R.id.bt_getCode:
			 testView.setVisibility(View.VISIBLE);
			sendVerifyCode();
			break;
		case R.id.tv_next1:
			// The length check counts digits only, after the grouping spaces are removed, so 16 to
			// 19 digits pass.
			cardNo = cardNoEdit.getText().toString().trim().replace(" ", "");
			if(cardNo.equals("")){
				ToastUtil.showShortToast(activity, "银行卡不能为空");
			}
			else if(cardNo.length()<16||cardNo.length()>19){
				ToastUtil.showShortToast(activity, "银行卡输入不符合规范,请重试");
				cardNoEdit.requestFocus();
				break;
			} 
			else{
					step = 2;
					stepOneLayout.setVisibility(View.GONE);
					stepTwoLayout.setVisibility(View.VISIBLE);
					// If BankInfo finds no bank for the number, the label is swapped for an
					// editable field so the user can type the bank name.
					cardTypeText.setText(BankInfo.getNameOfBank(cardNo.toString().replace(" ", "")));
					if(cardTypeText.getText().toString().trim().equals(""))
					{
						cardTypeText.setVisibility(View.GONE);
						cardTypeEdit.setVisibility(View.VISIBLE);
					}
				}
			
			break;
		case R.id.tv_next2:
			// Checks run in order: bank name, then a non-blank all-Chinese holder name, then a
			// non-empty code. Only when all three pass is the card submitted.
			if(cardTypeText.getText().toString().trim().equals("")&&cardTypeEdit.getText().toString().trim().equals("")){
				ToastUtil.showShortToast(activity, "银行名称不能为空");
			}
			else{
				String name = nameEdit.getText().toString();
				if(name.trim().equals("")){
					ToastUtil.showShortToast(activity, "持卡人姓名不能为空");
					nameEdit.requestFocus();
					break;
				}else{
					if(!isChineseName(name.trim())){
						ToastUtil.showShortToast(activity, "持卡人姓名只能包含汉字");
						break;
					}
				}
					if(verifyCodeEdit.getText().toString().trim().equals("")){
						ToastUtil.showShortToast(activity, "验证码不能为空,请输入验证码");
						verifyCodeEdit.requestFocus();
						break;
					}else{
						submitBankCard();
					}
				}
			
				default:
					break;
		}
		
	}

	@Override
	protected void onDestroy() {
		// Removes any pending CountdownTask so it cannot update the button after the activity is
		// destroyed.
		countdownHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bankcard);
		initViews();
		
	}
	
}
