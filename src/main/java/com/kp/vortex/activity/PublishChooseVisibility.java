/*
 * Lets the user choose who can see a post: public, red-packet, or members only. It returns the
 * choice to the calling screen. onCreate binds the views and title bar, then reads the intent
 * extras to preselect a row. Row clicks tick one checkbox and set the matching visibility code. A
 * text watcher normalizes the amount the user types, and the save button checks that amount before
 * setting the result and finishing.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.util.VortexUtil;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * @Description: 可见范围
 */
public class PublishChooseVisibility extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ArrayList<String> options = new ArrayList<String>();
	private ArrayList<String> choices = new ArrayList<String>();
	/**
	 * Visibility code sent back as the "visibility" extra: "0" public, "1" red packet, "2" members
	 * only; it defaults to "0".
	 */
	private String visibility = "0";
	private EditText valueEdit;
	private RelativeLayout layoutOne;
	private RelativeLayout layoutTwo;
	private RelativeLayout layoutThree;
	private TextView titleText1;
	private TextView titleText2;
	private TextView titleText3;
	private TextView descText1;
	private TextView descText2;
	private TextView descText3;
	private CheckBox cbSection1;
	private CheckBox cbSection2;
	private CheckBox cbSection3;
	private ArrayList<String> tags = new ArrayList<String>();
	private String selectedIndex;
	private String extraValue;
	private String mediaType;
	/**
	 * Follower count from the "size" extra; onClick parses it as a double to gate the red-packet
	 * row.
	 */
	private String fansCount;
	private Activity currentActivity;
	/**
	 * Latest amount text, rewritten by the text watcher and reread from the field when saving.
	 */
	private String inputValue;

	/**
	 * Must run after initViews, because it touches the checkboxes, the amount field and the second
	 * row. An empty "index" behaves like "0". Note the cross mapping: index "2" ticks the second
	 * row (visibility "1"), and index "1" ticks the third row (visibility "2"). Any other index
	 * changes no checkbox.
	 */
	private void initFromIntent() {
		mediaType = getIntent().getStringExtra("type");
		fansCount = getIntent().getStringExtra("size");
		if (!TextUtils.isEmpty(mediaType)) {
			if (mediaType.equals("video")) {
				// For video posts the red-packet row is hidden.
				layoutTwo.setVisibility(View.GONE);
			}
		}
		selectedIndex = getIntent().getStringExtra("index");
		extraValue = getIntent().getStringExtra("value");
		if (TextUtils.isEmpty(selectedIndex)) {
			visibility = "0";
			cbSection1.setChecked(true);
			cbSection2.setChecked(false);
			cbSection3.setChecked(false);
			valueEdit.setEnabled(false);
		} else {
			switch (selectedIndex) {
			case "0":
				visibility = "0";
				cbSection1.setChecked(true);
				cbSection2.setChecked(false);
				cbSection3.setChecked(false);
				valueEdit.setEnabled(false);
				break;
			case "2":
				visibility = "1";
				cbSection1.setChecked(false);
				cbSection2.setChecked(true);
				cbSection3.setChecked(false);
				valueEdit.setEnabled(true);
				// Prefills the previous amount and puts the cursor at its end so typing appends.
				if (!TextUtils.isEmpty(extraValue)) {
					inputValue = extraValue;
					valueEdit.setText(extraValue);
					valueEdit.setSelection(extraValue.length());
				}
				break;
            case "1":
				visibility = "2";
				cbSection1.setChecked(false);
				cbSection2.setChecked(false);
				cbSection3.setChecked(true);
				valueEdit.setEnabled(false);
				break;
			}
		}
	}

	private void initTitleBar() {
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("可见范围");
		LinearLayout leftBackButton = (LinearLayout) findViewById(R.id.ll_left);
		leftBackButton.setVisibility(View.VISIBLE);
		LinearLayout layoutMore = (LinearLayout) findViewById(R.id.ll_more);
		layoutMore.setVisibility(View.VISIBLE);

		// For video posts the screen closes directly; for any other or missing type the keyboard
		// is hidden first.
		leftBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mediaType)) {
					if (mediaType.equals("video")) {
						finish();
					} else {
						VortexUtil.hideKeyboardAndFinish(activity);
					}
				} else {
					VortexUtil.hideKeyboardAndFinish(activity);
				}
			}
		});

		TextView txtMoreText = (TextView) findViewById(R.id.txtMore);
		txtMoreText.setText("保存");
		txtMoreText.setTextColor(getResources().getColor(R.color.red_text_color));
		
		txtMoreText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// Reads the field again instead of relying on inputValue, so the saved text is
				// what is shown.
				inputValue = valueEdit.getText().toString().trim();
				if (cbSection2.isChecked()) {
					if (TextUtils.isEmpty(inputValue)) {
						ToastUtil.showShortToast(activity, "红包数额不能为空");
						return;
					}
					// Only these exact zero spellings are rejected; for example "0.5" or "00"
					// reach the result unchanged by this check.
					if (inputValue.equals("0") || inputValue.equals("0.") || inputValue.equals("0.0")
							|| inputValue.equals("0.00")|| inputValue.equals("0.000")) {
						ToastUtil.showShortToast(activity, "红包数额不能为0");
						return;
					}
					intent.putExtra("value", inputValue);
				}
				// The visibility code is always returned; "value" is added only when the
				// red-packet box is ticked.
				intent.putExtra("visibility", "" + visibility);
				setResult(Activity.RESULT_OK, intent);
				if (!TextUtils.isEmpty(mediaType)) {
					if (mediaType.equals("video")) {
						finish();
					} else {
						VortexUtil.hideKeyboardAndFinish(activity);
					}
				} else {
					VortexUtil.hideKeyboardAndFinish(activity);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_visibility);

		currentActivity = this;
		// Views must be bound before initFromIntent, which would otherwise act on null fields.
		initViews();

		initFromIntent();
	}

	public void initViews() {
		initTitleBar();
		this.layoutOne = (RelativeLayout) findViewById(R.id.rlLayout1);
		this.layoutTwo = (RelativeLayout) findViewById(R.id.rlLayout2);
		this.layoutThree = (RelativeLayout) findViewById(R.id.rlLayout3);
		this.cbSection1 = (CheckBox) findViewById(R.id.item_cb_section1);
		this.cbSection2 = (CheckBox) findViewById(R.id.item_cb_section2);
		this.cbSection3 = (CheckBox) findViewById(R.id.item_cb_section3);
		this.titleText1 = (TextView) findViewById(R.id.tv_title1);
		this.titleText2 = (TextView) findViewById(R.id.tv_title2);
		this.titleText3 = (TextView) findViewById(R.id.tv_title3);
		this.descText1 = (TextView) findViewById(R.id.tv_desc1);
		this.descText2 = (TextView) findViewById(R.id.tv_desc2);
		this.descText3 = (TextView) findViewById(R.id.tv_desc3);
		this.valueEdit = (EditText) findViewById(R.id.et_value);
		this.layoutOne.setOnClickListener(this);
		this.layoutTwo.setOnClickListener(this);
		this.layoutThree.setOnClickListener(this);
		this.cbSection1.setOnCheckedChangeListener(this);
		this.cbSection2.setOnCheckedChangeListener(this);
		this.cbSection3.setOnCheckedChangeListener(this);
		// Each setText below fires this watcher again with the new text. Every rule therefore
		// rewrites only when its condition holds, so the text settles once it is normal.
		this.valueEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = s.toString();
				if (str.length() > 0) {
					if (str.contains(".")) {// 输入内容包含"."
						int index = str.indexOf(".");
						// A second dot typed after the first is removed, e.g. "1.2" then "." at
						// start 3 gives "1.2." whose tail from 3 is ".", so it becomes "1.2".
						int indexStart = start;
						// 去掉多输入的小数点
						if (indexStart > index
								&& str.substring(indexStart, str.length())
										.equals(".")) {
							str = str.substring(0, indexStart);
							inputValue = str;
							valueEdit.setText(inputValue);
							valueEdit.setSelection(inputValue.length());
						}

						// 小数点后保留两位小数
						if ((str.length() - 1 - index) > 2) {
							// Cuts the text to two decimals: "12.345" has index 2 and 6-1-2 = 3
							// digits after the dot, so it becomes substring(0, 5) = "12.34".
							str = str.subSequence(0, index + 3).toString();
							inputValue = str;
							valueEdit.setText(inputValue);
							valueEdit.setSelection(inputValue.length());
						}

						// 第一个字符如果是小数点，在前面补0
						if (".".equals(str.substring(0, 1))) {
							// A leading dot gets a zero, so ".5" becomes "0.5".
							str = "0" + str;
							inputValue = str;
							valueEdit.setText(inputValue);
							valueEdit.setSelection(inputValue.length());
						}

						// 去掉整数部分开头的0
						if (index > 0) {
							// Leading zeros in the integer part are dropped by parsing it: "007.5"
							// gives intString "007", which parses to 7 with a shorter length, so
							// it becomes "7.5".
							String intString = str.substring(0, index);
							BigInteger intSource = new BigInteger(intString);
							if (String.valueOf(intSource).length() != intString
									.length()) {
								str = intSource
										+ str.substring(index, str.length());
								inputValue = str;
								valueEdit.setText(inputValue);
								valueEdit.setSelection(inputValue.length());
							}
						}
					} else {
						// Without a dot the whole text is parsed, so "007" becomes "7" while "70"
						// is left alone.
						BigInteger intSource = new BigInteger(str);
						String intString = String.valueOf(intSource);
						if (intString.length() != str.length()) {
							inputValue = intString;
							valueEdit.setText(inputValue);
							valueEdit.setSelection(inputValue.length());
						}
					}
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

		this.titleText1.setText("公开");
		this.titleText2.setText("红包");
		this.titleText3.setText("会员");
		this.descText1.setText("所有人可见");
		this.descText2.setText("发红包可见（粉丝量达30可启用）");
		this.descText3.setText("只有会员可见");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlLayout1:
			this.visibility = "0";
			cbSection1.setChecked(true);
			cbSection2.setChecked(false);
			cbSection3.setChecked(false);
			valueEdit.setEnabled(false);
			break;
		case R.id.rlLayout2:
			// The red-packet row is refused with a toast when fansCount parses below 30 (e.g.
			// "12"), or when fansCount is empty and the box is already ticked. In both cases
			// visibility and the boxes stay as they were.
			if ((cbSection2.isChecked() && TextUtil.isEmpty(fansCount))
					|| (!TextUtil.isEmpty(fansCount) && Double.valueOf(fansCount) < 30)) {
				ToastUtil.showShortToast(currentActivity, "粉丝数达到30开启");
				break;
			}
			this.visibility = "1";
			cbSection1.setChecked(false);
			cbSection2.setChecked(true);
			cbSection3.setChecked(false);
			// Only the red-packet option enables the amount field; the other rows disable it.
			valueEdit.setEnabled(true);
			break;
		case R.id.rlLayout3:
			this.visibility = "2";
			cbSection1.setChecked(false);
			cbSection2.setChecked(false);
			cbSection3.setChecked(true);
			valueEdit.setEnabled(false);
			break;

		default:
			break;
		}
	}

	/**
	 * Checkbox state is set from onClick and initFromIntent, so this callback adds no behaviour.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

}
