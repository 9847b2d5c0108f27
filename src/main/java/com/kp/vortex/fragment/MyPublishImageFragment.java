/*
 * Shows a grid of published photos for one label, filled first from a local cache and then from a
 * paged POST request. onActivityCreated builds the views and calls loadData, which derives a
 * per-label cache key and has loadFromCache read the cache on a worker thread before applying it
 * on the UI thread. Each result goes through applyResult, which merges pages, sets the load-more
 * footer, caches the merged list and hands it to the adapter. Next pages come from scrolling to
 * the last cell or tapping the footer, guarded by isLoadingNextPage and, for scrolling, a 1500 ms
 * trigger lock.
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
import com.kp.vortex.adapter.StartPhotoAdapter;
import com.kp.vortex.bean.MyPhotoBean;
import com.kp.vortex.bean.ProjectLabelInfo;
import com.kp.vortex.bean.StartPhotoInfo;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPublishImageFragment extends BaseFragment
{
	private static final String TAG = MyPublishImageFragment.class.getName();

    private DataCacheHandler pageLoader;
	private FragmentActivity activity;
	private View rootView;
	private GridView gridView;

	private SwipeRefreshLayout refreshLayout;
	private LinearLayout loadMoreLayout;
    private TextView loadMoreText;
    private ProgressBar loadMoreProgress;

	private ProjectLabelInfo labelInfo;
	private StartPhotoAdapter imageAdapter;

	/**
	 * Replaced in loadData by 65558 plus the numeric label id before any cache access.
	 */
	private int cacheKey = 65558;
	/**
	 * Cursor sent as lastTm: empty for the first page, otherwise the onTm of the last photo shown.
	 */
	private String lastTime = "";
	/**
	 * The adapter is built on this list, but a first page replaces the reference, so applyResult
	 * passes the current list again through setPhotos.
	 */
	private ArrayList<StartPhotoInfo> items = new ArrayList<StartPhotoInfo>();
	/**
	 * Scroll-only lock: cleared when a scroll starts a load, set again when a later page is
	 * applied or after 1500 ms.
	 */
	private boolean canTriggerLoad = true;
    /**
     * Set by updateLoadMore from the last page's size; the scroll listener only loads further
     * while it is true.
     */
    private boolean hasMore = false;
    /**
     * True from sending a next-page request until its success or failure callback; loadNextPage
     * returns at once while it is set, so at most one next-page request is in flight.
     */
    private boolean isLoadingNextPage = false;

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
     * also run.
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
					if (canTriggerLoad)
					{
						canTriggerLoad = false;
						loadNextPage();
						// Re-enables loading after 1500 ms even if no answer arrives, so scrolling
						// again can retry once the previous request has finished.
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

		imageAdapter = new StartPhotoAdapter(activity, items,true);
        gridView.setAdapter(imageAdapter);
        gridView.setOnScrollListener(scrollListener);
	}


    /**
     * Returns without change when the page carries no list. A first page replaces items with the
     * server's list; a later page is appended and re-enables scroll triggering. The merged list
     * goes back into the bean before caching, so two pages of 10 photos are cached as 20. Any
     * exception is caught and printed.
     */
    private void applyResult(int pageIndex,MyPhotoBean photosResult) {
        try {
            if (items == null) {
                return;
            }
            if (items == null) {
                items = new ArrayList<StartPhotoInfo>();
            }
            if (photosResult.getResult().getList() == null) {
                return;
            }

            // Calling toPageIndex(0) here also clears lastTime; loadNextPage sets it again from
            // the last photo before each next-page request.
            if (pageIndex == toPageIndex(0)) {
                items = photosResult.getResult().getList();
            } else {
                items.addAll(photosResult.getResult().getList());
                canTriggerLoad = true;
            }

            // Page size 10 matches the rows parameter: a page of 6 hides the footer and stops
            // further loads, a page of 10 keeps it visible.
            updateLoadMore(10,photosResult.getResult().getList().size());
            photosResult.getResult().setList(items);
            saveToCache(photosResult);
            imageAdapter.setPhotos(items,true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Marks a next-page request as in flight before sending, and both callbacks clear the mark.
     * When no label has been set nothing is sent and the mark stays unset.
     */
    private void requestPage(final int pageIndex,boolean isFromCache) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                VortexUtil.handleResultError(errCode, errMsg, activity.getApplicationContext());
                // Only next-page failures change the footer, to the load-failure text; a failed
                // first page just reports the error and stops the spinner.
                if (pageIndex != 0) {
                    isLoadingNextPage = false;
                    showLoadState(false);
                }

                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResultData resultData) {
                // The footer is reset before applyResult, so it returns to the load-more text even
                // if the page cannot be applied.
                if (pageIndex != 0) {
                    isLoadingNextPage = false;
                    loadMoreProgress.setVisibility(View.GONE);
                    loadMoreText.setText(R.string.loadMore);
                }
                MyPhotoBean photosResult = (MyPhotoBean) resultData;

                photosResult.getResult().getList();
                applyResult(pageIndex, photosResult);

                refreshLayout.setRefreshing(false);

            }
        };
        if(labelInfo!=null){
            if (pageIndex != 0) {
                isLoadingNextPage = true;
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("lastTm", lastTime);
            params.put("type", labelInfo.getKey());
            params.put("rows", String.valueOf(10));
            VolleyRequestManager.getInstance(activity).sendPost(callback, new MyPhotoBean(),
                    "requestPublishList","http://api.service.example/kp-fd/service/starHome/getMyPublish",params);
        }
    }

	private void saveToCache(MyPhotoBean photosResult)
	{
		if (photosResult != null)
		{
			pageLoader.updateCacheData(cacheKey, photosResult);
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
	 * Skipped while a next page is in flight; otherwise shows the waiting state, then uses the
	 * last photo's onTm as the cursor. With no photos shown no cursor can be set and no request is
	 * sent.
	 */
	private void loadNextPage()
	{
		if (isLoadingNextPage)
		{
			return;
		}
		showLoadState(true);
		if (items != null && items != null && items.size() > 0)
		{
			int itemCount = items.size();
			lastTime = items.get(itemCount-1).getOnTm();
			requestPage(toPageIndex(1),false);
		}
	}

    /**
     * Maps 0 to index 0 and clears the cursor; any other value gives 1 and keeps it, so
     * requestPage(toPageIndex(0), ...) always sends an empty lastTm.
     */
    private int toPageIndex(int pageType) {
        int result = 1;
        if (pageType == 0) { // first page
            result = 0;
            lastTime = "";
        }

        return result;
    }

	// get next page
	private void initLoadMoreViews()
	{
		loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.layoutBg);
		loadMoreLayout.setVisibility(View.GONE);

		// A tap calls loadNextPage directly, so it is limited by isLoadingNextPage but not by
		// canTriggerLoad.
		loadMoreLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loadNextPage();
			}
		});

		loadMoreText = (TextView) rootView.findViewById(R.id.txtLoadMore);

		loadMoreProgress = (ProgressBar) rootView.findViewById(R.id.progressLoadMore);
	}

    /**
     * Judges from the size of the page just received, not the total shown, whether more pages
     * exist and the footer appears.
     */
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
	 * Reads the cache off the UI thread and applies it on the UI thread. A fresh first page is
	 * also requested when DateUtils.minutesSince reports more than 1 or the cached list is empty;
	 * a missing bean, or any exception escaping the block such as from a null entry, leads to a
	 * plain first-page request.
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
                            MyPhotoBean topicsWithUser = (MyPhotoBean) cacheEntry.getData();
							if (topicsWithUser != null)
							{
								applyResult(toPageIndex(0), topicsWithUser);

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
