/*
 * Shows a table of fan exchange records for the package whose id arrives in the launching intent,
 * lets the user tick rows and marks the ticked ones fulfilled on the server. loadSchedule fetches
 * the column definitions, builds one header cell for each column whose state is "open", then calls
 * loadFensList, which requests the rows with pkgId, state, date range and search condition and
 * hands a status column to the left list and the open-column values to the right list. Ticks come
 * back as messages on rowCheckHandler, which keeps selectedList and the stock total in step.
 * commitExchange posts the selected ids, and each filter (date chooser, popup menu, search bar)
 * changes a field and reloads.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.adapter.CheckableListAdapter;
import com.kp.vortex.adapter.RightAdapter;
import com.kp.vortex.bean.FlashSaleFensBean;
import com.kp.vortex.bean.FlashSaleFensInfo;
import com.kp.vortex.bean.FlashSaleSchudleBean;
import com.kp.vortex.bean.FlashSaleSchudleInfo;
import com.kp.vortex.bean.RightModel;
import com.kp.vortex.controls.SyncHorizontalScrollView;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ListViewUtils;
import com.kp.vortex.util.VortexUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Tick state lives in selectedList, and fensList holds the rows of the last successful load, whose
 * positions match the left list.
 */
public class FlashSaleFensActivity extends BaseActivity implements OnClickListener {

	private LinearLayout leftContainer;
    private ListView leftListView;
    private LinearLayout rightContainer;
    private ListView rightListView;
    private SyncHorizontalScrollView titleScrollView;
    private SyncHorizontalScrollView contentScrollView;
    private LinearLayout rightTitleContainer;
	private LinearLayout chooseLayout;
	private TextView timeLabel;
	private TextView timeValue;
	private TextView totalValue;
	private TextView commitButton;
	private String startTm;
	private String pkgId;
	private CheckBox chooseAllBox;
	RightAdapter rightAdapter;
	CheckableListAdapter leftAdapter;
	LinearLayout moreContainer;
	ArrayList<FlashSaleFensInfo> fensList;
	/**
	 * Each instance is appended here in onCreate; nothing in this class removes it.
	 */
	public static LinkedList<Activity> activityStack = new LinkedList<Activity>();
	private String endTm = "";
	/**
	 * what 0 means a row was unticked and what 1 means it was ticked; obj is the row position in
	 * fensList, passed back by CheckableListAdapter.
	 */
	private Handler rowCheckHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int uncheckedPosition = (Integer) msg.obj;
				if (selectedList == null) {
					selectedList = new ArrayList<FlashSaleFensInfo>();
				}
				if (fensList != null && fensList.size() > 0) {
					if (selectedList.contains(fensList.get(uncheckedPosition))) {
						//之前选中过现在取消选中
						selectedList.remove(fensList.get(uncheckedPosition));

						// The total is summed again over the remaining selection rather than
						// subtracted: with stock values 3 and 5 left it is 8, formatted with no
						// decimals and the 手 suffix.
						double totalStockNum = 0;
						for (FlashSaleFensInfo info : selectedList) {
							totalStockNum = totalStockNum + Double.valueOf(info.getStockNum());
						}
						totalValue.setText(VortexUtil.formatDecimal(totalStockNum, 0) + "手");
					}
					// Forces the label back to zero once nothing is selected, even when the
					// unticked row had never been in the selection.
					if (selectedList.size() == 0) {
						totalValue.setText("0手");
					}

				}

