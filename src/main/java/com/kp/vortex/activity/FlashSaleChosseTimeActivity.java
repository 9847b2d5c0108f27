/*
 * Shows a fixed list of date-range options and returns the one tapped to the calling screen.
 * onCreate registers the screen in FlashSaleFensActivity.activityStack, builds the title bar and
 * list through initViews, then fills the options and an all-false checked map through initData.
 * Tapping the first row opens FlashSaleDefineTimeActivity for a custom range. Tapping any other
 * row goes through TimeOptionAdapter.selectItem, which updates the shared checkedStates and
 * selectedTimes, sets the result and finishes. The Save button returns the same result from
 * selectedTimes.
 */
package com.kp.vortex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FlashSaleChosseTimeActivity extends BaseActivity {
	private ListView listView;
	private TimeOptionAdapter adapter;

	/**
	 * Option labels; the adapter holds this same list object, so entries added in initData reach
	 * the list without a new list being handed over.
	 */
	ArrayList<String> timeOptions = new ArrayList<String>();

	/**
	 * Holds at most one label, the current selection; its first entry becomes the "time" result
	 * extra.
	 */
	private ArrayList<String> selectedTimes = new ArrayList<String>();
	/**
	 * Maps each row position to whether its check icon is shown; getView and selectItem unbox its
	 * values, so every position needs a key.
	 */
	private Map<Integer, Boolean> checkedStates;
	private String channelId;

	private void initData() {
		channelId = getIntent().getStringExtra("chId");

		timeOptions.add("自定义时间");
		timeOptions.add("今日");
		timeOptions.add("过去三天");
		timeOptions.add("过去7天");
		timeOptions.add("过去半个月");

		if (checkedStates != null) {
			checkedStates = null;
		}
		// A fresh map with one false entry per option, so the screen opens with no row checked and
		// no lookup meets a missing key.
		checkedStates = new HashMap<Integer, Boolean>();
		for (int i = 0; i < timeOptions.size(); i++) {
			checkedStates.put(i, false);
		}

		if (selectedTimes.size() > 0) {
			selectedTimes.clear();
		}

		// Needs the adapter built in initViews, which is why onCreate calls initViews before
		// initData.
		adapter.updateItems(timeOptions);
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.tv_title)).setText("日期范围");
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.ll_left);
		leftLayout.setVisibility(View.VISIBLE);
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.ll_more);
		rightLayout.setVisibility(View.GONE);

		leftLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FlashSaleChosseTimeActivity.this.finish();

			}
		});

		TextView saveText = (TextView) findViewById(R.id.txtMore);
		saveText.setText("保存");
		saveText.setTextColor(getResources().getColor(R.color.red_text_color));
		rightLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a selection, the label goes back under "time"; with none, RESULT_OK is
				// still set but without a data Intent, so the caller gets no "time" extra.
				if (selectedTimes.size() > 0) {
					Intent i = new Intent();
					i.putExtra("time", selectedTimes.get(0));
					setResult(RESULT_OK, i);
					finish();
				} else {
					setResult(RESULT_OK);
					finish();
				}
			}
		});

	}

	public void initViews() {

		initTitleBar();

		listView = (ListView) findViewById(R.id.lv_permission);
		adapter = new TimeOptionAdapter(activity, timeOptions);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			}
		});
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_choose_time);
		// Registering here lets FlashSaleDefineTimeActivity finish this screen together with the
		// rest of the stack after a custom range is saved.
		FlashSaleFensActivity.activityStack.add(this);
		initViews();
		initData();
	}

	class TimeOptionAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;

		private ArrayList<String> items;

		/**
		 * Tapping the already checked row unchecks everything and empties selectedTimes; tapping
		 * another row leaves only that row checked and makes its label the single selection.
		 * Example: with nothing selected, tapping position 1 sets checkedStates{1=true},
		 * selectedTimes ["今日"] and returns "time"="今日". Either way the screen then finishes with
		 * the result.
		 */
		public void selectItem(int position) {
			if (selectedTimes.size() > 0) { // 已经有选中的了
				if (checkedStates.get(position)) { // 选中的是自己
					for (Integer i : checkedStates.keySet()) {
						checkedStates.put(i, false);
					}
					selectedTimes.clear();
				} else { // 选中的不是自己
					for (Integer i : checkedStates.keySet()) {
						checkedStates.put(i, false);
					}
					checkedStates.put(position, true);
					selectedTimes.clear();
					selectedTimes.add(items.get(position));
				}
			} else { // 没有选中的
				checkedStates.put(position, true);
				selectedTimes.clear();
				selectedTimes.add(items.get(position));
			}
			notifyDataSetChanged();

			if (selectedTimes.size() > 0) {
				Intent i = new Intent();
				i.putExtra("time", selectedTimes.get(0));
				setResult(RESULT_OK, i);
				finish();
			} else {
				setResult(RESULT_OK);
				finish();
			}
		}

		public TimeOptionAdapter(Context context, ArrayList<String> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		public void updateItems(ArrayList<String> items) {
			this.items = items;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		class ViewHolder {// 封装控件

			TextView label;
			ImageView checkIcon;
			RelativeLayout container;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {

			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.time_item, null);
				viewHolder = new ViewHolder();
				viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
				viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.item_cb_section);
				viewHolder.label = (TextView) convertView.findViewById(R.id.tv_style);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.label.setText(items.get(position));

			// The icon follows checkedStates rather than the ListView's own choice state, so a
			// recycled row shows the map's value for its new position.
			if (checkedStates.get(position)) {
				viewHolder.checkIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.checkIcon.setVisibility(View.GONE);
			}

			viewHolder.container.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Row 0 is the custom-range option: instead of selecting the row, it opens the
					// date screen and passes on this screen's "pkgId" extra.
					if (position == 0) { // 自定义时间
						context.startActivity(new Intent(context, FlashSaleDefineTimeActivity.class).putExtra("pkgId", getIntent().getStringExtra("pkgId")));
					} else {
						selectItem(position);
					}
				}
			});
			return convertView;
		}
	}

}
