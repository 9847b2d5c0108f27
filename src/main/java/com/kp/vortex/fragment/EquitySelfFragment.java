/*
 * Shows the user's self-selected rights in a CustomListView backed by a RightsTopAdapter.
 * onActivityCreated builds the list with an empty adapter. Each onResume creates the cache handler
 * and requests the list. uiHandler, handed to the list view and adapter, turns message 65536 into
 * a refresh and 65537 into a load-more, and both go through loadList. updateList replaces or
 * extends rightsList, and each response is cached under key 65601.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.RightsTopAdapter;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.bean.StockSelfListBean;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.controls.DataCacheHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the self-selected rights list. The list is fetched again on every onResume() call.
 */
public class EquitySelfFragment extends Fragment {

	private static final String TAG = EquitySelfFragment.class.getName();

	private View rootView;

	private CustomListView listView;

	private FragmentActivity activity;

	private ArrayList<RightsInfo> rightsList = new ArrayList<RightsInfo>();
	private RightsTopAdapter adapter;

	private DataCacheHandler dataCache;

	/**
	 * Returning false lets the Handler's own handleMessage run too; the base version does nothing.
	 */
	private Handler uiHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 65536:
				loadList(65536);
				break;

			case 65537:
				try {
					// Exceptions thrown synchronously while starting a load-more are swallowed
					// here.
					loadList(65537);
				} catch (Exception e) {
				}
				break;
			}
			return false;
		}
	});

	private void initViews() {

		listView = (CustomListView) rootView.findViewById(R.id.customListView);
		listView.init(activity, uiHandler);
		ArrayList<RightsInfo> list = new ArrayList<RightsInfo>();
		adapter = new RightsTopAdapter(activity, list, uiHandler);
		listView.setAdapter(adapter);

	}

	/**
	 * 请求自选列表
	 * 
	 * @param action
	 *            刷新或加载更多
	 */
	private void loadList(final int action) {
		final ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				// On failure the refresh state is ended and 0 is passed as the item count.
				listView.setRefreshing();
				listView.setRefreshMode(10, 0);
			}

			@Override
			public void onSuccess(ResultData data) {
				StockSelfListBean rList = (StockSelfListBean) data;
				// The display is updated before caching, so showing the data does not wait on the
				// cache write.
				updateList(action, rList.getResult().getData());
				cacheSelfList(rList);
				listView.setRefreshing();
			}
		};

		// Refresh and load-more send the same empty request; only updateList's handling of action
		// differs.
		HashMap<String, String> params = new HashMap<String, String>();

		VolleyRequestManager.getInstance(activity).sendPost(resultCallback, new StockSelfListBean(),
				"requestStockSelfData", "http://server.example/xf-ch-web/service/stock/selfStock/find", params);

	}

	private void updateList(int action, ArrayList<RightsInfo> rightsList_) {
		try {
			int listCount = 0;

			if (this.rightsList != null) {
				if (this.rightsList == null) {
					this.rightsList = new ArrayList<RightsInfo>();
				}

				// 刷新
				if (action == 65536) {
					// A refresh replaces the list, and a null response becomes an empty list.
					this.rightsList = rightsList_ != null ? rightsList_ : new ArrayList<RightsInfo>();
				} else {
					// 加载更多
					this.rightsList.addAll(rightsList_);
					listView.setLoadMore();
				}

				adapter.setData(this.rightsList);
				listCount = this.rightsList.size();
			}
			listView.setRefreshMode(10, listCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void cacheSelfList(StockSelfListBean list) {
		if (list != null) {
			dataCache.updateCacheData(65601, list);
		}
	}

	/**
	 * Recreated on every resume, before loadList, so cacheSelfList always has a handler when a
	 * response arrives.
	 */
	private void initData() {
		dataCache = new DataCacheHandler(activity);

		// 远程数据加载
		loadList(65536);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.equity_self_attention, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		rootView = getView();
		activity = getActivity();

		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
