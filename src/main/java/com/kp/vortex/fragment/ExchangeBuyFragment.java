/*
 * Shows the user's buy-side trade records (tradeType BUY) in a grid inside a scroll view, with
 * pull-to-refresh and a load-more footer. onActivityCreated shows a waiting view, wires the views
 * and calls loadData. requestData posts one page request, and its callback passes the rows to
 * showData, which replaces or extends dataList and then uses updateMoreVisibility to decide
 * whether more pages may exist. Paging is keyed on lastTime, the creation time of the last row
 * shown. The canLoadMore and hasMore flags are shared by the scroll listener, the footer click and
 * the response callbacks, so only one page request runs at a time.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.kp.vortex.adapter.BuyUnderwayAdapter;
import com.kp.vortex.bean.ExchangeDetailsInfo;
import com.kp.vortex.bean.ExchangefundingMeBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 买入成交Fragment
 */
public class ExchangeBuyFragment extends BaseFragment {

    private View rootView;
    private ScrollView fundScrollView;
    private SwipeRefreshLayout refreshLayout;
    private FragmentActivity activity;
    private LinearLayout moreLayout;
    private ProgressBar moreProgress; // 加载更多进度条
    private TextView moreText;
    private ScrollBottomScrollView scrollView;
    private CustomGridView gridView;
    private BuyUnderwayAdapter adapter;
    /**
     * Backing list for the adapter. A first-page load replaces it and a load-more appends to it,
     * and either way it is handed to the adapter again with setItems.
     */
    private ArrayList<ExchangeDetailsInfo> dataList = new ArrayList<>();
    /**
     * Creation time of the last row shown, sent as the lastTime parameter. It is empty for a
     * first-page request.
     */
    private String lastTime = "";
    /**
     * Cleared when a load-more starts. It is set again by that request's success or failure, or in
     * the scroll path by a 2-second timer.
     */
    private boolean canLoadMore = true;
    /**
     * True only when the last response held as many rows as were asked for. The scroll listener
     * loads more only while it is set.
     */
    private boolean hasMore = false;

    public ExchangeBuyFragment() {
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater
                .inflate(R.layout.exchangebuy_finish_main, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();
        // Both the success and the failure callbacks of requestData hide this waiting view.
        LoadingHelper.showWaiting(rootView);

        initViews();
        loadData();

    }

    @Override
    protected void loadData() {
        // getLoadType(0) is evaluated before requestData builds its parameters, so lastTime is
        // already empty and ten rows are asked for.
        requestData(getLoadType(0));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {

        fundScrollView = (ScrollView) rootView.findViewById(R.id.sc_fund);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(getLoadType(0));
                // A 5-second timer stops the spinner even if no response has arrived by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 5000);
            }
        });

        gridView = (CustomGridView) rootView
                .findViewById(R.id.bu_efFinish);
        initMoreView();
        // The adapter is given messageHandler; a message with what 100 posted to it reloads the
        // first page.
        adapter = new BuyUnderwayAdapter(activity,
                dataList, messageHandler);
        gridView.setAdapter(adapter);

