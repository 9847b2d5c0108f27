/*
 * Project page of the home screen. It sets the header, wires the more button found in the hosting
 * activity to open the project selector, and builds a tabbed pager with one ProjectListFragment
 * per label. setupTopBar passes no labels, so setupTabs falls back to a single label valued 全部 and
 * hides the tab strip. LabelPagerAdapter pairs labels with fragments by position and takes tab
 * titles from the label values. Messages posted to this page's handler are copied to parentHandler
 * when one is set.
 */
package com.kp.vortex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.ProjectSelectActivity;
import com.kp.vortex.bean.ProjectLabelInfo;
import com.kp.vortex.controls.observablescrollview.SlidingTabLayout;
import com.kp.vortex.controls.observablescrollview.TabPagerAdapter;

import java.util.ArrayList;

/**
 * 首页－项目
 *
 */
public class HomeProjectFragment extends BaseFragment {

	private static final String TAG = HomeProjectFragment.class
			.getName();
	
	FragmentActivity activity;
	private View rootView;
	private LabelPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	/**
	 * Rebuilt by setupTabs and shared with LabelPagerAdapter, which indexes it in step with the
	 * labels list.
	 */
	private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
	
	/**
	 * Handed out by getMessageHandler; its callback forwards every message to parentHandler.
	 */
	private Handler handler = new Handler(new ProjectHandlerCallback(this));

	private View.OnClickListener clickListener = new ProjectClickListener(this);

	@Override
	public Handler getMessageHandler() {
		return this.handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_project_home, container,
				false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		setupTopBar();
		initLabels();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	private void setupHeader() {
		// topbar_title 设置
		TextView titleLabel = (TextView) rootView
				.findViewById(R.id.textview_title);
		String title = "项目";
		titleLabel.setText(title);
		LinearLayout searchLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_header_search);
		searchLayout.setVisibility(View.GONE);
		LinearLayout messageLayout = (LinearLayout)rootView
				.findViewById(R.id.layout_message);
		messageLayout.setVisibility(View.GONE);
	}
	
	private void setupTopBar() {
		setupHeader();
		// Looked up through the activity rather than rootView, so the view must already be in the
		// activity's hierarchy when onActivityCreated runs; otherwise findViewById returns null
		// and this line throws.
		activity.findViewById(R.id.home_project_more).setOnClickListener(new ProjectTopClickListener(this));
		
		//不传标签，直接显示全部项目
		setupTabs((ArrayList<ProjectLabelInfo>)null);
	}
	
	private void initLabels() {
	}
	
	/**
	 * 按标签生成项目列表页
	 * @param labels
	 */
	private void setupTabs(ArrayList<ProjectLabelInfo> labels) {
		// Cleared so that a second call does not keep pages from an earlier set of labels.
		fragments.clear();
		if (labels != null && labels.size() > 0) {
			// One ProjectListFragment per label, in label order, so labels.get(i) and
			// fragments.get(i) always belong together.
			for (int i = 0; i < labels.size(); i++) {
				ProjectListFragment listFragment = new ProjectListFragment();
				listFragment.setLabel(labels.get(i));
				fragments.add(listFragment);
			}
		} else {
			//没有标签时只显示全部项目
			labels = new ArrayList<ProjectLabelInfo>();
			// The fallback builds its own labels list so the adapter still has exactly one title
			// for its one fragment.
			ProjectLabelInfo labelInfo = new ProjectLabelInfo();
			labelInfo.setId("1");
			labelInfo.setKey("INDEX");
			labelInfo.setValue("全部");
			labels.add(labelInfo);
			ProjectListFragment listFragment = new ProjectListFragment();
			listFragment.setLabel(labels.get(0));
			fragments.add(listFragment);
		}
		// The child fragment manager makes the list pages belong to this fragment rather than to
		// the activity.
		pagerAdapter = new LabelPagerAdapter(this,
				getChildFragmentManager(), labels, fragments);
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_pager);
		viewPager.setAdapter(pagerAdapter);
		SlidingTabLayout tabLayout = (SlidingTabLayout) rootView
				.findViewById(R.id.vp_tabs);
		tabLayout.setCustomTabView(R.layout.tab_indicator,
				R.id.indicator_text);
		tabLayout.setSelectedIndicatorColors(getResources()
				.getColor(R.color.theme_yellow_deep));
		// A single page needs no tab strip.
		if(fragments.size() == 1) {
			tabLayout.setVisibility(View.GONE);
		}else {
			tabLayout.setVisibility(View.VISIBLE);
			// getDimension returns pixels. If tab_max_width were 120 px, 4 tabs would total 480:
			// on a 1080 px screen they are spread evenly, and on a 360 px screen each keeps its
			// own width.
			float tabMaxWidth = getResources().getDimension(R.dimen.tab_max_width);
			float tabTotalWidth = tabMaxWidth * fragments.size();
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			if(tabTotalWidth > screenWidth) {
				tabLayout.setDistributeEvenly(false);
			}else {
				tabLayout.setDistributeEvenly(true);
			}
		}
		tabLayout.setViewPager(viewPager);
		tabLayout.setOnPageChangeListener(new TabPageChangeListener(this));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View getScrollableView() {
		return null;
	}

	/**
	 * 本页收到的消息转给上层页面
	 */
	static class ProjectHandlerCallback implements Handler.Callback {
		private final HomeProjectFragment fragment;

		ProjectHandlerCallback(HomeProjectFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean handleMessage(Message msg) {
			if (fragment.parentHandler != null) {
				// Sends a copy, since the received message is still held by this handler's
				// dispatch and is recycled afterwards.
				fragment.parentHandler.sendMessage(Message.obtain(msg));
			}
			return false;
		}
	}

	/**
	 * 更多：打开项目筛选页
	 */
	static class ProjectClickListener implements View.OnClickListener {
		private final HomeProjectFragment fragment;

		ProjectClickListener(HomeProjectFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_project_more:
				fragment.startActivity(new Intent(fragment.activity, ProjectSelectActivity.class));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 顶栏的更多：打开项目筛选页
	 */
	static class ProjectTopClickListener implements View.OnClickListener {
		private final HomeProjectFragment fragment;

		ProjectTopClickListener(HomeProjectFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.startActivity(new Intent(fragment.activity, ProjectSelectActivity.class));
		}
	}

	/**
	 * 页签切换（各标签页在创建时自行加载，这里无需处理）
	 */
	static class TabPageChangeListener implements ViewPager.OnPageChangeListener {
		private final HomeProjectFragment fragment;

		TabPageChangeListener(HomeProjectFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * 标签页适配器：页面标题为标签的value；labels与fragments一一对应
	 */
	static class LabelPagerAdapter extends TabPagerAdapter {
		private final ArrayList<ProjectLabelInfo> labels;
		private final ArrayList<BaseFragment> pages;

		LabelPagerAdapter(HomeProjectFragment fragment, FragmentManager fm,
				ArrayList<ProjectLabelInfo> labels, ArrayList<BaseFragment> pages) {
			super(fm);
			this.labels = labels;
			this.pages = pages;
		}

		@Override
		public int getCount() {
			// The count follows labels, and getItem indexes pages at the same position, which
			// setupTabs keeps at equal size.
			return labels.size();
		}

		@Override
		protected Fragment getItem(int position) {
			return pages.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The tab text is the label's value, for example 全部 for the fallback label.
			return labels.get(position).getValue();
		}
	}
}
