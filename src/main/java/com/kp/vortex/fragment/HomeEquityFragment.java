/*
 * Hosts a single EquityFragment in a pager under a title bar. The pager uses the child fragment
 * manager because its page is a fragment nested inside this one. Swiping between pages is turned
 * off in two ways: setCanScroll(false) and a touch listener that consumes every touch. Views are
 * looked up from getView() in onActivityCreated, so setup runs only after onCreateView has
 * inflated the layout.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.controls.FragmentListAdapter;
import com.kp.vortex.controls.SpecialViewPager;

import java.util.ArrayList;

public class HomeEquityFragment extends BaseFragment {

	private static final String className = HomeEquityFragment.class.getName();

	private View rootView;
	FragmentActivity activity;
	SpecialViewPager viewPager;
	private FragmentListAdapter pagerAdapter;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Created together with this fragment and added in initViewPager as the pager's only page.
	 */
	EquityFragment equityFragment = new EquityFragment();

	/**
	 * The callback returns false for every message, so no message sent through getMessageHandler
	 * is acted on here.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(final Message msg) {
			return false;
		}
	});

	// ////////////////////////////////////////////////////////////
	// ///////////////////////////标题栏////////////////////////
	// ////////////////////////////////////////////////////////////

	private void initTitleBar() {
		((TextView) rootView.findViewById(R.id.title_text)).setText("行情");
		final LinearLayout backLayout = (LinearLayout) rootView
				.findViewById(R.id.title_left);
		backLayout.setVisibility(View.VISIBLE);

		LinearLayout leftImg = (LinearLayout) rootView
				.findViewById(R.id.title_right);
		leftImg.setVisibility(View.GONE);
	}

	// ////////////////////////////////////////////////////////////
	// ///////////////////////////main////////////////////////
	// ////////////////////////////////////////////////////////////

	private void initViews() {
		initTitleBar();
		initViewPager();
	}

	private void initExtra() {
	}

	private void initViewPager() {
		viewPager = (SpecialViewPager) rootView.findViewById(R.id.view_pager);
		viewPager.setCanScroll(false);
		// The child fragment manager ties the page's lifecycle to this fragment rather than to the
		// activity.
		pagerAdapter = new FragmentListAdapter(getChildFragmentManager());
		fragments.add(equityFragment);
		pagerAdapter.setFragments(fragments);
		viewPager.setAdapter(pagerAdapter);
		// Returning true consumes each touch before the pager handles it, so neither taps nor
		// drags reach the pager.
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		viewPager.setOnPageChangeListener(new SpecialViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public Handler getMessageHandler() {
		return handler;
	}

	@Override
	public View getScrollableView() {
		return null;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.home_equity_layout, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// rootView is read here rather than kept from onCreateView, and initViews and initTitleBar
		// depend on it being set first.
		rootView = getView();
		activity = getActivity();
		initViews();
		initExtra();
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
	}
}
