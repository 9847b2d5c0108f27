/*
 * Lists the user's finished games, paged 10 rows at a time by the createTm of the last row; the
 * host creates one instance per filter. setConfig picks the filter: "wait" requests state FINISH
 * and any other value requests WINNER. A first-page reload starts when the page becomes visible
 * and when an activity started with request code 1 returns. Pull-to-refresh and load-more messages
 * from the list control arrive through innerHandler, and MyIndianaListCallback hands each response
 * to handleResult.
 */
package com.kp.vortex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.vortex.R;
import com.kp.vortex.adapter.MyIndianaListAdapter;
import com.kp.vortex.bean.IndianaMyListBean;
import com.kp.vortex.bean.IndianaMyListInfo;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyIndianaFragment extends BaseFragment {

	FragmentActivity activity;

	private static final String TAG = MyIndianaFragment.class.getName();

	private View rootView;

	private MyIndianaListAdapter adapter;
	private DataCacheHandler loader;
	CustomListView listView;

	String lastTm = "";
	ArrayList<IndianaMyListInfo> dataList = new ArrayList<IndianaMyListInfo>();
	Handler handler;

	/**
	 * Empty until setConfig runs; the adapter receives the value held when initListView runs.
	 */
	private String filterType = "";

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(2130968905, container, false);
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();

		LoadingHelper.hideWaiting(rootView);
		initListView();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			startLoading();
		}
	}

	/**
	 * Stores the filter and the host's handler; the filter is read each time a request is built.
	 */
	public void setConfig(String type, Handler handler) {
		this.filterType = type;
		this.handler = handler;
	}

	/**
	 * 实现列表
	 */
	private void initListView() {
		listView = (CustomListView) rootView.findViewById(R.id.listView);
		listView.init(activity, innerHandler);

		adapter = new MyIndianaListAdapter(activity, this, dataList,
				innerHandler, filterType);
		listView.setAdapter(adapter);

	}

	/**
	 * 启动加载数据
	 */
	private void startLoading() {
		// A new DataCacheHandler is created on every visible transition and the cursor is cleared
		// before the first-page request.
		loader = new DataCacheHandler(activity);
		lastTm = "";
		requestPrizing(65536);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 triggers a reload; resultCode and data are not checked.
		if (requestCode == 1) {
			lastTm = "";
			requestPrizing(65536);
		}
	}

	private void requestPrizing(int modle) {
		MyIndianaListCallback callback = new MyIndianaListCallback(this, modle);
		IndianaMyListBean newBean = new IndianaMyListBean();
		HashMap<String, String> params = new HashMap<String, String>();
		/* 最后一条数据的时间 */
		params.put("lastTm", lastTm);
		// "wait" maps to FINISH and every other filter maps to WINNER.
		if (filterType.equals("wait")) {
			params.put("state", "FINISH");
		} else {
			params.put("state", "WINNER");
		}
		/* 每页显示条数 */
		params.put("rows", String.valueOf(10));

		VolleyRequestManager
				.getInstance(activity)
				.sendPost(callback, newBean, "requestMyIndianaPrizing",
						"http://www.service.example/web/service/game/app/userGames", params);
	}

	private void handleResult(int handleCode, IndianaMyListBean result) {
		try {
			ArrayList<IndianaMyListInfo> data = result.getResult().getData();
			int size = 0;
			if (data != null) {
				if (dataList == null) {
					dataList = new ArrayList<IndianaMyListInfo>();
				}

				// 65536 replaces the list; 65537 appends and resets the list's load-more state.
				if (handleCode == 65536) {
					dataList = data;
				} else {
					dataList.addAll(data);
					// 加载更多
					listView.setLoadMore();
				}

				adapter.setData(dataList);
				size = data.size();
			}
			// Passes the page size and the count just received to the list control.
			listView.setRefreshMode(10, size);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View getScrollableView() {

		return null;
	}

	private Handler innerHandler = new Handler(new MyIndianaHandlerCallback(
			this));

	/**
	 * 列表控件的下拉刷新(65536)与加载更多(65537)
	 */
	static class MyIndianaHandlerCallback implements Handler.Callback {
		private final MyIndianaFragment fragment;

		MyIndianaHandlerCallback(MyIndianaFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// A pull-down clears the cursor so the first page is requested.
			case 65536: // 下拉刷新
				fragment.lastTm = "";
				fragment.requestPrizing(65536);
				break;
			case 65537: // 加载更多
				// With an empty list, the previous cursor is reused.
				if (fragment.dataList != null && fragment.dataList.size() > 0) {
					fragment.lastTm = fragment.dataList.get(fragment.dataList.size() - 1)
							.getCreateTm();
				}
				fragment.requestPrizing(65537);
				break;
			default:
				break;
			}
			return false;
		}
	}

	/**
	 * 列表返回，交给handleResult
	 */
	static class MyIndianaListCallback extends ResultCallback {
		private final MyIndianaFragment fragment;
		private final int modle;

		MyIndianaListCallback(MyIndianaFragment fragment, int modle) {
			this.fragment = fragment;
			this.modle = modle;
		}

		@Override
		public void onSuccess(ResultData result) {
			fragment.listView.setRefreshing();
			fragment.handleResult(modle, (IndianaMyListBean) result);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			// Resets both the refresh and the load-more state before reporting the error.
			fragment.listView.setRefreshing();
			fragment.listView.setLoadMore();
			VortexUtil.handleResultError(errorNo, strMsg, fragment.activity);
		}
	}

}
