package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.HttpRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.RightsAdapter;
import com.kp.vortex.adapter.StartCollAdapter;
import com.kp.vortex.bean.PlayEarnBean;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.bean.StartCollInfo;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.DataLoader;
import com.kp.vortex.service.RightsDetailService;
import com.kp.vortex.util.DateUtil;
import com.kp.vortex.util.LoadingUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PlayEarnFragment extends BaseFragment {

	static final String TAG = PlayEarnFragment.class.getName();

	FragmentActivity activity;

	private View rootView;

	ArrayList<StartCollInfo> collList = new ArrayList<StartCollInfo>();

	ArrayList<RightsInfo> rightsList = new ArrayList<RightsInfo>();

	SwipeRefreshLayout refreshLayout;

	private CustomGridView rightsGridView, topGridView;

	private StartCollAdapter collAdapter;

	RightsAdapter rightsAdapter;

	boolean resumed;

	private Handler callbackHandler = new Handler(
			new PlayEarnHandlerCallback(this));

	PlayEarnBean data;

	DataLoader loader;

	Handler handler = new Handler();

	Runnable refreshRunnable = new PlayEarnTimerTask(this);

	@Override
	public Handler getHandler() {
		return callbackHandler;
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_play_earn, container, false);
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		rootView = o();
		activity = h();
		LoadingUtil.showLoading(rootView);
		initViews();
		loadData();
	}

	private void initTitle() {
		TextView mTitle = (TextView) rootView
				.findViewById(R.id.pay_earn_title_text);
		mTitle.setText("\u73a9\u8d5a");

		LinearLayout backLayout = (LinearLayout) rootView
				.findViewById(R.id.pay_earn_back);
		backLayout.setVisibility(View.VISIBLE);

		LinearLayout moreLayout = (LinearLayout) rootView
				.findViewById(R.id.title_right_more_container);
		moreLayout.setVisibility(View.GONE);
	}

	private void initViews() {
		initTitle();

		rootView.findViewById(R.id.pay_earn_finicial_shop).setOnClickListener(
				clickListener);
		rootView.findViewById(R.id.pay_earn_finicial_mall).setOnClickListener(
				clickListener);

		rightsGridView = (CustomGridView) rootView
				.findViewById(R.id.pay_earn_grid);

		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.common_refresh_container);
		refreshLayout.setOnRefreshListener(new PlayEarnRefreshListener(this));

		topGridView = (CustomGridView) rootView
				.findViewById(R.id.pay_earn_top_grid);

		collAdapter = new StartCollAdapter(activity, collList);
		topGridView.setAdapter(collAdapter);

		rightsAdapter = new RightsAdapter(activity, rightsList, callbackHandler);
		rightsGridView.setAdapter(rightsAdapter);
	}

	View.OnClickListener clickListener = new PlayEarnClickListener(this);

	private void loadData() {
		if (loader == null) {
			loader = new DataLoader(activity);
		}

		if (data == null) {
			loadDataAsync(65557);
		} else {
			applyData(data);
		}

		handler.post(refreshRunnable);
	}

	// Checks whether the current time lies within one of today's "HH:mm-HH:mm" sessions
	boolean isTradingTime() {
		try {
			if (RightsDetailService.tradingSessions != null
					&& RightsDetailService.tradingSessions.size() > 0) {
				for (int i = 0; i < RightsDetailService.tradingSessions.size(); i++) {
					String session = RightsDetailService.tradingSessions.get(i);
					String arr[] = session.split("-");
					if (arr.length != 2)
						continue;
					String startTime = buildTimeString(arr[0]);
					String endTime = buildTimeString(arr[1]);

					long startTimestamp = DateUtil
							.parseToMillis(startTime, "yyyy-MM-dd HH:mm");
					long endTimeTimestamp = DateUtil.parseToMillis(endTime,
							"yyyy-MM-dd HH:mm");
					long now = System.currentTimeMillis();
					if (now > startTimestamp && now < endTimeTimestamp) {
						RightsDetailService.inTradingWindow = true;
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		RightsDetailService.inTradingWindow = false;

		return false;
	}

	public void loadDataAsync(int key) {
		PlayEarnLoadThread loadFileThread = new PlayEarnLoadThread(this, key);
		loadFileThread.start();
	}

	final void updateLoader() {
		if (data != null) {
			loader.saveData(65557, data);
		}
	}

	final void requestEarnData() {
		PlayEarnRequestCallback cb = new PlayEarnRequestCallback(this);

		String url = "http://www.server.example/kp-web/service/home/app/fd/moneyHandIndex";

		PlayEarnBean bean = new PlayEarnBean();
		HashMap<String, String> params = new HashMap<String, String>();
		HttpRequestManager.getInstance(activity).request(cb, bean, "requestPlatEarn", url,
				params);
	}

	private void applyData(PlayEarnBean bean) {

		rightsList = bean.getResult().getData().getIncreasetop();
		collList = bean.getResult().getData().getColl();

		if (collList != null) {
			collAdapter.setData(collList);
		}

		if (rightsList != null) {
			rightsAdapter.setData(rightsList);
		}
		LoadingUtil.hideLoading(rootView);
	}

	private String buildTimeString(String date) {
		String dayString = DateUtil.formatNow("yyyy-MM-dd");
		String timeStr = dayString + " " + date;
		return timeStr;
	}

	@Override
	public void p() {
		super.p();

		resumed = true;
		requestEarnData();
	}

	@Override
	public void q() {
		super.q();
		resumed = false;
	}

	@Override
	public void r() {
		super.r();
		handler.removeCallbacks(refreshRunnable);
	}

	@Override
	public View getScrollableView() {
		return null;
	}
}
