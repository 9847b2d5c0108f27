/*
 * Shows the buy-side trade details for one stock code as a grid: a refresh loads 10 rows, and each
 * tap on the load-more footer appends 5 more. requestDetails posts the trade type, the stock code
 * and a time cursor; its callback hands the rows to onDataLoaded. onDataLoaded replaces or extends
 * details, updates the adapter and decides from the page size whether the footer stays. lastTime
 * is the cursor: cleared on refresh and set from the last row's creation time before each
 * load-more. The adapter can request a refresh by sending message 100 to handler, which
 * getMessageHandler also exposes.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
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
import com.kp.vortex.adapter.BuyUnderwayAdapter;
import com.kp.vortex.bean.ExchangeDetailsInfo;
import com.kp.vortex.bean.ExchangefundingMeBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 交易详情-买方交易
 */
public class TradeBuyFragment extends BaseFragment {

	private FragmentActivity activity;
	private View rootView; // 缓存Fragment view
	private CustomGridView gridView;
	private ArrayList<ExchangeDetailsInfo> details = new ArrayList<ExchangeDetailsInfo>();
	private BuyUnderwayAdapter adapter = null;
	private LinearLayout loadMoreLayout; // 加载更多项
	private TextView loadMoreText;
	private ProgressBar loadMoreProgress;
	private ScrollView scrollView;

	/**
	 * Load-more cursor: creation time of the last row held, empty on refresh.
	 */
	private String lastTime = ""; // 判断从第几页查
	private boolean canLoad = true;
	private boolean hasMore = false;

