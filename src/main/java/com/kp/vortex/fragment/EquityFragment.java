/*
 * Shows a grid of rights fetched from the stock tops service inside a swipe-to-refresh layout,
 * with header tabs that sort it by current price or by rise/fall rate. onActivityCreated binds the
 * views, then loadData shows any cached list, requests a fresh list sorted by rate descending and
 * starts a 5-second polling runnable; each onResume also loads the cached trading-session
 * parameters and fetches again. The chosen sort lives in sortParams, which every reload path
 * (swipe, poll, adapter message, stale cache, resume) reads so that loadUpDownList repeats the
 * same order. The response is sorted locally in showList. applyTradeTimes writes trading sessions
 * into static RightsDetailService fields, and isTradingTime reads them back to gate polling.
 */
package com.kp.vortex.fragment;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.Logger;
import com.kp.vortex.R;
import com.kp.vortex.adapter.RightsAdapter;
import com.kp.vortex.activity.Home1Activity;
import com.kp.vortex.bean.DealDetailParameterBean;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.bean.StockSelfListBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.modules.stock.service.RightsDetailService;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;

public class EquityFragment extends BaseFragment {

	private static final String TAG = EquityFragment.class.getName();

	private View rootView;

	private SwipeRefreshLayout swipeRefreshLayout;

	private CustomGridView stockGridView;

	private Activity activity;

	private static View prevTabView;
	/**
	 * Static, so the value is shared by every instance; initTabs must set it before any click,
	 * because the click listener deselects it first.
	 */
	private static View currentTabView;
	private View tabItem0;
	private View tabItem1;
	private View tabItem2;
	/**
	 * The default of 2 matches lastTabIndex and the initial "upDown"/"down" sort set in loadData.
	 */
	private int selectedTabIndex = 2;

	private DataCacheHandler dataCache;

	private boolean resumed;

	/**
	 * Holds the current sort under "type" and "way". loadData fills it before any posted reload
	 * reads it. A missing key returns null, which is not "", so the else branches would pass nulls
	 * and showList would take its unsorted path.
	 */
	private Hashtable<String, String> sortParams = new Hashtable<String, String>();

	/**
	 * Given to each RightsAdapter and returned by getMessageHandler; message 69635 triggers a
	 * reload in the current sort.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 69635:
				String sortType = sortParams.get("type");
				// An empty type reloads with "" for both arguments, which sortRights matches to
				// neither sort, so the order stays as received.
				if ("".equals(sortType)) {
					loadUpDownList("", "");
				} else {
					loadUpDownList(sortParams.get("type"), sortParams.get("way"));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Starts true so that the first updateTabArrows call from loadData shows the down arrow. After
	 * that it records whether the arrow last shown was up.
	 */
	private boolean sortAscending = true;
	/**
	 * The tab last sorted. A click on the same tab toggles the direction, and a click on the other
	 * tab forces descending.
	 */
	private int lastTabIndex = 2;

