/*
 * Holds two list pages in a tabbed child pager, one for state TRADING and one for SALING, and
 * routes title searches to them. loadData builds the pages and tabs. Every inner tab change sends
 * message 1 to tabHandler, which the parent replaces through setTabHandler so it can close its
 * search box. applySearch filters the lists that are added and visible, while clearSearch reloads
 * only the lists that still hold a filter.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.controls.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class XQHomeFragment1 extends BaseFragment {

	@BindView(R.id.viewPager)
	NoScrollViewPager viewPager;

	@BindView(R.id.tab)
	TabLayout tab;

	private Context context;
	/**
	 * Given to both lists through setHandler. It has no handleMessage override, so anything sent
	 * to it has no effect.
	 */
	private Handler handler = new Handler();

	private int currentTab = 0;

	private String applyName;

	public static XQHomeFragment1 newInstance() {
		return new XQHomeFragment1();
	}

	@Override
	public void onAttach(Context context) {

		// Context kept for the warning toast in applySearch.
		this.context = context;
		super.onAttach(context);
	}

	/**
	 * CreateView
	 * 
	 * param inflater
	 *            LayoutInflater param container ViewGroup param savedInstanceState
	 *            Bundle return View
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View rootView = inflater.inflate(R.layout.activity_xq_home1, container, false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	/**
	 * LoadData
	 * 
	 * return void
	 */
	@Override
	protected void loadData() {

		List<BaseFragment> fragments = new ArrayList<BaseFragment>();

		// Both fields are passed with their pager index to findRestoredPage and replaced by the
		// instances it returns.
		tradingFragment = findRestoredPage(viewPager, 0, tradingFragment);
		salingFragment = findRestoredPage(viewPager, 1, salingFragment);

		tradingFragment.setTitle("已成功");
		tradingFragment.setHandler(handler);
		// The state string is sent as the request's state and decides whether the list starts from
		// cache, so it is set here before the adapter is attached.
		tradingFragment.setState("TRADING");
		fragments.add(tradingFragment);

		salingFragment.setTitle("申购中");
		salingFragment.setState("SALING");
		salingFragment.setHandler(handler);
		fragments.add(salingFragment);

		XQHomeFragment1TabAdapter adapter = new XQHomeFragment1TabAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		tab.setupWithViewPager(viewPager);
		tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				currentTab = tab.getPosition();

				// Tells tabHandler that the shown list changed. With the parent's handler this
				// closes the search box and clears filters; with the constructor's default it does
				// nothing.
				tabHandler.sendEmptyMessage(1);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		viewPager.setScroll(false);
	}

	/**
	 * Get Empty View
	 * 
	 * return View
	 */
	@Override
	public View getScrollableView() {
		return null;
	}

	XQHomeFragment1Complete tradingFragment;
	XQHomeFragment1Complete salingFragment;

	public XQHomeFragment1() {
		this.currentTab = 0;
		// Default tabHandler that ignores every message, so a send made before setTabHandler is
		// harmless.
		tabHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				default:
					break;
				}
			}
		};

		tradingFragment = XQHomeFragment1Complete.newInstance();
		salingFragment = XQHomeFragment1Complete.newInstance();
	}

	/**
	 * Reissues the first-page request only for lists whose filter is not empty: a filter of abc is
	 * reset to an empty string, while an already empty one is left untouched. Both list fields
	 * must be non-null, which the constructor ensures.
	 */
	public void clearSearch() {
		if (!TextUtils.isEmpty(tradingFragment.getTitleFilter())) {
			tradingFragment.filterByTitle("");
		}

		if (!TextUtils.isEmpty(salingFragment.getTitleFilter())) {
			salingFragment.filterByTitle("");
		}

	}

	private Handler tabHandler;

	public void setTabHandler(Handler handler) {
		this.tabHandler = handler;
	}

	public class XQHomeFragment1TabAdapter extends FragmentPagerAdapter {
		private List<BaseFragment> fragments;

		public XQHomeFragment1TabAdapter(FragmentManager fm, List<BaseFragment> items) {
			super(fm);
			this.fragments = items;
		}

		@Override
		public Fragment getItem(int i) {
			return fragments.get(i);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return fragments.get(position).getTitle2();
		}
	}

	/**
	 * A null name only shows a warning, while an empty name reloads the lists unfiltered. Each
	 * list is filtered only if it exists and passes its isAdded() and getUserVisibleHint() checks.
	 */
	public void applySearch(String applyName) {
		this.applyName = applyName;

		if (applyName == null) {

			ToastUtil.showShortToast(context, "申购名称不能为空");
		} else {

			if (tradingFragment != null && tradingFragment.isAdded() && tradingFragment.getUserVisibleHint()) {
				tradingFragment.filterByTitle(applyName);
			}

			if (salingFragment != null && salingFragment.isAdded() && salingFragment.getUserVisibleHint()) {
				salingFragment.filterByTitle(applyName);
			}
		}
	}

}
