/*
 * Shows a grid of selected crowdfunding entries with pull-to-refresh and paging. loadCollList
 * posts a 10-row request carrying a ranking cursor, a title filter and an optional chId.
 * showCollList replaces the data on offset 0 and appends on any other offset, then updateLoadMore
 * shows the footer only when a full page came back. Paging is cursor based: loadNextPage copies
 * the last item's ranking into the shared ranking field, and pageOffset(0) clears it so the next
 * request starts from the top. canLoad blocks overlapping next-page loads, and the Handler accepts
 * reload and title-search messages.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.adapter.CollInfoAdapter;
import com.kp.vortex.bean.StartCollBean;
import com.kp.vortex.bean.StartCollInfo;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 说明:精选众筹
 * 
 * 
 */
public class KPCollSelectFragment extends BaseFragment {

	private View rootView;
	private FragmentActivity activity;

	private SwipeRefreshLayout refreshLayout;
	private GridView gridView;
	private CollInfoAdapter adapter;

	private LinearLayout loadMoreLayout;
	private TextView loadMoreText;
	private ProgressBar loadMoreProgress;

	/**
	 * Cleared just before loadNextPage runs; set back to true when a page is appended, when a
	 * paging request fails, or 1.5 s after a scroll-triggered load.
	 */
	private boolean canLoad = true;
	/**
	 * Set by updateLoadMore; the scroll path loads only while this is true.
	 */
	private boolean hasMore = false;
	/**
	 * Paging cursor sent with each request; an empty value asks for the first page.
	 */
	private String ranking = "";
	private ArrayList<StartCollInfo> collList = new ArrayList<StartCollInfo>();

	/**
	 * load 0 clears ranking and returns 0 (replace the data); any other value returns 1 (append)
	 * and keeps the cursor. Because it runs as an argument, ranking is already cleared when
	 * loadCollList builds its params.
	 */
	private int pageOffset(int load) {
		int offset = 0;
		if (load == 0) {
			offset = 0;
			ranking = "";
		} else {
			offset = 1;
		}
		return offset;
	}