				break;
			case 1:
				int checkedPosition = (Integer) msg.obj;
				if (selectedList == null) {
					selectedList = new ArrayList<FlashSaleFensInfo>();
				}
				if (fensList != null && fensList.size() > 0) {
					// The contains check keeps a row that is reported as ticked twice from being
					// added and counted twice.
					if (!selectedList.contains(fensList.get(checkedPosition))) {
						selectedList.add(fensList.get(checkedPosition));

						double totalStockNum = 0;
						for (FlashSaleFensInfo info : selectedList) {
							totalStockNum = totalStockNum + Double.valueOf(info.getStockNum());
						}
						totalValue.setText(VortexUtil.formatDecimal(totalStockNum, 0) + "手");
					}
				}
				break;
			}

		}
	};
	/**
	 * Request filter set from the popup menu: "0", the same code the rows use for 未履约, or empty
	 * for no filter.
	 */
	private String state = "";
	private ArrayList<FlashSaleFensInfo> selectedList = new ArrayList<FlashSaleFensInfo>();
	ArrayList<String> titleList = new ArrayList<String>();
	private ArrayList<FlashSaleSchudleInfo> schedules = new ArrayList<FlashSaleSchudleInfo>();
	private ArrayList<String> statusList = new ArrayList<String>();
	private ArrayList<RightModel> rightModelList = new ArrayList<RightModel>();
	/**
	 * Search text from the search bar; it is sent on every row request and reset to empty when the
	 * search bar is cancelled.
	 */
	String condition="";
	private void showPopupMenu(View view) {
		// View当前PopupMenu显示的相对View的位置
		final PopupMenu popupMenu = new PopupMenu(this, view);
		// menu布局
		popupMenu.getMenuInflater().inflate(R.menu.flash_fans_info, popupMenu.getMenu());
		// menu的item点击事件
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				// Both items reload from the column definitions, so the headers and rows are
				// rebuilt with the new state.
				switch (menuItem.getItemId()) {
				case R.id.item1:
					state = "0";
					popupMenu.dismiss();
					loadSchedule();
					break;
				case R.id.item2:
					state = "";
					popupMenu.dismiss();
					loadSchedule();
					break;
				}
				return false;
			}
		});
		// menu的关闭事件
		popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
			@Override
			public void onDismiss(PopupMenu menu) {
			}
		});
		popupMenu.show();
	}

	/**
	 * type is the label sent back by the date chooser; each known label sets startTm to the start
	 * day parsed back with a day-only pattern and endTm to the current time, both as millis
	 * strings.
	 */
	private void setDateRange(String type) {
		// 根据传递过来的时间区间得到相应的一些时间数据
		if (TextUtils.isEmpty(type)) {
			timeLabel.setText("选择日期");
			timeValue.setText("");
			startTm = "";
			endTm = "";
		} else {
			switch (type) {
			// An offset of -2 covers three calendar days counting today, so -6 gives seven days
			// and -14 gives fifteen.
			case "过去三天":
				timeLabel.setText("过去三天:");
				timeValue.setText(DateUtils.dayOffsetChinese(-2) + "-" + DateUtils.dayOffsetChinese(0));
				startTm=""+DateUtils.parseTimeMillis(DateUtils.dayOffsetChinese(-2),"yyyy年MM月dd日");
				endTm=""+DateUtils.parseTimeMillis(DateUtils.formatNow("yyyy-MM-dd/HH:mm:ss"),"yyyy-MM-dd/HH:mm:ss");
				break;
			case "今日":
				timeLabel.setText("今日:");
				timeValue.setText(DateUtils.formatNow("yyyy年MM月dd日"));
				startTm=""+DateUtils.parseTimeMillis(DateUtils.dayOffsetChinese(0),"yyyy年MM月dd日");
				endTm=""+DateUtils.parseTimeMillis(DateUtils.formatNow("yyyy-MM-dd/HH:mm:ss"),"yyyy-MM-dd/HH:mm:ss");
				break;
			case "过去7天":
				timeLabel.setText("过去7天:");
				timeValue.setText(DateUtils.dayOffsetChinese(-6) + "-" + DateUtils.dayOffsetChinese(0));
				startTm=""+DateUtils.parseTimeMillis(DateUtils.dayOffsetChinese(-6),"yyyy年MM月dd日");
				endTm=""+DateUtils.parseTimeMillis(DateUtils.formatNow("yyyy-MM-dd/HH:mm:ss"),"yyyy-MM-dd/HH:mm:ss");
				break;
			case "过去半个月":
				timeLabel.setText("过去半个月:");
				timeValue.setText(DateUtils.dayOffsetChinese(-14) + "-" + DateUtils.dayOffsetChinese(0));
				startTm=""+DateUtils.parseTimeMillis(DateUtils.dayOffsetChinese(-14),"yyyy年MM月dd日");
				endTm=""+DateUtils.parseTimeMillis(DateUtils.formatNow("yyyy-MM-dd/HH:mm:ss"),"yyyy-MM-dd/HH:mm:ss");
				break;
			default:
				timeLabel.setText("选择日期");
				timeValue.setText("");
				startTm = "";
				endTm = "";
				break;
			}
			// Only a non-empty label reloads the rows; an empty one just clears the range and its
			// labels.
			loadFensList();
		}
	}

	private void initData() {
		// Without pkgId loadFensList sends no request, so the table stays empty.
		pkgId = getIntent().getStringExtra("pkgId");
		loadSchedule();
	}

	private void initExtra() {
	}

	/**
	 * The more button switches the bar between title mode and search mode, using whether txtMore
	 * has text as the flag: empty text means search is not showing.
	 */
	private void initTitleBar() {
		final TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("抢兑粉丝");
		LinearLayout left = (LinearLayout) findViewById(R.id.ll_left);
		left.setVisibility(View.VISIBLE);
		LinearLayout more = (LinearLayout) findViewById(R.id.ll_more);
		more.setVisibility(View.VISIBLE);
		final LinearLayout more2 = (LinearLayout) findViewById(R.id.ll_more2);
		more2.setOnClickListener(this);
		moreContainer = (LinearLayout) findViewById(R.id.ll_more3);
		moreContainer.setOnClickListener(this);
		final RelativeLayout editLayout = (RelativeLayout) findViewById(R.id.rl_edit);
		LinearLayout ll_select = (LinearLayout) findViewById(R.id.ll_select);
		final EditText editText = (EditText) findViewById(R.id.et_select);
		editText.setHint("请输入兑换权益或用户ID");
		final TextView txtMore = (TextView) findViewById(R.id.txtMore);
		txtMore.setBackgroundResource(R.mipmap.flash_select1);
		final ImageView iv_select = (ImageView) findViewById(R.id.iv_select);
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(txtMore.getText().toString())) {
					editLayout.setVisibility(View.VISIBLE);
					title.setVisibility(View.GONE);
					more2.setVisibility(View.GONE);
					moreContainer.setVisibility(View.GONE);
					txtMore.setText("取消");
					txtMore.setBackgroundResource(R.color.transpColor);
				} else {
					VortexUtil.hideKeyboard(activity);
					editLayout.setVisibility(View.GONE);
					title.setVisibility(View.VISIBLE);
					more2.setVisibility(View.VISIBLE);
					moreContainer.setVisibility(View.VISIBLE);
					editText.setText("");
					condition = "";
					txtMore.setText("");
					// condition is cleared before the reload so the rows come back unfiltered.
					loadSchedule();
					txtMore.setBackgroundResource(R.mipmap.flash_select1);
				}
			}
		});
		ll_select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// A blank entry is rejected with a toast and no request is made.
				condition = editText.getText().toString().trim();
				if (TextUtils.isEmpty(condition)) {
					ToastUtil.showShortToast(activity, "权益标题或用户ID不能为空");
				} else {
					loadSchedule();
				}
			}
		});
	}

	/**
	 * Posts with no parameters; only the success path goes on to load rows, so a failure leaves
	 * the old headers and rows in place.
	 */
	private void loadSchedule() {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onFailure(int errcode, String errmsg) {
				VortexUtil.handleResultError(errcode, errmsg, getApplicationContext());
			}

			@Override
			public void onSuccess(ResultData result) {

				// An optional "time" extra holds two yyyy-MM-dd dates joined by an underscore;
				// endTm uses 23:59:59 so the whole end day is included. This runs on every
				// successful load, so a later reload puts this range back over one picked through
				// setDateRange.
				String time = getIntent().getStringExtra("time");
				if (!TextUtils.isEmpty(time)){
					timeLabel.setText("自定义日期:");
					String [] timeArrays = time.split("_");
					long startTime = DateUtils.parseTimeMillis(timeArrays[0], "yyyy-MM-dd");
					long endTime = DateUtils.parseTimeMillis(timeArrays[1], "yyyy-MM-dd");
					startTm = "" + startTime;
					endTm = "" + DateUtils.parseTimeMillis(timeArrays[1] + "/23:59:59", "yyyy-MM-dd/HH:mm:ss");
					timeValue.setText(DateUtils.formatMillis(startTime, "yyyy年MM月dd日") + "-" + DateUtils.formatMillis(endTime, "yyyy年MM月dd日"));
				}

				ArrayList<FlashSaleSchudleInfo> tempSchedules = ((FlashSaleSchudleBean) result).getResult().getList();
				schedules.clear();
				schedules = tempSchedules;
				if (rightTitleContainer != null) {
					rightTitleContainer.removeAllViews();
				}
				// The number of open columns is counted first because adjustWidth widens cells
				// only when there are one or two.
				int count = 0;
				for (int i = 0; i < schedules.size(); i++) {
					if (schedules.get(i).getState().equals("open")) {
						count++;
					}
				}
				for (int i = 0; i < schedules.size(); i++) {

					if (schedules.get(i).getState().equals("open")) {
						// Time columns get 120 dp, title and nickName 150 dp and every other
						// column 100 dp, matching the cell types chosen in loadFensList.
						int width=100;
						if (!schedules.get(i).getCode().equals("updateTm") && !schedules.get(i).getCode().equals("createTm")) {
							if(!schedules.get(i).getCode().equals("title") && !schedules.get(i).getCode().equals("nickName")){
								width = adjustWidth(count, 100);
							}else{
								width = adjustWidth(count, 150);
							}
						} else {
							width = adjustWidth(count, 120);
						}
						TextView textView = new TextView(activity);
						textView.setLayoutParams(new LinearLayout.LayoutParams(VortexUtil.dpToPx(activity, width), VortexUtil.dpToPx(activity, 50)));
						textView.setSingleLine();
						textView.setEllipsize(TextUtils.TruncateAt.END);
						textView.setPadding(0, 0, 0, 0);
						textView.setText(schedules.get(i).getName());
						textView.setGravity(Gravity.CENTER);
						textView.setTextColor(getResources().getColor(R.color.black));
						textView.setTextSize(13);
						rightTitleContainer.addView(textView);
					}

				}
				// Rows are loaded only after schedules holds the new columns, since each row picks
				// its cells from it.
				loadFensList();
			}
		};
		HashMap<String, String> paramsHashMap = new HashMap<String, String>();
		VolleyRequestManager.getInstance(getApplicationContext()).sendPost(callback, new FlashSaleSchudleBean(), "requestschule", "https://www.flashsale-service.example/kp-fd/service/personal/starset/getFansExchangeFieldData", paramsHashMap);

	}

	private void loadFensList() {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(ResultData result) {

			try{
				// New adapters start with nothing ticked, so the selection and total are reset to
				// match.
				totalValue.setText("0手");
				selectedList.clear();
				statusList.clear();
				rightModelList.clear();
				FlashSaleFensBean fensBean = (FlashSaleFensBean) result;
				fensList = fensBean.getResult().getList();
				ArrayList<String> statList = new ArrayList<String>();
				// Each status code adds a label and the code itself to the two parallel lists the
				// left adapter receives.
				for (int i = 0; i < fensList.size(); i++) {
					if (fensList.get(i).getStatus().equals("0")) {
						statList.add("0");
						statusList.add("未履约");
					} else if(fensList.get(i).getStatus().equals("1")) {
						statList.add("1");
						statusList.add("已履约");
					}
					if (fensList.get(i).getStatus().equals("2")) {
						statList.add("2");
						statusList.add("无法履约");
					}
					ArrayList<String> rmList = new ArrayList<String>();
					ArrayList<String> typeList = new ArrayList<String>();

					// Cells are built in the same order as the header cells: type 2 is a
					// millisecond time formatted as yyyy-MM-dd HH:mm, type 3 is title or nickName
					// and type 1 is any other field.
					for (int j = 0; j < schedules.size(); j++) {
						if (schedules.get(j).getState().equals("open")) {
							// The column code is used as a field name and read by reflection, so
							// it must match a field declared on FlashSaleFensInfo.
							String str = getFieldValue(fensList.get(i), schedules.get(j) .getCode()).toString();

							if (schedules.get(j).getCode().equals("updateTm") || schedules.get(j).getCode() .equals("createTm")) {
								rmList.add(DateUtils.formatMillis(Long.valueOf(str), "yyyy-MM-dd HH:mm"));
								typeList.add("2");
							} else {
								if(schedules.get(j).getCode().equals("title") || schedules.get(j).getCode().equals("nickName")){
									rmList.add(str);
									typeList.add("3");
								} else {
									rmList.add(str);
									typeList.add("1");
								}
							}
						}
					}

					rightModelList.add(new RightModel(rmList, typeList));


				}
				// The handler is passed in so the left list can report ticks back to
				// rowCheckHandler.
				leftAdapter = new CheckableListAdapter(activity, statusList, statList,rowCheckHandler);
				leftListView.setAdapter(leftAdapter);
				rightAdapter = new RightAdapter(activity, rightModelList);
				rightListView.setAdapter(rightAdapter);
				// Both lists are resized after their adapters are replaced, because the size
				// depends on the new rows.
				ListViewUtils.fitListViewHeight(leftListView);
				ListViewUtils.fitListViewHeight(rightListView);

			}
			catch (Exception ex){
				// Any exception while building, such as a time field that Long.valueOf cannot
				// parse, leaves fensList null, so ticks and select-all are ignored until the next
				// successful load.
				fensList = null;
				Log.e("111","1111");
			}

			}

			@Override
			public void onFailure(int errcode, String errmsg) {
				VortexUtil.handleResultError(errcode, errmsg, getApplicationContext());
			}
		};
		HashMap<String, String> paramsHashMap = new HashMap<String, String>();
		// Without pkgId no request is sent and the current rows stay in place.
		if (!TextUtils.isEmpty(pkgId)) {
			paramsHashMap.put("pkgId", pkgId);
			paramsHashMap.put("state", state);
			// Empty date bounds are left out of the request, while state and condition are always
			// sent, even when empty.
			if (!TextUtils.isEmpty(startTm))
				paramsHashMap.put("startTm", startTm);
			if (!TextUtils.isEmpty(endTm))
				paramsHashMap.put("endTm", endTm);
			paramsHashMap.put("condition", condition);
			VolleyRequestManager.getInstance(getApplicationContext()).sendPost(callback, new FlashSaleFensBean(), "requesrFensData", "https://www.flashsale-service.example/kp-fd/service/personal/starset/getFansExchangePacks", paramsHashMap);
		}
	}

	/**
	 * On success the whole table is reloaded, which also clears the selection and total; on
	 * failure the selection is kept so the user can retry.
	 */
	private void commitExchange() {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(ResultData result) {
				loadSchedule();
				ToastUtil.showShortToast(activity, "履约成功");
			}

			@Override
			public void onFailure(int errcode, String errmsg) {
				ToastUtil.showShortToast(activity, "履约失败");
			}
		};
		HashMap<String, String> paramHashMap = new HashMap<String, String>();
		ArrayList<String> idsList = new ArrayList<String>();
		for (FlashSaleFensInfo f : selectedList) {
			idsList.add(f.getId());
		}
		// The list text is turned into a comma-separated string: ids a and b give "[a, b]" and
		// then "a,b".
		String ids = idsList.toString().replace("[", "").replaceAll("]", "").replaceAll(" ", "");
		paramHashMap.put("ids", ids);
		// "1" is the status code that rows show as 已履约.
		paramHashMap.put("state", "1");// state
		VolleyRequestManager.getInstance(getApplicationContext()).sendPost(callback, new ResultData(), "COMMITDATA", "https://www.flashsale-service.example/kp-fd/service/personal/starset/updateFansExchangePacks", paramHashMap);
	}

	/**
	 * Example: count 1 with oldWidth 150 gives 154, count 2 gives 152, and any other count returns
	 * oldWidth unchanged.
	 */
	public int adjustWidth(int count, int oldWidth) {
		int newWidth = oldWidth;
		switch (count) {
		case 2:
			newWidth = newWidth + 2;
			break;
		case 1:
			newWidth = newWidth + 4;
			break;
		}
		return newWidth;
	}

	/**
	 * Only fields declared on the object's own runtime class are searched, not inherited ones;
	 * when no name matches exactly, the empty string is returned.
	 */
	Object getFieldValue(FlashSaleFensInfo info, String field) {
		Object value = "";
		try {
			Field[] fs = info.getClass().getDeclaredFields();
			for (int i = 0; i < fs.length; i++) {
				Field f = fs[i];
				f.setAccessible(true); // 设置些属性是可以访问的
				f.getType().toString();// 得到此属性的类型
				if (field.equals(f.getName())) {
					return f.get(info);
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return value;
	}

	public void initViews() {
		initTitleBar();
		rightTitleContainer = (LinearLayout) findViewById(R.id.ll_right_title);
		initExtra();
		leftContainer = (LinearLayout) findViewById(R.id.left_container);
        leftListView = (ListView) findViewById(R.id.left_container_listview);
        rightContainer = (LinearLayout) findViewById(R.id.right_container);
        rightListView = (ListView) findViewById(R.id.right_container_listview);
        titleScrollView = (SyncHorizontalScrollView) findViewById(R.id.title_horsv);
        contentScrollView = (SyncHorizontalScrollView) findViewById(R.id.content_horsv);
        // Each scroll view is linked to the other so the header row and the data rows scroll
        // sideways together.
        contentScrollView.setScrollView(titleScrollView);
        titleScrollView.setScrollView(contentScrollView);
        leftContainer.setBackgroundColor(Color.WHITE);
        rightContainer.setBackgroundColor(Color.WHITE);
		chooseLayout = (LinearLayout) findViewById(R.id.ll_choose);
		timeLabel = (TextView) findViewById(R.id.tv_time1);
		timeValue = (TextView) findViewById(R.id.tv_time2);
		chooseLayout.setOnClickListener(this);
		totalValue = (TextView) findViewById(R.id.tv_all_value);
		commitButton = (TextView) findViewById(R.id.tv_commit);
		commitButton.setOnClickListener(this);
		chooseAllBox = (CheckBox) findViewById(R.id.cb_choose_all);
		// Checking needs rows from a successful load and leftAdapter set; unchecking clears the
		// selection directly and tells the adapter if one exists.
		chooseAllBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (selectedList == null) {
					selectedList = new ArrayList<FlashSaleFensInfo>();
				}
				if (isChecked) {
					if (fensList != null && fensList.size() > 0) {
						// The selection is emptied before everything is checked, so the contains
						// checks in rowCheckHandler start from empty.
						selectedList.clear();
						leftAdapter.setAllChecked(true);
					}
				} else {
					selectedList.clear();
					if (leftAdapter != null) {
						leftAdapter.setAllChecked(false);
					}
				}
			}
		});

		// Tapping the left header toggles the box, which runs the listener above.
		findViewById(R.id.ll_left_title).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseAllBox.isChecked()) {
					chooseAllBox.setChecked(false);
				} else {
					chooseAllBox.setChecked(true);
				}
			}
		});
	}

	/**
	 * Request 1 comes from the date chooser and carries a range label; request 2 comes from
	 * FlashSaleSchudleActivity and reloads columns and rows.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				String type = data.getStringExtra("time");
				setDateRange(type);
			}
			if (requestCode == 2) {
				loadSchedule();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_choose:
			// The date chooser gets pkgId too, so it is opened only after one has arrived.
			if(!TextUtils.isEmpty(pkgId)) {
				startActivityForResult(new Intent(this, FlashSaleChosseTimeActivity.class).putExtra("pkgId", pkgId), 1);
			}else{
				ToastUtil.showShortToast(activity, "星数据获取失败");
			}
			break;
		case R.id.tv_commit:
			// A commit needs at least one selected row, otherwise only a toast is shown.
			if (selectedList != null && selectedList.size() > 0) {
				commitExchange();
			} else {
				ToastUtil.showShortToast(activity, "请先选择一个权益对象");
			}
			break;
		case R.id.ll_more3:
			showPopupMenu(moreContainer);
			break;
		case R.id.ll_more2:
			startActivityForResult(new Intent(this, FlashSaleSchudleActivity.class), 2);
			break;
		}
	}

	/**
	 * Views are set up before initData because the load callbacks write into timeLabel,
	 * rightTitleContainer and the two lists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash_sale_fens);
		 activityStack.add(this);
		initViews();
		initData();
	}
}
