/*
 * Shows a grid of published collection entries for one label, filled first from a local cache and
 * then from a paged POST request. onActivityCreated builds the views and calls loadData, which
 * derives a per-label cache key and has loadFromCache read the cache on a worker thread before
 * applying it on the UI thread. Results pass through applyResult, which merges pages into items,
 * sets the load-more footer, writes the merged list back to the cache and hands it to the adapter.
 * Scrolling to the last cell or tapping the footer asks for the next page, using the last item's
 * ranking as the cursor.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.CollInfoAdapter;
import com.kp.vortex.bean.MyCollBean;
import com.kp.vortex.bean.ProjectLabelInfo;
import com.kp.vortex.bean.StartCollInfo;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPublishCollFragment extends BaseFragment
{
	private static final String TAG = MyPublishCollFragment.class.getName();

    private DataCacheHandler pageLoader;
	private FragmentActivity activity;
	private View rootView;
	private GridView gridView;

	private SwipeRefreshLayout refreshLayout;
	private LinearLayout loadMoreLayout;
    private TextView loadMoreText;
    private ProgressBar loadMoreProgress;

	private ProjectLabelInfo labelInfo;
	private CollInfoAdapter collAdapter;

	/**
	 * Default key only; loadData replaces it with 65558 plus the numeric label id before any cache
	 * read or write.
	 */
	private int cacheKey = 65558;
	/**
	 * Cursor sent as lastTm: empty for the first page, otherwise the ranking of the last item
	 * shown, set in loadNextPage.
	 */
	private String lastTime = "";
	/**
	 * The adapter is built on this list, but applyResult swaps in the server's list on a first
	 * page, so the current reference is passed again through setData.
	 */
	private ArrayList<StartCollInfo> items = new ArrayList<StartCollInfo>();
	/**
	 * Cleared when a next-page load starts and set again when a later page is applied or 1500 ms
	 * pass, so one scroll stop or tap starts at most one load.
	 */
	private boolean canTriggerLoad = true;
    /**
     * Set by updateLoadMore from the size of the last page received; the scroll listener only
     * loads further while it is true.
     */
    private boolean hasMore = false;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_image_select, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		rootView = getView();
		activity = getActivity();

		initViews();

		loadData();
	}

	@Override
	public View getScrollableView()
	{
		return null;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

    /**
     * Message 9952 reloads the first page; returning false lets the Handler's own handleMessage
     * run as well.
     */
    private Handler messageHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message message)
        {
            switch (message.what)
            {

                case 9952:
                    requestPage(toPageIndex(0),false);
                    break;
            }
            return false;
        }
    });

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener()
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			switch (scrollState)
			{
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// get position of last item
				if (gridView.getLastVisiblePosition() == (gridView.getCount() - 1) && hasMore)
				{
					triggerNextPage();
				}
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
        }
	};

	private void initViews()
	{
		// view
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
		// A pull reloads the first page; the spinner is also stopped after 5000 ms in case neither
		// callback stops it first.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				requestPage(toPageIndex(0),false);
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						refreshLayout.setRefreshing(false);
					}
				}, 5000);
			}
		});

		gridView = (GridView) rootView.findViewById(R.id.mGridView);

		initLoadMoreViews();

		collAdapter = new CollInfoAdapter(activity, items);
        gridView.setAdapter(collAdapter);
        gridView.setOnScrollListener(scrollListener);
	}


    /**
     * Merges a page into the shown list and persists it. A first page (index 0) replaces items
     * with the server's list; a later page is appended and re-enables triggering. The merged list
     * is put back into the bean so the cache keeps every loaded page, e.g. two pages of 10 are
     * stored as 20 items. Any exception is caught and printed.
     */
    private void applyResult(int pageIndex,MyCollBean collResult) {
        try {
            if (collResult == null) {
                return;
            }
            if (items == null) {
                items = new ArrayList<StartCollInfo>();
            }

            // Calling toPageIndex(0) here also clears lastTime; loadNextPage sets it again before
            // every next-page request.
            if (pageIndex == toPageIndex(0)) {
                items = collResult.getResult().getList();
            } else {
                items.addAll(collResult.getResult().getList());
                canTriggerLoad = true;
            }

            // Page size 10 matches the rows parameter: a page of 7 hides the footer and stops
            // further loads, a page of 10 shows it.
            updateLoadMore(10,collResult.getResult().getList().size());
            collResult.getResult().setList(items);
            saveToCache(collResult);
            collAdapter.setData(items);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sends the page POST only when a label has been set; without one nothing is sent and no
     * callback runs. lastTime must already hold the wanted cursor, which toPageIndex(0) or
     * loadNextPage sets before this is called.
     */
    private void requestPage(final int pageIndex,boolean isFromCache) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                VortexUtil.handleResultError(errCode, errMsg, activity.getApplicationContext());
                // Only next-page failures change the footer, to the load-failure text; a failed
                // first page just reports the error and stops the spinner.
                if (pageIndex != 0) {
                    showLoadState(false);
                }

                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResultData resultData) {
                MyCollBean collResult = (MyCollBean) resultData;
                // A successful next page hides the footer progress and restores its text before
                // the result is applied.
                if (pageIndex != 0) {
                    loadMoreProgress.setVisibility(View.GONE);
                    loadMoreText.setText(R.string.loadMore);
                }

                applyResult(pageIndex, collResult);

                refreshLayout.setRefreshing(false);

            }
        };
        if(labelInfo!=null){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("lastTm", lastTime);
            params.put("type", labelInfo.getKey());
            params.put("rows", String.valueOf(10));
            VolleyRequestManager.getInstance(activity).sendPost(callback, new MyCollBean(),
                    "requestPublishColloList","http://api.service.example/kp-fd/service/starHome/getMyPublish",params);
        }
    }

	/**
	 * Stores the bean, now holding the merged list, under the label's key so the next
	 * loadFromCache shows everything loaded so far.
	 */
	private void saveToCache(MyCollBean collResult)
	{
		if (collResult != null)
		{
			pageLoader.updateCacheData(cacheKey, collResult);
		}
	}

	private void showLoadState(boolean isLoading)
    {
        if (isLoading)
        {
            loadMoreText.setText(R.string.waiting);
            loadMoreProgress.setVisibility(View.VISIBLE);
        }
        else
        {
            loadMoreText.setText(R.string.loadFail);
            loadMoreProgress.setVisibility(View.GONE);
        }
    }

	/**
	 * Uses the last item's ranking as the cursor and asks for page index 1; with no items shown
	 * there is no cursor and no request is sent.
	 */
	private void loadNextPage()
	{
		showLoadState(true);
		if (items != null && items != null && items.size() > 0)
		{
			int itemCount = items.size();
			lastTime = items.get(itemCount-1).getRanking();
			requestPage(toPageIndex(1),false);
		}
	}

    /**
     * Maps 0 to first-page index 0 and clears the cursor; any other value gives 1 and keeps it.
     * The argument is evaluated before requestPage runs, so requestPage(toPageIndex(0), ...)
     * always sends an empty lastTm.
     */
    private int toPageIndex(int pageType) {
        int result = 1;
        if (pageType == 0) { // first page
            result = 0;
            lastTime = "";
        }

        return result;
    }

	/**
	 * Scroll and footer tap load the next page through here, at most once until the page answers
	 * or 1500 ms pass.
	 */
	private void triggerNextPage()
	{
		if (canTriggerLoad)
		{
			canTriggerLoad = false;
			loadNextPage();
			// Reopens triggering after 1500 ms even without an answer, so a failed or lost request
			// does not block further loads.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					canTriggerLoad = true;
				}
			}, 1500);
		}
	}

	// get next page
	private void initLoadMoreViews()
	{
		loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.layoutBg);
		loadMoreLayout.setVisibility(View.GONE);

		loadMoreLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				triggerNextPage();
			}
		});

		loadMoreText = (TextView) rootView.findViewById(R.id.txtLoadMore);

		loadMoreProgress = (ProgressBar) rootView.findViewById(R.id.progressLoadMore);
	}

    private void updateLoadMore(int pageSize, int itemCount) {
        if (itemCount < pageSize) {
            loadMoreLayout.setVisibility(View.GONE);
            hasMore = false;
        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
            hasMore = true;
        }
    }

	/**
	 * Reads the cache entry off the UI thread, then applies it on the UI thread. Cached data is
	 * shown at once, and a fresh first page is requested when the entry is older than 1 by
	 * DateUtils.minutesSince or holds no items; no cached bean means a network request. Any
	 * exception escaping that block, such as from a null entry, also falls back to a first-page
	 * request.
	 */
	public void loadFromCache(final int cacheKey)
	{
		new Thread()
		{
			public void run()
			{
                final DataCacheHandler.CacheEntry cacheEntry = pageLoader.getCacheData(cacheKey);

				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
                            MyCollBean topicsWithUser = (MyCollBean) cacheEntry.getData();
							if (topicsWithUser != null)
							{
								applyResult(toPageIndex(0), topicsWithUser);

                                // Both checks can hold at once, e.g. an empty entry two minutes
                                // old, and then two first-page requests are sent.
                                if (DateUtils.minutesSince(cacheEntry.getDateTime()) > 1) {
                                    requestPage(toPageIndex(0), false);
                                }

                                if (topicsWithUser.getResult().getList().size() == 0) {
                                    requestPage(toPageIndex(0), false);
                                }

							}
							else
							{
								requestPage(toPageIndex(0), true);
							}
						}
						catch (Exception e)
						{
							requestPage(toPageIndex(0), false);
						}
					}
				});
			};
		}.start();
	}

	public void setLabel(ProjectLabelInfo label)
	{
		// 保存标签
		this.labelInfo = label;
	}

	/**
	 * load cache first, and get newest data
	 */
	@Override
	protected void loadData()
	{
        // Needs the activity attached and setLabel called first, since the cache key and every
        // request depend on labelInfo.
        pageLoader = new DataCacheHandler(activity);

		int labelId = 0;
		try
		{
			// A null label or non-numeric id falls back to 0, e.g. id "12" gives key 65570 and a
			// missing label gives 65558.
			labelId = Integer.valueOf(labelInfo.getId());
		}
		catch (Exception e)
		{
			labelId = 0;
		}

		cacheKey = 65558 + labelId;
		loadFromCache(cacheKey);

	}
}
