/*
 * Lets the user pick a start date and an end date and, on save, opens FlashSaleFensActivity with
 * the range and closes the chain of registered flash-sale screens. Both date fields and the save
 * button share the single onClick switch. Each date field opens a TimeSelector in year-month-day
 * mode whose callback writes the picked value into that field. The end picker's lower bound comes
 * from the start field, and saving reads both fields back and compares them before building the
 * result.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.controls.timeselectview.TimeSelector;
import com.kp.vortex.util.DateUtils;

public class FlashSaleDefineTimeActivity extends BaseActivity implements OnClickListener {
	LinearLayout confirmLayout;
	TextView confirmText;

	private TextView startTimeView;
	private TextView endTimeView;
	private TimeSelector timeSelector;

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.tv_title)).setText("自定义时间");
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.ll_left);
		leftLayout.setVisibility(View.VISIBLE);
		confirmLayout = (LinearLayout) findViewById(R.id.ll_more);
		confirmLayout.setVisibility(View.VISIBLE);

		leftLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FlashSaleDefineTimeActivity.this.finish();
			}
		});

		confirmText = (TextView) findViewById(R.id.txtMore);
		confirmText.setText("保存");
		confirmText.setTextColor(getResources().getColor(R.color.red_text_color));
		confirmLayout.setOnClickListener(this);
	}

	public void initViews() {
		initTitleBar();

		startTimeView = (TextView) findViewById(R.id.tv_starttime);
		endTimeView = (TextView) findViewById(R.id.tv_endtime);

		startTimeView.setOnClickListener(FlashSaleDefineTimeActivity.this);
		endTimeView.setOnClickListener(FlashSaleDefineTimeActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Saving rejects a range whose end falls before its start, then needs both fields filled;
		// with either field empty the screen just closes.
		case R.id.ll_more:
			if (DateUtils.daysBetween(startTimeView.getText().toString().trim(), endTimeView.getText().toString().trim()) < 0) {
				ToastUtil.showShortToast(activity, "开始时间不能大于结束时间");
				return;
			}

			Intent intent = new Intent(activity, FlashSaleFensActivity.class);

			String startDate = startTimeView.getText().toString().trim();
			String endDate = endTimeView.getText().toString().trim();
			if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
				// The two dates are joined with an underscore, e.g. "2017-03-01" and "2017-03-05"
				// give "2017-03-01_2017-03-05".
				intent.putExtra("time", startDate + "_" + endDate);
				intent.putExtra("pkgId", getIntent().getStringExtra("pkgId"));
				startActivity(intent);

				// Every registered screen is finished, including this one, which onCreate added;
				// the list is then emptied so the next round starts with no stale entries.
				for (Activity act : FlashSaleFensActivity.activityStack) {
					act.finish();
				}
				FlashSaleFensActivity.activityStack.clear();

			} else {
				finish();
			}
			break;
		case R.id.tv_starttime:
			DateUtils.formatNow("yyyy-MM-dd HH:mm");
			// Start dates are bounded to the fixed window from 2017-01-01 00:00 to 2057-01-01
			// 00:00.
			timeSelector = new TimeSelector(activity, new TimeSelector.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(String datetime) {
					startTimeView.setText("" + datetime);

					// Month and day are read at fixed offsets, so this relies on datetime
					// beginning in yyyy-MM-dd form.
					int month = Integer.parseInt(datetime.substring(5, 7));
					int day = Integer.parseInt(datetime.substring(8, 10));
					DateUtils.getZodiacSign(month, day);
				}
			}, "2017-01-01 00:00", "2057-01-01 00:00", "");

			timeSelector.setMode(TimeSelector.MODE.YMD);
			timeSelector.setLoop(true);
			timeSelector.show();
			break;
		case R.id.tv_endtime:
			String minEndTime = "";

			// The end picker cannot go below the chosen start day; appending " 00:00" gives the
			// date-only start text the same form as the other bounds, e.g. "2017-03-01" becomes
			// "2017-03-01 00:00".
			if (TextUtils.isEmpty(startTimeView.getText().toString().trim())) {
				minEndTime = "2017-01-01 00:00";
			} else {
				minEndTime = startTimeView.getText().toString().trim() + " 00:00";
			}

			timeSelector = new TimeSelector(activity, new TimeSelector.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(String datetime) {
					endTimeView.setText("" + datetime);
					int month = Integer.parseInt(datetime.substring(5, 7));
					int day = Integer.parseInt(datetime.substring(8, 10));
					DateUtils.getZodiacSign(month, day);
				}
			}, minEndTime, "2057-01-01 00:00", "");
			timeSelector.setMode(TimeSelector.MODE.YMD);
			timeSelector.setLoop(true);
			timeSelector.show();

			break;
		default:
			break;

		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_flash_sale_define_time);
		// Registered so that a successful save can finish this screen along with the other
		// flash-sale screens.
		FlashSaleFensActivity.activityStack.add(this);
		initViews();
	}

}
