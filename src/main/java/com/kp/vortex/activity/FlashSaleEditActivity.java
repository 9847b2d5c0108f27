/*
 * Edits one flash-sale record (price, description, available count, title, two content lines and a
 * show flag) and hands it back to the caller as the activity result. onCreate checks login first;
 * only a logged-in user gets initViews, which reads the intent extras and wires the fields and
 * watchers. fillForm then copies an incoming FlashSaleInfo into the form and switches to edit
 * mode. The price watcher normalises the typed amount and recomputes the shown exchange value from
 * the "price" extra, and the count watcher rejects zero. The save button in onClick validates the
 * fields, writes them into flashSaleInfo and returns it.
 */
package com.kp.vortex.activity;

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
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.FlashSaleInfo;
import com.kp.vortex.controls.timeselectview.TimeSelector;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

public class FlashSaleEditActivity extends BaseActivity implements OnClickListener {

	private EditText priceEdit;
	private EditText titleEdit, contentEdit, content2Edit, descEdit;
	private EditText countEdit;
	private TextView timeText;
	private TextView titleSizeView;
	private TextView contentSizeView;
	private TextView contentSizeView2;
	private TextView introduceSizeView;

	private TextView valueText;
	private TextView rateText;

	private CheckBox chooseCheckBox;

	private LinearLayout saveLayout;

	private String channelId;

	private String starName;
	private String price;

	private TimeSelector timeSelector;

	protected boolean isLoggedIn;
	private ScrollView scrollLayout;

