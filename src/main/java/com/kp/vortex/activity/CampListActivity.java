/*
 * Hosts two ranking pages, a top list and a day list, for one collection and activity, inside a
 * pager that is switched by two tab views. onCreate checks login first; without a session it
 * redirects and finishes before any view is built. Otherwise initViews wires the tabs and pager,
 * and loadCampData passes the collNo and actNo extras to both fragments. Tab selection is kept in
 * step both on tab clicks and in onPageSelected.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.controls.FragmentListAdapter;
import com.kp.vortex.controls.SpecialViewPager;
import com.kp.vortex.fragment.DayListFragment;
import com.kp.vortex.fragment.TopListFragment;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class CampListActivity extends BaseFragmentActivity {
	private static final String TAG = CampListActivity.class.getCanonicalName();
	protected boolean loggedIn;
	private String collectionNo;
	private String activityNo;
	private SpecialViewPager viewPager;
	/**
	 * The order of this list fixes the page indexes: 0 is the top list and 1 is the day list. The
	 * click listener and onPageSelected both depend on it.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private TopListFragment topListFragment = new TopListFragment();
	private DayListFragment dayListFragment = new DayListFragment();
	private FragmentListAdapter adapter;
	private RelativeLayout topTab;
	private RelativeLayout dayTab;
	
	/**
	 * Given to both fragments through setParams, but it handles no message codes.
	 */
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

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View aView) {
			switch (aView.getId()) {
			case R.id.rlTop:
				// Tapping a tab reloads that fragment's data, then jumps to its page without
				// animation.
				topListFragment.reload();
				viewPager.setCurrentItem(0, false);
				topTab.setSelected(true);
				dayTab.setSelected(false);
				break;
			case R.id.rlDay:
				dayListFragment.refresh();
				viewPager.setCurrentItem(1, false);
				dayTab.setSelected(true);
				topTab.setSelected(false);
			default:
				break;
			}
		}
	};

	private void initTitleBar() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_left);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.right_layout);
		rightLayout.setVisibility(View.GONE);
	}

	private void initViews() {
		initTitleBar();
		topTab = (RelativeLayout) findViewById(R.id.rlTop);
		topTab.setOnClickListener(clickListener);
		dayTab = (RelativeLayout) findViewById(R.id.rlDay);
		dayTab.setOnClickListener(clickListener);
		topTab.setSelected(true);
		viewPager = (SpecialViewPager) findViewById(R.id.viewPagerProject);
		// With only two pages, a limit of 3 keeps both fragments attached while either one is
		// shown.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCanScroll(false);

		adapter = new FragmentListAdapter(this.getSupportFragmentManager());
		fragments.add(topListFragment);
		fragments.add(dayListFragment);
		adapter.setFragments(fragments);

		viewPager.setAdapter(adapter);
		// Returning true consumes every touch while scrolling is disabled, so pages change only
		// through the tabs.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return !viewPager.isCanScroll();
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					topTab.setSelected(true);
					dayTab.setSelected(false);
				} else {
					dayTab.setSelected(true);
					topTab.setSelected(false);
				}
			}
		});
	}
	
	public void loadCampData() {
		Intent intent = getIntent();
		collectionNo = intent.getStringExtra("collNo");
		activityNo = intent.getStringExtra("actNo");
		// The fragments are configured only when both extras exist and
		// CampMarketActivity.lastVoteNum has been set. Otherwise a toast is shown and the
		// fragments get no parameters.
		if (collectionNo == null || activityNo == null || CampMarketActivity.lastVoteNum == null) {
			ToastUtil.showShortToast(this, "");
		} else {
			topListFragment.setParams(collectionNo, activityNo, handler);
			dayListFragment.setParams(collectionNo, activityNo, handler);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camp_list_main);
		loggedIn = LoginManager.isLogin(this);
		// After the redirect to login this activity finishes at once, so initViews and
		// loadCampData never run.
		if (loggedIn == false) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			initViews();
			loadCampData();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
