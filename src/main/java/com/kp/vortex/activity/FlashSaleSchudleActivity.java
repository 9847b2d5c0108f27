/*
 * Lets the user switch schedule fields on or off and then submit them. On creation it builds the
 * title bar and list, then posts a load request whose success callback refills the shared
 * schedules list and refreshes the adapter. Each row's switch writes "open" or "close" into its
 * own item. The save action serialises the whole list with Gson and posts it; on success it
 * returns RESULT_OK and closes the screen.
 */
package com.kp.vortex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.FlashSaleSchudleBean;
import com.kp.vortex.bean.FlashSaleSchudleInfo;
import com.kp.vortex.controls.SlideSwitch;

import java.util.ArrayList;
import java.util.HashMap;

public class FlashSaleSchudleActivity extends BaseActivity {
	
	private ListView listView;
	private ScheduleAdapter adapter;
	private String extraValue;
	LinearLayout moreLayout;
	/**
	 * The same list instance is handed to the adapter, so refilling it in place and the switches'
	 * state edits are seen both by the adapter and by the save request.
	 */
	ArrayList<FlashSaleSchudleInfo> schedules = new ArrayList<FlashSaleSchudleInfo>();
	/**
	 * Collects items switched on since the last load; switching an item off removes it, and a
	 * successful load empties the list.
	 */
	private ArrayList<FlashSaleSchudleInfo> changedSchedules = new ArrayList<FlashSaleSchudleInfo>();
	

	private void readIntentExtra() {
		extraValue=getIntent().getStringExtra("");
		loadSchedules();
		
	}

	private void initTitleBar() {
		((TextView) this.findViewById(R.id.tv_title)).setText("");
		LinearLayout returnBtn=(LinearLayout) this.findViewById(R.id.ll_left);
		returnBtn.setVisibility(View.VISIBLE);
		
		moreLayout = (LinearLayout) this.findViewById(R.id.ll_more);
		moreLayout.setVisibility(View.VISIBLE);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView saveText=(TextView) this.findViewById(R.id.txtMore);
		saveText.setText("");
		saveText.setTextColor(getResources().getColor(R.color.red_text_color));
		moreLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabling the save button until one of the callbacks re-enables it keeps a
				// second tap from sending a duplicate save while one is pending.
				moreLayout.setEnabled(false);
				saveSchedules();
			}
		});
	}
	
	private void loadSchedules(){
		ResultCallback callback= new ResultCallback() {
			
			@Override
			public void onSuccess(ResultData data) {
				FlashSaleSchudleBean bean=(FlashSaleSchudleBean) data;
				// Clearing and refilling, rather than assigning a new list, keeps the activity and
				// the adapter pointing at the same list object.
				schedules.clear();
				schedules.addAll(bean.getResult().getList());
				// Recorded changes refer to items that have just been replaced, so they are
				// dropped along with them.
				if (changedSchedules.size() > 0) {
					changedSchedules.clear();
				}
				adapter.updateData(schedules);
			}
			
			@Override
			public void onFailure(int code, String message) {
				
			}
		};
		// The load request is sent with an empty parameter map.
		HashMap<String, String> sendData=new HashMap<String, String>();
		VolleyRequestManager.getInstance(this.getApplicationContext()).sendPost(callback,new FlashSaleSchudleBean(),"requestschule", "http://www.app.example/kp-fd/service/personal/starset/getFansExchangeFieldData",sendData);
		
	}
	
	private void saveSchedules(){
		ResultCallback callback= new ResultCallback() {
			
			@Override
			public void onSuccess(ResultData data) {
				moreLayout.setEnabled(true);
				ToastUtil.showShortToast(activity, "");
				// RESULT_OK tells the calling screen that the fields were saved before this one
				// closes.
				FlashSaleSchudleActivity.this.setResult(RESULT_OK);
				FlashSaleSchudleActivity.this.finish();
			}
			
			@Override
			public void onFailure(int code, String message) {
				// On failure the screen stays open with the user's switch states unchanged, and
				// the button is enabled again so the save can be retried.
				ToastUtil.showShortToast(activity, "");
				moreLayout.setEnabled(true);
			}
		};
		HashMap<String, String> sendData=new HashMap<String, String>();
		Gson gson=new Gson();
		// Every item's current state, as set by the row switches, goes out as one JSON array
		// string under "fieldList"; for example, two items produce a two-element array.
		sendData.put("fieldList", gson.toJson(schedules));
		VolleyRequestManager.getInstance(this.getApplicationContext()).sendPost(callback,new ResultData(),"saveschule", "http://www.app.example/kp-fd/service/personal/starset/saveFansExchangeFieldData",sendData);
	}

	public void initViews() {
		
		initTitleBar();

		listView = (ListView) findViewById(R.id.lv_permission);
		adapter = new ScheduleAdapter(activity, schedules);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	/**
	 * Shows one switch per schedule field; toggling it updates the field's state.
	 */
	class ScheduleAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<FlashSaleSchudleInfo> data;
		private Context context;
		
		public ScheduleAdapter(Context context,
				ArrayList<FlashSaleSchudleInfo> data) {
			this.context = context;
			this.data = data;
			inflater = LayoutInflater.from(context);
		}

		public void updateData(ArrayList<FlashSaleSchudleInfo> data) {
			this.data = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Copied into a final local so the anonymous switch listener below can capture this
			// row's position.
			final int index = position;
			ViewHolder holder = null;
			if (convertView==null){
				convertView = inflater.inflate(R.layout.schudle_item,null);
				holder = new ViewHolder();
				holder.layout= (RelativeLayout) convertView.findViewById(R.id.rl_layout);
				holder.slideSwitch = (SlideSwitch) convertView.findViewById(R.id.item_cb_section);
				holder.styleText=(TextView) convertView.findViewById(R.id.tv_style);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.styleText.setText(data.get(position).getName());
			// A fresh listener is attached on every bind because convertView may be recycled from
			// another position, and the new one makes the switch act on the item now shown.
			holder.slideSwitch.setSlideListener(new SlideSwitch.SlideListener() {
				
				@Override
				public void onSwitchOn() {
					data.get(index).setState("open");
					changedSchedules.add(data.get(index));
				}
				
				@Override
				public void onSwitchOff() {
					data.get(index).setState("close");
					changedSchedules.remove(data.get(index));
				}
			});
			// Any state other than "close", including "open", shows the switch as on.
			if (schedules.get(position).getState().equals("close")) {
				holder.slideSwitch.setState(false);
			}else {
				holder.slideSwitch.setState(true);
			}
			
			return convertView;
		}
		/**
		 * Caches the row's child views in the view's tag so that recycled rows skip repeated
		 * findViewById lookups.
		 */
		class ViewHolder {
			RelativeLayout layout;
			TextView styleText;
			SlideSwitch slideSwitch;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_flash_schudle_permission);// 设置显示主视图

		initViews();
		// Loading starts only after initViews because the success callback calls
		// adapter.updateData and needs the adapter to exist.
		readIntentExtra();
	}
}
