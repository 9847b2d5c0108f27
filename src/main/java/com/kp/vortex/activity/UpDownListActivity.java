/*
 * Shows a ranking grid of stocks that the user can reorder by current price or by percentage
 * change. Each load posts one request with no parameters, and sortRights orders the returned list
 * on the device. Tapping tab 1 or 2 goes through tabClickListener to updateTabState, which sets
 * the arrow icons, stores the chosen type and direction in sortParams and reloads. Pull-to-refresh
 * reads sortParams back to repeat the last sort. selectedTab and the tab view references are
 * static, so onCreate resets selectedTab to 2 before the views are built.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.RightsAdapter;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.bean.StockSelfListBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 涨跌排行列表
 */
public class UpDownListActivity extends BaseActivity {
	private CustomGridView gridView;
	private SwipeRefreshLayout refreshLayout;
	private View tab0View;
	private View tab1View;
	private View tab2View;
	/**
	 * Static, so this reference outlives a single activity instance; initTabs reassigns it from
	 * selectedTab each time the tabs are built.
	 */
	private static View selectedTabView;
	private static View previousTabView;

	RightsAdapter rightsAdapter;
	private DataCacheHandler dataCache;
	private Activity currentActivity;

	/**
	 * Index of the highlighted tab. 2 is the change-rate tab, which is also the default sort set
	 * in initData.
	 */
	private static int selectedTab = 2;
	/**
	 * Handles no message types and returns false. It is passed to each RightsAdapter that
	 * loadStockList creates.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			}
			return false;
		}
	});

	/**
	 * Last sort requested, under the keys "type" (curPrice or upDown) and "way" (up or down);
	 * onRefresh reads it to repeat that sort.
	 */
	private Hashtable<String, String> sortParams = new Hashtable<String, String>();
	/**
	 * Tab that last received a sort tap; a second tap on the same tab toggles the direction
	 * instead of starting descending.
	 */
	private int lastSortTab = 2;
	/**
	 * Direction currently shown; updateTabState flips it on a repeated tap.
	 */
	private boolean ascending = true;

	/**
	 * 改变股权排序
	 */
	private void updateTabState(int tabIndex, boolean ascending) {
		int[] tabIds = new int[] { R.id.ud_tab0Item, R.id.ud_tab1Item,
				R.id.ud_tab2Item };
		View tabItem = null;
		TextView tabTitle = null;
		ImageView ivUp = null;
		ImageView ivDown = null;
		// The loop starts at index 1, so tab 0's arrows are never changed. The selected tab goes
		// ascending only when the caller passes false and the current direction is already
		// descending; every other case goes descending. Trace: initData passes (2, false) while
		// ascending starts true, so tab 2 shows down. A second tap on tab 2 passes false with
		// ascending now false, so it turns up. A third tap passes false with ascending true, so it
		// turns down again. Unselected tabs lose both arrows.
		for (int i = 1; i < tabIds.length; i++) {
			tabItem = findViewById(tabIds[i]);
			tabTitle = (TextView) tabItem.findViewById(R.id.ud_tabItemName);
			ivUp = (ImageView) tabItem.findViewById(R.id.ud_tabItemUp);
			ivDown = (ImageView) tabItem.findViewById(R.id.ud_tabItemDown);
			if ((i == selectedTab) && (i != 0)) {
				if (!ascending && !this.ascending) {
					ivUp.setVisibility(View.VISIBLE);
					ivDown.setVisibility(View.GONE);
					this.ascending = true;

					if (i == 1) {
						sortParams.put("type", "curPrice");
						sortParams.put("way", "up");
						loadStockList("curPrice", "up");
					} else if (i == 2) {
						sortParams.put("type", "upDown");
						sortParams.put("way", "up");
						loadStockList("upDown", "up");
					}
				} else {
					ivUp.setVisibility(View.GONE);
					ivDown.setVisibility(View.VISIBLE);
					this.ascending = false;
					if (i == 1) {
						sortParams.put("type", "curPrice");
						sortParams.put("way", "down");
						loadStockList("curPrice", "down");
					} else if (i == 2) {
						sortParams.put("type", "upDown");
						sortParams.put("way", "down");
						loadStockList("upDown", "down");
					}
				}
			} else {
				ivUp.setVisibility(View.GONE);
				ivDown.setVisibility(View.GONE);
			}
		}
	}