	private boolean shouldLoad = true;
	private String stockCode; // 股票代码

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.trade_buy_finish_main, container,
				false);
	}

	@Override
	protected void loadData() {
		requestDetails(getRequestType(0));
	}

	@Override
	public View getScrollableView() {
		// Returns the ScrollView bound in initViews, or null before that has run.
		return scrollView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		initViews();
		// Views are bound before the first request, since the callbacks write to them.
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 设置其他参数
	public void setParams(boolean shouldLoad, String stockCode) {
		this.shouldLoad = shouldLoad;
		this.stockCode = stockCode;
	}

	// 初始化视图
	private void initViews() {
		scrollView = (ScrollView) rootView.findViewById(R.id.sc_buy);
		gridView = (CustomGridView) rootView.findViewById(R.id.bu_efFinish);

		// 添加加载更多
		initLoadMore();
		adapter = new BuyUnderwayAdapter(activity, details, handler);
		gridView.setAdapter(adapter);
	}

	/**
	 * 向服务器请求列表
	 * 
	 * @param requestType
	 *            0-刷新，1-加载更多
	 */
	private void requestDetails(final int requestType) {
		ResultCallback resultCallback = new ResultCallback() {
			@Override
			public void onFailure(int statusCode, String msg) {
				VortexUtil.handleResultError(statusCode, msg,
						activity.getApplicationContext());

				// Only a failed load-more changes the footer, to its retry text; the two-second
				// timer started by the click reopens canLoad.
				if (requestType == 1) {
					showLoadState(-1);
				}
			}

			@Override
			public void onSuccess(ResultData result) {
				ExchangefundingMeBean bean = (ExchangefundingMeBean) result;
				ArrayList<ExchangeDetailsInfo> infos = bean.getResult()
						.getData();
				onDataLoaded(infos, requestType);
			}
		};

		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("tradeType", "BUY");
		// lastTime comes from getCreateTm in loadMore; a null creation time would also make
		// Hashtable.put throw.
		params.put("lastTime", lastTime);
		// A refresh asks for 10 rows and a load-more for 5; onDataLoaded applies the same sizes to
		// decide whether more remain.
		if (requestType == 1) {
			params.put("rows", String.valueOf(5));
		} else {
			params.put("rows", String.valueOf(10));
		}
		params.put("stockCode", stockCode);
		VolleyRequestManager.getInstance(activity).sendPost(resultCallback,
				new ExchangefundingMeBean(),
				"requestTradeDetails",
				"https://www.service.example/xf-ch-web/service/stock/tradedetail", params);
	}

	/**
	 * 解析数据，并加载到视图
	 * 
	 * @param infos
	 * @param requestType
	 */
	private void onDataLoaded(ArrayList<ExchangeDetailsInfo> infos,
			int requestType) {
		try {
			if (null != infos) {
				if (details == null) {
					details = new ArrayList<ExchangeDetailsInfo>();
				}

				// 刷新
				if (requestType == getRequestType(0)) {
					// A refresh adopts the returned list itself as details, so later load-mores
					// append to it.
					details = infos;
				} else {
					details.addAll(infos);
					canLoad = true;
					// A successful load-more puts the footer back to its plain load-more text.
					showLoadState(1);
				}
				adapter.setItems(details);

				// 更新“加载更多”状态
				if (requestType == 1) {
					// Example: a load-more that returns 5 rows keeps the footer and 3 rows hide
					// it; a refresh needs 10 rows to keep it.
					updateLoadMoreVisibility(5, infos.size());
				} else {
					updateLoadMoreVisibility(10,
							infos.size());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		showLoadState(0);
		// With no rows there is no creation time to continue from, so no request is sent.
		if (details != null && details != null && details.size() > 0) {
			int size = details.size();
			lastTime = details.get(size - 1).getCreateTm();
			requestDetails(getRequestType(1));
		}
	}

	// ===========初始化加载更多项===========
	private void initLoadMore() {
		loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.loadMore);
		loadMoreLayout.setVisibility(View.GONE);
		loadMoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The footer is the only load-more trigger here; hasMore stops taps after the last
				// page and canLoad stops them while a load is running.
				if (hasMore && canLoad) {
					canLoad = false;
					loadMore();

					// 两秒后设为true，防止用户使劲上拉加载
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canLoad = true;
						}
					}, 2 * 1000);
				}
			}
		});
		loadMoreText = (TextView) rootView.findViewById(R.id.tvLoad);
		loadMoreProgress = (ProgressBar) rootView
				.findViewById(R.id.progressLoadMore);
	}

	/**
	 * 显示加载更多的状态
	 * 
	 * @param state
	 *            0-加载中，1-加载完成，-1-加载失败
	 */
	private void showLoadState(int state) {
		if (state == 0) {
			loadMoreText.setText(R.string.waiting);
			loadMoreProgress.setVisibility(View.VISIBLE);
		} else if (state == -1) {
			loadMoreText.setText(R.string.reLoadMore);
			loadMoreProgress.setVisibility(View.GONE);
		} else {
			loadMoreText.setText(R.string.loadMore);
			loadMoreProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新“加载更多”状态
	 * 
	 * @param total
	 *            每页条数
	 * @param current
	 *            本次返回的条数
	 */
	private void updateLoadMoreVisibility(int total, int current) {
		if (current < total) {
			loadMoreLayout.setVisibility(View.GONE);
			hasMore = false;
		} else {
			loadMoreLayout.setVisibility(View.VISIBLE);
			hasMore = true;
		}
	}

	/**
	 * 不同的操作类型对应不同的行为
	 * 
	 * @param requestCode
	 *            0-刷新，1-加载更多
	 * @return 0-刷新，1-加载更多
	 */
	private int getRequestType(int requestCode) {
		// Returns 0 for 0 and 1 for any other code; a refresh code also resets lastTime.
		int reqType = 0;
		if (requestCode == 0) {
			// 刷新，最后时间设为空
			lastTime = "";
			reqType = 0;
		} else {
			reqType = 1;
		}
		return reqType;
	}

	/**
	 * 处理列表项发来的消息，100-刷新列表
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Message 100 reloads the first page and clears the cursor; every message still
			// returns false.
			case 100:
				requestDetails(getRequestType(0));
				break;
			}
			return false;
		}
	});

	@Override
	public Handler getMessageHandler() {
		return handler;
	}

}
