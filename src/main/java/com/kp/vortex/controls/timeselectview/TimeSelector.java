/*
 * Builds a bottom-anchored dialog of wheel columns in code, bounded by a start and an end time,
 * and hands the chosen time to a listener on confirm. The constructor parses the bounds into
 * startCal and endCal and seeds selectedCal. The setters store options and push them to the wheels
 * only once the dialog exists. Each wheel pick goes through FieldListener, which edits
 * selectedCal, clamps it and calls refreshAll to rebuild every column's range from year down to
 * minute. selectedCal is the one shared state that the title, the wheels and the confirm result
 * read.
 */
package com.kp.vortex.controls.timeselectview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.controls.PickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期时间选择框：在开始和结束时间（"yyyy-MM-dd HH:mm"）之间用滚轮选年月日（及时分），
 * 点确定后把选中的时间按模式格式化（YMD为"yyyy-MM-dd"，YMDHM为"yyyy-MM-dd HH:mm"）回调给监听。
 */
public class TimeSelector {

	/**
	 * YMD hides the hour and minute columns; YMDHM shows them and adds the time to the result.
	 */
	public enum MODE {
		YMD, YMDHM
	}

	/** 选中时间的回调，两个方法名都可覆写，选择框只调用onTimeSelect */
	public interface OnTimeSelectListener {
		/**
		 * Forwards to onTimeSelected, so implementing either method receives the time; overriding
		 * onTimeSelect alone means onTimeSelected is not called.
		 */
		default void onTimeSelect(String time) {
			onTimeSelected(time);
		}

		default void onTimeSelected(String time) {
		}
	}

	public static final String FORMAT_STR = "yyyy-MM-dd HH:mm";
	/** 总带时分返回的类型 */
	public static final String DATE_TYPE1 = "DATE_TYPE1";

	private final Context context;
	private final OnTimeSelectListener listener;
	/**
	 * Only compared with DATE_TYPE1 when formatting; any other value, null included, leaves the
	 * choice to the mode.
	 */
	private final String type;
	private final Calendar startCal = Calendar.getInstance();
	private final Calendar endCal = Calendar.getInstance();
	private final Calendar selectedCal = Calendar.getInstance();
	private MODE mode = MODE.YMDHM;
	private boolean loop = false;
	private boolean scrollable = true;
	private boolean showTime = false;
	private Dialog dialog;
	private TextView titleView;
	private PickerView yearPv, monthPv, dayPv, hourPv, minutePv;

	/**
	 * A missing or unparsable start falls back to now, and an end falls back to the start; an end
	 * before the start is raised to it, so start "2020-01-01" with end "2019-06-01" allows only
	 * 2020-01-01 00:00.
	 */
	public TimeSelector(Context context, OnTimeSelectListener listener, String startDate, String endDate, String type) {
		this.context = context;
		this.listener = listener;
		this.type = type;
		startCal.setTime(parse(startDate, new Date()));
		endCal.setTime(parse(endDate, startCal.getTime()));
		if (endCal.before(startCal)) {
			endCal.setTime(startCal.getTime());
		}
		selectedCal.setTime(startCal.getTime());
	}

