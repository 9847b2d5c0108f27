/*
 * Hosts a tab pager that always holds a hot list tab and, only when the user is logged in, a
 * followed list tab as well. onActivityCreated sets up the header and calls setupTabs, which reads
 * the login state, builds the tab titles and fragment list side by side, sizes the tab strip and
 * attaches the adapter. onResume calls refreshTabs, which rebuilds the tabs only when the login
 * state differs from the one recorded at the last build. The handler given to setParentHandler is
 * passed to both child fragments inside setupTabs, so it has to be set before the activity-created
 * callback runs.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kp.vortex.R;
import com.kp.vortex.bean.ProjectLabelInfo;
import com.kp.vortex.controls.observablescrollview.SlidingTabLayout;
import com.kp.vortex.util.LoginManager;

import java.util.ArrayList;

public class StartFocusMainFragment extends BaseFragment {

	private static final String TAG = StartFocusMainFragment.class.getName();

	private View rootView;
	private FragmentActivity activity;
	private String channelId;
	SlidingTabLayout tabLayout;
	protected boolean isLoggedIn;
	private boolean wasLoggedIn;
	private ViewPager viewPager;
	
	private LabelPagerAdapter pagerAdapter;
	private ArrayList<BaseFragment> tabFragments = new ArrayList<BaseFragment>();
	StartHotFragment hotFragment = new StartHotFragment();
	StartMyFocusFragment myFocusFragment = new StartMyFocusFragment();
	/**
	 * Index of the tab to open after a logged-in build; the default 1 is the followed list, which
	 * exists only when logged in.
	 */
	private int currentTab = 1;
	private Handler parentHandler;
	
	private Handler messageHandler = new Handler(
			new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {

					switch (msg.what) {

					
					default:
						break;

					}

					return false;
				}
			});
	
	

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.start_focus_main, container, false);
		return view;
	}
	
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		rootView = getView();
		activity = getActivity();

		initHeader();
		
		loadData();

	}

	@Override
	protected void loadData() {

	}

	@Override
	public Handler getMessageHandler() {
		return messageHandler;
	}

	@Override
	public void onResume() {
		// Runs after onActivityCreated, so activity is already set when the login state is read.
		refreshTabs();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initHeader() {
		rootView.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.ll_more).setVisibility(View.GONE);
		// The right-hand header area closes the hosting activity.
		rootView.findViewById(R.id.right_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		
		setupTabs();
	}
	
	
	private void setupTabs() {

		// The login state is read once per build and drives both which tabs exist and how wide the
		// strip is.
		isLoggedIn = LoginManager.isLogin(activity);

		tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
		tabLayout.setCustomTabView(R.layout.tab_indicator, R.id.tabName);
		tabLayout.setSelectedIndicatorColors(this.getResources().getColor(R.color.style_color_default_deep));
		tabLayout.setDistributeEvenly(true);
		
		
		
		ArrayList<ProjectLabelInfo> tabInfos = new ArrayList<ProjectLabelInfo>();
		
		ProjectLabelInfo info = new ProjectLabelInfo();
		info.setId("1");
		info.setKey("INDEX");
		info.setValue("热门推荐");
		tabInfos.add(info);

		hotFragment.setParentHandler(parentHandler);
		// A fragment already attached to a manager is not listed again.
		if (!hotFragment.isAdded()) {
			tabFragments.add(hotFragment);
		}
		
		final DisplayMetrics metrics = this.getResources().getDisplayMetrics();
				
		if( isLoggedIn == true ){
			
			info = new ProjectLabelInfo();
			info.setId("2");
			info.setKey("INDEX");
			info.setValue("我的关注");
			tabInfos.add(info);
			
			myFocusFragment.setCallbackHandler(parentHandler);
			if (!myFocusFragment.isAdded()) {
				tabFragments.add(myFocusFragment);
			}
			
			// Division comes first in integer math, so a 1080 px screen gives 1080/5 = 216, then
			// 216*3 = 648 px for two tabs.
			int width_tab_layout = metrics.widthPixels/5*3;
			// Assumes the tab strip sits inside a LinearLayout; any other parent makes this cast
			// throw.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tabLayout.getLayoutParams();
			params.width = width_tab_layout;
			tabLayout.setLayoutParams(params);
		}else{
			
			// With one tab the strip takes a quarter of the width, e.g. 1080/4 = 270 px.
			int width_tab_layout = metrics.widthPixels/4;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tabLayout.getLayoutParams();
			params.width = width_tab_layout;
			tabLayout.setLayoutParams(params);
		}

		// The adapter shares both lists, and positions map title to fragment by index, so the two
		// must grow in step.
		pagerAdapter = new LabelPagerAdapter(this.getChildFragmentManager(), tabInfos, tabFragments);
		viewPager = (ViewPager) rootView.findViewById(R.id.pagerProject);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(viewPager);
		

		tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int index) {
				
			}
		});
		
		// Recorded so refreshTabs can tell when the login state has changed since this build.
		wasLoggedIn = isLoggedIn;
		
		if( isLoggedIn == true ){
			
			// Only a logged-in build has a second page for the default index 1 to point at.
			viewPager.setCurrentItem(currentTab);
		}
	}

	public void refreshTabs() {

		// A rebuild happens only on a change, e.g. logging in while the screen was paused turns
		// false into true and adds the followed tab.
		isLoggedIn = LoginManager.isLogin(activity);

		if (isLoggedIn != wasLoggedIn) {
			setupTabs();
		}
	}

	public void setCurrentTab(int index) {

		// Only stored; it is applied the next time setupTabs runs with the user logged in.
		currentTab = index;

	}

	public class LabelPagerAdapter extends com.kp.vortex.controls.observablescrollview.TabPagerAdapter {

		private ArrayList<ProjectLabelInfo> tabInfos;
		private ArrayList<BaseFragment> tabFragments;

		public LabelPagerAdapter(FragmentManager fm, ArrayList<ProjectLabelInfo> tabInfos, ArrayList<BaseFragment> tabFragments) {

			super(fm);

			this.tabInfos = tabInfos;
			this.tabFragments = tabFragments;
		}

		@Override
		public int getCount() {
			// The page count comes from the titles, so a fragment without a matching title is
			// never shown.
			return tabInfos.size();
		}

		@Override
		protected Fragment getItem(int position) {

			return tabFragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return tabInfos.get(position).getValue();
		}
	}

	public void setParentHandler(Handler parentHandler) {
		this.parentHandler = parentHandler;
	}

	@Override
	public View getScrollableView() {
		return null;
	}
}
