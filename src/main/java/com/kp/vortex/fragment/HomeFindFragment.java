package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;

/**
 * 首页－发现页
 *
 */
public class HomeFindFragment extends BaseFragment {

	private static final String TAG = HomeFindFragment.class.getName();
	FragmentActivity activity;
	private View rootView;
	
	/**
	 * The handler binds to the looper of the thread that constructs the fragment. Its messages go
	 * to FindHandlerCallback.
	 */
	private Handler handler = new Handler(new FindHandlerCallback(this));

	@Override
	public Handler getHandler() {
		return this.handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_find, container, false);
	}
	
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		// rootView must be assigned before setupListeners, which finds every entry through it.
		setupListeners();
	}
	
	@Override
	public void p() {
		super.p();
	}
	
	@Override
	public void q() {
		super.q();
	}

	/**
	 * The header layout is shared across pages. This page shows only its title and hides the
	 * search and message entries.
	 */
	private void setupHeader() {
		TextView titleLabel = (TextView) rootView
				.findViewById(R.id.textview_title);
		String title = "发现";
		titleLabel.setText(title);
		LinearLayout searchLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_header_search);
		searchLayout.setVisibility(View.GONE);
		LinearLayout messageLayout = (LinearLayout)rootView
				.findViewById(R.id.layout_message);
		messageLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 各入口的点击事件
	 */
	View.OnClickListener clickListener = new FindClickListener(this);
	
	private void setupListeners() {
		setupHeader();
		rootView.findViewById(R.id.homefind_item_brand).setOnClickListener(clickListener);
		rootView.findViewById(R.id.homefind_item_course).setOnClickListener(clickListener);
		rootView.findViewById(R.id.homefind_item_video).setOnClickListener(clickListener);
		rootView.findViewById(R.id.homefind_item_draw).setOnClickListener(clickListener);
		rootView.findViewById(R.id.homefind_item_help).setOnClickListener(clickListener);
		rootView.findViewById(R.id.homefind_item_active).setOnClickListener(clickListener);
	}
	
	@Override
	public void r() {
		super.r();
	}

	@Override
	public View getScrollableView() {
		return null;
	}
}
