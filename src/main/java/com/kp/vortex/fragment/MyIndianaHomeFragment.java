/*
 * Hosts three tabs in a ViewPager with a SlidingTabLayout: in-progress games, the "wait" history
 * list and the "end" history list. Each time the page becomes visible, initTabs rebuilds the
 * fragment list, configures the children with this fragment's handler, creates a new
 * TabPagerAdapter and rebinds the tab strip, recycling the previous TypedArray. Messages the
 * children send to that handler are copied and forwarded to parentHandler. Selecting a tab writes
 * the page title into the status text.
 */
package com.kp.vortex.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.AdressManageActivity;
import com.kp.vortex.controls.observablescrollview.SlidingTabLayout;
import com.kp.vortex.controls.observablescrollview.TabPagerAdapter;

import java.util.ArrayList;

public class MyIndianaHomeFragment extends BaseFragment {

	FragmentActivity activity;

	private static final String TAG = MyIndianaHomeFragment.class.getName();

	private View rootView;

	// ViewPager相关
	private TabPagerAdapter pagerAdapter;
	private TypedArray tabResources;
	private ViewPager viewPager;

	/**
	 * Cleared and refilled on every initTabs, so it holds the three child fragments in tab order.
	 */
	private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

	// 夺宝中
	IndianaUnderwayFragment underwayFragment = new IndianaUnderwayFragment();

	MyIndianaFragment waitFragment = new MyIndianaFragment();

	MyIndianaFragment endFragment = new MyIndianaFragment();

	TextView titleText;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(2130968834, container,
				false);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		initViews();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			initTabs();
		}
	}

	private void initTitleBar() {
		((TextView) rootView.findViewById(R.id.txtTitle)).setText("我的夺宝");
		LinearLayout backLayout = (LinearLayout) rootView
				.findViewById(R.id.layoutBack);
		backLayout.setVisibility(View.VISIBLE);
		// The back control finishes the host activity.
		backLayout.setOnClickListener(new HomeTitleClickListener(this));

		LinearLayout rightLayout = (LinearLayout) rootView
				.findViewById(R.id.right_title_bar_layout);
		rightLayout.setVisibility(View.VISIBLE);

		final TextView btn = (TextView) rootView
				.findViewById(R.id.btn_right_title_bar_layout);
		btn.setText("地址管理");
		// Opens the address management screen.
		btn.setOnClickListener(new HomeAddressClickListener(this));

	}

	private void initViews() {
		initTitleBar();
		titleText = (TextView) rootView.findViewById(R.id.tv_status);
	}

	private void initTabs() {
		fragments.clear();

		// The children receive this fragment's handler, so their messages reach
		// MyIndianaHomeHandlerCallback.
		underwayFragment.setHandler(handler);
		waitFragment.setConfig("wait", handler);

		endFragment.setConfig("end", handler);

		fragments.add(underwayFragment);
		fragments.add(waitFragment);
		fragments.add(endFragment);

		// The previous array is kept until the tab strip is bound to the new adapter, then
		// recycled.
		TypedArray oldResources = tabResources;
		tabResources = getResources().obtainTypedArray(
				2131623947);
		pagerAdapter = new TabPagerAdapter(getChildFragmentManager(),
				tabResources, fragments);
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		// With three pages, a limit of 3 keeps every child page alive while the user swipes
		// between tabs.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);

		SlidingTabLayout slidingTabLayout = (SlidingTabLayout) rootView
				.findViewById(R.id.sliding_tabs);
		slidingTabLayout.setCustomTabView(2130968859,
				2131690499);
		slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(
				2131558432));

		// initTabs always adds three fragments, so the tab strip is always shown.
		if (fragments.size() == 1) { // 仅一个屏蔽掉
			slidingTabLayout.setVisibility(View.GONE);
		} else { // 两个以上
			slidingTabLayout.setVisibility(View.VISIBLE);

			float widthReal = getResources()
					.getDimension(2131296494);
			int widthDevice = getResources().getDisplayMetrics().widthPixels;

			// Example: a tab width of 120 px times 3 tabs is 360 px, which fits a 1080 px screen,
			// so the tabs are spread evenly.
			if ((widthReal * fragments.size()) > widthDevice) {
				slidingTabLayout.setDistributeEvenly(false);
			} else {
				slidingTabLayout.setDistributeEvenly(true);
			}

		}

		slidingTabLayout.setViewPager(viewPager);
		if (oldResources != null) {
			oldResources.recycle();
		}

		// This listener is set after setViewPager on every rebuild.
		slidingTabLayout.setOnPageChangeListener(new HomePageChangeListener(
				this));

	}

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
		// Recycles the last TypedArray obtained by initTabs.
		if (tabResources != null) {
			tabResources.recycle();
			tabResources = null;
		}
	}

	@Override
	public View getScrollableView() {

		return null;
	}

	@Override
	public Handler getMessageHandler() {
		// Exposes the forwarding handler through BaseFragment.
		return handler;
	}

	private Handler handler = new Handler(new MyIndianaHomeHandlerCallback(this));

	private View.OnClickListener clickListener = new HomeClickListener(this);

	/**
	 * 子页发来的消息转给夺宝主界面
	 */
	static class MyIndianaHomeHandlerCallback implements Handler.Callback {
		private final MyIndianaHomeFragment fragment;

		MyIndianaHomeHandlerCallback(MyIndianaHomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean handleMessage(Message msg) {
			if (fragment.parentHandler != null) {
				// Forwards a copy, because the Looper recycles the original message after this
				// dispatch.
				fragment.parentHandler.sendMessage(Message.obtain(msg));
			}
			return false;
		}
	}

	/**
	 * 标题栏返回与地址管理
	 */
	static class HomeClickListener implements View.OnClickListener {
		private final MyIndianaHomeFragment fragment;

		HomeClickListener(MyIndianaHomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layoutBack:
				fragment.activity.finish();
				break;
			case R.id.btn_right_title_bar_layout:
				fragment.startActivity(new Intent(fragment.activity, AdressManageActivity.class));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 标题栏返回
	 */
	static class HomeTitleClickListener implements View.OnClickListener {
		private final MyIndianaHomeFragment fragment;

		HomeTitleClickListener(MyIndianaHomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.activity.finish();
		}
	}

	/**
	 * 地址管理
	 */
	static class HomeAddressClickListener implements View.OnClickListener {
		private final MyIndianaHomeFragment fragment;

		HomeAddressClickListener(MyIndianaHomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.startActivity(new Intent(fragment.activity, AdressManageActivity.class));
		}
	}

	/**
	 * 切换页签时状态栏显示当前页签名
	 */
	static class HomePageChangeListener implements ViewPager.OnPageChangeListener {
		private final MyIndianaHomeFragment fragment;

		HomePageChangeListener(MyIndianaHomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if (fragment.titleText != null) {
				// The title comes from the current adapter, which initTabs replaces on every
				// rebuild.
				fragment.titleText.setText(fragment.pagerAdapter.getPageTitle(position));
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

}
