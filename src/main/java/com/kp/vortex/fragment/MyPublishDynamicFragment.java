/*
 * Shows a list of published dynamic entries for one label, filled first from a local cache and
 * then from a paged POST request. onActivityCreated builds the list and calls loadData, which
 * derives a per-label cache key and has loadFromCache read the cache on a worker thread before
 * applying it on the UI thread. CustomListView asks for refreshes and next pages by sending
 * messages to messageHandler, which calls requestPage or loadNextPage. Results return through
 * applyResult, which merges, caches and shows them.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.StartNewsAdapter;
import com.kp.vortex.bean.MyInformationBean;
import com.kp.vortex.bean.ProjectLabelInfo;
import com.kp.vortex.bean.StartInformationInfo;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPublishDynamicFragment extends BaseFragment
{
	private static final String TAG = MyPublishDynamicFragment.class.getName();

    private DataCacheHandler pageLoader;
	private FragmentActivity activity;
	private View rootView;
	private CustomListView listView;

	private ProjectLabelInfo labelInfo;
	private StartNewsAdapter dynamicAdapter;

	/**
	 * Replaced in loadData by 65558 plus the numeric label id before any cache access.
	 */
	private int cacheKey = 65558;
	/**
	 * Cursor sent as lastTm: empty for the first page, otherwise the createTm of the last item
	 * shown.
	 */
	private String lastTime = "";
	private ArrayList<StartInformationInfo> items = new ArrayList<StartInformationInfo>();

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_dynamic_select, container, false);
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

	private void initViews()
	{
		// view
		listView = (CustomListView) rootView.findViewById(R.id.mListView);
		// Passing messageHandler lets the list request a reload with 65536 and the next page with
		// 65537.
		listView.init(activity, messageHandler);

		dynamicAdapter = new StartNewsAdapter(activity, items);
		listView.setAdapter(dynamicAdapter);
	}

    /**
     * A first page replaces items with the server's list, a later one is appended; the merged list
     * is then put back into the bean before caching, so the cache holds every page loaded.
     * setRefreshMode receives the page size 10 and this page's count. Exceptions are caught and
     * printed.
     */
    private void applyResult(int pageIndex, MyInformationBean dynamicResult) {
        try {
            if (dynamicResult == null) {
                return;
            }
            if (items == null) {
                items = new ArrayList<StartInformationInfo>();
            }

            // This comparison calls toPageIndex(0), which also clears lastTime; loadNextPage sets
            // it again before each next-page request.
            if (pageIndex == toPageIndex(0)) {
                items = dynamicResult.getResult().getList();
            } else {
                items.addAll(dynamicResult.getResult().getList());

            }

            listView.setRefreshMode(10,dynamicResult.getResult().getList().size());
            dynamicResult.getResult().setList(items);
            saveToCache(dynamicResult);
            dynamicAdapter.setItemsAndMode(items,true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Nothing is sent unless setLabel has supplied a label. A failure only reports the error; the
     * list receives no result for that request.
     */
    private void requestPage(final int pageIndex,boolean isFromCache) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                VortexUtil.handleResultError(errCode, errMsg, activity.getApplicationContext());

            }

            @Override
            public void onSuccess(ResultData resultData) {
                MyInformationBean dynamicResult = (MyInformationBean) resultData;

                applyResult(pageIndex, dynamicResult);

            }
        };
        if(labelInfo!=null){
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("lastTm", lastTime);
            params.put("type", labelInfo.getKey());
            params.put("rows", String.valueOf(10));
            VolleyRequestManager.getInstance(activity).sendPost(callback, new MyInformationBean(),
                    "requestPublishVideoList","http://api.service.example/kp-fd/service/starHome/getMyPublish",params);
        }
    }

	private void saveToCache(MyInformationBean dynamicResult)
	{
		if (dynamicResult != null)
		{
			pageLoader.updateCacheData(cacheKey, dynamicResult);
		}
	}

    /**
     * 0 maps to index 0 and clears the cursor; other values give 1 and keep it.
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
	private void loadNextPage()
	{
		// Uses the last item's createTm as the cursor; with an empty list no request goes out.
		if (items != null && items != null && items.size() > 0)
		{
			int itemCount = items.size();
			lastTime = items.get(itemCount-1).getCreateTm();
			requestPage(toPageIndex(1),false);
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
                            MyInformationBean topicsWithUser = (MyInformationBean) cacheEntry.getData();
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

	private Handler messageHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message message)
		{
			// 65536 and 9952 both reload the first page and 65537 loads the next; returning false
			// lets the Handler's own handleMessage run too.
			switch (message.what)
			{
				//请求数据
				case 65536:
					requestPage(toPageIndex(0),false);
					break;
					//加载数据
				case 65537:   //翻页
					loadNextPage();
					break;

				case 9952:
					requestPage(toPageIndex(0),false);
					break;
			}
			return false;
		}
	});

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
        // A missing label or non-numeric id gives label id 0 and cache key 65558; id "5" gives
        // 65563.
        pageLoader = new DataCacheHandler(activity);

		int labelId = 0;
		try
		{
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
