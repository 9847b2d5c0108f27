/*
 * Lets the user pick up to four platforms from a list fetched over HTTP, attach an ID to each
 * through a dialog, and hand the chosen list back to the caller. onCreate builds the title bar and
 * grid, then reads the earlier selection from the "data" extra and requests the platform list. The
 * success callback rebuilds checkedStates by matching keys against that earlier selection and
 * copies their nicknames across. Tapping an item opens a dialog whose answer returns through
 * platformDialogHandler, which calls setItemChecked to keep checkedStates and selectedPlatforms in
 * step. Saving returns selectedPlatforms in the "type" extra.
 */
package com.kp.vortex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.AddVPlatformBean;
import com.kp.vortex.bean.AddVPlatformInfo;
import com.kp.vortex.controls.MultiLineRadioGroup;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/* 此页面为选择星主所属平台类型页 */
public class AddVPlatformActivity extends BaseActivity implements
		MultiLineRadioGroup.OnItemCheckedListener {
	/**
	 * Keyed by grid position; it stays null until the load callback creates it, which works only
	 * because the grid has no items to draw or tap before then.
	 */
	private Map<Integer, Boolean> checkedStates; // 选中的Item标记
	/**
	 * Replaced with a new list by the load callback, so the adapter is told about it through
	 * setItems rather than sharing this first empty list.
	 */
	ArrayList<AddVPlatformInfo> mPlatforms=new ArrayList<AddVPlatformInfo>();
	private PlatformAdapter mAdapter;
	private GridView gridView;
	private AddVPlatformInfo selectedInfo=new AddVPlatformInfo(); // 被选择项目数据类
	/**
	 * Overwritten by the "data" extra in readIntentData, so it can be null when the caller sent
	 * none; the null checks in the load callback and click handler cover that case.
	 */
	private ArrayList<AddVPlatformInfo> selectedPlatforms = new ArrayList<AddVPlatformInfo>();// 被选中的项

	private void readIntentData() {
		@SuppressWarnings("unchecked")
		ArrayList<AddVPlatformInfo>  data=(ArrayList<AddVPlatformInfo>)
		getIntent().getSerializableExtra("data");
		selectedPlatforms = data;
		// Runs after selectedPlatforms is set so the load callback can match earlier choices
		// against the fetched list.
		loadPlatforms();
	}

	/* 配置titlebar */
	private void setupTitleBar() {
		((TextView) findViewById(R.id.tv_title)).setText("选择平台");

		LinearLayout mLlLeft = (LinearLayout) findViewById(R.id.ll_left);
		mLlLeft.setVisibility(View.VISIBLE);
		LinearLayout mLlMore = (LinearLayout) findViewById(R.id.ll_more);
		mLlMore.setVisibility(View.VISIBLE);

		mLlLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView txtMore = (TextView) findViewById(R.id.txtMore);
		txtMore.setText("保存");
		txtMore.setTextColor(getResources().getColor(R.color.red_text_color));
		mLlMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitSelection();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addv_platform);
		// initViews must come first because the load callback ends by calling mAdapter.setItems,
		// which needs the adapter built here.
		initViews();
		readIntentData();
	}

	/* 加载布局组件 */
	public void initViews() {
		setupTitleBar();
		gridView = (GridView) findViewById(R.id.lv_type);
		mAdapter = new PlatformAdapter(activity, mPlatforms);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("map", "" + mPlatforms.get(position).getValue());
			}
		});
		// 设置多选
		gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
	}

	/**
	 * 自定义Adapter
	 * 
	 */
	class PlatformAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private ArrayList<AddVPlatformInfo> items;
		ViewHolder holder = null;

		public PlatformAdapter(Context context,
				ArrayList<AddVPlatformInfo> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		/**
		 * Sole writer of both selection structures, so a position's flag and its presence in
		 * selectedPlatforms change together.
		 */
		public void setItemChecked(int position, boolean isChecked) {
			if (isChecked) {
				checkedStates.put(position, true);
				// 如果集合已经包含了这个对象,从集合中删除这个对象添加进去保证这对象在集合中是最新的
				if (selectedPlatforms.contains(items.get(position))) {
					selectedPlatforms.remove(items.get(position));
					selectedPlatforms.add(items.get(position));
				} else {
					selectedPlatforms.add(items.get(position));
				}
			} else {
				checkedStates.put(position, false);
				// Unchecking drops the item from the result list, so a cancelled dialog also
				// removes an earlier choice.
				selectedPlatforms.remove(items.get(position));
			}
			Log.e("选中的",""+selectedPlatforms.size());
			// Redraws so getView re-reads checkedStates and shows or hides the ID line.
			notifyDataSetChanged();
		}

		public void setItems(ArrayList<AddVPlatformInfo> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Views are recycled, so every bound field (checkbox, text, colour, click listener) is set
		 * again on each call.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.platform_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				holder.idText = (TextView) convertView.findViewById(R.id.tv_id);
				holder.layout = (RelativeLayout) convertView
						.findViewById(R.id.rl_layout);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.item_cb_section);
				holder.checkText = (TextView) convertView
						.findViewById(R.id.tv_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				ImageLoader2.getInstance().displayImage(activity,
						items.get(position).getValue(), holder.icon);
				holder.checkText.setText(items.get(position)
						.getDescription());
				// Every position from zero to size minus one gets an entry in the load callback,
				// so this lookup finds a value once the map is filled.
				if (checkedStates.size() > 0) {
					holder.checkBox.setChecked(checkedStates
							.get(position));
				}
				holder.layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With state known, an already checked item reopens its dialog prefilled
						// with its nickname (last argument true). An unchecked item is blocked
						// with a toast once four are selected. For example, with four chosen,
						// tapping a fifth shows the toast, while tapping one of the four lets it
						// be edited.
						if (selectedPlatforms != null
								&& checkedStates.size() != 0
								&& checkedStates.get(position) != null) {
							if (selectedPlatforms.size() >= 4
									|| checkedStates.get(position)) {
								if (checkedStates.get(position)) {
									DialogFactory.createChoosePlatformDialog(
											activity, platformDialogHandler, position,
											items.get(position)
													.getDescription(), items
													.get(position)
													.getNickName(), true);
								} else {
									ToastUtil.showShortToast(context, "至多选择4个平台");
								}
							} else {
								DialogFactory.createChoosePlatformDialog(
										activity, platformDialogHandler, position, items
												.get(position).getDescription(),
										"", false);
							}
						} else {
							DialogFactory.createChoosePlatformDialog(activity,
									platformDialogHandler, position,
									items.get(position).getDescription(), "",
									false);
						}
					}
				});
				// Reads the checkbox just set above, so a checked item shows its ID in red.
				if (holder.checkBox.isChecked()) {
					holder.idText.setVisibility(View.VISIBLE);
					holder.idText.setText("ID:"
							+ items.get(position).getNickName());
					holder.checkText.setTextColor(ContextCompat.getColor(context, R.color.red
							));
				} else {
					holder.idText.setText("");
					holder.checkText.setTextColor(ContextCompat.getColor(context,
							R.color.black
							));
				}
			} catch (Exception e) {
				Log.e("err", "" + e.getLocalizedMessage());
			}
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			CheckBox checkBox;
			TextView idText;
			RelativeLayout layout;
			private TextView checkText;
		}
	}

	/**
	 * Receives dialog results: arg1 is the grid position and obj the string typed. Code 0 clears
	 * the nickname and unchecks the item. Code 1 stores the ID and checks it, but only if the ID
	 * is not empty.
	 */
	Handler platformDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0: { // 取消
				int positon = msg.arg1;
				String status = (String) msg.obj;
				mPlatforms.get(positon).setNickName("");
				mAdapter.setItemChecked(positon, false);
			}
				break;
			case 1: { // 提交
				int positon = msg.arg1;
				String id = (String) msg.obj;
				if (!TextUtil.isEmpty(id)) {
					mPlatforms.get(positon).setNickName(id);
					mAdapter.setItemChecked(positon, true);
				}
			}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onItemChecked(MultiLineRadioGroup group, int checkedItem,
			boolean isChecked) {
		if (isChecked) {
			ToastUtil.showShortToast(activity, mPlatforms.get(checkedItem).getValue());
			selectedInfo = mPlatforms.get(checkedItem);
		}
	}

	/**
	 * Requires at least one platform; the list goes back under "type" with RESULT_OK.
	 */
	public void submitSelection() {
			if (selectedPlatforms.size()>0) {
			Intent intent = new Intent();
			intent.putExtra("type", selectedPlatforms);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ToastUtil.showShortToast(activity, "至少选择一个平台");
		}
	}

	private void loadPlatforms() {
		ResultCallback mCallBack = new ResultCallback() {

			@Override
			public void onSuccess(ResultData result) {
				AddVPlatformBean bean = (AddVPlatformBean) result;
				mPlatforms = bean.getResult().getData();
				checkedStates = new HashMap<Integer, Boolean>();
				// For each fetched platform, scans the earlier selection by key. A match marks the
				// position checked and restores its nickname. For example, if the earlier list
				// holds key A and the fetch returns B then A, position 1 is checked and position 0
				// stays false.
				for (int i = 0; i < mPlatforms.size(); i++) {
					checkedStates.put(i, false);
					if (selectedPlatforms != null) {
						for (int j = 0; j < selectedPlatforms.size(); j++) {
							if (selectedPlatforms.get(j).getKey()
									.equals(mPlatforms.get(i).getKey())) {
								checkedStates.put(i, true);
								mPlatforms.get(i).setNickName(selectedPlatforms.get(j).getNickName());
								break;
							} else {
								checkedStates.put(i, false);
							}
						}
					} else {
						checkedStates.put(i, false);
					}
				}
				mAdapter.setItems(mPlatforms);
			}

			// Failure does nothing, so the grid stays empty and Save keeps its "至少选择一个平台" toast.
			@Override
			public void onFailure(int statusCode, String error_msg) {
			}
		};
		VolleyRequestManager.getInstance(getApplicationContext()).sendGet(
				mCallBack,
				new AddVPlatformBean(),
				"http://www.platform-api.example/kp-web/service/systemConstant/findSystemInfo?sec_type=ZB_PLATFORM");
	}
}
