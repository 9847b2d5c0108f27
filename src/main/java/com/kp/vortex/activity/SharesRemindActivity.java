/*
 * Shows one stock's name, code, price and day change from the launching intent, loads any price
 * alerts already saved for it, and lets the user edit an upper price, a lower price and a
 * change-percentage threshold and then post them. onCreate checks login, then initViews wires the
 * title bar, three input watchers and the switch, and only then does loadRightsInfo read the
 * intent and start loadRemindSettings, whose callback writes into those views. remindSet (alerts
 * exist on the server) and remindEnabled (switch is on) are shared by the switch listener, the
 * network callbacks and onClick. Turning the switch off deletes saved alerts, and submitting only
 * saves while it is on.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.bean.SharesInfo;
import com.kp.vortex.bean.SharesReminberBean;
import com.kp.vortex.controls.SlideSwitch;
import com.kp.vortex.util.CalcUtil;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class SharesRemindActivity extends BaseActivity implements OnClickListener {

	/**
	 * Set to this in onCreate so the anonymous listeners and callbacks can pass the activity to
	 * toasts and the keyboard helper.
	 */
	private Activity currentActivity;
	/**
	 * Read from the "rightInfo" extra; its current price is the base for both percentage labels
	 * and the default values of the price fields.
	 */
	private RightsInfo rightsInfo;
	protected boolean loggedIn;
	private TextView nameText;// 股票代码名称
	private TextView codeText;// 股票代码
	private TextView priceText;// 现价
	private TextView percentText;// 涨跌幅
	private LinearLayout moreLayout, switchLayout;// 头部提交
	private SlideSwitch slideSwitch;// 开关
	/**
	 * remindSet becomes true once the server returns or accepts alerts, and only then does
	 * switching off send a delete; remindEnabled decides whether submit saves or shows a toast.
	 */
	private boolean remindSet, remindEnabled;// 是否设置提醒,是否打开提醒
	private EditText upPriceEdit, downPriceEdit, rangeEdit;// 上涨价格,下跌价格,涨跌幅
	private TextView increaseText, reduceText;

	private void setupTitleBar() {

		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("券价提醒");

		LinearLayout backPanel = (LinearLayout) findViewById(R.id.ll_left);
		backPanel.setVisibility(View.VISIBLE);

		moreLayout = (LinearLayout) findViewById(R.id.ll_more);
		moreLayout.setVisibility(View.VISIBLE);

		TextView moreText = (TextView) findViewById(R.id.txtMore);
		moreText.setText("提交");

		moreLayout.setOnClickListener(this);

		backPanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VortexUtil.hideKeyboardAndFinish(currentActivity);
			}
		});
	}

	// -------------------------------------------------------------------涨跌幅
	public void showIncrease(String tag, String txt) {
		// Shows how far the typed upper price is from the current price as a percentage rounded
		// half-up to two places; any tag other than INCREASE clears the label. Example: current
		// price 10 and text "12" give (12 - 10) / 10 = 0.2, times 100 = 20.0, so the label shows
		// 20.0 with a percent sign.
		double a, b;
		if (tag.equals("INCREASE")) {
			a = 100;
			b = Double.valueOf(txt);
			b = b - rightsInfo.getCurPrice();
			b = b / rightsInfo.getCurPrice();
			b = CalcUtil.setScale2(CalcUtil.multiply2(a, b), 2,
					BigDecimal.ROUND_HALF_UP);
			increaseText.setText("较当前" + b + "%");
		} else {
			increaseText.setText("");
		}
	}

	public void showReduce(String tag, String txt) {
		// Same calculation as showIncrease, written to the lower-price label; a price below the
		// current one gives a negative value, e.g. current 10 and text "9" give -10.0.
		double a, b;
		if (tag.equals("REDUCE")) {
			a = 100;
			b = Double.valueOf(txt);
			b = b - rightsInfo.getCurPrice();
			b = b / rightsInfo.getCurPrice();
			b = CalcUtil.setScale2(CalcUtil.multiply2(a, b), 2,
					BigDecimal.ROUND_HALF_UP);
			reduceText.setText("较当前" + b + "%");
		} else {
			reduceText.setText("");
		}
	}

	public void initViews() {
		setupTitleBar();

		nameText = (TextView) findViewById(R.id.tv_name);
		codeText = (TextView) findViewById(R.id.tv_no);
		priceText = (TextView) findViewById(R.id.tv_price);
		percentText = (TextView) findViewById(R.id.tv_percent);
		// 涨跌幅txt
		increaseText = (TextView) findViewById(R.id.tv_test1);
		reduceText = (TextView) findViewById(R.id.tv_test2);
		// 上涨
		upPriceEdit = (EditText) findViewById(R.id.et_price1);
		// Normalizes the upper price as it is typed: more than four decimals are cut to four
		// ("1.23456" becomes "1.2345"), a leading dot gets a zero ("." becomes "0."), "00" becomes
		// "0", and a whole number longer than three digits is replaced by 999. Each setText fires
		// this watcher again with the corrected text, which then passes the checks unchanged.
		upPriceEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = s.toString();
				if (temp.length() > 0) {
					// 判断是否包含小数点
					if (temp.contains(".")) {
						// 获取小数点的下标
						int k = temp.toString().indexOf(".");
						if ((temp.length() - 1 - k) > 4) {
							upPriceEdit.setText(temp = temp.subSequence(0,
									k + 5).toString());
							// Moves the cursor to the end, since setText would otherwise leave it
							// at the start.
							upPriceEdit.setSelection(temp.length());
						}
						if (".".equals(temp.substring(0, 1))) {
							temp = "0" + temp;
							upPriceEdit.setText(temp);
							upPriceEdit.setSelection(2);
						}
					} else {
						if (temp.equals("00")) {
							temp = "0";
							upPriceEdit.setText("0");
							upPriceEdit.setSelection("0".length());
						}
						if (temp.length() > 3) {
							temp = "999";
							upPriceEdit.setText("999");
							upPriceEdit.setSelection("999".length());
						}
					}
				}
				// Only text that starts with a digit is parsed, so an empty field clears the label
				// instead of making Double.valueOf throw.
				if (temp.length() > 0 && !temp.substring(0, 1).equals(".")) {
					showIncrease("INCREASE", temp);
				} else {
					showIncrease("", "");
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// 下跌
		downPriceEdit = (EditText) findViewById(R.id.et_price2);
		// Same normalization as the upper price field, four decimals at most, feeding the
		// lower-price label.
		downPriceEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = s.toString();
				if (temp.length() > 0) {
					// 判断是否包含小数点
					if (temp.contains(".")) {
						// 获取小数点的下标
						int k = temp.toString().indexOf(".");
						if ((temp.length() - 1 - k) > 4) {
							downPriceEdit.setText(temp = temp.subSequence(0,
									k + 5).toString());
							downPriceEdit.setSelection(temp.length());
						}
						if (".".equals(temp.substring(0, 1))) {
							temp = "0" + temp;
							downPriceEdit.setText(temp);
							downPriceEdit.setSelection(2);
						}
					} else {
						if (temp.equals("00")) {
							temp = "0";
							downPriceEdit.setText("0");
							downPriceEdit.setSelection("0".length());
						}
						if (temp.length() > 3) {
							temp = "999";
							downPriceEdit.setText("999");
							downPriceEdit.setSelection("999".length());
						}
					}
				}
				if (temp.length() > 0 && !temp.substring(0, 1).equals(".")) {
					showReduce("REDUCE", temp);
				} else {
					showReduce("", "");
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		// 涨跌幅
		rangeEdit = (EditText) findViewById(R.id.et_percent);
		// The percentage threshold keeps at most two decimals ("5.678" becomes "5.67") and follows
		// the same zero and 999 rules, but updates no label.
		rangeEdit.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String temp = s.toString();
				if (temp.length() > 0) {
					// 判断是否包含小数点
					if (temp.contains(".")) {
						// 获取小数点的下标
						int k = temp.toString().indexOf(".");
						if ((temp.length() - 1 - k) > 2) {
							rangeEdit.setText(temp = temp.subSequence(0,
									k + 3).toString());
							rangeEdit.setSelection(temp.length());
						}
						if (".".equals(temp.substring(0, 1))) {
							temp = "0" + temp;
							rangeEdit.setText(temp);
							rangeEdit.setSelection(2);
						}
					} else {
						if (temp.equals("00")) {
							temp = "0";
							rangeEdit.setText("0");
							rangeEdit.setSelection("0".length());
						}
						if (temp.length() > 3) {
							rangeEdit.setText("999");
							rangeEdit.setSelection("999".length());
						}
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		switchLayout = (LinearLayout) findViewById(R.id.ll_slideSwitch);
		switchLayout.setOnClickListener(this);

		slideSwitch = (SlideSwitch) findViewById(R.id.ss_switch);

		// While on, the three fields are editable and the switch row is disabled, so its "not
		// turned on" toast in onClick can only appear while the switch is off.
		slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {

			@Override
			public void onSwitchOn() {
				remindEnabled = true;
				switchLayout.setEnabled(false);
				switchLayout.clearFocus();
				upPriceEdit.setEnabled(true);
				downPriceEdit.setEnabled(true);
				rangeEdit.setEnabled(true);
			}

			@Override
			public void onSwitchOff() {
				remindEnabled = false;
				// A delete is sent only when alerts exist on the server; if it fails,
				// cancelRemind's failure callback turns the switch back on.
				if (remindSet) {
					cancelRemind();
				}
				switchLayout.requestFocus();
				switchLayout.setEnabled(true);
				upPriceEdit.setEnabled(false);
				downPriceEdit.setEnabled(false);
				rangeEdit.setEnabled(false);
				hideKeyboard();
			}
		});
	}

	public void loadRightsInfo() {
		// Both flags start false until loadRemindSettings reports existing alerts.
		remindEnabled = false;
		remindSet = false;
		this.rightsInfo = (RightsInfo) getIntent().getSerializableExtra(
				"rightInfo");
		if (rightsInfo != null) {
			nameText.setText(rightsInfo.getStockName() + "");
			codeText.setText(rightsInfo.getStockCode() + "");

			double price = rightsInfo.getCurPrice();
			double change = CalcUtil.subtract2(rightsInfo.getCurPrice(),
					rightsInfo.getPreClose());
			// Day change as a percentage of the previous close, e.g. price 10.5 and close 10 give
			// 0.5 / 10 * 100 = 5, shown with a plus sign in red; a fall is shown in green with the
			// sign the value already carries.
			double percent = (change / rightsInfo.getPreClose()) * 100;

			if (change > 0) {
				priceText.setText(VortexUtil.formatGroupedDecimal(price, 4));
				priceText.setTextColor(ContextCompat.getColor(activity, R.color.chart_red));

				percentText.setText("+"
						+ VortexUtil.formatGroupedDecimal(percent, 2) + "%");
				percentText.setTextColor(ContextCompat.getColor(activity, R.color.chart_red));
			} else if (change < 0) {
				priceText.setText(VortexUtil.formatGroupedDecimal(price, 4));
				priceText.setTextColor(ContextCompat.getColor(activity, R.color.chart_green));

				percentText.setText(VortexUtil
						.formatGroupedDecimal(percent, 2) + "%");
				percentText.setTextColor(ContextCompat.getColor(activity, R.color.chart_green));
			} else {
				priceText.setText(VortexUtil.formatGroupedDecimal(price, 4));
				percentText.setText("0.00%");
				priceText.setTextColor(ContextCompat.getColor(activity, R.color.gray4));
				percentText.setTextColor(ContextCompat.getColor(activity, R.color.gray4));
			}
			// Started only when rightsInfo is present, since the request reads its stock code.
			loadRemindSettings();
		}
	}

	public void loadRemindSettings() {
		// A non-empty result means alerts are saved, so the switch is turned on and both flags
		// set; each entry fills the field named by its remind code. The prices are formatted to
		// four decimals with grouping commas removed, because the watchers pass the text to
		// Double.valueOf, which rejects commas.
		ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData data) {
				ArrayList<SharesInfo> list = ((SharesReminberBean) data)
						.getResult().getData();
				if (list.size() > 0) {
					slideSwitch.setState(true);
					remindSet = true;
					remindEnabled = true;
				} else {
					slideSwitch.setState(false);
					remindSet = false;
					remindEnabled = false;
				}
				for (SharesInfo info : list) {
					if (info.getRemindCode().equals("INCREASE")) {
						// Setting the text fires the upper price watcher, so the percentage label
						// is filled in as well.
						upPriceEdit.setText(""
								+ VortexUtil.formatGroupedDecimal(Double
										.valueOf(info.getRemindVal()), 4).replace(",", ""));
						upPriceEdit
								.setSelection(VortexUtil
										.formatGroupedDecimal(
												Double.valueOf(info
														.getRemindVal()), 4).replace(",", "")
										.length());
					} else if (info.getRemindCode().equals("REDUCE")) {
						downPriceEdit
								.setText(""
										+ VortexUtil.formatGroupedDecimal(
												Double.valueOf(info
														.getRemindVal()), 4).replace(",", ""));
						downPriceEdit
								.setSelection(VortexUtil
										.formatGroupedDecimal(
												Double.valueOf(info
														.getRemindVal()), 4).replace(",", "")
										.length());
					} else if (info.getRemindCode().equals("REMIND_RATE")) {
						rangeEdit.setText(""
								+ VortexUtil
										.formatGroupedDecimal(Double.valueOf(info.getRemindVal()), 2));
					}
				}
				// A field left empty by the result falls back to the current price, so its label
				// starts at 0 percent.
				if (upPriceEdit.getText().toString().trim().equals("")) {
					upPriceEdit.setText(""
							+ VortexUtil.formatGroupedDecimal(
									Double.valueOf(rightsInfo.getCurPrice()), 4).replace(",", ""));
					upPriceEdit.setSelection(VortexUtil
							.formatGroupedDecimal(
									Double.valueOf(rightsInfo.getCurPrice()), 4).replace(",", "")
							.length());
				}
				if (downPriceEdit.getText().toString().trim().equals("")) {
					downPriceEdit.setText(""
							+ VortexUtil.formatGroupedDecimal(
									Double.valueOf(rightsInfo.getCurPrice()), 4).replace(",", ""));
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				// On failure the flags stay false, as set by loadRightsInfo.
				VortexUtil.handleResultError(errorCode, errorMessage,
						getApplicationContext());
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("stockCode", rightsInfo.getStockCode());

		ResultData resultData = new SharesReminberBean();

		String cmdCode = "findShares";

		String serviceUrl = "https://www.stockremind.example/xf-ch-web/service/stock/mention/find";

		VolleyRequestManager.getInstance(this).sendPost(resultCallback,
				resultData, cmdCode, serviceUrl, params);
	}

	/**
	 * Posts the three fields' text exactly as shown, empty strings included; on success remindSet
	 * becomes true, so a later switch-off deletes the alerts.
	 */
	public void saveRemindSettings() {
		ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData data) {
				ToastUtil.showShortToast(currentActivity, "券价提醒设置成功");
				hideKeyboard();
				remindSet = true;
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				VortexUtil.handleResultError(errorCode, errorMessage,
						getApplicationContext());
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("stockCode", rightsInfo.getStockCode() + "");
		params.put("upPrice", upPriceEdit.getText().toString() + "");
		params.put("downPrice", downPriceEdit.getText().toString() + "");
		params.put("range", rangeEdit.getText().toString() + "");

		ResultData resultData = new ResultData();

		String cmdCode = "setShares";

		String serviceUrl = "https://www.stockremind.example/xf-ch-web/service/stock/mention/add";

		VolleyRequestManager.getInstance(this).sendPost(resultCallback,
				resultData, cmdCode, serviceUrl, params);
	}

	public void cancelRemind() {
		// On success both flags drop to false; on failure the switch is set back on and both flags
		// restored, because the server still holds the alerts.
		ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData data) {
				ToastUtil.showShortToast(currentActivity, "已关闭券价提醒");
				remindSet = false;
				remindEnabled = false;
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				VortexUtil.handleResultError(errorCode, errorMessage,
						getApplicationContext());
				slideSwitch.setState(true);
				remindSet = true;
				remindEnabled = true;
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("stockCode", rightsInfo.getStockCode());

		ResultData resultData = new ResultData();

		String cmdCode = "findShares";

		String serviceUrl = "https://www.stockremind.example/xf-ch-web/service/stock/mention/del";

		VolleyRequestManager.getInstance(this).sendPost(resultCallback,
				resultData, cmdCode, serviceUrl, params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_more:
			if (remindEnabled) {
				saveRemindSettings();
			} else {
				hideKeyboard();
				ToastUtil.showShortToast(currentActivity, "您还没有打开券价提醒哦");
			}
			break;
		case R.id.ll_slideSwitch:
			ToastUtil.showShortToast(currentActivity, "您还没有打开券价提醒哦");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shares_setting);
		this.currentActivity = this;

		// Checked before any view is set up; when not logged in, the user is sent to login and the
		// return skips initViews and loadRightsInfo.
		loggedIn = LoginManager.isLogin(this);
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
			return;
		}

		initViews();

		loadRightsInfo();

	}

	// 隐藏键盘
	public void hideKeyboard() {
		// Any exception is swallowed, including the NullPointerException when no view has focus
		// and getCurrentFocus returns null.
		InputMethodManager im;
		try {
			im = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (im.isActive()) {
				((InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception x) {

		}

	}
}
