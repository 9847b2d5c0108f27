/*
 * Hosts a single StartHomePageFragment for the channel id passed in the chId extra. It hands the
 * fragment this activity's Handler, so the fragment can close its host by posting a message.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.kp.vortex.R;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.fragment.StartHomePageFragment;

public class StartDetailActivity extends BaseFragmentActivity {
	private final static String TAG = StartDetailActivity.class.getCanonicalName();	
	/**
	 * Field-initialized, so it uses the main thread's Looper and the fragment's messages are
	 * handled there.
	 */
	private Handler handler = new Handler(new StartDetailHandlerCallback(this));
	private String chId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_detail);
		AppManager.getInstance().addActivity(this);
		// The extras must be read first, because initFragment hands chId to the fragment through
		// setParams.
		readIntentExtras();
		initFragment();
	}
	
	private void initFragment(){
		FragmentManager fm = getSupportFragmentManager();   
		FragmentTransaction ft = fm.beginTransaction();   
		
		StartHomePageFragment hf = new StartHomePageFragment();
		hf.setParams(chId, 1, handler);
		// replace drops any fragment already in the container, and commit schedules the
		// transaction rather than running it immediately.
		ft.replace(R.id.start_detail_fragment, hf);
		ft.commit();
	}
	
	/**
	 * 读取activity调度过来的参数
	 */
	private void readIntentExtras() {
		chId = getIntent().getStringExtra("chId");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}	

	/**
	 * 主页页面要求关闭(4608)时结束本页
	 */
	static class StartDetailHandlerCallback implements Handler.Callback {
		private final StartDetailActivity activity;

		StartDetailHandlerCallback(StartDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4608:
				activity.finish();
				break;
			default:
				break;
			}
			// Any other what value is ignored; returning false lets the Handler's default
			// handleMessage, which does nothing, run too.
			return false;
		}
	}
}