	/**
	 * Replaced in initViews by the "falshinfo" extra, so it is null unless the caller sent a
	 * record; onClick creates a new one at save time in that case.
	 */
	private FlashSaleInfo flashSaleInfo = new FlashSaleInfo();

	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};

	/**
	 * Runs after initViews, which loads flashSaleInfo and finds the views filled here. A non-null
	 * record switches on edit mode, so the result will carry "position". The price field shows the
	 * record's stock number, the same field that save writes back with setStockNum. Any exception,
	 * such as a null getter value reaching length() or equals(), stops the filling at that point
	 * without a message.
	 */
	private void fillForm() {
		try {
			if (flashSaleInfo != null) {
				isEdit = true;
				priceEdit.setText(flashSaleInfo.getStockNum());
				priceEdit.setSelection(flashSaleInfo.getStockNum().length());
				descEdit.setText(flashSaleInfo.getDescriptions());
				countEdit.setText(flashSaleInfo.getTotal());

				titleEdit.setText(flashSaleInfo.getTitle());

				if (flashSaleInfo.getAttIsShow().equals("1")) {
					chooseCheckBox.setChecked(true);
				} else {
					chooseCheckBox.setChecked(false);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * True only after fillForm found a record; save then adds the "position" extra read from the
	 * intent, which is -1 when absent.
	 */
	private boolean isEdit = false;
	private int position;

	private void initTitleBar() {
		((TextView) findViewById(R.id.tv_title)).setText("限时抢兑");
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.ll_left);
		leftLayout.setVisibility(View.VISIBLE);
		saveLayout = (LinearLayout) findViewById(R.id.ll_more);
		saveLayout.setVisibility(View.VISIBLE);

		leftLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				VortexUtil.hideKeyboardAndFinish(activity);

			}
		});

		TextView saveText = (TextView) findViewById(R.id.txtMore);
		saveText.setText("保存");
		saveText.setTextColor(getResources().getColor(R.color.red_text_color));
		saveLayout.setOnClickListener(this);

		saveText.setBackgroundResource(0);
		saveLayout.setBackgroundResource(R.drawable.btn_reply_bg);

	}

	/**
	 * Clears e only when s is empty; both callers pass "", so each call empties the field and puts
	 * the cursor at 0. Clearing fires the field's watcher again with empty text.
	 */
	public void clearIfEmpty(EditText e, String s) {
		if (TextUtils.isEmpty(s) || s.length() == 0) {
			e.setText("");
			e.setSelection(0);
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks price, description, available count and title in that order, stopping at the
		// first empty one with a toast; the two content lines are not required.
		case R.id.ll_more:
			String spike_val = priceEdit.getText().toString().trim();
			if (TextUtils.isEmpty(spike_val)) {
				ToastUtil.showShortToast(activity, "价格不能为空");
				return;
			}
			String advantage_desc = descEdit.getText().toString().trim();
			if (TextUtils.isEmpty(descEdit.getText().toString().trim())) {
				ToastUtil.showShortToast(activity, "权益描述不能为空");
				return;
			}

			String total = countEdit.getText().toString().trim();

			if (TextUtils.isEmpty(total)) {
				ToastUtil.showShortToast(activity, "可用数量不能为空");
				return;
			}

			boolean isShow = chooseCheckBox.isChecked();

			String title = titleEdit.getText().toString().trim();
			String content = contentEdit.getText().toString().trim();
			String content2 = content2Edit.getText().toString().trim();
			if (TextUtils.isEmpty(title)) {
				ToastUtil.showShortToast(activity, "权益标题不能为空");
				return;
			}
			if (TextUtils.isEmpty((content))) {
			}
			if (TextUtils.isEmpty((content2))) {
			}
			if (flashSaleInfo == null) {
				flashSaleInfo = new FlashSaleInfo();
			}

			flashSaleInfo.setDescriptions(advantage_desc);
			flashSaleInfo.setStockNum(spike_val);
			if (TextUtils.isEmpty(countEdit.getText().toString().trim())) {
				flashSaleInfo.setTotal("0");
			} else {
				flashSaleInfo.setTotal(total);
			}
			flashSaleInfo.setTitle(title);
			// The show flag is stored as the string "1" when checked and "0" when not, the same
			// values fillForm reads back.
			if (isShow) {
				flashSaleInfo.setAttIsShow("1");
			} else {
				flashSaleInfo.setAttIsShow("0");
			}

			Intent intent = new Intent();
			if (isEdit) {
				intent.putExtra("position", position);
			}
			// The result carries the record under "flashSaleInfo" and, in edit mode only, the
			// index under "position".
			intent.putExtra("flashSaleInfo", flashSaleInfo);
			setResult(RESULT_OK, intent);

			VortexUtil.hideKeyboardAndFinish(activity);

			break;
		// The row around the checkbox toggles it, so a tap anywhere on that row flips the show
		// flag.
		case R.id.ll_top:
			if (chooseCheckBox.isChecked()) {
				chooseCheckBox.setChecked(false);
			} else {
				chooseCheckBox.setChecked(true);
			}
			break;
		case R.id.et_time:
			String now = DateUtils.formatNow("yyyy-MM-dd HH:mm");

			// The picker starts at the current time, so earlier moments cannot be chosen, and runs
			// up to 2057-01-01 00:00 in year-month-day-hour-minute mode; the callback writes the
			// picked value into timeText.
			timeSelector = new TimeSelector(activity, new TimeSelector.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(String datetime) {
					timeText.setText("" + datetime);

					int month = Integer.parseInt(datetime.substring(5, 7));
					int day = Integer.parseInt(datetime.substring(8, 10));
					DateUtils.getZodiacSign(month, day);
				}
			}, now, "2057-01-01 00:00", "DATE_TYPE1");

			timeSelector.setMode(TimeSelector.MODE.YMDHM);
			timeSelector.setLoop(true);
			timeSelector.show();

			break;
		default:
			break;

		}
	}

	public void initViews() {

		channelId = getIntent().getStringExtra("chId");
		starName = getIntent().getStringExtra("name");
		price = getIntent().getStringExtra("price");
		position = getIntent().getIntExtra("position", -1);

		// Edit mode depends on the caller putting a FlashSaleInfo under "falshinfo"; without it
		// flashSaleInfo becomes null here and fillForm leaves the form empty.
		flashSaleInfo = (FlashSaleInfo) getIntent().getSerializableExtra("falshinfo");
		initTitleBar();
		scrollLayout = (ScrollView) findViewById(R.id.sc_layout);

		priceEdit = (EditText) findViewById(R.id.et_price);
		descEdit = (EditText) findViewById(R.id.etDesc);
		valueText = (TextView) findViewById(R.id.tv_value);
		rateText = (TextView) findViewById(R.id.tv_rate);
		timeText = (TextView) findViewById(R.id.et_time);
		timeText.setOnClickListener(this);
		introduceSizeView = (TextView) findViewById(R.id.tv_introduce_size);

		VortexUtil.bindTextCounter(descEdit, introduceSizeView, null, 30);

		countEdit = (EditText) findViewById(R.id.et_avaliable_count);

		chooseCheckBox = (CheckBox) findViewById(R.id.cb_choose);

		TextView tv = (TextView) findViewById(R.id.tv_starname);
		if (!TextUtils.isEmpty(starName)) {
			tv.setText(starName);
		}
		titleEdit = (EditText) findViewById(R.id.etTitle);
		titleSizeView = (TextView) findViewById(R.id.tv_title_size);

		VortexUtil.bindTextCounter(titleEdit, titleSizeView, null, 10);

		contentEdit = (EditText) findViewById(R.id.etContent);
		content2Edit = (EditText) findViewById(R.id.etContent2);

		contentSizeView = (TextView) findViewById(R.id.tv_content_size);
		contentSizeView2 = (TextView) findViewById(R.id.tv_content_size2);

		VortexUtil.bindTextCounter(contentEdit, contentSizeView, null, 25);
		VortexUtil.bindTextCounter(content2Edit, contentSizeView2, null, 35);

		TextView contentText2 = (TextView) findViewById(R.id.tv_content2_text);
		ForegroundColorSpan fanNameSpan = new ForegroundColorSpan(Color.RED);
		ForegroundColorSpan actionSpan = new ForegroundColorSpan(getResources().getColor(R.color.textColor));

		ForegroundColorSpan starNameSpan = new ForegroundColorSpan(Color.RED);
		// The sample line is coloured by character index, end exclusive: 0 to 5 is the fan name in
		// red, 5 to 10 the action in the text colour, 10 to 14 the star page name in red (14 - 4 =
		// 10), and the final character at 14 keeps the default colour.
		SpannableStringBuilder builder = new SpannableStringBuilder("粉丝用户名抢先兑换了星主页名的");
		builder.setSpan(fanNameSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(actionSpan, 5, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(starNameSpan, 14 - 4, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentText2.setText(builder);

		findViewById(R.id.ll_top).setOnClickListener(this);

		priceEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
			}
		});
		priceEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty price shows an exchange value of 0.
				if (TextUtils.isEmpty(s.toString())) {
					valueText.setText("0");

				} else {
					String num = s.toString();
					// Everything from a second dot on is ignored for parsing, e.g. "1.2.3" is read
					// as "1.2"; a lone "." counts as 0.
					int secondDot = num.indexOf('.', num.indexOf('.') + 1);
					if (secondDot > 0) {
						num = num.substring(0, secondDot);
					}
					double value = ".".equals(num) ? 0 : Double.valueOf(num);

					// Truncation drives both the zero check and the exchange value: "0.5" gives 0
					// and is cleared, while "12.75" is valued as 12.
					int intValue = (int) value;

					// Any amount below 1 is rejected; clearing the field re-enters this watcher
					// with empty text, which resets the shown value to 0.
					if (intValue == 0) {
						ToastUtil.showShortToast(activity, "不可输入0");
						clearIfEmpty(priceEdit, "");
						return;
					}

					String string = s.toString();
					if (s.length() > 0) {
						if (s.toString().contains(".")) {
							int last = string.indexOf(".");
							// A dot typed at the end after the first one is dropped, e.g. "12.5."
							// becomes "12.5".
							if (start > last) {
								String substring = string.substring(start, string.length());
								if (substring.equals(".")) {
									string = string.substring(0, start);
									priceEdit.setText(string);
									priceEdit.setSelection(string.length());

								}
							}

							// At most two decimals are kept: for "12.345" the dot is at index 2
							// and 6 - 1 - 2 = 3 digits follow, so the text is cut to "12.34".
							if (string.length() - 1 - last > 2) {
								string = string.subSequence(0, last + 3).toString();
								priceEdit.setText(string);
								priceEdit.setSelection(string.length());
							}
							if (".".equals(string.substring(0, 1))) {
								string = "0" + string;
								priceEdit.setText(string);
								priceEdit.setSelection(string.length());
							}
							// Leading zeros in the integer part are removed by parsing it back,
							// e.g. "012.5" becomes "12.5".
							if (last > 0) {
								String substring = string.substring(0, last);
								int integerPart = Integer.valueOf(substring);
								if (String.valueOf(integerPart).length() != substring.length()) {
									string = String.valueOf(integerPart) + string.substring(last, string.length());
									priceEdit.setText(string);
									priceEdit.setSelection(string.length());
								}
							}
						} else {
							// Whole amounts are capped at 9999. The shown value is computed from
							// 9999 before returning, so the over-limit intValue, e.g. 10000, never
							// reaches the value line below. The cap also keeps the Integer.valueOf
							// call below within int range.
							if (Double.valueOf(s.toString()) > 9999) {
								priceEdit.setText("9999");
								priceEdit.setSelection(4);
								if (!TextUtils.isEmpty(price)) {
									double exchangeValue = 9999 * Double.valueOf(price);
									valueText.setText("" + VortexUtil.formatDecimal(exchangeValue, 2));
								}
								return;
							}

							// Leading zeros are stripped, e.g. "0012" becomes "12"; each setText
							// here re-runs this watcher on the corrected text, which then needs no
							// further change.
							String withoutLeadingZeros = String.valueOf(Integer.valueOf(string));
							if (withoutLeadingZeros.length() != string.length()) {
								priceEdit.setText(withoutLeadingZeros);
								priceEdit.setSelection(withoutLeadingZeros.length());
							}

						}
					}

					// The exchange value is the truncated amount times the "price" extra, shown to
					// two decimals: "12.75" with price "0.5" gives 12 × 0.5 = 6.
					if (!TextUtils.isEmpty(price)) {
						double exchangeValue = intValue * Double.valueOf(price);
						valueText.setText("" + VortexUtil.formatDecimal(exchangeValue, 2));
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		countEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty count is allowed while typing; the save check in onClick rejects it.
				if (TextUtils.isEmpty(s.toString())) {
					return;
				}

				double value = Double.valueOf(s.toString());
				int intValue = (int) value;

				// A count that truncates to 0, such as "0", is rejected with a toast and the field
				// is cleared.
				if (intValue == 0) {
					ToastUtil.showShortToast(activity, "不可输入0");
					clearIfEmpty(countEdit, "");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash_sale_edit);
		isLoggedIn = LoginManager.isLogin(this);
		// Without a login the screen hands over to the login flow and closes before any view
		// setup, so initViews and fillForm run only for a logged-in user.
		if (!isLoggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			initViews();
			fillForm();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
