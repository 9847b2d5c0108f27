/*
 * Shows the user's followed items inside a fragment, but only to a logged-in user. onCreate checks
 * the login state. Without a login it hands off to the login flow and finishes. Otherwise it sets
 * up the title bar and places a StartMyFocusFragment in delete mode into fragment_container.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.fragment.StartMyFocusFragment;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

public class UserAttentionActivity extends BaseFragmentActivity {
	private static final String activityName = CampListActivity.class
			.getCanonicalName();
	protected boolean loggedIn;

	/**
	 * Handles no message types and returns false for all.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			}
			return false;
		}
	});

	private void initTitleBar() {
		/** 标题 **/
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("我的关注");
		/** 左侧返回按钮 **/
		LinearLayout btnBack = (LinearLayout) findViewById(R.id.ll_left);
		btnBack.setVisibility(View.VISIBLE);
		TextView txtMore = (TextView) findViewById(R.id.txtMore);
		LinearLayout llMoreLayout = (LinearLayout) findViewById(R.id.ll_more);
		llMoreLayout.setVisibility(View.GONE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserAttentionActivity.this.finish();
			}
		});
	}

	private void initFragment() {
		initTitleBar();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		StartMyFocusFragment fragment = new StartMyFocusFragment();
		// Delete mode is set on the new fragment before the transaction that adds it is committed.
		fragment.setDeleteMode(true);
		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}

	public void afterInit() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_attention);
		// activity is an inherited field, assigned before the login check and the rest of setup.
		activity = this;
		loggedIn = LoginManager.isLogin(this);
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			// This path finishes without ever creating the fragment.
			finish();
		} else {
			initFragment();
			afterInit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
