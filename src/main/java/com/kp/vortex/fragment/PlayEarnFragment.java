/*
 * Shows two grids fed from one PlayEarnBean: a top grid of coll entries and a grid of increasetop
 * rights items. On start it reads a cached bean on a background thread, which posts the result
 * back to callbackHandler under the same key; a cached bean is shown at once, and each successful
 * network reply is shown and then written back to the cache. Requests are sent on every onResume,
 * on pull-to-refresh, and from a 10-second timer that only requests while the fragment is resumed
 * and the clock lies inside a trading session. The data field is shared by loadData, the cache
 * handler and the request callback, each of which reads or replaces it.
 */
package com.kp.vortex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.activity.IndianaMainActivity;
import com.kp.vortex.activity.TradeActivity;
import com.kp.vortex.adapter.RightsAdapter;
import com.kp.vortex.adapter.CollInfoAdapter;
import com.kp.vortex.bean.PlayEarnBean;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.bean.StartCollInfo;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.service.RightsDetailService;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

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

	private CollInfoAdapter collAdapter;

	RightsAdapter rightsAdapter;

	/**
	 * Set true in onResume and false in onPause; the timer and the cache callback read it to
	 * decide whether to send a request.
	 */
	boolean resumed;

	/**
	 * Given to RightsAdapter and returned by getMessageHandler; the cache-load thread also posts
	 * its result here.
	 */
	private Handler callbackHandler = new Handler(
			new PlayEarnHandlerCallback(this));

	/**
	 * Last bean shown. It stays null until the cache or the network supplies one, and loadData
	 * uses it to skip the cache read.
	 */
	PlayEarnBean data;

	/**
	 * Created lazily in loadData; the load thread reads from it off the main thread and
	 * updateLoader writes to it.
	 */
	DataCacheHandler loader;

	/**
	 * Used only to schedule refreshRunnable, kept apart from callbackHandler.
	 */
	Handler handler = new Handler();

	Runnable refreshRunnable = new PlayEarnTimerTask(this);

	@Override
	public Handler getMessageHandler() {
		return callbackHandler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_play_earn, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		// The waiting overlay is hidden again by applyData or by a request failure.
		LoadingHelper.showWaiting(rootView);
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

		collAdapter = new CollInfoAdapter(activity, collList);
		topGridView.setAdapter(collAdapter);

		rightsAdapter = new RightsAdapter(activity, rightsList, callbackHandler);
		rightsGridView.setAdapter(rightsAdapter);
	}

	View.OnClickListener clickListener = new PlayEarnClickListener(this);

	/**
	 * When data is already held from an earlier load, it is applied directly and the cache read is
	 * skipped.
	 */
	protected void loadData() {
		if (loader == null) {
			loader = new DataCacheHandler(activity);
		}

		if (data == null) {
			loadDataAsync(65557);
		} else {
			applyData(data);
		}

		// Runs the timer task once now; from then on it reposts itself every 10 seconds.
		handler.post(refreshRunnable);
	}

	// Checks whether the current time lies within one of today's "HH:mm-HH:mm" sessions
	boolean isTradingTime() {
		// An exception from building or parsing a time leaves the loop through the catch, so the
		// method returns false and clears the flag.
		try {
			if (RightsDetailService.tradingSessions != null
					&& RightsDetailService.tradingSessions.size() > 0) {
				for (int i = 0; i < RightsDetailService.tradingSessions.size(); i++) {
					String session = RightsDetailService.tradingSessions.get(i);
					String arr[] = session.split("-");
					// Entries that do not split into exactly two parts, such as "09:30" alone, are
					// skipped.
					if (arr.length != 2)
						continue;
					// Example: session "09:30-11:30" becomes today's date followed by 09:30 and
					// today's date followed by 11:30, both parsed with the yyyy-MM-dd HH:mm
					// pattern.
					String startTime = buildTimeString(arr[0]);
					String endTime = buildTimeString(arr[1]);

					long startTimestamp = DateUtils
							.parseMillis(startTime, "yyyy-MM-dd HH:mm");
					long endTimeTimestamp = DateUtils.parseMillis(endTime,
							"yyyy-MM-dd HH:mm");
					long now = System.currentTimeMillis();
					// Both bounds are exclusive. A session whose end is earlier in the day than
					// its start never matches, because both times are placed on today's date.
					if (now > startTimestamp && now < endTimeTimestamp) {
						// The result is also stored in the static
						// RightsDetailService.inTradingWindow flag: set true here, and false on
						// every other exit.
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

	/**
	 * Reads the cache off the main thread; the result comes back as a message whose what equals
	 * key.
	 */
	public void loadDataAsync(int key) {
		PlayEarnLoadThread loadFileThread = new PlayEarnLoadThread(this, key);
		loadFileThread.start();
	}

	/**
	 * Stores the bean under the same key that loadData reads, so the next start can show it before
	 * the network answers.
	 */
	final void updateLoader() {
		if (data != null) {
			loader.updateCacheData(65557, data);
		}
	}

	/**
	 * Sends a POST with no parameters; the callback casts whatever result it receives to
	 * PlayEarnBean.
	 */
	final void requestEarnData() {
		PlayEarnRequestCallback cb = new PlayEarnRequestCallback(this);

		String url = "http://www.server.example/kp-web/service/home/app/fd/moneyHandIndex";

		PlayEarnBean bean = new PlayEarnBean();
		HashMap<String, String> params = new HashMap<String, String>();
		VolleyRequestManager.getInstance(activity).sendPost(cb, bean, "requestPlatEarn", url,
				params);
	}

	/**
	 * Replaces both list fields with whatever the bean holds, possibly null. Each adapter is
	 * updated only when its list is non-null and otherwise keeps its previous contents. The
	 * waiting overlay is hidden in every case.
	 */
	private void applyData(PlayEarnBean bean) {

		rightsList = bean.getResult().getData().getIncreasetop();
		collList = bean.getResult().getData().getColl();

		if (collList != null) {
			collAdapter.setData(collList);
		}

		if (rightsList != null) {
			rightsAdapter.setData(rightsList);
		}
		LoadingHelper.hideWaiting(rootView);
	}

	/**
	 * Example: time "14:00" gives the date from formatNow, then a space, then 14:00.
	 */
	private String buildTimeString(String time) {
		String dayString = DateUtils.formatNow("yyyy-MM-dd");
		String timeStr = dayString + " " + time;
		return timeStr;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A request goes out on every resume, independent of what the cache load does.
		resumed = true;
		requestEarnData();
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the self-reposting timer, which otherwise would keep running against this fragment
		// after it is destroyed.
		handler.removeCallbacks(refreshRunnable);
	}

	@Override
	public View getScrollableView() {
		return null;
	}

	/**
	 * 缓存读取完毕(65557)：有缓存先显示，没有则请求网络
	 */
	static class PlayEarnHandlerCallback implements Handler.Callback {
		private final PlayEarnFragment fragment;

		PlayEarnHandlerCallback(PlayEarnFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean handleMessage(Message msg) {
			// Returning false lets the Handler go on to its own handleMessage, which does nothing
			// for a plain Handler.
			switch (msg.what) {
			case 65557: {
				DataCacheHandler.CacheEntry entry = (DataCacheHandler.CacheEntry) msg.obj;
				// A missing or wrongly typed entry triggers a request only while not resumed; when
				// resumed, onResume has already sent one.
				if (entry != null && entry.getData() instanceof PlayEarnBean) {
					fragment.data = (PlayEarnBean) entry.getData();
					fragment.applyData(fragment.data);
				} else if (!fragment.resumed) {
					fragment.requestEarnData();
				}
				break;
			}
			default:
				break;
			}
			return false;
		}
	}

	/**
	 * 在后台线程读取缓存，结果发回页面handler
	 */
	static class PlayEarnLoadThread extends Thread {
		private final PlayEarnFragment fragment;
		private final int key;

		PlayEarnLoadThread(PlayEarnFragment fragment, int key) {
			this.fragment = fragment;
			this.key = key;
		}

		@Override
		public void run() {
			DataCacheHandler.CacheEntry entry = null;
			try {
				// A failed read is swallowed, so the handler still gets a message with a null
				// entry and treats it as a cache miss.
				entry = fragment.loader.getCacheData(key);
			} catch (Exception e) {
			}
			// Uses key as msg.what, which is why the handler switches on 65557.
			fragment.callbackHandler.obtainMessage(key, entry).sendToTarget();
		}
	}

	/**
	 * 玩赚数据返回：显示并写入缓存
	 */
	static class PlayEarnRequestCallback extends ResultCallback {
		private final PlayEarnFragment fragment;

		PlayEarnRequestCallback(PlayEarnFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(ResultData result) {
			// Ends the pull-to-refresh spinner whichever path sent the request: pull, timer or
			// resume.
			fragment.refreshLayout.setRefreshing(false);
			fragment.data = (PlayEarnBean) result;
			fragment.applyData(fragment.data);
			// Caches the bean that was just shown for the next start.
			fragment.updateLoader();
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			fragment.refreshLayout.setRefreshing(false);
			// Hides the initial overlay here because applyData, which normally hides it, is not
			// reached on failure.
			LoadingHelper.hideWaiting(fragment.rootView);
			VortexUtil.handleResultError(errorNo, strMsg, fragment.activity.getApplicationContext());
		}
	}

	/**
	 * 下拉刷新
	 */
	static class PlayEarnRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		private final PlayEarnFragment fragment;

		PlayEarnRefreshListener(PlayEarnFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh() {
			fragment.requestEarnData();
		}
	}

	/**
	 * 页面显示且在交易时段内时每10秒刷新一次行情
	 */
	static class PlayEarnTimerTask implements Runnable {
		private final PlayEarnFragment fragment;

		PlayEarnTimerTask(PlayEarnFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			if (fragment.resumed && fragment.isTradingTime()) {
				fragment.requestEarnData();
			}
			// Reschedules itself whatever the checks decide, so they repeat every 10 seconds until
			// onDestroy removes the runnable.
			fragment.handler.postDelayed(this, 10 * 1000);
		}
	}

	/**
	 * 交易市场与夺宝商城入口
	 */
	static class PlayEarnClickListener implements View.OnClickListener {
		private final PlayEarnFragment fragment;

		PlayEarnClickListener(PlayEarnFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Only the two entry views registered in initViews use this listener.
			switch (v.getId()) {
			case R.id.pay_earn_finicial_shop:
				fragment.startActivity(new Intent(fragment.activity, TradeActivity.class));
				break;
			case R.id.pay_earn_finicial_mall:
				fragment.startActivity(new Intent(fragment.activity, IndianaMainActivity.class));
				break;
			default:
				break;
			}
		}
	}
}