	/**
	 * Sets the arrow on the selected tab and reloads the list in that order. With tabSwitched true the
	 * order is always descending. With tabSwitched false it flips on each call: down, up, down. Only
	 * indexes 1 and 2 are visited, and every unselected tab has both arrows hidden.
	 */
	private void updateTabArrows(int tagIndex, boolean tabSwitched) {
		// 3 TAB ids
		int[] tabIds = new int[] { R.id.ud_tab0Item, R.id.ud_tab1Item, R.id.ud_tab2Item };

		for (int i = 1; i < tabIds.length; i++) {
			View tabItem = rootView.findViewById(tabIds[i]);
			TextView tabName = (TextView) tabItem.findViewById(R.id.ud_tabItemName);
			ImageView tabUp = (ImageView) tabItem.findViewById(R.id.ud_tabItemUp);
			ImageView tabDown = (ImageView) tabItem.findViewById(R.id.ud_tabItemDown);

			if (i == selectedTabIndex && i != 0) {
				if (tabSwitched || sortAscending) {
					tabUp.setVisibility(View.GONE);
					tabDown.setVisibility(View.VISIBLE);
					// Records the order just shown, so the next call with tabSwitched false switches to
					// ascending.
					sortAscending = false;

					// The order is stored before loading, so later polls, swipes and resumes
					// repeat this choice.
					if (i == 1) {
						sortParams.put("type", "curPrice");
						sortParams.put("way", "down");
						loadUpDownList("curPrice", "down");
					} else if (i == 2) {
						sortParams.put("type", "upDown");
						sortParams.put("way", "down");
						loadUpDownList("upDown", "down");
					}

				} else {
					tabUp.setVisibility(View.VISIBLE);
					tabDown.setVisibility(View.GONE);
					sortAscending = true;

					if (i == 1) {
						sortParams.put("type", "curPrice");
						sortParams.put("way", "up");
						loadUpDownList("curPrice", "up");
					} else if (i == 2) {
						sortParams.put("type", "upDown");
						sortParams.put("way", "up");
						loadUpDownList("upDown", "up");
					}
				}

			} else {
				tabUp.setVisibility(View.GONE);
				tabDown.setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Drives the 5-second refreshRunnable loop; onDestroy removes its pending callback.
	 */
	Handler postHandler = new Handler();

	/**
	 * Used for both network and cached parameters, so both sources set the same static
	 * RightsDetailService fields.
	 */
	private void applyStockParameter(DealDetailParameterBean stockDetail) {
		RightsDetailService.tradeState = stockDetail.getResult().isTrade();
		RightsDetailService.tradeTimeMessage = stockDetail.getResult().getMsg();

		applyTradeTimes(stockDetail.getResult().getData());
	}

	private void cacheSelfList(StockSelfListBean list) {
		if (list != null) {
			// Stored under the same key 4100 that loadData reads back through loadCachedList.
			dataCache.updateCacheData(4100, list);
		}
	}

	/**
	 * Sends an empty parameter map, so the server is not told the sort. The callback keeps
	 * sortType and sortWay and applies them locally in showList, and both outcomes stop the swipe
	 * spinner.
	 */
	private void loadUpDownList(final String sortType, final String sortWay) {
		final ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				VortexUtil.handleResultError(errorCode, errorMsg, activity);
				swipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onSuccess(ResultData data) {
				StockSelfListBean selList = (StockSelfListBean) data;
				cacheSelfList(selList);
				showList(selList, sortType, sortWay);
				swipeRefreshLayout.setRefreshing(false);

			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		VolleyRequestManager.getInstance(activity).sendPost(resultCallback, new StockSelfListBean(),
				"requestUDList", "http://server.example/xf-ch-web/service/stock/tops", params);
	}

	/**
	 * Each entry is expected as "HH:mm-HH:mm", and entries that don't split into exactly two parts
	 * are ignored. For example, ["09:30-11:30","13:00-15:00"] gives timeAxisLabels
	 * ["09:30","11:30/13:00","15:00"] and tradeMinuteCount 120+120=240 minutes. tradeStartTime becomes the
	 * first start in "yyyyMMddHHmm" form.
	 */
	private void applyTradeTimes(ArrayList<String> tradeTimeRanges) {

		RightsDetailService.timeAxisLabels.clear();
		// Keeps the list itself rather than a copy; isTradingTime later walks this same reference.
		RightsDetailService.tradeTimeRanges = tradeTimeRanges;

		// Carries the previous end time plus "/" so that adjacent sessions share one label, e.g.
		// "11:30/13:00".
		String prevTradeTime = "";
		int tradingMinutes = 0;
		// A null or empty list leaves timeAxisLabels empty and tradeMinuteCount at 0.
		if (tradeTimeRanges != null && tradeTimeRanges.size() > 0) {

			for (int i = 0; i < tradeTimeRanges.size(); i++) {
				String timeRange = tradeTimeRanges.get(i);
				String[] times = timeRange.split("-");
				if (times.length == 2) {
					// 今天日期
					String startTime = withToday(times[0]);
					String endTime = withToday(times[1]);

					// 第一个时段的起始时间
					if (i == 0) {
						// The start is dated today through withToday, so tradeStartTime always
						// carries the current day.
						long millis = DateUtils.parseMillis(startTime, "yyyy-MM-dd HH:mm");
						String timeTxt = DateUtils.formatMillis(millis, "yyyyMMddHHmm");
						RightsDetailService.tradeStartTime = timeTxt;
					}

					// A single session gives two labels, e.g. ["09:30-15:00"] gives
					// ["09:30","15:00"].
					if (tradeTimeRanges.size() == 1) {
						RightsDetailService.timeAxisLabels.add(times[0]);
						RightsDetailService.timeAxisLabels.add(times[1]);
					} else {
						RightsDetailService.timeAxisLabels.add(prevTradeTime + times[0]);

						if (i == tradeTimeRanges.size() - 1) {
							RightsDetailService.timeAxisLabels.add(times[1]);
						}

						prevTradeTime = times[1] + "/";
					}

					// 计算分钟数
					long diffMinutes = DateUtils.diffByFormat(startTime, endTime, "yyyy-MM-dd HH:mm", 60 * 1000);

					tradingMinutes += diffMinutes;

				}
			}
		}

		RightsDetailService.tradeMinuteCount = tradingMinutes;

	}

	/**
	 * Must run before loadData, because the list callbacks use swipeRefreshLayout and showList
	 * uses stockGridView.
	 */
	private void initViews() {

		// 初始化titles
		initTabs();
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				String sortType = sortParams.get("type");
				if ("".equals(sortType)) {
					loadUpDownList("", "");
				} else {
					loadUpDownList(sortParams.get("type"), sortParams.get("way"));
				}
				// A fallback: the spinner is cleared after 5 seconds even if no request callback
				// arrives.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 5000);
			}
		});

		// 列表初始化
		stockGridView = (CustomGridView) rootView.findViewById(R.id.ud_List);
		stockGridView.setFocusable(false);
	}

	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The tag was stored as an Integer in initTabs; toString and parseInt recover the
			// index 0, 1 or 2.
			selectedTabIndex = Integer.parseInt(v.getTag().toString());

			currentTabView.setSelected(false);
			currentTabView = v;
			currentTabView.setSelected(true);

			// Index 0 has no case, so clicking tab 0 only moves the highlight. It shows no arrows,
			// does not reload, and leaves lastTabIndex unchanged.
			switch (selectedTabIndex) {
			case 1:
				if (lastTabIndex == 1) {
					updateTabArrows(selectedTabIndex, false);
				} else {
					updateTabArrows(selectedTabIndex, true);
					lastTabIndex = 1;
				}
				break;
			case 2:
				if (lastTabIndex == 2) {
					updateTabArrows(selectedTabIndex, false);
				} else {
					updateTabArrows(selectedTabIndex, true);
					lastTabIndex = 2;
				}
				break;

			}

			prevTabView = currentTabView;

		}
	};

	/**
	 * Compares now with each session placed on today's date. The bounds are strict, so the exact
	 * start and end instants count as outside. Any exception leaves the result false. The result
	 * is also stored in RightsDetailService.inTradeTime.
	 */
	private boolean isTradingTime() {
		boolean inTimeSession = false;

		try {
			if (RightsDetailService.tradeTimeRanges != null && RightsDetailService.tradeTimeRanges.size() > 0) {

				for (int i = 0; i < RightsDetailService.tradeTimeRanges.size(); i++) {
					String timeRange = RightsDetailService.tradeTimeRanges.get(i);
					String[] times = timeRange.split("-");
					if (times.length == 2) {
						// 今天日期
						String startTime = withToday(times[0]);
						String endTime = withToday(times[1]);

						long startMillis = DateUtils.parseMillis(startTime, "yyyy-MM-dd HH:mm");
						long endMillis = DateUtils.parseMillis(endTime, "yyyy-MM-dd HH:mm");
						long currentMillis = System.currentTimeMillis();

						if (currentMillis > startMillis && currentMillis < endMillis) {
							inTimeSession = true;
							break;
						}
					}

				}
			}
		} catch (Exception e) {
		}

		RightsDetailService.inTradeTime = inTimeSession;

		return inTimeSession;
	}

	private void loadStockParameter() {
		final ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				// 失败的case下，按原来数据
			}

			@Override
			public void onSuccess(ResultData data) {
				DealDetailParameterBean stockDetailsResult = (DealDetailParameterBean) data;
				// The parameters are applied before caching, and the copy cached under 65617 is
				// what loadCachedParameter reads on the next resume.
				applyStockParameter(stockDetailsResult);

				cacheStockParameter(stockDetailsResult);

			}
		};

		HashMap<String, String> params = new HashMap<String, String>();

		VolleyRequestManager.getInstance(activity).sendPost(resultCallback, new DealDetailParameterBean(),
				"requestStockParameter", "http://server.example/xf-ch-web/service/stock/config", params);

	}

	private void cacheStockParameter(DealDetailParameterBean stockDetail) {
		if (stockDetail != null) {
			dataCache.updateCacheData(65617, stockDetail);
		}
	}

	/**
	 * Each tab gets its position as a tag and its title from R.array.upDownList by the same
	 * position, so that array needs at least three entries.
	 */
	private void initTabs() {

		// 添加选中事件
		int[] tabIds = new int[] { R.id.ud_tab0Item, R.id.ud_tab1Item, R.id.ud_tab2Item };

		int[] tabIndexes = new int[] { 0, 1, 2 };

		TypedArray tabTitles = getResources().obtainTypedArray(R.array.upDownList);

		for (int i = 0; i < tabIds.length; i++) {
			View tabItem = rootView.findViewById(tabIds[i]);
			TextView tabName = (TextView) tabItem.findViewById(R.id.ud_tabItemName);

			tabItem.setTag(Integer.valueOf(tabIndexes[i]));

			tabItem.setOnClickListener(tabClickListener);
			tabName.setText(tabTitles.getText(i));

			// 当前选中的tab
			if (i == selectedTabIndex) {
				currentTabView = tabItem;
				currentTabView.setSelected(true);
			}

			switch (i) {
			case 0:
				tabItem0 = tabItem;
				break;
			case 1:
				tabItem1 = tabItem;
				break;
			case 2:
				tabItem2 = tabItem;
				break;

			default:
				tabItem0 = tabItem;
				break;
			}

		}
		// A TypedArray must be recycled once it is read; the loop has finished using it here.
		tabTitles.recycle();
	}

	/**
	 * Prefixes today's "yyyy-MM-dd" and a space, e.g. "09:30" becomes "<today> 09:30", which
	 * matches the "yyyy-MM-dd HH:mm" pattern its callers parse with.
	 */
	private String withToday(String timeRange) {
		String today = DateUtils.formatNow("yyyy-MM-dd");
		return today + " " + timeRange;
	}

	/**
	 * Always reposts itself every 5 seconds whether or not it loaded anything. It is removed only
	 * in onDestroy().
	 */
	Runnable refreshRunnable = new Runnable() {

		@Override
		public void run() {
			// 仅在可见且处于交易时段时刷新
			if (resumed) {
				// A load needs all three: the fragment resumed, the clock inside a session, and
				// Home1Activity.currentTab equal to 2.
				if (isTradingTime() && Home1Activity.currentTab == 2) {
					String sortType = sortParams.get("type");
					if ("".equals(sortType)) {
						loadUpDownList("", "");
					} else {
						loadUpDownList(sortParams.get("type"), sortParams.get("way"));
					}
				}
			}

			// 5秒轮询
			postHandler.postDelayed(this, 5000);
		}
	};

	/**
	 * Sorts the given list in place and returns that same list. Any other type, such as "", leaves
	 * the order as received.
	 */
	public ArrayList<RightsInfo> sortRights(ArrayList<RightsInfo> datas, String sortType, String sortWay) {
		if (sortType.equals("curPrice")) {
			if (sortWay.equals("up")) {
				// 价格升序
				Collections.sort(datas, new Comparator<RightsInfo>() {
					// 重写compare方法
					@Override
					public int compare(RightsInfo lhs, RightsInfo rhs) {
						// Ties return 0, and Collections.sort is stable, so equal prices keep the
						// server's order.
						if (lhs.getCurPrice() > rhs.getCurPrice()) {
							return 1;
						} else if (lhs.getCurPrice() == rhs.getCurPrice()) {
							return 0;
						} else {
							return -1;
						}
					}

				});
			} else {
				// 价格降序
				Collections.sort(datas, new Comparator<RightsInfo>() {
					// 重写compare方法
					@Override
					public int compare(RightsInfo lhs, RightsInfo rhs) {
						if (lhs.getCurPrice() < rhs.getCurPrice()) {
							return 1;
						} else if (lhs.getCurPrice() == rhs.getCurPrice()) {
							return 0;
						} else {
							return -1;
						}
					}

				});
			}
		} else if (sortType.equals("upDown")) {
			for (RightsInfo rightsInfo : datas) {
				// The rate is a percentage of the previous close, e.g. curPrice 11 and preClose 10
				// give (11-10)/10*100 = 10. It is stored on each item so the comparators can read
				// it.
				double rate = (rightsInfo.getCurPrice() - rightsInfo.getPreClose()) / rightsInfo.getPreClose() * 100;
				rightsInfo.setRate(rate);
			}
			if (sortWay.equals("up")) {
				// 涨跌幅升序
				Collections.sort(datas, new Comparator<RightsInfo>() {
					// 重写compare方法
					@Override
					public int compare(RightsInfo lhs, RightsInfo rhs) {
						if (lhs.getRate() > rhs.getRate()) {
							return 1;
						} else if (lhs.getRate() == rhs.getRate()) {
							return 0;
						} else {
							return -1;
						}
					}

				});
			} else {
				// 涨跌幅降序
				Collections.sort(datas, new Comparator<RightsInfo>() {
					// 重写compare方法
					@Override
					public int compare(RightsInfo lhs, RightsInfo rhs) {
						if (lhs.getRate() < rhs.getRate()) {
							return 1;
						} else if (lhs.getRate() == rhs.getRate()) {
							return 0;
						} else {
							return -1;
						}
					}

				});
			}
		}

		return datas;
	}

	/**
	 * Reads the cache on a background thread, then moves to the UI thread, because showList
	 * touches views.
	 */
	public void loadCachedList(final int lkey) {
		Thread t = new Thread() {

			@Override
			public void run() {

				final DataCacheHandler.CacheEntry ce = dataCache.getCacheData(lkey);

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							StockSelfListBean selList = (StockSelfListBean) ce.getData();
							if (selList != null) {
								showList(selList, sortParams.get("type"), sortParams.get("way"));
								// A cached list older than one minute is still shown at once, then
								// refetched.
								if (DateUtils.minutesSince(ce.getDateTime()) > 1) {
									// 缓存过期，重新请求列表
									String sortType = sortParams.get("type");
									if ("".equals(sortType)) {
										loadUpDownList("", "");
									} else {
										loadUpDownList(sortParams.get("type"), sortParams.get("way"));
									}
								}
							} else {
								// 无缓存，请求列表
								String sortType = sortParams.get("type");
								if ("".equals(sortType)) {
									loadUpDownList("", "");
								} else {
									loadUpDownList(sortParams.get("type"), sortParams.get("way"));
								}
							}
						} catch (Exception e) {
							Logger.info(TAG, ".......getCacheData() Exception=" + e);

							String sortType = sortParams.get("type");
							if ("".equals(sortType)) {
								loadUpDownList("", "");
							} else {
								loadUpDownList(sortParams.get("type"), sortParams.get("way"));
							}
						}
					}
				});
			}

		};
		t.start();
	}

	RightsAdapter adapter;

	/**
	 * When both sort values are null, a new unsorted adapter is built each time. Otherwise one
	 * adapter is reused and only its data is replaced.
	 */
	public void showList(StockSelfListBean stockSelf, String sortType, String sortWay) {
		if (sortType == null && sortWay == null) {
			adapter = new RightsAdapter(activity, stockSelf.getResult().getData(), uiHandler);
			adapter.setShowRank(false);
			stockGridView.setAdapter(adapter);
			return;
		}

		if (adapter == null) {
			ArrayList<RightsInfo> sortedDatas = sortRights(stockSelf.getResult().getData(), sortType, sortWay);
			adapter = new RightsAdapter(activity, sortedDatas, uiHandler);
			adapter.setShowRank(false);
			stockGridView.setAdapter(adapter);
		} else {
			ArrayList<RightsInfo> sortedDatas = sortRights(stockSelf.getResult().getData(), sortType, sortWay);
			adapter.setData(sortedDatas);
		}
	}

	/**
	 * The cache is read on a background thread while updateTabArrows(2, false) sends the first
	 * request and sets sortParams. Posting refreshRunnable makes the first poll run after loadData
	 * returns.
	 */
	@Override
	protected void loadData() {
		dataCache = new DataCacheHandler(activity);

		// 缓存加载
		loadCachedList(4100);

		updateTabArrows(selectedTabIndex, false);
		sortParams.put("type", "upDown");
		sortParams.put("way", "down");
		loadUpDownList("upDown", "down");
		postHandler.post(refreshRunnable);
	}

	@Override
	public Handler getMessageHandler() {
		return uiHandler;
	}

	/**
	 * A cached entry with a null date is applied without refetching. An entry older than one
	 * minute is applied and then refreshed from the network.
	 */
	public void loadCachedParameter(final int lkey) {
		Thread t = new Thread() {

			@Override
			public void run() {

				final DataCacheHandler.CacheEntry ce = dataCache.getCacheData(lkey);

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							DealDetailParameterBean p = (DealDetailParameterBean) ce.getData();
							if (p != null) {
								applyStockParameter(p);
								// 缓存过期时重新请求
								if (ce.getDateTime() != null) {
									if (DateUtils.minutesSince(ce.getDateTime()) > 1) {
										loadStockParameter();
									}
								}
							} else {
								loadStockParameter();
							}
						} catch (Exception e) {
							Logger.info(TAG, ".......getCacheData() Exception=" + e);
							loadStockParameter();
						}
					}
				});
			}

		};
		t.start();
	}

	@Override
	public View getScrollableView() {
		return null;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_up_down_list, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView returns the view built by createView; initViews must run before loadData.
		rootView = getView();
		activity = getActivity();

		initViews();
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();

		swipeRefreshLayout.setFocusable(true);
		swipeRefreshLayout.setFocusableInTouchMode(true);
		swipeRefreshLayout.requestFocus();

		// This flag gates refreshRunnable, and onPause() clears it.
		resumed = true;

		// 加载交易时段参数
		loadCachedParameter(65617);

		String sortType = sortParams.get("type");
		if ("".equals(sortType)) {
			loadUpDownList("", "");
		} else {
			loadUpDownList(sortParams.get("type"), sortParams.get("way"));
		}
	}

	@Override
	public void onPause() {
		// Clearing this flag first stops refreshRunnable from loading while the fragment is
		// paused, though the loop keeps reposting.
		resumed = false;

		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Without this the runnable would keep reposting itself after the fragment is destroyed.
		postHandler.removeCallbacks(refreshRunnable);

		super.onDestroy();
	}

}
