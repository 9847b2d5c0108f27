/*
 * Shows a paged list of exchange entries in a single-column RecyclerView, with pull-to-refresh and
 * load-more. setListType must run before loadData, because listType is dereferenced without a null
 * check. It picks the endpoint: the end list when it equals "end", the process list otherwise.
 * loadData builds the adapter, then either shows the cached end list from key 65560 or requests
 * page 0. loadList posts the current page counter and passes the response to handleResult, which
 * replaces or appends the adapter data and advances page. Only the first page of the end list is
 * written to the cache.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.Logger;
import com.kp.fmk.update.DownloadService;
import com.kp.vortex.R;
import com.kp.vortex.adapter.StartExchangeAdapter;
import com.kp.vortex.bean.StartExchangeBean;
import com.kp.vortex.bean.StartExchangeInfo;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class XQHomeFragment3Complete extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    private StartExchangeAdapter adapter;
    /**
     * Next page number sent to the server. It is reset to 0 on refresh and incremented after each
     * non-empty successful response, so a refresh sends page 0 and the first load-more sends page
     * 1.
     */
    private int page = 0;
    private Context context;
    /**
     * Given to the adapter in loadData; message 1011 resets the page counter and reloads the first
     * page. Replacing it through setHandler after loadData does not reach the adapter, which keeps
     * the instance it was built with.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1011:
                    page = 0;
                    loadList(0);
            }
        };
    };
    private DataCacheHandler cache;
    private ArrayList<StartExchangeInfo> exchangeList = new ArrayList<>();
    private String listType;
    private boolean noMoreData = false;

    public XQHomeFragment3Complete() {

    }

    /**
     * 缓存
     *
     * @param result
     */
    private void saveCache(StartExchangeBean result) {
        // A null response is not cached; 65560 is the same key that loadData passes to loadCache
        // for the end list.
        if (null != result) {
            cache.updateCacheData(65560, result);
        }
    }

    /**
     * Applies one page of results: pgn 0 replaces the list and any other value appends to it. A
     * null list is ignored and leaves the refresh indicator as it was; exceptions are printed and
     * swallowed.
     */
    private void handleResult(ArrayList<StartExchangeInfo> exchanges, int pgn) {
        try {
            if (null != exchanges) {
                showRefresh(false);
                if (null == exchangeList) {
                    exchangeList = new ArrayList<StartExchangeInfo>();
                }
                if (pgn == 0) {
                    exchangeList = exchanges;
                    // With 10 or more items on the first page load-more is enabled; with 7 items
                    // it is disabled and the list ends there.
                    if (exchanges.size() >= 10) {
                        adapter.setOnLoadMoreListener(this);
                    } else {
                        adapter.setOnLoadMoreListener(null);
                    }
                    // On an empty first page the empty view is shown and tapping it refreshes;
                    // page stays at 0 because of the early return.
                    if (exchangeList.size() == 0) {
                        View emptyview = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
                        emptyview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        adapter.setEmptyView(emptyview);
                        emptyview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onRefresh();
                            }
                        });
                        adapter.setNewData(exchangeList);
                        return;
                    }
                    // Clears any pending load-more state before the new data replaces the old,
                    // then moves page to 1.
                    adapter.loadMoreComplete();
                    adapter.setNewData(exchangeList);
                    page++;
                } else {
                    // An empty later page marks the end: the adapter stops asking for more and its
                    // footers are removed.
                    if (exchanges.size() > 0) {
                        adapter.addData(exchanges);
                        adapter.loadMoreComplete();
                        page++;
                    } else {
                        noMoreData = true;
                        adapter.loadMoreEnd();
                        adapter.removeAllFooterView();
                    }
                }
                VortexUtil.hideKeyboard(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static XQHomeFragment3Complete newInstance() {
        return new XQHomeFragment3Complete();
    }

    /**
     * pgn only tells the callbacks whether this is a refresh (0) or a load-more (1). The page
     * actually requested comes from the page field, so callers reset page before passing 0.
     */
    private void loadList(final int pgn) {

        com.kp.fmk.net.ResultCallback listener = new ResultCallback() {

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (getActivity() != null) {
                    VortexUtil.handleResultError(errorCode, errorMsg, getActivity().getApplicationContext());
                    VortexUtil.hideKeyboard(getActivity());
                }
                // A failed load-more is marked as failed in the adapter; a failed refresh just
                // ends the load-more state. Both hide the spinner.
                if (pgn == 1)
                    adapter.loadMoreFail();
                else
                    adapter.loadMoreComplete();
                showRefresh(false);
            }

            @Override
            public void onSuccess(ResultData result) {
                StartExchangeBean starexchangeBean = (StartExchangeBean) result;
                ArrayList<StartExchangeInfo> exchanges = starexchangeBean.getResult().getData();
                handleResult(exchanges, pgn);
                if (pgn == 0) {
                    // Only a fresh first page of the end list is cached, which is what loadCache
                    // later reads.
                    if (listType.equals("end")) {
                        saveCache(starexchangeBean);
                    }
                }
            }

        };

        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("page", "" + page);
        if (listType.equals("end")) {
            VolleyRequestManager.getInstance(getActivity()).sendPost(listener, new StartExchangeBean(),
                    "requestExchangeList", "http://www.starapp.example/kp-fd/service/starexchange/endlist", params);
        } else {
            VolleyRequestManager.getInstance(getActivity()).sendPost(listener, new StartExchangeBean(),
                    "requestExchangeList", "http://www.starapp.example/kp-fd/service/starexchange/processlist", params);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting page here makes loadList request page 0.
        page = 0;
        loadList(0);
    }


    /**
     * Reads the cache off the UI thread, then shows the result on it. If the fragment is detached
     * by then, nothing is shown and no request is made.
     */
    public void loadCache(final int cachetype) {
        new Thread(){
            @Override
            public void run() {
                final DataCacheHandler.CacheEntry entry = cache.getCacheData(cachetype);
                final android.app.Activity activity = getActivity();
                if (null == activity) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception, including one from a missing entry, falls back to a
                        // network refresh, and so does a null bean. Cached data is shown first,
                        // and a refresh follows when DateUtils.minutesSince reports more than 1
                        // for the cache time.
                        try {
                            StartExchangeBean bean = (StartExchangeBean) entry.getData();
                            if (null != bean) {
                                handleResult(bean.getResult().getData(), 0);
                                String bt = entry.getDateTime();
                                if (DateUtils.minutesSince(bt) > 1) {
                                    onRefresh();
                                }
                            } else {
                                onRefresh();
                            }
                        } catch (Exception e1) {
                            Logger.info(DownloadService.TAG, ".......getCacheData() Exception=" + e1);
                            onRefresh();
                        }
                    }
                });
            }
        }.start();
    }


    @Override
    public void onAttach(Context context) {
        // Kept for building the layout manager in loadData.
        this.context = context;
        super.onAttach(context);
    }

    public void showRefresh(final boolean show) {
        // Posting to the view lets callers on any thread change the indicator, queued behind
        // pending UI work.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(show);
            }
        });
    }

    @Override
    protected void loadData() {
        // The adapter must exist before any load starts, since handleResult and the failure
        // callback use it. The cache is created before loadCache reads it.
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        GridLayoutManager mgr = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(mgr);
        adapter = new StartExchangeAdapter(null, handler, listType);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.isFirstOnly(false);
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeColors(Color.BLACK);
        refreshLayout.setOnRefreshListener(this);
        showRefresh(true);
        cache = new DataCacheHandler(getActivity());
        if (listType.equals("end")) {
            loadCache(65560);
        } else {
            onRefresh();
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                     Bundle savedInstanceState) {
        // Binding here fills recyclerView and refreshLayout, which loadData and showRefresh rely
        // on.
        View view = inflater.inflate(R.layout.item_refresh, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    public void onLoadMoreRequested() {
        // A load-more request uses the current page value, already advanced by the previous
        // success.
        loadList(1);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }
}
