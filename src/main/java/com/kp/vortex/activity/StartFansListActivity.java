/*
 * Shows a star's fan ranking to a logged-in user, and sends anyone else to the login flow.
 * onCreate checks the login state first. It then reads the intent extras into fields and builds
 * the title bar. Last, it places a fresh StartFansListFragment into the llLayoutFans container.
 * readIntentExtras must run before showFansFragment, because the title text, the right-button
 * extras and the fragment's channel all read the fields it fills.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.controls.SpecialViewPager;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.fragment.StartFansListFragment;
import com.kp.vortex.fragment.StartMemberListFragment;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class StartFansListActivity extends BaseFragmentActivity {
	private static final String TAG = StartFansListActivity.class
			.getCanonicalName();
	private SpecialViewPager viewPager;
	private RelativeLayout fansItemLayout;
	private RelativeLayout memberItemLayout;

	private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private StartFansListFragment fansFragment = new StartFansListFragment();
	private StartMemberListFragment memberFragment = new StartMemberListFragment();
	protected boolean loggedIn;
	private String chId;

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
			return false;
		}

	});
	private String userId;
	private String starName;
	private int userRoleType;

	/**
	 * Sets up the bar: the left button finishes the activity, and userRoleType 1 gets one title
	 * while every other value gets the other. The right button opens LeavelDeclareActivity with
	 * chId, starName and userRoleType. userRoleType is sent as a string, so 1 arrives as "1".
	 */
	private void initTitleBar() {
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.ll_left);
		llLeft.setVisibility(View.VISIBLE);
		llLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView title = (TextView) findViewById(R.id.tv_title);
		if (userRoleType == 1) {
			title.setText("我的粉丝");
		} else {
			title.setText("粉丝排名");
		}
		TextView btnRight = (TextView) findViewById(R.id.txtMore);
		btnRight.setText("勋章说明");
		LinearLayout llRight = (LinearLayout) findViewById(R.id.ll_right);
		llRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						LeavelDeclareActivity.class);
				intent.putExtra("chId", chId);
				intent.putExtra("starName", starName);
				intent.putExtra("userRoleType", userRoleType + "");
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * Shows the fans container and hides llLayoutStart. It then replaces the container's content
	 * with a new fragment, whose channel and user are set before the commit so they are in place
	 * when it attaches.
	 */
	private void showFansFragment() {
		initTitleBar();
		findViewById(R.id.llLayoutFans).setVisibility(View.VISIBLE);
		findViewById(R.id.llLayoutStart).setVisibility(View.GONE);
		FragmentTransaction transaction = activity.getSupportFragmentManager()
				.beginTransaction();
		StartFansListFragment fansListFragment = new StartFansListFragment();
		fansListFragment.setChannel(chId, userId);
		transaction.replace(R.id.llLayoutFans, fansListFragment);
		transaction.commit();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		chId = intent.getStringExtra("chId");
		starName = intent.getStringExtra("starName");
		// A missing extra defaults to 3. That is not 1, so such callers see the ranking title.
		userRoleType = intent.getIntExtra("userRoleType", 3);
	}

	/**
	 * Tab 0 is fans and tab 1 is members. The page switches without a smooth scroll, and the
	 * tapped tab is marked selected while the other is cleared.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlFansItem:
				viewPager.setCurrentItem(0, false);
				fansItemLayout.setSelected(true);
				memberItemLayout.setSelected(false);
				break;
			case R.id.rlMemberItem:
				viewPager.setCurrentItem(1, false);
				memberItemLayout.setSelected(true);
				fansItemLayout.setSelected(false);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_fans_list_main);
		loggedIn = LoginManager.isLogin(this);
		// A user who is not logged in goes to the login flow and this screen finishes at once, so
		// no extras are read and no fragment is added.
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			this.finish();
		} else {
			readIntentExtras();
			showFansFragment();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
