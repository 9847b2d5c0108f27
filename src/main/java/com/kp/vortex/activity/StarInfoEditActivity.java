/*
 * Edits a set of profile fields held in a SrarVerifyParamsInfo that arrives as the "info" intent
 * extra, and hands the edited object back when the screen closes. onCreate binds the views, wires
 * the row listeners and fills each label from the object. Tapping a row does one of three things:
 * it starts a child editor whose result is routed by request code through onActivityResult, it
 * opens a list picker whose choice comes back through pickerHandler keyed by message code, or it
 * opens a date selector with an inline callback. Every path updates both the on-screen label and
 * the matching field of info. onBackPressed, which the title bar's buttons also use, returns info
 * with RESULT_OK.
 */
package com.kp.vortex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.SrarVerifyParamsInfo;
import com.kp.vortex.controls.timeselectview.TimeSelector;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.DialogFactory;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 编辑明星信息的类
 */
public class StarInfoEditActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.rl_name)
	RelativeLayout rl_name;
	@BindView(R.id.rl_en_name)
	RelativeLayout rl_en_name;
	@BindView(R.id.rl_sex)
	RelativeLayout rl_sex;
	@BindView(R.id.rl_mz)
	RelativeLayout rl_mz;
	@BindView(R.id.rl_bir)
	RelativeLayout rl_bir;
	@BindView(R.id.rl_xz)
	RelativeLayout rl_xz;
	@BindView(R.id.rl_up_xz)
	RelativeLayout rl_up_xz;
	@BindView(R.id.rl_high)
	RelativeLayout rl_high;
	@BindView(R.id.rl_three)
	RelativeLayout rl_three;
	@BindView(R.id.rl_weight)
	RelativeLayout rl_weight;
	@BindView(R.id.rl_bd)
	RelativeLayout rl_bd;
	@BindView(R.id.rl_home)
	RelativeLayout rl_home;
	@BindView(R.id.rl_location)
	RelativeLayout rl_location;
	@BindView(R.id.rl_pro)
	RelativeLayout rl_pro;
	@BindView(R.id.rl_school)
	RelativeLayout rl_school;
	@BindView(R.id.rl_language)
	RelativeLayout rl_language;
	@BindView(R.id.rl_work)
	RelativeLayout rl_work;
	@BindView(R.id.rl_company)
	RelativeLayout rl_company;
	@BindView(R.id.rl_firm)
	RelativeLayout rl_firm;
	@BindView(R.id.rl_agent)
	RelativeLayout rl_agent;

	@BindView(R.id.tv_name)
	TextView tv_name;
	@BindView(R.id.tv_en_name)
	TextView tv_en_name;
	@BindView(R.id.tv_sex)
	TextView tv_sex;
	@BindView(R.id.tv_mz)
	TextView tv_mz;
	@BindView(R.id.tv_bir)
	TextView tv_bir;
	@BindView(R.id.tv_xz)
	TextView tv_xz;
	@BindView(R.id.tv_up_xz)
	TextView tv_up_xz;
	@BindView(R.id.tv_high)
	TextView tv_high;
	@BindView(R.id.tv_three)
	TextView tv_three;
	@BindView(R.id.tv_weight)
	TextView tv_weight;
	@BindView(R.id.tv_bd)
	TextView tv_bd;
	@BindView(R.id.tv_home)
	TextView tv_home;
	@BindView(R.id.tv_location)
	TextView tv_location;
	@BindView(R.id.tv_pro)
	TextView tv_pro;
	@BindView(R.id.tv_school)
	TextView tv_school;
	@BindView(R.id.tv_language)
	TextView tv_language;
	@BindView(R.id.tv_work)
	TextView tv_work;
	@BindView(R.id.tv_company)
	TextView tv_company;
	@BindView(R.id.tv_firm)
	TextView tv_firm;
	@BindView(R.id.tv_agent)
	TextView tv_agent;

	/*** 右侧的按钮 */
	private LinearLayout moreLayout;

	/**
	 * 性别选择对话框
	 */
	private Dialog sexDialog;
	/**
	 * The working copy of the profile that every handler writes into and onBackPressed returns.
	 * readInfo replaces it with the extra and falls back to a fresh instance when that extra is
	 * absent, so handlers can call setters on it without a null check.
	 */
	private SrarVerifyParamsInfo info = new SrarVerifyParamsInfo();

	/**
	 * The order matters here. ButterKnife.bind must run before initListeners and readInfo, because
	 * both of them dereference the bound row and label fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_star_info_edit);
		ButterKnife.bind(this);
		initListeners();
		readInfo();
	}

	/**
	 * fillViews runs before the null fallback, and it skips all work when info is null. An intent
	 * without the extra therefore leaves every label at its layout default while still giving
	 * later handlers an empty object to fill.
	 */
	private void readInfo() {
		info = (SrarVerifyParamsInfo) getIntent().getSerializableExtra("info");
		fillViews();
		if (info == null) {
			info = new SrarVerifyParamsInfo();
		}
	}

	/**
	 * Shows the back and right-hand title bar areas. Both end up calling onBackPressed, the back
	 * area directly and the right area through the ll_more case in onClick, so either way the
	 * edits are returned as the result.
	 */
	private void initTitleBar() {
		((TextView) findViewById(R.id.tv_title)).setText("");
		LinearLayout left;
		(left = (LinearLayout) findViewById(R.id.ll_left)).setVisibility(View.VISIBLE);
		moreLayout = (LinearLayout) findViewById(R.id.ll_more);
		moreLayout.setVisibility(View.VISIBLE);

		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		TextView txtMore = (TextView) findViewById(R.id.txtMore);
		txtMore.setText("");
		txtMore.setTextColor(getResources().getColor(R.color.red_text_color));
		txtMore.setBackgroundResource(0);
		moreLayout.setBackgroundResource(R.drawable.btn_reply_bg);
		moreLayout.setOnClickListener(this);

	}

	/**
	 * Registers this activity as the click listener for the editable rows, so every tap lands in
	 * the single onClick switch. A row that is missing from this list is never editable, even if
	 * onActivityResult handles its request code.
	 */
	public void initListeners() {
		initTitleBar();
		rl_en_name.setOnClickListener(this);
		rl_sex.setOnClickListener(this);
		rl_mz.setOnClickListener(this);
		rl_bir.setOnClickListener(this);
		rl_xz.setOnClickListener(this);
		rl_up_xz.setOnClickListener(this);
		rl_high.setOnClickListener(this);
		rl_three.setOnClickListener(this);
		rl_weight.setOnClickListener(this);
		rl_bd.setOnClickListener(this);
		rl_home.setOnClickListener(this);
		rl_location.setOnClickListener(this);
		rl_pro.setOnClickListener(this);
		rl_school.setOnClickListener(this);
		rl_language.setOnClickListener(this);
		rl_work.setOnClickListener(this);
		rl_company.setOnClickListener(this);
		rl_firm.setOnClickListener(this);
		rl_agent.setOnClickListener(this);

	}

	/**
	 * Copies each non-empty field of info into its label. Empty or null fields leave the label
	 * untouched rather than blanking it, which keeps whatever text the layout already shows.
	 */
	public void fillViews() {
		if (info != null) {
			if (!TextUtils.isEmpty(info.getAuthName())) {
				tv_name.setText(info.getAuthName());
			}
			// The birthday is stored as a decimal string of epoch milliseconds. It is parsed with
			// Long.valueOf, which throws on non-numeric text, and then shown as a yyyy-MM-dd date.
			if (!TextUtils.isEmpty(info.getBirthdayLong())) {
				tv_bir.setText(DateUtils.formatMillis(Long.valueOf(info.getBirthdayLong()), "yyyy-MM-dd"));
			}
			if (!TextUtils.isEmpty(info.getBloodType())) {
				if (info.getBloodType().contains("")) {
					tv_bd.setText("" + info.getBloodType());
				} else {
					tv_bd.setText(info.getBloodType() + "");
				}
			}

			if (!TextUtils.isEmpty(info.getBroker())) {
				tv_agent.setText(info.getBroker());
			}
			if (!TextUtils.isEmpty(info.getBrokerageAgency())) {
				tv_firm.setText(info.getBrokerageAgency());
			}
			if (!TextUtils.isEmpty(info.getCompanyName())) {
				tv_company.setText(info.getCompanyName());
			}
			if (!TextUtils.isEmpty(info.getConstellation())) {
				tv_xz.setText(info.getConstellation());
			}
			if (!TextUtils.isEmpty(info.getJobName())) {
				tv_work.setText(info.getJobName());
			}
			if (!TextUtils.isEmpty(info.getConstellationGoup())) {
				tv_up_xz.setText(info.getConstellationGoup());
			}
			// The label shows the city name, but this check tests the address field. In
			// onActivityResult the address field holds the city code, so the name appears only
			// when a code has been stored.
			if (!TextUtils.isEmpty(info.getAddress())) {
				tv_location.setText(info.getCityName());
			}
			if (!TextUtils.isEmpty(info.getFinishSchool())) {
				tv_school.setText(info.getFinishSchool());
			}
			if (!TextUtils.isEmpty(info.getSexCode())) {
				if (info.getSexCode().equals("")) {
					tv_sex.setText("");
				} else {
					tv_sex.setText("");
				}
			}
			if (!TextUtils.isEmpty(info.getEnglishName())) {
				tv_en_name.setText(info.getEnglishName());
			}
			if (!TextUtils.isEmpty(info.getHeight())) {
				tv_high.setText(info.getHeight() + "");
			}
			if (!TextUtils.isEmpty(info.getHomeTown())) {
				tv_home.setText(info.getHomeTown());
			}
			// Measurements are stored comma-joined, for example "86,60,88" as built in
			// onActivityResult case 600. Every comma is removed before display, so the stored form
			// and the label text differ.
			if (!TextUtils.isEmpty(info.getMeasurements())) {
				tv_three.setText(info.getMeasurements().replaceAll(",", "") + "");
			}
			if (!TextUtils.isEmpty(info.getHomeTown())) {
				tv_home.setText(info.getHomeTown());
			}
			if (!TextUtils.isEmpty(info.getMagnumOpus())) {
				tv_pro.setText(info.getMagnumOpus());
			}
			if (!TextUtils.isEmpty(info.getWeight())) {
				tv_weight.setText(info.getWeight() + "");
			}
			if (!TextUtils.isEmpty(info.getGoodLanguage())) {
				tv_language.setText(info.getGoodLanguage());
			}
			if (!TextUtils.isEmpty(info.getNation())) {
				tv_mz.setText(info.getNation());
			}

		}
	}

	/**
	 * Updated by the sex choice handlers in onClick, but never read by any method shown here.
	 */
	String sex = "";

	/**
	 * Each request code matches the one used by a row in onClick. For example, the weight row
	 * launches with 400, and the result is written to tv_weight and to info.setWeight. Results
	 * other than RESULT_OK, such as a cancelled editor, are ignored, so label and info stay
	 * unchanged. Most cases also ignore an empty "info" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("info"))) {
					tv_name.setText("" + data.getStringExtra("info"));
					info.setAuthName(data.getStringExtra("info"));
				}

				break;
			case 400:
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("info"))) {
					tv_weight.setText("" + data.getStringExtra("info"));
					info.setWeight(data.getStringExtra("info").replace("", ""));
				}

				break;
			case 500:
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("info"))) {
					tv_high.setText("" + data.getStringExtra("info"));
					info.setHeight(data.getStringExtra("info").replace("", ""));
				}

				break;
			case 600:
				// Unlike the other cases, this one does not test the extras for emptiness. It
				// joins "one", "two" and "three" with commas, so missing extras become the text
				// null in both the label and the stored measurements.
				if (data != null) {
					tv_three.setText(data.getStringExtra("one") + "," + data.getStringExtra("two") + ","
							+ data.getStringExtra("three"));
					info.setMeasurements("" + tv_three.getText().toString().trim().replaceAll("", ""));
				}

				break;
			case 700:
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("info"))) {
					tv_school.setText("" + data.getStringExtra("info"));
					info.setFinishSchool(data.getStringExtra("info"));
				}

				break;
			case 800:
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("info"))) {
					tv_language.setText("" + data.getStringExtra("info"));
					info.setGoodLanguage(data.getStringExtra("info"));
				}

				break;
			case 900:
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("info"))) {
					tv_work.setText("" + data.getStringExtra("info"));
					info.setJobName(data.getStringExtra("info"));
				}

				break;
			case 1000:
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("info"))) {
					tv_company.setText("" + data.getStringExtra("info"));
					info.setCompanyName(data.getStringExtra("info"));
				}

				break;
			case 1100:
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("info"))) {
					tv_firm.setText("" + data.getStringExtra("info"));
					info.setBrokerageAgency(data.getStringExtra("info"));
				}

				break;
			case 1200:
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("info"))) {
					tv_agent.setText("" + data.getStringExtra("info"));
					info.setBroker(data.getStringExtra("info"));
				}

				break;
			case 1300:
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("info"))) {
					tv_pro.setText("" + data.getStringExtra("info"));
					info.setMagnumOpus(data.getStringExtra("info"));
				}

				break;
			case 1400:
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("info"))) {
					tv_en_name.setText("" + data.getStringExtra("info"));
					info.setEnglishName(data.getStringExtra("info"));
				}

				break;
			case 1500:
				if (data != null && !TextUtils.isEmpty(data.getStringExtra("info"))) {
					tv_home.setText("" + data.getStringExtra("info"));
					info.setHomeTown(data.getStringExtra("info"));
				}

				break;
			case 1600:
				// The place chooser returns "adress" (the display name) and "cityCode". The name
				// goes to the label and to cityName, while the code goes to the address field,
				// matching the check fillViews performs on reopen.
				tv_location.setText("" + data.getStringExtra("adress"));
				cityCode = data.getStringExtra("cityCode");
				info.setCityName(data.getStringExtra("adress"));
				info.setAddress(cityCode);

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Always finishes with RESULT_OK and the current info, even if nothing was edited. The caller
	 * therefore cannot tell cancel from save through the result code alone.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		i.putExtra("info", info);
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();	
	}

	/**
	 * Holds whichever list picker was opened most recently. pickerHandler dismisses it after a
	 * choice, so only one picker should be open at a time, or earlier ones would be left showing.
	 */
	Dialog pickerDialog;
	/**
	 * The city code from the last place choice. It is kept only so that it can be copied into
	 * info's address field.
	 */
	String cityCode;

	/**
	 * Handles the row taps and also the buttons inside the sex dialog (rlMan, rlWomen, rlCancel).
	 * This activity is handed to DialogFactory.createSexDialog as its listener, so those ids reach
	 * this same switch.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rlCancel:
			ToastUtil.showShortToast(activity, "");
			if (sexDialog != null) {
				sexDialog.dismiss();
			}
			break;
		case R.id.rl_agent:
			Intent i17 = new Intent();
			i17.setClass(activity, StarCommonEditActivity.class);
			i17.putExtra("type", "agent");
			// The pattern repeated for each text row: the trimmed label text is passed as "value"
			// only when it is non-empty, so the editor opens pre-filled with the current value.
			// The "type" extra tells the shared editor which field it is editing.
			String str17 = tv_agent.getText().toString().trim();
			if (!TextUtils.isEmpty(str17) && !str17.equals("")) {
				i17.putExtra("value", str17);
			}
			startActivityForResult(i17, 1200);
			break;
		case R.id.rl_firm:
			Intent i16 = new Intent();
			i16.setClass(activity, StarCommonEditActivity.class);
			i16.putExtra("type", "firm");
			String str16 = tv_firm.getText().toString().trim();
			if (!TextUtils.isEmpty(str16) && !str16.equals("")) {
				i16.putExtra("value", str16);
			}
			startActivityForResult(i16, 1100);
			break;
		case R.id.rl_company:
			Intent i15 = new Intent();
			i15.setClass(activity, StarCommonEditActivity.class);
			i15.putExtra("type", "company");
			String str15 = tv_company.getText().toString().trim();
			if (!TextUtils.isEmpty(str15) && !str15.equals("")) {
				i15.putExtra("value", str15);
			}
			startActivityForResult(i15, 1000);
			break;
		case R.id.rl_en_name:
			Intent i1 = new Intent();
			i1.setClass(activity, StarCommonEditActivity.class);
			i1.putExtra("type", "en_name");
			String str1 = tv_en_name.getText().toString().trim();
			if (!TextUtils.isEmpty(str1) && !str1.equals("")) {
				i1.putExtra("value", str1);
			}
			startActivityForResult(i1, 1400);
			break;
		case R.id.rl_high:
			Intent i3 = new Intent();
			// Height and weight use StarCommon2EditActivity rather than the generic editor. Their
			// results still come back under the single "info" extra, in cases 500 and 400.
			i3.setClass(activity, StarCommon2EditActivity.class);
			i3.putExtra("type", "height");
			String str3 = tv_high.getText().toString().trim();
			if (!TextUtils.isEmpty(str3) && !str3.equals("")) {
				i3.putExtra("value", str3);
			}
			startActivityForResult(i3, 500);
			break;
		case R.id.rl_weight:
			Intent i5 = new Intent();
			i5.setClass(activity, StarCommon2EditActivity.class);
			i5.putExtra("type", "weight");
			String str5 = tv_weight.getText().toString().trim();
			if (!TextUtils.isEmpty(str5) && !str5.equals("")) {
				i5.putExtra("value", str5);
			}
			startActivityForResult(i5, 400);
			break;
		case R.id.rl_work:
			Intent i14 = new Intent();
			i14.setClass(activity, StarCommonEditActivity.class);
			i14.putExtra("type", "work");
			String str14 = tv_work.getText().toString().trim();
			if (!TextUtils.isEmpty(str14) && !str14.equals("")) {
				i14.putExtra("value", str14);
			}
			startActivityForResult(i14, 900);
			break;
		case R.id.rl_pro:
			Intent i12 = new Intent();
			i12.setClass(activity, StarCommonEditActivity.class);
			i12.putExtra("type", "");
			String str12 = tv_pro.getText().toString().trim();
			if (!TextUtils.isEmpty(str12) && !str12.equals("")) {
				i12.putExtra("value", str12);
			}
			startActivityForResult(i12, 1300);
			break;
		case R.id.rl_three:
			Intent i6 = new Intent();
			// The measurements editor gets no "type" extra, only the current comma-joined label
			// text. It answers with three separate extras, which case 600 reassembles.
			i6.setClass(activity, StarCommon3EditActivity.class);
			String str6 = tv_three.getText().toString().trim();
			if (!TextUtils.isEmpty(str6) && !str6.equals("")) {
				i6.putExtra("value", str6);
			}
			startActivityForResult(i6, 600);
			break;
		case R.id.rl_home:
			Intent i2 = new Intent();
			i2.setClass(activity, StarCommonEditActivity.class);
			i2.putExtra("type", "home");
			String str2 = tv_home.getText().toString().trim();
			if (!TextUtils.isEmpty(str2) && !str2.equals("")) {
				i2.putExtra("value", str2);
			}
			startActivityForResult(i2, 1500);
			break;
		case R.id.rl_location:
			// The current location label is passed under the key "regin". The result comes back
			// with request code 1600.
			Intent i20 = new Intent(getApplicationContext(), PlaceChooseActivity.class);
			i20.putExtra("regin", tv_location.getText().toString().trim());
			startActivityForResult(i20, 1600);
			break;
		case R.id.rl_school:
			Intent i8 = new Intent();
			i8.setClass(activity, StarCommonEditActivity.class);
			i8.putExtra("type", "school");
			String str8 = tv_school.getText().toString().trim();
			if (!TextUtils.isEmpty(str8) && !str8.equals("")) {
				i8.putExtra("value", str8);
			}
			startActivityForResult(i8, 700);
			break;
		case R.id.rl_language:
			Intent i10 = new Intent();
			i10.setClass(activity, StarCommonEditActivity.class);
			i10.putExtra("type", "language");
			String str10 = tv_language.getText().toString().trim();
			if (!TextUtils.isEmpty(str10) && !str10.equals("")) {
				i10.putExtra("value", str10);
			}
			startActivityForResult(i10, 800);
			break;
		case R.id.rl_bir:
			// The current moment, formatted as "yyyy-MM-dd HH:mm", is one of the range arguments
			// given to the selector.
			String valueTime = DateUtils.formatNow("yyyy-MM-dd HH:mm");

			TimeSelector timeSelector = new TimeSelector(activity, new TimeSelector.OnTimeSelectListener() {

				@Override
				public void onTimeSelect(String resultTime) {
					tv_bir.setText("" + resultTime);
					// The sign is derived from fixed character positions in the yyyy-MM-dd result:
					// substring(5,7) is the month and substring(8,10) is the day. For "1990-03-21"
					// the sign is computed from month 3 and day 21, and a result in any other
					// layout would break parseInt.
					String xz = DateUtils.getZodiacSign(Integer.parseInt(resultTime.substring(5, 7)),
							Integer.parseInt(resultTime.substring(8, 10)));
					tv_xz.setText(xz);
					// The label text is parsed back into epoch milliseconds and stored as a
					// string, which keeps the format fillViews expects on reopen. The derived
					// constellation is stored at the same time.
					info.setBirthdayLong("" + DateUtils.parseTimeMillis(tv_bir.getText().toString().trim(), "yyyy-MM-dd"));
					info.setConstellation("" + tv_xz.getText().toString().trim());

				}
			}, "", valueTime, "");
			String str = tv_bir.getText().toString().trim();
			timeSelector.setMode(TimeSelector.MODE.YMD);
			timeSelector.setShowTime(true);
			timeSelector.show();
			// The current birthday is applied after show(), so an existing date preselects the
			// wheel. An empty label leaves the selector at its default position.
			if (!TextUtils.isEmpty(str) && !str.equals("")) {
				timeSelector.setCurrentTime(str);
			}
			break;
		case R.id.rl_xz:
			// 已选生日时星座由生日决定，不再手动选择
			if (TextUtils.isEmpty(tv_bir.getText().toString().trim()) || tv_bir.getText().toString().trim().equals("")) {
				ArrayList<String> xeList = new ArrayList<String>();
				xeList.add("");
				xeList.add("");
				xeList.add("");
				xeList.add("");
				xeList.add("");
				xeList.add("");
				xeList.add("");
				xeList.add("");
				xeList.add("");
				xeList.add("");
				xeList.add("");
				xeList.add("");
				// The third argument, 100, is the message code pickerHandler uses to route the
				// chosen item to the constellation field. The other pickers use 0, 200 and 300 in
				// the same way.
				pickerDialog = DialogFactory.createChooseCollectDialog(activity, "", 100, xeList, pickerHandler);
				pickerDialog.show();

			}
			break;
		case R.id.rl_up_xz:
			ArrayList<String> upList = new ArrayList<String>();
			upList.add("");
			upList.add("");
			upList.add("");
			upList.add("");
			upList.add("");
			upList.add("");
			upList.add("");
			upList.add("");
			upList.add("");
			upList.add("");
			upList.add("");
			upList.add("");
			pickerDialog = DialogFactory.createChooseCollectDialog(activity, "\u9009\u62e9\u4e0a\u5347\u661f\u5ea7", 0, upList, pickerHandler);
			pickerDialog.show();

			break;
		case R.id.rl_mz:
			ArrayList<String> nation = new ArrayList<String>(Arrays.asList("", "", "", "", "", "", "", "", "", "",
					"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
					"", "", "", "", "", "", "", "", "", "", "", "",
					"", "", "", "", "", "", "", "", "", ""
					));
			// Code 200 sends the chosen item to the nation label and field in pickerHandler.
			pickerDialog = DialogFactory.createChooseCollectDialog(activity, "", 200, nation, pickerHandler);
			pickerDialog.show();
			break;
		case R.id.rl_bd:
			ArrayList<String> bloodList = new ArrayList<String>(Arrays.asList("", "", "", "", ""));
			pickerDialog = DialogFactory.createChooseCollectDialog(activity, "", 300, bloodList, pickerHandler);
			pickerDialog.show();

			break;
		case R.id.rl_sex:
			// The sex dialog is kept in sexDialog so that the rlMan, rlWomen and rlCancel cases
			// can dismiss it after handling their tap.
			sexDialog = DialogFactory.createSexDialog(activity, this);
			sexDialog.show();
			break;
		// Each sex choice updates the label, the local sex field and info's sex code together,
		// then closes the dialog.
		case R.id.rlMan:
			tv_sex.setText("");
			sex = "";
			info.setSexCode("");
			if (sexDialog != null) {
				sexDialog.dismiss();
			}
			break;
		case R.id.rlWomen:
			tv_sex.setText("");
			sex = "";
			info.setSexCode("");
			if (sexDialog != null) {
				sexDialog.dismiss();
			}
			break;
		case R.id.ll_more:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the choices made in the list pickers. It is created during construction of the
	 * activity, so it is bound to the main thread's looper, and its label updates run there.
	 * msg.obj is cast straight to String.
	 */
	public Handler pickerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each case mirrors the code given to createChooseCollectDialog: 100 is constellation,
			// 0 is rising sign, 200 is nation and 300 is blood type. The choice is written to the
			// label, copied from the trimmed label into info, and the picker is dismissed. Unknown
			// codes leave the dialog open.
			switch (msg.what) {
			case 100:
				tv_xz.setText((String) msg.obj);
				info.setConstellation("" + tv_xz.getText().toString().trim());
				if (pickerDialog != null) {
					pickerDialog.dismiss();
				}
				break;
			case 0:
				tv_up_xz.setText((String) msg.obj);
				info.setConstellationGoup("" + tv_up_xz.getText().toString().trim());
				if (pickerDialog != null) {
					pickerDialog.dismiss();
				}
				break;
			case 200:
				tv_mz.setText((String) msg.obj);
				info.setNation("" + tv_mz.getText().toString().trim());
				if (pickerDialog != null) {
					pickerDialog.dismiss();
				}
				break;
			case 300:
				tv_bd.setText((String) msg.obj);
				info.setBloodType("" + tv_bd.getText().toString().trim());
				if (pickerDialog != null) {
					pickerDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
}
