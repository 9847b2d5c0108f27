/*
 * Shows forwarding income records in a grid with a running total, paged ten rows at a time by a
 * payment-time cursor. onActivityCreated builds the message handler first, then the views, calls
 * LoadingHelper.showComplete and loads the first page. Pull-to-refresh and a message with what
 * 9952 fetch page 0 again, while a scroll to the bottom or a footer tap calls loadMore for the
 * next page. The callback in loadIncomes routes rows into onIncomesLoaded, updates the total text
 * and, on the initial load only, steps the static IncomeActivity.currentPage counter.
 * loadingEnabled is the one flag that keeps next-page requests from overlapping.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.IncomeStatementAdapter;
import com.kp.vortex.activity.IncomeActivity;
import com.kp.vortex.bean.IncomeStatement;
import com.kp.vortex.bean.IncomeStatementBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * 收益明细(用户转发收益)
 */
public class UserRecommendFragment extends BaseFragment {
	

	private LinearLayout moreLayout;
	private TextView moreText;
	private ProgressBar moreProgress;
	private ScrollBottomScrollView scrollView;
	/**
	 * Filled on each successful reply with the total from the response plus a unit string.
	 */
	private TextView totalIncomeText; //总收益

	/**
	 * Returned by getScrollableView.
	 */
	private ScrollView fundScroll;
	private ArrayList<IncomeStatement> incomes = new ArrayList<IncomeStatement>();
	private IncomeStatementAdapter adapter;
	private FragmentActivity activity;
	private View rootView;
	private CustomGridView gridView;
	/**
	 * Created by initHandler before initViews, because the adapter and LoadingHelper calls receive
	 * it.
	 */
	private Handler handler;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Empty for first-page requests, which then omit lastTm entirely; loadMore sets it to the
	 * payment time of the last row.
	 */
	private String lastTime = "";
	/**
	 * Cleared when a scroll or click load starts. It is restored after 2000 ms or when an
	 * appended page request finishes.
	 */
	private boolean loadingEnabled = true; //加载更多时的开关
	private CharSequence moreDefaultText;
	/**
	 * Checked only by the scroll listener; footer taps look at loadingEnabled alone.
	 */
	private boolean hasMore = false;//是否有更多
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	/**
	 * 加载数据
	 */
	@Override
	protected void loadData() {
		// Only this call passes isFirst as true; refreshes and handler reloads pass false, so only
		// this load steps the shared counter.
		loadIncomes(pageOf(0), true);// 加载首次界面数据
	}

	/*
	 * 根据游标确定加载的页数
	 */
	private int pageOf(int cursor) {
		// Cursor 0 clears lastTime and returns page 0; any other value keeps the cursor and
		// returns 1.
		if (cursor == 0)
		{
			lastTime = "";
			return 0;
		}
		return 1;
	}

	/**
	 * 加载收益列表信息
	 *
	 * @param page
	 *            为1时表示加载更多
	 */
	private void loadIncomes(final int page, final boolean  isFirst) {

		ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData resultData) {
				IncomeStatementBean rs = (IncomeStatementBean) resultData;
				ArrayList<IncomeStatement> lm = rs.getResult().getData();
				// A finished next page re-enables loading even when the fragment is no longer
				// added.
				if (page != 0) {
					loadingEnabled = true;
				}

				if (UserRecommendFragment.this.isAdded()) {					
					// Alternates the counter: at 1 it calls showComplete and becomes 2; at 2 it
					// calls hideComplete and resets to 1.
					if(isFirst){
						if(IncomeActivity.currentPage == 2){
							LoadingHelper.hideComplete(activity, null);
							IncomeActivity.currentPage =1;
						}else{
							LoadingHelper.showComplete(activity, handler);
							IncomeActivity.currentPage++;
						}
					}
					onIncomesLoaded(lm, page);
					// For a next page the spinner is hidden and the footer text saved in
					// initMoreView is restored.
					if (page != 0) {
						moreProgress.setVisibility(View.GONE);
						moreText.setText(moreDefaultText);
					}
					// The total comes from the same reply as the rows, so a refresh updates both
					// together.
					totalIncomeText.setText("转发总收益："+BigDecimal.valueOf(rs.getResult().getTotal())
							+getResources().getString(R.string.unit_bit));
					// Unlike the failure path, this only runs while isAdded() returns true.
					refreshLayout.setRefreshing(false);
				}
			}

