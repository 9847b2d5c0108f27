/*
 * Shows a ranked list of income entries, with pull-to-refresh, for the project whose movNo arrives
 * in the intent. onCreate checks login, builds the handler, sets up the views with an
 * IncomeAdapter over incomeList, and then requests page 0. Each response passes through
 * updateList, which replaces the list for page 0 or appends to it for later pages, and then hands
 * the result to the adapter. The flags canLoadMore, hasMore and firstLoad are shared between the
 * scroll listener, the request callbacks and the load-more footer.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.IncomeAdapter;
import com.kp.vortex.bean.CheckBean;
import com.kp.vortex.bean.IncomeBean;
import com.kp.vortex.bean.IncomeInfo;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ProjectIncomeListActivity extends BaseActivity implements View.OnClickListener{

	protected boolean loggedIn;

	private Activity activity;
	private ArrayList<IncomeInfo> incomeList = new ArrayList<IncomeInfo>();
	private ScrollBottomScrollView scrollView;
	private CustomGridView gridView;
	private SwipeRefreshLayout swipeRefresh;
	private IncomeAdapter adapter;
	/**
	 * Paging cursor; it is cleared whenever page 0 is resolved.
	 */
	private String cursor = "";
	private List<CheckBean> checkBeans = new ArrayList<CheckBean>();
	/**
	 * Gate for bottom-of-scroll loading. It is cleared when the bottom is reached, and set again
	 * after two seconds or when a later page arrives.
	 */
	private boolean canLoadMore = true;
	private boolean hasMore = false;
	private Handler handler;
	private LinearLayout layoutLoadMore;
	private TextView txtLoadMore;
	private ProgressBar pbLoadMore;
	private String movNo;
	/**
	 * True until the first successful response hides the full-screen loading overlay.
	 */
	private boolean firstLoad = true;

	private void updateList(ArrayList<IncomeInfo> list, int page) {
		try {
			// A null list leaves the current rows and the adapter untouched.
			if (list != null) {
				if (incomeList == null) {
					incomeList = new ArrayList<IncomeInfo>();
				}

				// Page 0 swaps in the server's list object itself, so later appends change that
				// object. Later pages add to the end; for example, 20 rows plus a page of 10 gives
				// 30.
				if (page == 0) {
					incomeList = list;
				} else {
					incomeList.addAll(list);
					canLoadMore = true;
				}

				// The adapter is handed the list again because page 0 may have replaced the
				// reference the adapter was built with.
				adapter.setIncomes(incomeList);
				list.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showLoading(boolean isLoading) {
		// true shows the waiting text with a spinner; false shows the failure text and hides the
		// spinner.
		if (isLoading) {
			txtLoadMore.setText(R.string.waiting);
			pbLoadMore.setVisibility(View.VISIBLE);
		} else {
			txtLoadMore.setText(R.string.loadFail);
			pbLoadMore.setVisibility(View.GONE);
		}
	}

	private void requestIncome(final int page) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData resultData) {
				IncomeBean resultBean = (IncomeBean)resultData;
				ArrayList<IncomeInfo> incomes = resultBean.getResult().getData();
				updateList(incomes, page);
				// Both callbacks stop the refresh spinner, and the five-second timer in initViews
				// also stops it if neither callback has run by then.
				swipeRefresh.setRefreshing(false);
				// Only the first success hides the overlay; later refreshes leave it alone.
				if(firstLoad){
					firstLoad = false;
					LoadingHelper.hideComplete(activity, null);
				}
			}

			@Override
			public void onFailure(int errStatus, String errMsg) {
				VortexUtil.handleResultError(errStatus,errMsg,activity.getApplicationContext());
				swipeRefresh.setRefreshing(false);
				LoadingHelper.stopComplete(activity, handler);
			}
		};

		// Hashtable rejects null values, so a missing movNo extra makes this put throw a
		// NullPointerException.
		Hashtable<String, String> map = new Hashtable<String, String>();
		map.put("movNo", movNo);
		VolleyRequestManager manager = VolleyRequestManager.getInstance(activity);
		manager.sendPost(
				callback,
				new IncomeBean(),
				"requestIncome",
				"https://www.crowdfund.example/api-web/service/movie/app/tranRank",
				map
		);
	}

	/**
	 * Page 0 resets the cursor and returns 0, and any other page returns 1; for example, 3
	 * resolves to 1 with the cursor unchanged.
	 */
	private int resolvePage(final int page) {
		if (page == 0) {
			this.cursor = "";
			return page;
		}

		return 1;
	}

	private void loadIntentData() {
		movNo = getIntent().getStringExtra("movNo");
		requestIncome(resolvePage(0));
	}

	private void initTitleBar() {
		((TextView)findViewById(R.id.tv_title)).setText("转发收益排行");
		LinearLayout lLayout = (LinearLayout)this.findViewById(R.id.ll_left);
		lLayout.setVisibility(View.VISIBLE);
		((LinearLayout)this.findViewById(R.id.ll_more)).setVisibility(View.GONE);
		lLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProjectIncomeListActivity.this.finish();
			}
		});

	}

	private void initLoadMore() {
		// The footer starts hidden, and tapping it calls loadMore.
		layoutLoadMore = (LinearLayout)findViewById(R.id.layoutBg);
		layoutLoadMore.setVisibility(View.GONE);
		layoutLoadMore.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadMore();
					}
				}
		);
		txtLoadMore = (TextView)findViewById(R.id.txtLoadMore);
		pbLoadMore = (ProgressBar)findViewById(R.id.progressLoadMore);
	}

	private void loadMore() {
		showLoading(true);
		if (incomeList != null
				&& incomeList != null && incomeList.size() > 0) {
			incomeList.size();
		}
	}


	/**
	 * Must run before initViews, because the adapter is constructed with this handler. Message 500
	 * marks the result OK for the caller and reloads, 9952 only reloads, and other codes are
	 * ignored.
	 */
	public void initHandler() {
		handler = new Handler(
			new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
						case 500:
							setResult(RESULT_OK);
							requestIncome(resolvePage(0));
							break;
						case 9952:
							requestIncome(resolvePage(0));
							break;
					}
					return false;
				}
			}
		);
	}

	public void initViews() {
		initTitleBar();
		swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						requestIncome(resolvePage(0));
						// Stops the spinner after 5000 ms even if no response has come back.
						new Handler().postDelayed(new Runnable(){
							public void run() {
								swipeRefresh.setRefreshing(false);
							}
						}, 5000);
					}
				}
		);

		gridView = (CustomGridView)findViewById(R.id.efFinish);
		initLoadMore();
		// The adapter starts with the initial empty incomeList, and updateList later gives it the
		// filled list.
		adapter = new IncomeAdapter(activity, incomeList, handler);
		gridView.setAdapter(adapter);

		scrollView = (ScrollBottomScrollView) findViewById(R.id.scrollView);
		scrollView.setScrollBottomListener(
				new ScrollBottomScrollView.ScrollBottomListener() {
					@Override
					public void onScrollToBottom() {
						// Throttles bottom hits: after one hit fires, further hits have no effect
						// for 2000 ms.
						if (hasMore && canLoadMore) {
								canLoadMore = false;
								new Handler().postDelayed(
										new Runnable() {
											@Override
											public void run() {
												canLoadMore = true;
											}
										},
										2000
								);
						}
					}
				}
		);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			default:
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_income);
		activity = this;		

		loggedIn = LoginManager.isLogin(this);
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			LoadingHelper.showComplete(activity, handler);
			initHandler();
			initViews();
			// initViews must come before loadIntentData, because the request's callbacks use
			// swipeRefresh and the adapter.
			loadIntentData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

}
