/*
 * Discovery page of the home screen. Once the activity exists, it sets the header title, hides the
 * search and message areas, and hooks six entry views to one shared click listener. That listener
 * opens an activity chosen by the clicked view's id. Messages posted to this page's handler are
 * copied and forwarded to parentHandler when one is set, so child views can reach the enclosing
 * page through getMessageHandler.
 */
package com.kp.vortex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.ActListActivity;
import com.kp.vortex.activity.IndianaMainActivity;
import com.kp.vortex.activity.NewUserViewActivity;
import com.kp.vortex.activity.ProjectSelectActivity;
import com.kp.vortex.activity.ProjectVideoBuyActivity;
import com.kp.vortex.activity.StarHotListActivity;

/**
 * 首页－发现页
 *
 */
public class HomeFindFragment extends BaseFragment {

	private static final String TAG = HomeFindFragment.class.getName();
	FragmentActivity activity;
	private View rootView;
	
	/**
	 * Created with the fragment and handed out by getMessageHandler. Its callback forwards every
	 * message upward.
	 */
	private Handler handler = new Handler(new FindHandlerCallback(this));

	@Override
	public Handler getMessageHandler() {
		return this.handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_find, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		setupListeners();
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
	
	/**
	 * Runs from onActivityCreated because rootView only exists once getView returns the inflated
	 * layout. All six items share one listener, which tells them apart by id.
	 */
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
	static class FindHandlerCallback implements Handler.Callback {
		private final HomeFindFragment fragment;

		FindHandlerCallback(HomeFindFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean handleMessage(Message msg) {
			if (fragment.parentHandler != null) {
				// Message.obtain(msg) sends a copy, keeping what, arg1, arg2 and obj, because the
				// received message is still being dispatched by this handler and is recycled
				// afterwards.
				fragment.parentHandler.sendMessage(Message.obtain(msg));
			}
			// Returning false lets the Handler also run its own handleMessage, which is the empty
			// default because no Handler subclass is used.
			return false;
		}
	}

	/**
	 * 发现页各入口：热门明星、项目、观影权、夺宝、新手专区、活动
	 */
	static class FindClickListener implements View.OnClickListener {
		private final HomeFindFragment fragment;

		FindClickListener(HomeFindFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Stays null for any id not listed below, so a click on another view starts nothing.
			Class<?> target = null;
			switch (v.getId()) {
			case R.id.homefind_item_brand:
				target = StarHotListActivity.class;
				break;
			case R.id.homefind_item_course:
				target = ProjectSelectActivity.class;
				break;
			case R.id.homefind_item_video:
				target = ProjectVideoBuyActivity.class;
				break;
			case R.id.homefind_item_draw:
				target = IndianaMainActivity.class;
				break;
			case R.id.homefind_item_help:
				target = NewUserViewActivity.class;
				break;
			case R.id.homefind_item_active:
				target = ActListActivity.class;
				break;
			default:
				break;
			}
			if (target != null) {
				// Uses the activity captured in onActivityCreated as the Intent's context.
				fragment.startActivity(new Intent(fragment.activity, target));
			}
		}
	}
}
