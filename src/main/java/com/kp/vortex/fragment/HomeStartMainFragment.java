/*
 * Builds the star home screen from a title bar, a tab strip over a pager of five child fragments,
 * and a floating publish button that opens and closes a shaded menu layer. onActivityCreated
 * stores the root view and activity, then initViews wires the title, pager, tabs and publish
 * controls, and loadData posts the star info request. The publish button keeps its open or closed
 * state as a Boolean tag on itself. Tapping the button while open, or tapping the shade, resets
 * that tag, rotates the button back and fades the shade out. The tab name TypedArray is obtained
 * in initViews and recycled in onDestroyView.
 */
package com.kp.vortex.fragment;

import android.animation.ObjectAnimator;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.FragmentTabAdapter;
import com.kp.vortex.bean.AboutBean;
import com.kp.vortex.controls.PublishMenuBar;
import com.kp.vortex.controls.SpecialViewPager;
import com.kp.vortex.controls.observablescrollview.SlidingTabLayout;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页 星主页
 * 
 */
public class HomeStartMainFragment extends BaseFragment {

	private static final String className = HomeStartMainFragment.class.getName();


	private FragmentActivity activity;
	private View rootView;

	private SpecialViewPager viewPager;
	private SlidingTabLayout tabLayout;
	private FragmentTabAdapter pagerAdapter;
	private TypedArray tabsNames;
	/**
	 * The order here is the tab order: the detail page is index 0, followed by the four list
	 * pages; the list is handed with the tab names to FragmentTabAdapter.
	 */
	private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private StartDetailFragment detailFragment = new StartDetailFragment();
	private StartListFragment listFragment = new StartListFragment();
	private StartListFragment listFragment2 = new StartListFragment();
	private StartListFragment listFragment3 = new StartListFragment();
	private StartListFragment listFragment4 = new StartListFragment();

	/**
	 * Rotating publish button; its view tag holds the open state read in its click listener.
	 */
	private View publishView;
	/**
	 * Shade overlay that is faded in by showPublishShade and faded out by hidePublishShade.
	 */
	private View publishLayout;
	private PublishMenuBar publishMenuBar;

	/**
	 * 页面标题
	 */
	private void initTitleBar() {
		TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		tvTitle.setText("星主页");

		LinearLayout ll_left = (LinearLayout) rootView.findViewById(R.id.ll_left);
		ll_left.setVisibility(View.GONE);

		LinearLayout llMore = (LinearLayout) rootView.findViewById(R.id.ll_more);
		llMore.setVisibility(View.VISIBLE);
		TextView txtMore = (TextView) rootView.findViewById(R.id.txtMore);
		txtMore.setText("切换星主页");
		txtMore.setTextColor(getResources().getColor(R.color.chart_red));
		llMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
	}

	/**
	 * The layout is made visible right after the shade1 animation starts, so the fade-in plays on
	 * a visible view.
	 */
	private void showPublishShade() {
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.shade1);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
		publishLayout.startAnimation(anim);
		publishLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Visibility stays as it is while shade2 runs and turns GONE only in onAnimationEnd; hiding it
	 * first would cut the fade-out short.
	 */
	private void hidePublishShade() {
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.shade2);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				publishLayout.setVisibility(View.GONE);
			}
		});
		publishLayout.startAnimation(anim);
	}

	/**
	 * 获取星的信息
	 */
	private void loadStarInfo() {
		ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData resultData) {

			}

			@Override
			public void onFailure(int code, String message) {
				// Failures go to the shared error handler with the application context rather than
				// the activity.
				VortexUtil.handleResultError(code, message, activity.getApplicationContext());
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		// The channel id is fixed at "1" for this request.
		params.put("chId", "1");
		VolleyRequestManager.getInstance(activity).sendPost(resultCallback, new AboutBean(), "getFdChStarInfo",
				"http://www.backend.example/kp-fd/service/starHome/getFdChStarInfoNew", params);
	}

	/**
	 * Must run after onActivityCreated has set rootView and activity, because every lookup and
	 * resource call below uses them.
	 */
	private void initViews() {
		initTitleBar();

		fragments.add(detailFragment);
		fragments.add(listFragment);
		fragments.add(listFragment2);
		fragments.add(listFragment3);
		fragments.add(listFragment4);

		// A TypedArray has to be recycled after use; onDestroyView does that for this one.
		tabsNames = getResources().obtainTypedArray(R.array.startNavigationNameList);
		pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), tabsNames, fragments);

		viewPager = (SpecialViewPager) rootView.findViewById(R.id.pagerStart);
		// A limit of 3 keeps up to three pages on each side alive; on tab 2, pages 0 to 4 are all
		// kept, and on tab 0, pages 0 to 3 are kept.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCanScroll(false);
		viewPager.setAdapter(pagerAdapter);

		tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs_start);
		tabLayout.setCustomTabView(R.layout.tab_indicator, R.id.tabName);
		tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.default_style_color0));
		tabLayout.setDistributeEvenly(false);
		tabLayout.setViewPager(viewPager);
		tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

			}
		});

		publishView = rootView.findViewById(R.id.imgViewPublishView);
		publishMenuBar = (PublishMenuBar) rootView.findViewById(R.id.mPublishMenuBar);
		publishLayout = rootView.findViewById(R.id.llPublishLayout);
		// A tap on the shade always closes the menu: it resets the tag to false, rotates the
		// button from 135 back to 0 degrees over 500 ms, and hides the shade.
		publishLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publishView.setTag(false);
				ObjectAnimator animation = ObjectAnimator.ofFloat(publishView, "rotation",
						new float[] { 135.0f, 0.0f });
				animation.setDuration(500);
				animation.start();
				hidePublishShade();
			}
		});

		// A null tag counts as closed; the first tap finds null, rotates 0 to 135, stores true and
		// shows the shade, and the second tap finds true and reverses all three steps.
		publishView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Boolean isOpen = false;
				Object objTag = view.getTag();
				if (objTag != null) {
					isOpen = (Boolean) objTag;
				}

				if (isOpen) {
					isOpen = false;
					view.setTag(isOpen);

					ObjectAnimator animation = ObjectAnimator.ofFloat(view, "rotation", new float[] { 135.0f, 0.0f });
					animation.setDuration(500);
					animation.start();
					hidePublishShade();
				} else {
					ObjectAnimator animation = ObjectAnimator.ofFloat(view, "rotation", new float[] { 0.0f, 135.0f });
					animation.setDuration(500);
					animation.start();

					isOpen = true;
					view.setTag(isOpen);

					showPublishShade();
				}
			}
		});
	}

	@Override
	protected void loadData() {
		loadStarInfo();
	}

	@Override
	public Handler getMessageHandler() {
		// Given to BaseFragment; its callback returns false for every message.
		return handler;
	}

	@Override
	public View getScrollableView() {
		return null;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false, so the view is returned to the caller instead of being
		// added to container here.
		View rootView = inflater.inflate(R.layout.home_start_main, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		initViews();
		loadData();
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
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with obtainTypedArray in initViews, which runs on each onActivityCreated.
		tabsNames.recycle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			}
			return false;
		}
	});

}
