/*
 * Lists sale trade details (tradeType SAL) for one stock code, page by page. The first page asks
 * for 10 rows with an empty lastTime and replaces the list. Each load-more click asks for 5 rows
 * with lastTime set to the createTm of the last row shown, and the result is appended. The size of
 * each response against the rows requested decides whether the load-more footer stays, and hasMore
 * plus a 2-second guard keep clicks from stacking requests. Message 100 on the handler shared with
 * SaleUnderwayAdapter reloads the first page.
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
import com.kp.vortex.adapter.SaleUnderwayAdapter;
import com.kp.vortex.bean.ExchangeDetailsInfo;
import com.kp.vortex.bean.ExchangefundingMeBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * <pre>
 * @describe: the buy order that has finish
 * </pre>
 */
public class TradeSaleFragment extends BaseFragment {

	private FragmentActivity activity;
	private View rootView;
	private CustomGridView gridView;
	private SaleUnderwayAdapter adapter;
	/**
	 * The adapter receives this list in initGrid; a first-page response replaces the field with
	 * the new list and passes it on again through setItems.
	 */
	private ArrayList<ExchangeDetailsInfo> dataList = new ArrayList<ExchangeDetailsInfo>();
	private String lastTime = "";
	private LinearLayout loadMoreLayout;// 加载更多
	private TextView loadText; // 加载更多文本显示
	private ProgressBar loadProgress; // 加载更多
	/**
	 * canLoadMore blocks repeat clicks while a page is in flight; hasMore records whether the last
	 * page came back full.
	 */
	private boolean canLoadMore = true;
	private boolean hasMore = false;
	private ScrollView scrollView;
	private boolean isSale=true;
	private String stockCode;

	private void initGrid() {
		scrollView = (ScrollView) rootView.findViewById(R.id.sc_buy);
		gridView = (CustomGridView) rootView.findViewById(R.id.bu_efFinish);
		initLoadMore();
		adapter = new SaleUnderwayAdapter(activity, dataList,
				handler);
		gridView.setAdapter(adapter);

	}

	/**
	 * type 0 is the first page and 1 a further page; it sets the row count here, how applyDetails
	 * merges the result and whether a failure resets the footer.
	 */
	private void loadTradeDetails(final int type) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData result) {
				ExchangefundingMeBean bean = (ExchangefundingMeBean) result;
				ArrayList<ExchangeDetailsInfo> stockList = bean.getResult()
						.getData();
				applyDetails(stockList, type);
			}

			@Override
			public void onFailure(int satusCode, String errorMsg) {
				VortexUtil.handleResultError(satusCode, errorMsg,
						activity.getApplicationContext());
				// Only a failed further page switches the footer to its retry text, and since
				// hasMore is still true the footer stays clickable.
				if (type == 1)
					setLoadState(-1);
			}
		};
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("tradeType", "SAL");
		params.put("lastTime", lastTime);
		if (type == 1)
			params.put("rows", String.valueOf(5));
		else
			params.put("rows", String.valueOf(10));
		params.put("stockCode", stockCode);
		VolleyRequestManager
				.getInstance(activity)
				.sendPost(
						callback,
						new ExchangefundingMeBean(),
						"requestTradeDetails",
						"https://www.trade-server.example/xf-ch-web/service/stock/tradedetail",
						params);

	}

	private void applyDetails(ArrayList<ExchangeDetailsInfo> list, int type) {

		try {
			if (list != null) {
				if (dataList == null)
					dataList = new ArrayList<ExchangeDetailsInfo>();
				// resolvePage(0) returns 0 here and also empties lastTime.
				if (type == resolvePage(0))
					dataList = list;
				else {
					dataList.addAll(list);
					canLoadMore = true;
					setLoadState(1);
				}
				adapter.setItems(dataList);
				// Compares the size of this response, not of the whole list, with the rows asked
				// for: asking 5 and getting 3 hides the footer, getting 5 keeps it.
				if (type == 1)
					updateLoadMoreVisibility(5, list.size());
				else
					updateLoadMoreVisibility(10, list.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A field initializer, so it exists before initGrid hands it to the adapter.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			case 100:
				loadTradeDetails(resolvePage(0));
				break;
			default:
				break;
			}
			return false;
		}
	});

	// 加载更多
	private void loadMore() {
		// The footer shows the waiting state before the check; with an empty list no request is
		// sent.
		setLoadState(0);
		if (dataList == null || dataList == null || dataList.size() <= 0) {
		} else {
			int count = dataList.size();
			// The last row's createTm becomes the lastTime of the next request, so each page
			// continues from the last row shown.
			lastTime = dataList.get(count - 1).getCreateTm();
			loadTradeDetails(resolvePage(1));
		}
	}

	private void initLoadMore() {
		loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.loadMore);
		loadMoreLayout.setVisibility(View.GONE);
		loadMoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (hasMore && canLoadMore) {
					canLoadMore = false;
					loadMore();
					// Re-enables clicks after 2000 ms even if the request is still running; a
					// successful page also re-enables them in applyDetails.
					new Handler().postDelayed(
							new Runnable() {

								@Override
								public void run() {
									canLoadMore = true;
								}
							}, 2000);
				}
			}
		});
		loadText = (TextView) rootView.findViewById(R.id.tvLoad);
		loadProgress = (ProgressBar) rootView
				.findViewById(R.id.progressLoadMore);
	}

	/**
	 * 设置加载更多状态
	 * 
	 * @param status
	 *            -1：点击重新加载，0：正在加载, 1:加载更多
	 */
	private void setLoadState(int status) {
		if (status == 0) {
			loadText.setText(R.string.waiting);
			loadProgress.setVisibility(View.VISIBLE);
		} else if (status == -1) {
			loadText.setText(R.string.reLoadMore);
			loadProgress.setVisibility(View.GONE);
		} else if (status == 1) {
			loadText.setText(R.string.loadMore);
			loadProgress.setVisibility(View.GONE);
		} else {
			loadText
					.setText("已加载到底部");
			loadProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新加载更多状态
	 * 
	 * @param size
	 *            请求数据条数
	 * @param count
	 *            当前数据条数
	 */
	private void updateLoadMoreVisibility(int size, int count) {
		// A response shorter than requested is taken to mean no more rows, so the footer stays
		// hidden until a later full page.
		if (count < size) {
			loadMoreLayout.setVisibility(View.GONE);
			hasMore = false;
		} else {
			loadMoreLayout.setVisibility(View.VISIBLE);
			hasMore = true;
		}
	}

	/**
	 * Any type other than 0 maps to 1. Only 0 resets lastTime, so each first-page request starts
	 * from an empty cursor.
	 */
	private int resolvePage(int type) {
		int page = 1;
		if (type == 0) {
			page = 0;
			lastTime = "";
		} else {
			page = 1;
		}
		return page;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}
	
	/**
	 * stockCode is sent with every request and must be set before onActivityCreated() triggers loadData.
	 */
	public void setParams(boolean isSale,String stockCode){
		this.isSale=isSale;
		this.stockCode = stockCode;
	}

	@Override
	protected void loadData() {
		loadTradeDetails(resolvePage(0));
	}

	@Override
	public Handler getMessageHandler() {
		return this.handler;
	}

	@Override
	public View getScrollableView() {
		return scrollView;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.trade_buy_finish_main, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		initGrid();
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
}
