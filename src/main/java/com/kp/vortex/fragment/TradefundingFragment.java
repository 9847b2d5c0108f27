/*
 * Lists order trade details (tradeType ORDERING) for one stock code, paged like the sale list: 10
 * rows first with an empty lastTime, then 5-row pages keyed on the last row's createTm. Every
 * response rebuilds checkList with one CheckBean per row, so the FundingUnderwayAdapter's
 * selection state lines up with dataList. Messages on adapterHandler turn the adapter's select
 * mode on (100) or off (200), or reload the first page (500). When setParams passes notifyCaller
 * as false, each result is also forwarded to the caller's handler.
 */
package com.kp.vortex.fragment;

import android.app.Dialog;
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
import com.kp.vortex.adapter.FundingUnderwayAdapter;
import com.kp.vortex.bean.CheckBean;
import com.kp.vortex.bean.ExchangeDetailsInfo;
import com.kp.vortex.bean.ExchangefundingMeBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TradefundingFragment extends BaseFragment {

	private FragmentActivity activity;
	private View rootView;
	private CustomGridView gridView;
	private FundingUnderwayAdapter adapter;
	private ArrayList<ExchangeDetailsInfo> dataList = new ArrayList<ExchangeDetailsInfo>();
	private String lastTime = "";
	private Handler adapterHandler;
	private LinearLayout loadMoreLayout;// 加载更多
	private TextView loadText; // 加载更多文本显示
	private ProgressBar loadProgress; // 加载更多
	/**
	 * Parallel to dataList, one entry per row, and shared with the adapter from initViews on.
	 */
	private List<CheckBean> checkList = new ArrayList<CheckBean>();
	private boolean canLoadMore = true;
	private boolean hasMore = false;
	private ScrollView scrollView;
	private String stockCode;
	private Handler callbackHandler;
	private Dialog dialog = null;
	private boolean loading=false;
	/**
	 * Defaults to true, which sends nothing to callbackHandler. Only false makes the callbacks
	 * post what 1 (with the bean as obj) or what -1 to it, so callbackHandler must then be
	 * non-null.
	 */
	private boolean notifyCaller=true;

	private void loadTradeDetails(final int type) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData result) {
				ExchangefundingMeBean bean = (ExchangefundingMeBean) result;
				ArrayList<ExchangeDetailsInfo> stockList = bean.getResult()
						.getData();
				// applyDetails catches its own exceptions, so the caller is still notified even
				// when rendering fails.
				applyDetails(stockList, type);
				if(!notifyCaller){
					Message msg = new Message();
					msg.obj = bean;
					msg.what = 1;
					callbackHandler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure(int satusCode, String errorMsg) {
				// Every failure, first page or not, switches the footer to its retry text.
				setLoadState(-1);
				VortexUtil.handleResultError(satusCode, errorMsg,
						activity.getApplicationContext());
				if(!notifyCaller){
				Message msg = new Message();
				msg.what = -1;
				callbackHandler.sendMessage(msg);
				}
			}
		};
		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("tradeType", "ORDERING");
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
				// Here type is compared with 0 directly, so applying a result does not touch
				// lastTime.
				if (type == 0)
					dataList = list;
				else {
					dataList.addAll(list);
					canLoadMore = true;
					setLoadState(1);
				}
				// Rebuilt after every merge, so every row, including rows kept from earlier pages,
				// gets a new CheckBean(false, true). For example, 10 rows plus a 5-row page give
				// 15 new entries.
				checkList.clear();
				for (int i = 0; i < dataList.size(); i++) {
					checkList.add(new CheckBean(false, true));
				}
				adapter.setItems(dataList, checkList);
				// Compared with the size of this response only: a 10-row first request that
				// returns 10 keeps the footer, while one that returns 7 hides it.
				if (type == 1)
					updateLoadMoreVisibility(5, list.size());
				else
					updateLoadMoreVisibility(10, list.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initLoadMore() {
		loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.loadMore);
		loadMoreLayout.setVisibility(View.GONE);
		loadMoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// hasMore blocks the footer after a short page; canLoadMore stays false for 2000
				// ms or until a page succeeds.
				if (hasMore && canLoadMore) {
					canLoadMore = false;
					loadMore();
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

	// 加载更多
	private void loadMore() {
		setLoadState(0);
		if (dataList == null || dataList == null || dataList.size() <= 0) {
		} else {
			int count = dataList.size();
			lastTime = dataList.get(count - 1).getCreateTm();
			loadTradeDetails(resolvePage(1));
		}
	}

	private void initViews() {
		scrollView = (ScrollView) rootView.findViewById(R.id.sc_buy);
		gridView = (CustomGridView) rootView.findViewById(R.id.bu_efFinish);
		initLoadMore();
		// adapterHandler must already exist here because the adapter keeps the reference it is
		// given, which is why onActivityCreated calls initHandler first.
		adapter = new FundingUnderwayAdapter(activity, dataList,
				adapterHandler, checkList);
		gridView.setAdapter(adapter);
	}

	// 设置加载更多状态
	private void setLoadState(int status) {
		if (status == 0) {
			loadText.setText(R.string.waiting);
			loadProgress.setVisibility(View.VISIBLE);
		} else if (status == -1) {
			loadText.setText(R.string.reLoadMore);
			loadProgress.setVisibility(View.GONE);
		} else {
			loadText.setText(R.string.loadMore);
			loadProgress.setVisibility(View.GONE);
		}
	}

	// 更新加载更多状态
	private void updateLoadMoreVisibility(int size, int count) {
		if (count < size) {
			loadMoreLayout.setVisibility(View.GONE);
			hasMore = false;
		} else {
			loadMoreLayout.setVisibility(View.VISIBLE);
			hasMore = true;
		}
	}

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

	/**
	 * Public, and also called by onActivityCreated. Calling it again replaces the handler that
	 * getMessageHandler returns, while the adapter keeps the earlier one.
	 */
	public void initHandler() {
		adapterHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
					adapter.setSelectMode(true);
					break;
				case 200:
					adapter.setSelectMode(false);
					break;
				case 500:
					loadTradeDetails(resolvePage(0));
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	/**
	 * Sets the stock code for every request and the forwarding target; call it before
	 * onActivityCreated, which sends the first request.
	 */
	public void setParams(boolean notifyCaller,String stockCode,Handler handler){
		this.notifyCaller = notifyCaller;
		this.stockCode = stockCode;
		this.callbackHandler = handler;
	}

	@Override
	protected void loadData() {
		// This goes through resolvePage, so lastTime is cleared before the first page is
		// requested.
		loadTradeDetails(resolvePage(0));
	}

	@Override
	public Handler getMessageHandler() {
		return adapterHandler;
	}

	@Override
	public View getScrollableView() {
		return scrollView;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.trade_funding_finish_main, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		initHandler();
		initViews();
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
