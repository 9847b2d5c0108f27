/*
 * Lists images being uploaded and shows per-file progress. onCreate binds to UploadService before
 * reading the intent extras. This order works because onServiceConnected is dispatched later on
 * the main thread, by which time the paths and SDK parameters are set. Each path becomes an
 * UploadBean tagged with the same category and related id. Progress broadcasts update single
 * items, and the adapter reports removed items back through the Handler.
 */
package com.kp.vortex.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.adapter.UploadGridAdapter;
import com.kp.vortex.bean.SdkParamsInfo;
import com.kp.vortex.bean.UploadBean;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.service.UploadService;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

/**
 * 上传列表
 * 
 */
public class UploadListActivity extends BaseActivity {

	private static final String TAG = UploadListActivity.class.getCanonicalName();
	private CustomGridView gridView;
	// 调用SDK 传递的参数
	private SdkParamsInfo sdkParamsInfo;
	// 上传返回路径
	public ArrayList<String> uploadPaths = new ArrayList<String>();
	// 上传数据集合
	ArrayList<UploadBean> uploadBeans = new ArrayList<UploadBean>();
	/**
	 * Null until onServiceConnected; progressReceiver divides by its file length, so broadcasts
	 * are expected only after the service is bound.
	 */
	UploadService uploadService;
	UploadGridAdapter adapter;// 上传列表适配器
	private Handler handler = new Handler(new UploadHandlerCallback(this));

	private int actionType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_list);
		AppManager.getInstance().addActivity(this);
		initViews();
		readIntentExtras();
	}

	/**
	 * 初始化标题
	 */
	private void initTitleBar() {
		((TextView) findViewById(R.id.tvTitle)).setText("上传列表");
		LinearLayout btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LinearLayout btnAction = (LinearLayout) findViewById(R.id.btnAction);
		btnAction.setVisibility(View.GONE);
	}

	private void initViews() {
		initTitleBar();
		gridView = (CustomGridView) findViewById(R.id.gridView);
		// 连接服务
		Intent service = new Intent(UploadListActivity.this, UploadService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the binding is released in
		// onDestroy.
		bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
		// 列表绑定数据
		ArrayList<UploadBean> uploadBeans = new ArrayList<UploadBean>();
		// The adapter gets the field uploadBeans, the same list onServiceConnected fills and the
		// handler removes from; the local declared just above is a separate list.
		adapter = new UploadGridAdapter(this, this.uploadBeans, handler);
		gridView.setAdapter(adapter);
		// 注册广播
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this action reach progressReceiver, which is unregistered in
		// onDestroy.
		filter.addAction("com.broadcast.getprogress");
		VortexUtil.registerAppReceiver(this, progressReceiver, filter);
	}

	/**
	 * 页面跳转传值
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		this.sdkParamsInfo = (SdkParamsInfo) intent.getSerializableExtra("sdkParamsInfo");
		// Must be non-null by the time the service connects, because onServiceConnected iterates
		// over it.
		this.uploadPaths = intent.getStringArrayListExtra("uploadPath");
		this.actionType = intent.getIntExtra("action_type", 0);
	}

	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			uploadService = ((UploadService.ServiceBinder) binder).getService();
			// Each path becomes one bean; paths a and b give two beans that share the category and
			// related id from sdkParamsInfo.
			for (int i = 0; i < uploadPaths.size(); i++) {
				UploadBean uploadBean = new UploadBean();
				uploadBean.setPhotoPath(uploadPaths.get(i));
				uploadBean.setDataCategory(sdkParamsInfo.getDataCategory());
				uploadBean.setRelateId(sdkParamsInfo.getRelateId());
				uploadBeans.add(uploadBean);
			}
			// 添加到队列
			adapter.SetData(uploadBeans);
		}
	};

	/**
	 * 图片上传进度处理广播
	 */
	public BroadcastReceiver progressReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without an uploadbean extra are ignored.
			UploadBean uploadbean = (UploadBean) intent.getSerializableExtra("uploadbean");
			if (uploadbean == null) {
				return;
			}
			// Position over file length, scaled to a percentage and truncated: position 512 of a
			// 2048-byte file gives 25. The double cast keeps integer division from yielding 0
			// until the last byte.
			int progress = (int) (((double) (uploadbean.getPosition()) / uploadService.getFileLength()) * 100);
			uploadbean.setProgress(progress);
			// 从新设置数据
			adapter.SetData(uploadbean.getHeight(), uploadbean.getWeight(), uploadbean);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressReceiver != null) {
			unregisterReceiver(progressReceiver);
		}
		// Releases the binding made in initViews.
		unbindService(serviceConnection);
	}

	// 界面点击事件
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * 列表中删除的一项移出上传列表
	 */
	static class UploadHandlerCallback implements Handler.Callback {
		private final UploadListActivity activity;

		UploadHandlerCallback(UploadListActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case UploadGridAdapter.MSG_ITEM_REMOVED:
				// Removes the first bean equal to the object the adapter sent, then passes the
				// whole remaining list back to the adapter.
				activity.uploadBeans.remove(msg.obj);
				activity.adapter.SetData(activity.uploadBeans);
				break;
			default:
				break;
			}
			return false;
		}
	}
}
