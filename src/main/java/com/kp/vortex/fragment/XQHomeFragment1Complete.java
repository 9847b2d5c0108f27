/*
 * Shows one two-column list of entries for a given state, fetched ten rows at a time by POST, with
 * the last row's ranking as the cursor. A first page (type 0) replaces the list and the cursor; a
 * load-more page (type 1) appends. For state TRADING, the first page is shown from cache key 65552
 * on start. It is then refreshed from the network when the entry is missing or unreadable, or when
 * minutesSince reports more than 1. Every unfiltered first page for that state rewrites the cache.
 * setState must be called before loadData, which reads status.
 */
package com.kp.vortex.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.Logger;
import com.kp.fmk.update.DownloadService;
import com.kp.vortex.R;
import com.kp.vortex.adapter.PlayEarnListAdapter;
import com.kp.vortex.bean.StartCollBean;
import com.kp.vortex.bean.StartCollInfo;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.DataCacheHandler.CacheEntry;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class XQHomeFragment1Complete extends BaseFragment
		implements SwipeRefreshLayout.OnRefreshListener,
		RequestLoadMoreListener {

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;

	@BindView(R.id.refreshLayout)
	SwipeRefreshLayout refreshLayout;


	private Context context;

	private PlayEarnListAdapter adapter;
	private DataCacheHandler cache;

	/**
	 * Request state; the value TRADING also turns on caching.
	 */
	private String status = "";
	/**
	 * Title filter sent with every request. An empty string means unfiltered and is the only value
	 * whose first page is cached.
	 */
	private String titleFilter = "";

	public static XQHomeFragment1Complete newInstance() {
		XQHomeFragment1Complete fragment = new XQHomeFragment1Complete();
		return fragment;
	}

	@Override
	public void onAttach(Context context) {

		this.context = context;
		super.onAttach(context);
	}

	/**
	 * CreateView
	 * <p>
	 * param inflater
	 * LayoutInflater param container ViewGroup param savedInstanceState
	 * Bundle return View
	 */
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View rootView = inflater.inflate(R.layout.item_refresh, container, false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	/**
	 * LoadData
	 *
	 * @return void
	 */
	@Override
	protected void loadData() {

		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Two columns per row.
		GridLayoutManager mgr = new GridLayoutManager(context,
				2);
		recyclerView.setLayoutManager(mgr);

		// The adapter starts with no data; the first result fills it through setNewData.
		adapter = new

				PlayEarnListAdapter(null);

		adapter.isFirstOnly(false);

		adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
		recyclerView.setAdapter(adapter);

		refreshLayout.setColorSchemeColors(Color.BLACK);
		refreshLayout.setOnRefreshListener(this);
		// The spinner stays on until the first result or a failure turns it off.
		setRefreshing(true);
		// The cache must exist before loadCache and before any successful first page for TRADING,
		// since both use it.
		cache = new DataCacheHandler(getActivity());


		// Only the TRADING list starts from cache; any other state goes straight to the network.
		if (status.equals("TRADING")) {
			loadCache(65552);
		} else {

			onRefresh();
		}


	}

	/**
	 * Get Empty View
	 *
	 * @return View
	 */
	@Override
	public View getScrollableView() {
		return null;
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				default:
					break;
			}
		}
	};

	public XQHomeFragment1Complete() {

	}


	public String getTitleFilter() {
		return titleFilter;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}


	public void setState(String status) {
		this.status = status;
	}

	/**
	 * Resets the cursor, so the filtered request starts from the first page and replaces the list.
	 */
	public void filterByTitle(String titleFilter) {
		this.titleFilter = titleFilter;
		this.lastRanking = "";
		requestList(0);
	}

	public void setRefreshing(final boolean isRefresh) {
		// View.post queues the change on the view's message queue, so it runs on the UI thread
		// after pending layout work, even when called from another thread.
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(isRefresh);
			}
		});
	}

	/**
	 * Type 0 fetches a first page and type 1 fetches the page after lastRanking. The type decides
	 * how the result is merged and which footer state a failure leaves.
	 */
	private void requestList(final int type) {

		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int error, String msg) {
				if (getActivity() != null) {
					VortexUtil.handleResultError(error, msg, getActivity().getApplicationContext());

					VortexUtil.hideKeyboard(getActivity());
				}

				// A failed load-more shows the adapter's failure footer; a failed first page only
				// ends any load-more state.
				if (type == 1) {

					adapter.loadMoreFail();
				} else {
					adapter.loadMoreComplete();
				}
				setRefreshing(false);
			}

			@Override
			public void onSuccess(ResultData result) {

				StartCollBean resultBean = (StartCollBean) result;
				ArrayList<StartCollInfo> items = resultBean.getResult().getData();

				handleLoadResult(items, type);

				// Only an unfiltered first page is cached, and only for "TRADING"; appended pages
				// never overwrite it.
				if (type == 0)

				{
					if (status.equals("TRADING") && titleFilter.equals("")) {
						cacheResult(resultBean);
					}

				}
			}

		};

		Hashtable<String, String> params = new Hashtable<String, String>();

		// The value 10 matches the threshold in handleLoadResult, where a first page of 10 or more
		// rows enables load-more.
		params.put("rows", "10");
		// An empty string asks for the first page; otherwise this is the ranking of the last shown
		// row.
		params.put("ranking", lastRanking);
		params.put("title", titleFilter);
		params.put("state", status);

		VolleyRequestManager manager = VolleyRequestManager.getInstance(getActivity());
		manager.sendPost(callback, new StartCollBean(), "requestCollList",
				"http://www.appserver.example/web/service/crowdfinding/app/fd/getCrowdfundList", params);

	}

	@Override
	public
	void onRefresh() {

		this.lastRanking = "";
		requestList(0);
	}

	private void cacheResult(StartCollBean bean) {
		if (bean != null) {
			cache.updateCacheData(65552, bean);
		}
	}

	@Override
	public void onLoadMoreRequested() {
		requestList(1);
	}

	/**
	 * Reads the cache entry off the UI thread, then shows it on the UI thread; if the fragment has
	 * been detached by then, nothing happens.
	 */
	public void loadCache(final int dataType) {
		Thread cacheThread = new Thread() {
			@Override
			public

			void run() {

				final CacheEntry cacheEntry = cache.getCacheData(dataType);

				final Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new

						Runnable() {


							@Override
							public void run() {
								try {

									StartCollBean bean = (StartCollBean) cacheEntry.getData();
									if (bean != null) {

										handleLoadResult(bean.getResult().getData(), 0);

										// If minutesSince returns 1, nothing more happens; if it
										// returns 2, onRefresh also runs and replaces the shown
										// rows with fresh data.
										long minutes = DateUtils.minutesSince(cacheEntry.getDateTime());
										// Only refresh if the cached data has been
										// cached for more than 1 minutes!
										if (minutes > 1L) {
											onRefresh();
										}
									} else {
										onRefresh();
									}
								} catch (Exception ex) {
									Logger.info(DownloadService.TAG, ".......getCacheData() Exception=" + ex);
									// Any failure reading the entry, such as a null entry or data
									// that is not a StartCollBean, falls back to a network
									// refresh.
									onRefresh();
								}
							}
						});
			}

		};
		cacheThread.start();
	}

	/**
	 * Rows currently shown. A first page replaces this reference, and its last element supplies
	 * the next cursor.
	 */
	private ArrayList<StartCollInfo> items = new

			ArrayList<StartCollInfo>();

	private String lastRanking = "";
	private boolean loading = false;

	/**
	 * A null list changes nothing, spinner included. Any exception while merging is printed and
	 * not rethrown.
	 */
	private void handleLoadResult(ArrayList<StartCollInfo> result,

								  int type) {
		try {
			if (result != null) {
				setRefreshing(false);
				if (items == null) {
					items = new

							ArrayList<StartCollInfo>();
				}

				if (type == 0) {

					items = result;
					// A full page means more rows may exist: 10 rows enables load-more, while 7
					// rows disables it, so no further page is requested.
					if (result.size() >= 10) {
						adapter.setOnLoadMoreListener(this);
					} else {
						adapter.setOnLoadMoreListener(null);
					}

					// An empty first page shows an empty view that reloads when tapped, in place of
					// the rows shown before.
					if (items.size() == 0) {
						@SuppressWarnings("ConstantConditions") View emptyView = getActivity().getLayoutInflater().inflate(
								R.layout.empty_view, null);
						emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
						adapter.setEmptyView(emptyView);
						emptyView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								onRefresh();
							}
						});
						adapter.setNewData(items);
						return;
					}
					adapter.loadMoreComplete();
					adapter.setNewData(items);

					// The cursor for the next page is the ranking of the last row.
					lastRanking = items.get(items.size() - 1).getRanking();

				} else {

					// An empty page ends paging: loadMoreEnd marks that there is no more data, and
					// the footer is removed.
					if (result.size() > 0) {
						adapter.addData(result);
						adapter.loadMoreComplete();

						lastRanking = items.get(items.size() - 1).getRanking();
					} else {
						loading = true;
						adapter.loadMoreEnd();
						adapter.removeAllFooterView();
					}
				}
				VortexUtil.hideKeyboard(getActivity());
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