	private static Date parse(String text, Date fallback) {
		if (TextUtils.isEmpty(text)) {
			return fallback;
		}
		// Text longer than ten characters is read with the time, so "2020-05-06 7:30" uses
		// FORMAT_STR and "2020-05-06" the date-only pattern.
		String pattern = text.length() > 10 ? FORMAT_STR : "yyyy-MM-dd";
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
		} catch (ParseException e) {
			return fallback;
		}
	}

	public void setMode(MODE mode) {
		this.mode = mode;
		// Before the dialog is built only the field changes; buildDialog calls setMode again once
		// the wheels exist.
		if (dialog != null) {
			// Each wheel's parent is its column, so the unit label hides along with it.
			int visibility = mode == MODE.YMDHM ? View.VISIBLE : View.GONE;
			((View) hourPv.getParent()).setVisibility(visibility);
			((View) minutePv.getParent()).setVisibility(visibility);
		}
	}

	/** 滚轮首尾相接 */
	public void setLoop(boolean loop) {
		this.loop = loop;
		if (dialog != null) {
			for (PickerView pv : new PickerView[]{yearPv, monthPv, dayPv, hourPv, minutePv}) {
				pv.setIsLoop(loop);
			}
		}
	}

	public void setIsLoop(boolean loop) {
		setLoop(loop);
	}

	/** 滚轮能否拖动 */
	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
		if (dialog != null) {
			for (PickerView pv : new PickerView[]{yearPv, monthPv, dayPv, hourPv, minutePv}) {
				pv.setCanScroll(scrollable);
			}
		}
	}

	/** 在标题处显示当前选中的时间 */
	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
		// Without a dialog the title view is null and nothing shows; show refreshes the title
		// through refreshAll.
		updateTitle();
	}

	/** 选中给定时间（"yyyy-MM-dd"或"yyyy-MM-dd HH:mm"），超出范围时取最近的边界 */
	public void setCurrentTime(String time) {
		// The current selection is the fallback, so empty or unparsable input keeps it but is
		// still clamped.
		selectedCal.setTime(parse(time, selectedCal.getTime()));
		clampSelected();
		if (dialog != null) {
			refreshAll();
		}
	}

	/**
	 * The dialog is built once and reused; refreshAll runs on every show, so changes made while it
	 * was hidden reach the wheels.
	 */
	public void show() {
		if (dialog == null) {
			buildDialog();
		}
		refreshAll();
		dialog.show();
	}

	private String formatSelected() {
		// For example, YMD mode with another type gives "2021-03-04", while DATE_TYPE1 gives
		// "2021-03-04 09:05".
		String pattern = (mode == MODE.YMDHM || DATE_TYPE1.equals(type)) ? FORMAT_STR : "yyyy-MM-dd";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(selectedCal.getTime());
	}

	private void updateTitle() {
		if (titleView != null) {
			titleView.setText(showTime ? formatSelected() : "");
		}
	}

	/**
	 * Because the constructor keeps the end at or after the start, the two checks never pull
	 * against each other.
	 */
	private void clampSelected() {
		if (selectedCal.before(startCal)) {
			selectedCal.setTime(startCal.getTime());
		}
		if (selectedCal.after(endCal)) {
			selectedCal.setTime(endCal.getTime());
		}
	}

	private int dp(float value) {
		// Rounds to the nearest pixel: 16 dp at density 2.75 is 44, plus 0.5 gives 45.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private TextView createButton(String text) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextSize(16);
		button.setTextColor(Color.parseColor("#333333"));
		button.setPadding(dp(16), dp(12), dp(16), dp(12));
		return button;
	}

	/**
	 * Each column takes an equal share of the row; its wheel is 200 dp tall and takes the loop and
	 * scroll options stored so far.
	 */
	private PickerView addColumn(LinearLayout row, String unit) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.HORIZONTAL);
		column.setGravity(Gravity.CENTER_VERTICAL);
		PickerView pv = new PickerView(context);
		pv.setIsLoop(loop);
		pv.setCanScroll(scrollable);
		column.addView(pv, new LinearLayout.LayoutParams(0, dp(200), 1));
		TextView unitView = new TextView(context);
		unitView.setText(unit);
		unitView.setTextColor(Color.parseColor("#333333"));
		column.addView(unitView);
		row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return pv;
	}

	private void buildDialog() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		TextView cancel = createButton("取消");
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		TextView confirm = createButton("确定");
		bar.addView(cancel);
		bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(confirm);
		root.addView(bar);

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(dp(8), 0, dp(8), dp(8));
		yearPv = addColumn(row, "年");
		monthPv = addColumn(row, "月");
		dayPv = addColumn(row, "日");
		hourPv = addColumn(row, "时");
		minutePv = addColumn(row, "分");
		root.addView(row);
		// Only now do hourPv and minutePv exist, so the stored mode is applied here.
		setMode(mode);

		yearPv.setOnSelectListener(new FieldListener(Calendar.YEAR));
		monthPv.setOnSelectListener(new FieldListener(Calendar.MONTH));
		dayPv.setOnSelectListener(new FieldListener(Calendar.DAY_OF_MONTH));
		hourPv.setOnSelectListener(new FieldListener(Calendar.HOUR_OF_DAY));
		minutePv.setOnSelectListener(new FieldListener(Calendar.MINUTE));

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is formatted from selectedCal at click time; with no listener the
				// dialog just closes.
				if (listener != null) {
					listener.onTimeSelect(formatSelected());
				}
				dialog.dismiss();
			}
		});

		dialog.setContentView(root);
		Window window = dialog.getWindow();
		// It sticks to the bottom of the screen and spans the full width.
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	/** 某一列选中后更新选中时间，并重建它后面各列的可选范围 */
	private class FieldListener implements PickerView.OnSelectListener {
		private final int field;

		FieldListener(int field) {
			this.field = field;
		}

		@Override
		public void onSelect(String text) {
			// The text always parses, because fill writes only decimal numbers, zero-padded except
			// for the year.
			int value = Integer.parseInt(text);
			if (field == Calendar.MONTH) {
				// The wheel shows months 1-12, while Calendar.MONTH counts from 0.
				value -= 1;
			}
			if (field == Calendar.YEAR || field == Calendar.MONTH) {
				// 先把日调到1号，避免换月时日期溢出到下个月
				int day = selectedCal.get(Calendar.DAY_OF_MONTH);
				selectedCal.set(Calendar.DAY_OF_MONTH, 1);
				selectedCal.set(field, value);
				// The old day is cut to the new month's length: January 31 moved to February 2021
				// becomes February 28.
				selectedCal.set(Calendar.DAY_OF_MONTH, Math.min(day, selectedCal.getActualMaximum(Calendar.DAY_OF_MONTH)));
			} else {
				// Day, hour and minute come from ranges fill built, so they fit the current month
				// and day.
				selectedCal.set(field, value);
			}
			// Clamping can move the whole selection: with start 2020-06-15, picking year 2020 from
			// 2021-02-10 yields the start itself. refreshAll then rebuilds every column from the
			// new value.
			clampSelected();
			refreshAll();
		}
	}

	private void refreshAll() {
		int year = selectedCal.get(Calendar.YEAR);
		int month = selectedCal.get(Calendar.MONTH) + 1;
		int day = selectedCal.get(Calendar.DAY_OF_MONTH);
		int hour = selectedCal.get(Calendar.HOUR_OF_DAY);
		// Each start and end flag also needs every higher field to match, so a column is narrowed
		// by a bound only when all the columns above it sit on that bound. Example: with start
		// 2020-06-15 08:30, minutes begin at 30 only on 2020-06-15 at hour 8.
		boolean atStartYear = year == startCal.get(Calendar.YEAR);
		boolean atEndYear = year == endCal.get(Calendar.YEAR);
		boolean atStartMonth = atStartYear && month == startCal.get(Calendar.MONTH) + 1;
		boolean atEndMonth = atEndYear && month == endCal.get(Calendar.MONTH) + 1;
		boolean atStartDay = atStartMonth && day == startCal.get(Calendar.DAY_OF_MONTH);
		boolean atEndDay = atEndMonth && day == endCal.get(Calendar.DAY_OF_MONTH);
		boolean atStartHour = atStartDay && hour == startCal.get(Calendar.HOUR_OF_DAY);
		boolean atEndHour = atEndDay && hour == endCal.get(Calendar.HOUR_OF_DAY);

		fill(yearPv, startCal.get(Calendar.YEAR), endCal.get(Calendar.YEAR), year, "%d");
		fill(monthPv, atStartYear ? startCal.get(Calendar.MONTH) + 1 : 1,
				atEndYear ? endCal.get(Calendar.MONTH) + 1 : 12, month, "%02d");
		fill(dayPv, atStartMonth ? startCal.get(Calendar.DAY_OF_MONTH) : 1,
				atEndMonth ? endCal.get(Calendar.DAY_OF_MONTH) : selectedCal.getActualMaximum(Calendar.DAY_OF_MONTH),
				day, "%02d");
		fill(hourPv, atStartDay ? startCal.get(Calendar.HOUR_OF_DAY) : 0,
				atEndDay ? endCal.get(Calendar.HOUR_OF_DAY) : 23, hour, "%02d");
		fill(minutePv, atStartHour ? startCal.get(Calendar.MINUTE) : 0,
				atEndHour ? endCal.get(Calendar.MINUTE) : 59, selectedCal.get(Calendar.MINUTE), "%02d");
		updateTitle();
	}

	private void fill(PickerView pv, int from, int to, int selected, String format) {
		List<String> values = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			values.add(String.format(Locale.CHINA, format, i));
		}
		pv.setData(values);
		// A selected value above to is cut to to, and one below from gives index 0; from 3, to 12
		// and selected 5 give index 2.
		pv.setSelected(Math.max(0, Math.min(selected, to) - from));
	}
}