			@Override
			public void onFailure(int errorCode, String reason) {
				if (errorCode == 401) {
					VortexUtil.handleAuthError(401, 40701,
							reason, false, activity);

				} else {
					// Non-401 errors are reported with the application context rather than the
					// activity.
					VortexUtil.handleResultError(errorCode, reason, activity.getApplicationContext());
				}
				// A failed next page re-enables loading and leaves the footer on the load-failure
				// text, so a tap can retry.
				if (page != 0) {
					loadingEnabled = true;
					showLoading(false);
				}
				// 停止动画
				LoadingHelper.stopComplete(activity, handler);
				refreshLayout.setRefreshing(false);
			}
		};
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("rows",  "10");
		// lastTm is sent only when the cursor is non-empty; the first page goes without it.
		if(lastTime.length() > 0)
			map.put("lastTm", this.lastTime);
		map.put("type", "TRAN-FIT");//转发项目的收益
		VolleyRequestManager.getInstance(activity).sendPost(callback,
				new IncomeStatementBean(), "forwardList",
				"https://www.app-backend.example/kp-web/service/bill/app/records", map);
	}

	/**
	 * 加载完项目时，会调用该方法
	 */
	private void onIncomesLoaded(ArrayList<IncomeStatement> incomes, int page) {
		int count = 0;
		try {
			if (incomes != null) {
				count = incomes.size();
				if (this.incomes == null) {
					this.incomes = new ArrayList<IncomeStatement>();
				}
				if(page == 0){
					// The list from the response becomes the data directly; next pages are
					// appended to it.
					this.incomes = incomes;
				}else{
					this.incomes.addAll(incomes);
					loadingEnabled = true;
				}				
				adapter.setData(this.incomes);
			}
			// Runs even for a null reply: count stays 0, so the footer is hidden and hasMore
			// becomes false.
			updateMoreVisibility(10, count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示分页加载的提示
	 * 
	 * @param show
	 */
	private void showLoading(boolean show) {
		if (show) {
			moreText.setText(R.string.waiting);
			moreProgress.setVisibility(View.VISIBLE);
		} else {
			moreText.setText(R.string.loadFail);
			moreProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// There is no in-flight check here; the callers clear loadingEnabled before calling.
		showLoading(true);
		if (incomes != null && incomes != null
				&& incomes.size() > 0) {
			int count = incomes.size();
			// The last row's payment time is the cursor for the next request.
			lastTime = incomes.get(count - 1).getPayTm();
			loadIncomes(pageOf(1), false);
		}
	}

	/**
	 * 初始化“更多功能”
	 */
	private void initMoreView() {

		moreLayout = (LinearLayout) rootView.findViewById(R.id.layoutBg);
		// 设置控件不可见
		moreLayout.setVisibility(View.GONE);
		// 设置监听事件
		moreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blocks repeat taps until a next-page request succeeds or fails; unlike the
				// scroll path, no timer re-enables it.
				if (!loadingEnabled) {
					return;
				}
				loadingEnabled = false;
				loadMore();
			}
		});
		moreText = (TextView) rootView.findViewById(R.id.txtLoadMore);
		// Saved before any load changes the footer text, so it can be restored after each next
		// page.
		moreDefaultText = moreText.getText();
		moreProgress = (ProgressBar) rootView
				.findViewById(R.id.progressLoadMore);
	}

	/**
	 * 根据加载的每页项目数是否小于指定的项目数，确定是否显示“更多”功能
	 */
	private void updateMoreVisibility(int totalRows, int count) {
		// Example: a reply of 10 rows shows the footer and sets hasMore; 6 rows hide it and clear
		// hasMore.
		if (count < totalRows) {
			moreLayout.setVisibility(View.GONE);
			hasMore = false;
		} else {
			moreLayout.setVisibility(View.VISIBLE);
			hasMore = true;
		}
	}
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.forward_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		initHandler();
		initViews(); // 初始化组件
		// Called here before loadData; the first successful reply then calls showComplete or
		// hideComplete depending on the shared counter.
		LoadingHelper.showComplete(activity, handler);
		loadData(); // 加载数据
	}

	/**
	 * 初始化操作
	 */
	private void initViews() {
		fundScroll = (ScrollView) rootView.findViewById(R.id.sc_fund);
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_refresh);
		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Refreshes pass isFirst false, so they never touch
						// IncomeActivity.currentPage.
						loadIncomes(pageOf(0), false);//下拉刷新数据
						// Stops the refresh spinner after 5000 ms even if no reply has come.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshLayout.setRefreshing(false);
							}
						}, 5000);
					}
				});

		// 加载列表
		gridView = (CustomGridView) rootView.findViewById(R.id.efFinish);

		// 初始化“更多”控件
		initMoreView();
		adapter = new IncomeStatementAdapter(activity, incomes, handler);
		// 加载数据适配器
		gridView.setAdapter(adapter);

		/**
		 * 扩展ScrollView控件功能，使其实现滑动到底部时刷新屏幕
		 */
		scrollView = (ScrollBottomScrollView) rootView
				.findViewById(R.id.scrollView);
		// 设置监听事件
		scrollView.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {

			@Override
			public void onScrollToBottom() {
				// Scroll loads need a full last page and an open flag; the flag reopens after 2000
				// ms or when a next page finishes.
				if (hasMore && loadingEnabled){
					loadingEnabled = false;
					loadMore(); // 加载更多项目
					// 延迟一定的时间，以便在滑动到底部时不至于刷新太快
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loadingEnabled = true;
						}
					}, 2000);
				}
			}
		});
		
		totalIncomeText = (TextView) rootView.findViewById(R.id.tv_allIncome);
	}

	public void initHandler() {
		handler = new Handler(new Handler.Callback() {

			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// A message with what 9952 clears the cursor and reloads the first page.
				case 9952:
					loadIncomes(pageOf(0), false);// 重新加载首页数据
					break;
				default:
					break;
				}
				// Returns false for every message, including the handled reload.
				return false;
			}
		});
	}

	@Override
	public Handler getMessageHandler() {
		return handler;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View getScrollableView() {
		return fundScroll;
	}
}
