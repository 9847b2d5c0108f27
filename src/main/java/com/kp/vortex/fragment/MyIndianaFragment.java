package com.kp.vortex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.HttpRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.MyIndianaListAdapter;
import com.kp.vortex.bean.IndianaMyListBean;
import com.kp.vortex.bean.IndianaMyListInfo;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.controls.DataLoader;
import com.kp.vortex.util.LoadingUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One tab of the user's finished items. filterType, given through setConfig, picks which state is
 * requested.
 */
public class MyIndianaFragment extends BaseFragment {

	FragmentActivity activity;

	private static final String TAG = MyIndianaFragment.class.getName();

	private View rootView;

	private MyIndianaListAdapter adapter;
	private DataLoader loader;
	CustomListView listView;

	String lastTm = "";
	ArrayList<IndianaMyListInfo> dataList = new ArrayList<IndianaMyListInfo>();
	Handler handler;

	/**
	 * Must not be null, because requestPrizing calls equals on it. The empty default requests
	 * "WINNER".
	 */
	private String filterType = "";

	@Override
	public View a(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(2130968905, container, false);
	}

	@Override
	public void d(final Bundle savedInstanceState) {
		super.d(savedInstanceState);
		rootView = o();
		activity = h();

		LoadingUtil.initLoadingView(rootView);
		initListView();
	}

	@Override
	public void d(boolean isVisibleToUser) {
		super.d(isVisibleToUser);
		if (isVisibleToUser) {
			startLoading();
		}
	}

	/**
	 * filterType reaches the adapter only once, in initListView. A call after that changes only
	 * the "state" sent with later requests.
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
		listView.bindAdapter(adapter);

	}

	/**
	 * 启动加载数据
	 */
	private void startLoading() {
		loader = new DataLoader(activity);
		requestPrizing(65536);
	}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		// Only request code 1 triggers a reload from the first page; resultCode and data are
		// ignored.
		if (requestCode == 1) {
			requestPrizing(65536);
		}
	}

	private void requestPrizing(int modle) {
		MyIndianaListCallback callback = new MyIndianaListCallback(this, modle);
		IndianaMyListBean newBean = new IndianaMyListBean();
		HashMap<String, String> params = new HashMap<String, String>();
		/* 最后一条数据的时间 */
		params.put("lastTm", lastTm);
		// "wait" requests FINISH; anything else, including "end" and "", requests WINNER.
		if (filterType.equals("wait")) {
			params.put("state", "FINISH");
		} else {
			params.put("state", "WINNER");
		}
		/* 每页显示条数 */
		params.put("rows", String.valueOf(10));

		HttpRequestManager
				.getInstance(activity)
				.request(callback, newBean, "requestMyIndianaPrizing",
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

				// 65536 replaces the list; other codes append and end the list's load-more state.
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
			// A null page keeps the current list but reports 0 items, which ends paging.
			listView.setRefreshMode(10, size);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void p() {
		super.p();
	}

	@Override
	public void q() {
		super.q();
	}

	@Override
	public void r() {
		super.r();
	}

	@Override
	public View findViewById() {

		return null;
	}

	private Handler innerHandler = new Handler(new MyIndianaHandlerCallback(
			this));

}
