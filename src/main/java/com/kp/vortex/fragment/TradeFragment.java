/*
 * Shows a logged-in user's stock holdings and account totals, loading them cache-first and
 * refreshing from the server. onActivityCreated binds the views and sends a network request at
 * once. onResume then shows either the login prompt or the cached entry for key 4098, which is
 * read on a background thread and shown on the UI thread. A fresh request follows when that entry
 * is missing, unreadable or reported older than 0 minutes. Each successful response is written
 * back to the cache and rendered by updateView, and the handler lets other code ask for a network
 * reload (4112) or a cache-first reload (69636).
 */
package com.kp.vortex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.Logger;
import com.kp.vortex.R;
import com.kp.vortex.activity.ExchangeDetailsActivity;
import com.kp.vortex.activity.UserLoginActivity;
import com.kp.vortex.adapter.ExchangeListAdapter;
import com.kp.vortex.bean.AmountInfo;
import com.kp.vortex.bean.ExchangeInfo;
import com.kp.vortex.bean.ExchangeListBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <pre>
 * @describe: the content view of trade
 * </pre>
 */
public class TradeFragment extends BaseFragment implements View.OnClickListener {
	private static final String LOG_TAG = TradeFragment.class.getCanonicalName();
	private View rootView;
	private FragmentActivity activity;
	private TextView totalValueView;
	private TextView availableView;
	private TextView stockNumberView;
	private TextView floatView;
	private CustomGridView stockGrid;
	private ExchangeListAdapter stockAdapter;
	/**
	 * Holds the rows last shown; updateView replaces the reference with the server's list rather
	 * than filling it, then hands that list to the adapter.
	 */
	private ArrayList<ExchangeInfo> stocks = new ArrayList<ExchangeInfo>();
	private DataCacheHandler dataCache;
	private SwipeRefreshLayout refreshLayout ;
	private RelativeLayout contentLayout;
	private RelativeLayout loginLayout;
	/**
	 * The same handler is given to ExchangeListAdapter in initViews and returned by
	 * getMessageHandler.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4112:
				loadStockList();
				break;
			case 69636:
				// dataCache is created only here and in onResume(), and both loadCache and saveToCache
				// dereference it.
				if (dataCache == null) {
					dataCache = new DataCacheHandler(activity);
				}
				loadCache(4098);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Posts with an empty parameter map. On success the response goes through saveToCache and
	 * updateView; on failure the spinner is stopped.
	 */
	private void loadStockList() {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(ResultData result) {
				ExchangeListBean tmp = (ExchangeListBean) result;
				// Nothing is cached or shown unless isAdded() returns true.
				if (isAdded()) {
					saveToCache(tmp);
					updateView(tmp);

				}
			}

			@Override
			public void onFailure(int satusCode, String errorMsg) {
				// Only a 401 that carries a message swaps the content for the login prompt; other
				// failures just stop the spinner.
				if(satusCode == 401 && !TextUtils.isEmpty(errorMsg)){
					contentLayout.setVisibility(View.GONE);
					loginLayout.setVisibility(View.VISIBLE);
				}
				refreshLayout.setRefreshing(false);
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		VolleyRequestManager
		.getInstance(activity)
		.sendPost(
				callback,
				new ExchangeListBean(),
				"requestStockList",
				"https://www.trade-server.example/xf-ch-web/service/stock/user",
				params);

	}

	private void initViews() {
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_trade_content);
		totalValueView = (TextView) rootView.findViewById(R.id.tv_exchange_value);
		availableView = (TextView) rootView.findViewById(R.id.tv_exchange_available);
		stockNumberView = (TextView) rootView.findViewById(R.id.tv_exchange_number);
		floatView = (TextView) rootView.findViewById(R.id.tv_exchange_float);
		refreshLayout= (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadStockList();
				// Stops the spinner after 5000 ms even if no response has come, so a request that
				// never answers cannot leave it spinning.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						refreshLayout.setRefreshing(false);
					}
				}, 5000);
			}
		});
		stockGrid = (CustomGridView) rootView.findViewById(R.id.lv_exchange_list);
		stockGrid.setFocusable(false);
		stockAdapter = new ExchangeListAdapter(activity,activity, stocks, handler);
		stockGrid.setAdapter(stockAdapter);
		loginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_trade_login);
		TextView tologinView = (TextView) rootView.findViewById(R.id.tv_trade_tologin);
		tologinView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, UserLoginActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Writes through dataCache, so it relies on onResume or message 69636 having created it.
	 */
	private void saveToCache(ExchangeListBean bean) {
		if (bean != null) {
			// Key 4098 is the same key that loadCache reads in onResume() and on message 69636.
			dataCache.updateCacheData(4098,
					bean);
		}
	}

	// 从缓存中获取数据
	public void loadCache(final int cacheType) {
		new Thread() {
			@Override
			public void run() {
				// The read runs on a new thread, and the result is posted to the UI thread because
				// updateView touches views; if activity is null nothing is shown or reloaded.
				final DataCacheHandler.CacheEntry cacheEntry = dataCache.getCacheData(cacheType);
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A null entry, a null value or a value that is not an
							// ExchangeListBean all end in loadStockList, the first and last
							// through the catch below.
							try {
								ExchangeListBean value = (ExchangeListBean) cacheEntry
										.getData();
								if (value != null) {
									updateView(value);
									long minutesSinceCached = DateUtils
											.minutesSince(cacheEntry.getDateTime());
									// Cached data is shown at once, and a fresh request follows
									// when minutesSince reports more than 0, so only an entry it
									// reports as 0 is used without one.
									if (minutesSinceCached > 0) {
										// 更新数据
										loadStockList();
									}
								} else {
									// 更新数据
									loadStockList();
								}

							} catch (Exception e) {
								Logger.info(LOG_TAG,
										".......getCacheData() Exception=" + e);
								// 更新数据
								loadStockList();
							}
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Expects getResult() and its amount info to be non-null. Each of the four totals goes through
	 * formatGroupedDecimal with 4 as its second argument, and the amount info is also stored
	 * through LoginManager.
	 */
	public void updateView(ExchangeListBean tmp) {
		ArrayList<ExchangeInfo> tmpStocks = tmp.getResult().getStocks();
		AmountInfo amountInfo = tmp.getResult().getAmountInfo();
		LoginManager.saveAmountInfo(activity, amountInfo);
		stocks = tmpStocks;
		stockAdapter.setItems(stocks);
		totalValueView.setText(""
				+ VortexUtil.formatGroupedDecimal(amountInfo.getTotalAmount(), 4));
		availableView.setText(""
				+ VortexUtil.formatGroupedDecimal(amountInfo.getAvailableAmount(), 4));
		stockNumberView.setText(""
				+ VortexUtil.formatGroupedDecimal(amountInfo.getStockAmount(), 4));
		floatView.setText(""
				+ VortexUtil.formatGroupedDecimal(amountInfo.getIncreaseAmount(), 4));
		refreshLayout.setRefreshing(false);
	}

	@Override
	protected void loadData() {
		loadStockList();

	}

	@Override
	public Handler getMessageHandler() {
		return this.handler;
	}

	/**
	 * Replaces only the handler returned by getMessageHandler; the adapter keeps the one it
	 * received in initViews.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public View getScrollableView() {
		return null;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_trade, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are bound and a network load is sent before onResume starts its cache-first load,
		// so both results can reach updateView and the one that arrives last stays on screen.
		rootView = getView();
		activity = getActivity();
		initViews();
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the view with id ll_more is handled; it opens ExchangeDetailsActivity.
		case R.id.ll_more:
			Intent intent = new Intent();
			intent.setClass(activity, ExchangeDetailsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		// Runs on every call. A logged-in user sees the content and gets a cache-first load,
		// anyone else gets the login prompt. super.onResume() runs last.
		if(LoginManager.getUserInfo(activity).isLogin()){
			contentLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.GONE);
			if (dataCache == null)
				dataCache = new DataCacheHandler(activity);
			loadCache(4098);
		}else{
			contentLayout.setVisibility(View.GONE);
			loginLayout.setVisibility(View.VISIBLE);
		}

		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