	private void initView() {
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadCollList(pageOffset(0), false);
				// Forces the spinner off after 5 s even if no response has arrived.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.setRefreshing(false);
					}
				}, 5000);
			}
		});

		gridView = (GridView) rootView.findViewById(R.id.mGridView);
		initLoadMore();

		adapter = new CollInfoAdapter(activity, collList);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(scrollListener);
	}

	/**
	 * 加载精选众筹列表
	 */
	private void loadCollList(final int offset, final boolean firstLoad) {
		ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData resultData) {
				StartCollBean result = (StartCollBean) resultData;
				ArrayList<StartCollInfo> list = result.getResult().getData();
				showCollList(list, offset);
				if (refreshLayout != null) {
					refreshLayout.setRefreshing(false);
				}
				// Only the initial load dismisses the full-screen loading view started in
				// onActivityCreated.
				if (firstLoad) {
					LoadingHelper.hideComplete(activity, null);
				}
			}

			@Override
			public void onFailure(int code, String message) {
				VortexUtil.handleResultError(code, message, activity.getApplicationContext());
				// Only paging failures re-enable canLoad; a failed reload has not changed it.
				if (offset != 0) {
					canLoad = true;
				}
				if (refreshLayout != null) {
					refreshLayout.setRefreshing(false);
				}
				LoadingHelper.stopComplete(activity, handler);
				VortexUtil.hideKeyboard(activity);
			}
		};

		Hashtable<String, String> params = new Hashtable<String, String>();
		// 10 rows per page, the same page size that showCollList passes to updateLoadMore.
		params.put("rows", "10");
		params.put("ranking", ranking);
		params.put("title", titleFilter);
		params.put("collSource", "");
		if (!TextUtils.isEmpty(chId)) {
			params.put("chId", chId);
		}
		VolleyRequestManager.getInstance(activity).sendPost(resultCallback, new StartCollBean(),
				"requestCollList", "http://www.backend.example/kp-web/service/crowdfinding/app/fd/getCrowdfundList",
				params);
	}

	private void showCollList(ArrayList<StartCollInfo> list, int offset) {
		try {
			// A null list leaves the data, adapter and footer unchanged.
			if (list != null) {
				if (this.collList == null) {
					this.collList = new ArrayList<StartCollInfo>();
				}
				if (offset == 0) {
					// On offset 0 the returned list object itself becomes the backing list.
					this.collList = list;
				} else {
					this.collList.addAll(list);
					canLoad = true;
				}
				VortexUtil.hideKeyboard(activity);

				adapter.setData(this.collList);

				// With a page of 10, a reply of 7 rows hides the footer and sets hasMore false,
				// while 10 rows show it because more rows may exist.
				updateLoadMore(10, list.size());
			}
		} catch (Exception e) {
			// Any exception here is printed and swallowed, so the grid keeps its previous data.
			e.printStackTrace();
		}
	}

	/**
	 * true shows the waiting text with the progress bar; false shows the load-failed text and
	 * hides the bar.
	 */
	private void showLoading(boolean show) {
		if (show) {
			loadMoreText.setText(R.string.waiting);
			loadMoreProgress.setVisibility(View.VISIBLE);
		} else {
			loadMoreText.setText(R.string.loadFail);
			loadMoreProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the last item's ranking as the cursor for the next page; nothing is requested while the
	 * list is empty.
	 */
	private void loadNextPage() {
		showLoading(true);
		if (collList == null) {
			return;
		}
		if (collList != null && collList.size() > 0) {
			int size = collList.size();
			StartCollInfo last = collList.get(size - 1);
			ranking = last.getRanking();
			loadCollList(pageOffset(1), false);
		}
	}

	private void initLoadMore() {
		loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.layoutBg);
		loadMoreLayout.setVisibility(View.GONE);
		// The footer tap uses the same canLoad guard but has no timed reset.
		loadMoreLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (canLoad) {
					canLoad = false;
					loadNextPage();
				}
			}
		});
		loadMoreText = (TextView) rootView.findViewById(R.id.txtLoadMore);
		loadMoreProgress = (ProgressBar) rootView.findViewById(R.id.progressLoadMore);

	}

	/**
	 * size is the page size and rows is the count just returned.
	 */
	private void updateLoadMore(int size, int rows) {
		if (rows < size) {
			loadMoreLayout.setVisibility(View.GONE);
			hasMore = false;
		} else {
			loadMoreLayout.setVisibility(View.VISIBLE);
			hasMore = true;
		}
	}

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止滚动
				// Fires only when scrolling stops with the last item on screen; with 20 items,
				// getLastVisiblePosition must be 19.
				if (gridView.getLastVisiblePosition() == (gridView.getCount() - 1) && hasMore) {
					if (canLoad) {
						canLoad = false;
						loadNextPage();
						// Re-enables loading after 1500 ms whether or not the response has
						// arrived.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								canLoad = true;
							}
						}, 1500);
					}
				}
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void loadData() {
		// 获取当前 项目的 筹款集合信息
		chId = "";
		loadCollList(pageOffset(0), true);

	}

	@Override
	public Handler getMessageHandler() {
		return handler;
	}

	@Override
	public View getScrollableView() {
		return null;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_coll_select, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		initView();
		// The loading view is shown before the first request; hideComplete closes it on success
		// and stopComplete on failure.
		LoadingHelper.showComplete(activity, handler);
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 9952:
				// Reloads from the top with firstLoad true, so a success also dismisses the
				// loading view.
				loadCollList(pageOffset(0), true);
				break;
			case 4112:
				String title = (String) msg.obj;
				// A null title shows a toast and sends no request; an empty string is accepted and
				// clears the filter.
				if (null == title) {
					ToastUtil.showShortToast(activity, "申购名称不能为空");
					return false;
				}
				titleFilter = title;
				loadCollList(pageOffset(0), false);
				break;
			}
			return false;
		}
	});

	/**
	 * Kept across reloads and pages until another title message replaces it.
	 */
	private String titleFilter = "";
	private String chId = "";

}