        scrollView = (ScrollBottomScrollView) rootView
                .findViewById(R.id.scrollView);
        scrollView.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
            @Override
            public void onScrollToBottom() {
                // Example: after a full 10-row first page hasMore is true. The first bottom event
                // clears canLoadMore and calls loadMore, and later bottom events are ignored until
                // a response or the 2-second timer sets the flag again.
                if (hasMore && canLoadMore) {
                    canLoadMore = false;
                    loadMore();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canLoadMore = true;
                        }
                    }, 2000);
                }
            }
        });

    }


    /**
     * loadType 0 asks for 10 rows and replaces the list; loadType 1 asks for 5 rows and appends.
     * The caller must set lastTime first: getLoadType(0) clears it, and loadMore fills it from the
     * last row.
     */
    private void requestData(final int loadType) {
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData resultData) {
                // sendPost is given an empty ExchangefundingMeBean along with the callback, and
                // the result is cast back to that type here.
                ExchangefundingMeBean exchangeMeBean = (ExchangefundingMeBean) resultData;
                ArrayList<ExchangeDetailsInfo> list = exchangeMeBean.getResult().getData();
                showData(list, loadType);
                refreshLayout.setRefreshing(false);
                LoadingHelper.hideWaiting(rootView);
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                if (statusCode == 401) {
                    VortexUtil.handleAuthError(401, 40701, msg,
                            false, activity);
                } else {
                    VortexUtil.handleResultError(statusCode, msg,
                            activity.getApplicationContext());
                }
                // Only a failed append re-enables loading and shows the failure text. A failed
                // first-page load leaves the list unchanged.
                if (loadType == 1) {
                    canLoadMore = true;
                    showLoadState(false);
                }
                refreshLayout.setRefreshing(false);
                LoadingHelper.hideWaiting(rootView);
            }
        };
        //参数设置
        Hashtable<String, String> param = new Hashtable<String, String>();
        param.put("tradeType", "BUY");
        param.put("lastTime", lastTime);
        if (loadType == 1) {
            param.put("rows", String.valueOf(5));
        } else {
            param.put("rows", String.valueOf(10));
        }

        VolleyRequestManager volleyManager = VolleyRequestManager
                .getInstance(activity);
        volleyManager.sendPost(callback, new ExchangefundingMeBean(), "requestExDetails",
                "https://www.service.example/xf-ch-web/service/stock/tradedetail", param);
    }

    /**
     * A null list changes nothing. Exceptions are printed and swallowed, so onSuccess still stops
     * the spinner and hides the waiting view.
     */
    private void showData(ArrayList<ExchangeDetailsInfo> list,
                          int loadType) {
        try {
            if (list != null) {
                if (dataList == null) {
                    dataList = new ArrayList<>();
                }
                // Calling getLoadType(0) here also clears lastTime after every response. loadMore
                // sets it again before each append.
                if (loadType == getLoadType(0)) {
                    this.dataList = list;
                } else {
                    dataList.addAll(list);
                    canLoadMore = true;
                    moreText.setText(R.string.loadMore);
                    moreProgress.setVisibility(View.GONE);
                }
                adapter.setItems(dataList);
                // Example: a first page returning 7 of 10 rows hides the footer. An append
                // returning 5 of 5 keeps the footer shown.
                if (loadType == 1) {
                    updateMoreVisibility(5, list.size());
                } else {
                    updateMoreVisibility(10,
                            list.size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showLoadState(boolean isLoading) {
        if (isLoading){
            moreText.setText(R.string.waiting);
            moreProgress.setVisibility(View.VISIBLE);
        } else {
            // A later successful append restores the loadMore text and hides the bar.
            moreText.setText(R.string.loadFail);
            moreProgress.setVisibility(View.GONE);
        }
    }

    private void loadMore() {
        if (dataList != null && dataList != null) {
            // An empty list has no last row to take lastTime from, so no request is sent.
            if (dataList.size() > 0) {
                showLoadState(true);
                int listCount = dataList.size();
                lastTime = dataList.get(listCount - 1).getCreateTm();
                requestData(getLoadType(1));
            }
        }
    }

    /**
     * Returns 0 for 0 and 1 for anything else. For 0 it also clears lastTime, which the first-page
     * paths rely on.
     */
    private int getLoadType(int type) {
        int result = 0;
        if (type == 0) {
            lastTime = "";
            result = 0;
        } else {
            result = 1;
        }
        return result;
    }

    private void initMoreView() {
        moreLayout = (LinearLayout) rootView
                .findViewById(R.id.layoutMoreBg);
        moreLayout.setVisibility(View.GONE);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click starts no timer, so canLoadMore comes back only through the append's
                // success or failure.
                if (canLoadMore) {
                    canLoadMore = false;
                    loadMore();
                }
            }
        });
        moreText = (TextView) rootView
                .findViewById(R.id.txtMore);
        moreProgress = (ProgressBar) rootView.findViewById(R.id.progressLoadMore);

    }

    private void updateMoreVisibility(int rowCount, int returnCount) {
        // A page that comes back short means no more rows. Example: rowCount 10, returnCount 10
        // shows the footer; returnCount 9 hides it.
        if (returnCount < rowCount) {
            moreLayout.setVisibility(View.GONE);
            hasMore = false;
        } else {
            moreLayout.setVisibility(View.VISIBLE);
            hasMore = true;
        }
    }

    /**
     * Built as a field initializer, so it exists before initViews passes it to the adapter. Only
     * what 100 acts, reloading the first page. Returning false lets Handler's own handleMessage
     * run afterwards.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    requestData(getLoadType(0));
                    break;
            }
            return false;
        }
    });

    @Override
    public Handler getMessageHandler() {
        return messageHandler;
    }

    @Override
    public View getScrollableView() {
        return fundScrollView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