	private void loadStockList(String sortType, String sortWay) {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(ResultData result) {
				StockSelfListBean stockSelfList = (StockSelfListBean) result;
				// When type and way are both null, no sorting is done. An empty type, as onRefresh
				// can send, reaches sortRights, which matches neither case and returns the list in
				// server order.
				if (sortType == null && sortWay == null) {
					rightsAdapter = new RightsAdapter(currentActivity,
							stockSelfList.getResult().getData(), handler);
					rightsAdapter.setShowRank(true);
					gridView.setAdapter(rightsAdapter);
				} else {
					// The adapter is created on the first response and reused afterwards, so later
					// sorts only replace its data.
					if (rightsAdapter == null) {
						rightsAdapter = new RightsAdapter(currentActivity,
								sortRights(stockSelfList.getResult().getData(),
										sortType, sortWay), handler);
						rightsAdapter.setShowRank(true);
						gridView.setAdapter(rightsAdapter);
					} else {
						rightsAdapter.setData(sortRights(stockSelfList
								.getResult().getData(), sortType, sortWay));
					}
				}
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onFailure(int stateCode, String strMsg) {
				VortexUtil.handleResultError(stateCode, strMsg, currentActivity);
				refreshLayout.setRefreshing(false);
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		VolleyRequestManager.getInstance(currentActivity).sendPost(callback,
				new StockSelfListBean(), "requestUDList",
				"http://www.stockapp.example/xf-ch-web/service/stock/tops",
				params);
	}

	private void initViews() {
		initTitleBar();
		initTabs();

		refreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.swipe_refresh);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (sortParams.get("type") == "") {
					loadStockList("", "");
				} else {
					loadStockList(sortParams.get("type"),
							sortParams.get("way"));
				}
				// Fallback that turns the spinner off after 5 seconds whether or not the request
				// callback has run.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.setRefreshing(false);
					}
				}, 5000);
			}
		});

		gridView = (CustomGridView) this.findViewById(R.id.ud_List);
		gridView.setFocusable(false);
	}

	private void initTitleBar() {
		/** 标题 **/
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("涨跌榜单");
		/** 左侧返回按钮 **/
		LinearLayout btnBack = (LinearLayout) findViewById(R.id.ll_left);
		btnBack.setVisibility(View.VISIBLE);
		TextView txtMore = (TextView) findViewById(R.id.txtMore);
		LinearLayout llMoreLayout = (LinearLayout) findViewById(R.id.ll_more);
		llMoreLayout.setVisibility(View.GONE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the Integer 0, 1 or 2 set in initTabs. Tab 0 is highlighted on tap but
			// has no case below, so tapping it triggers no sort or reload.
			selectedTab = Integer.parseInt(v.getTag().toString());
			selectedTabView.setSelected(false);
			selectedTabView = v;
			selectedTabView.setSelected(true);
			switch (selectedTab) {
			case 1:
				// A repeat tap on the same tab passes false, which lets updateTabState toggle the
				// direction. Switching tabs passes true, which starts descending and records the
				// new tab.
				if (lastSortTab == selectedTab) {
					updateTabState(selectedTab, false);
				} else {
					updateTabState(selectedTab, true);
					lastSortTab = selectedTab;
				}
				break;
			case 2:
				if (lastSortTab == selectedTab) {
					updateTabState(selectedTab, false);
				} else {
					updateTabState(selectedTab, true);
					lastSortTab = selectedTab;
				}
				break;
			}
			previousTabView = selectedTabView;
		}
	};

	private void initTabs() {
		View tabItem = null;
		int[] tabIds = new int[] { R.id.ud_tab0Item, R.id.ud_tab1Item,
				R.id.ud_tab2Item };
		int[] tabTags = new int[] { 0, 1, 2 };
		TextView tabName = null;
		TypedArray tabNames = getResources().obtainTypedArray(
				R.array.upDownList);
		for (int i = 0; i < tabIds.length; i++) {
			tabItem = findViewById(tabIds[i]);
			// Tags and the upDownList string array are read by position, so the array must hold at
			// least three entries in tab order.
			tabItem.setTag(tabTags[i]);
			tabItem.setOnClickListener(tabClickListener);
			tabName = (TextView) tabItem.findViewById(R.id.ud_tabItemName);
			tabName.setText(tabNames.getText(i));
			if (i == selectedTab) {
				selectedTabView = tabItem;
				selectedTabView.setSelected(true);
			}
			switch (i) {
			case 0:
				tab0View = tabItem;
				break;
			case 1:
				tab1View = tabItem;
				break;
			case 2:
				tab2View = tabItem;
				break;
			default:
				tab0View = tabItem;
				break;
			}
		}
		// Releases the TypedArray once its three texts have been read.
		tabNames.recycle();
	}

	/**
	 * 股权排序
	 */
	public ArrayList<RightsInfo> sortRights(ArrayList<RightsInfo> rights,
			String sortType, String sortWay) {
		// Sorts the given list in place and returns the same list. "up" sorts ascending and any
		// other way sorts descending; a type other than curPrice or upDown leaves the order
		// unchanged. The type is dereferenced here, and loadStockList skips this method when both
		// values are null.
		if (sortType.equals("curPrice")) {
			if (sortWay.equals("up")) {
				Collections.sort(rights, new Comparator<RightsInfo>() {
					public int compareRights(RightsInfo obj1, RightsInfo obj2) {
						return obj1.getCurPrice() > obj2.getCurPrice() ? 1
								: (obj1.getCurPrice() == obj2.getCurPrice() ? 0
										: -1);
					}

					@Override
					public int compare(RightsInfo lhs, RightsInfo rhs) {
						return compareRights(lhs, rhs);
					}
				});
			} else {
				Collections.sort(rights, new Comparator<RightsInfo>() {
					public int compareRights(RightsInfo obj1, RightsInfo obj2) {
						return obj1.getCurPrice() < obj2.getCurPrice() ? 1
								: (obj1.getCurPrice() == obj2.getCurPrice() ? 0
										: -1);
					}

					@Override
					public int compare(RightsInfo lhs, RightsInfo rhs) {
						return compareRights(lhs, rhs);
					}
				});
			}
		} else if (sortType.equals("upDown")) {
			// Before sorting, each item's rate is set to the percent change from the previous
			// close. For example, preClose 10.0 and curPrice 11.0 give (11.0 - 10.0) / 10.0 *
			// 100.0 = 10.0. The rate is stored on the item objects that the adapter then receives.
			for (RightsInfo info : rights) {
				info.setRate((info.getCurPrice() - info.getPreClose())
						/ info.getPreClose() * 100.0);
			}
			if (sortWay.equals("up")) {
				Collections.sort(rights, new Comparator<RightsInfo>() {
					public int compareRights(RightsInfo obj1, RightsInfo obj2) {
						return obj1.getRate() > obj2.getRate() ? 1
								: (obj1.getRate() == obj2.getRate() ? 0 : -1);
					}

					@Override
					public int compare(RightsInfo lhs, RightsInfo rhs) {
						return compareRights(lhs, rhs);
					}
				});
			} else {
				Collections.sort(rights, new Comparator<RightsInfo>() {
					public int compareRights(RightsInfo obj1, RightsInfo obj2) {
						return obj1.getRate() < obj2.getRate() ? 1
								: (obj1.getRate() == obj2.getRate() ? 0 : -1);
					}

					@Override
					public int compare(RightsInfo lhs, RightsInfo rhs) {
						return compareRights(lhs, rhs);
					}
				});
			}
		}
		return rights;
	}

	public void initData() {
		dataCache = new DataCacheHandler(currentActivity);
		// Shows tab 2's down arrow and sets ascending to false before the first load.
		updateTabState(2, false);

		sortParams.put("type", "upDown");
		sortParams.put("way", "down");
		loadStockList("upDown", "down");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equity_runner);
		currentActivity = this;
		// Reset because the field is static and may still hold the tab chosen in an earlier
		// instance.
		selectedTab = 2;
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
