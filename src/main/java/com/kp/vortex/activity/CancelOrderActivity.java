/*
 * Lists the signed-in user's pending stock orders for one stock code in a grid, and lets the
 * title-bar button switch the grid's adapter in and out of edit mode. onCreate checks login, then
 * builds the handler, the views and the first request, in that order. The first page asks for 10
 * rows. Later pages ask for 5 rows each and start after the createTm of the last loaded order,
 * which is kept in lastTime. They are triggered by scrolling to the bottom or by tapping the
 * footer. Every response goes through handleOrders, which replaces or extends orderList, rebuilds
 * one CheckBean per order and hands both lists to the adapter.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.ExchangeUnderwayAdapter;
import com.kp.vortex.bean.CheckBean;
import com.kp.vortex.bean.ExchangeDetailsInfo;
import com.kp.vortex.bean.ExchangefundingMeBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CancelOrderActivity extends BaseActivity implements
        View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private CustomGridView gridView;
    private ExchangeUnderwayAdapter adapter;
    private ArrayList<ExchangeDetailsInfo> orderList = new ArrayList<>();
    private String stockCode;//股票代码
    /**
     * Paging cursor sent with every request: empty for a first-page request, otherwise the
     * createTm of the last order in orderList.
     */
    private String lastTime = "";
    /**
     * Selection flags kept index-aligned with orderList; handleOrders rebuilds the whole list
     * after each response.
     */
    private List<CheckBean> checkList = new ArrayList<>();
    private TextView loadMoreText;
    private ProgressBar loadMoreProgress;
    private Handler handler;
    private LinearLayout layoutBg;
    protected boolean loggedIn;
    private ScrollBottomScrollView scrollView;
    /**
     * Keeps page requests from overlapping. Cleared when a follow-up load starts, and set again
     * when a page arrives, when a follow-up page fails, or two seconds after a scroll-triggered
     * load.
     */
    private boolean canLoad = true;
    /**
     * True only while the last response filled its requested row count, so the scroll listener may
     * ask for another page.
     */
    private boolean hasMore = false;
    /**
     * Lets handleOrders dismiss the full-screen loading indicator once, after the first response.
     */
    private boolean firstLoad = true;

    /**
     * A short page means the end was reached. A follow-up request for 5 rows that returns 3 hides
     * the footer and clears hasMore; one that returns 5 keeps the footer shown.
     */
    private void updateLoadMoreState(int pageSize, int size) {
        if (size < pageSize) {
            layoutBg.setVisibility(View.GONE);
            hasMore = false;
        } else {
            layoutBg.setVisibility(View.VISIBLE);
            hasMore = true;
        }
    }

    private void handleOrders(
            ArrayList<ExchangeDetailsInfo> exchangeDetailsList, int pageType) {
        try {
            if (exchangeDetailsList != null) {
                if (orderList == null) {
                    orderList = new ArrayList<>();
                }
                // Page type 0 replaces the list and is judged against the 10-row first page. Other
                // types append, and the new batch alone, not the total, is judged against the
                // 5-row follow-up size.
                if (pageType == 0) {
                    orderList = exchangeDetailsList;
                    updateLoadMoreState(10, orderList.size());
                } else {
                    orderList.addAll(exchangeDetailsList);
                    canLoad = true;
                    updateLoadMoreState(5, exchangeDetailsList.size());
                }

                // One new unchecked flag per order, so checkList matches orderList in size after
                // every update; earlier selections are dropped.
                checkList.clear();
                for (int i = 0; i < orderList.size(); i++) {
                    checkList.add(new CheckBean(false, true));
                }
                adapter.updateData(orderList, checkList);
            }
            // Runs even when the response list is null, so the loading indicator is still
            // dismissed.
            if (firstLoad) {
                firstLoad = false;
                LoadingHelper.hideComplete(CancelOrderActivity.this.activity, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * false shows the load-failed text, which only a failed follow-up page triggers.
     */
    private void setLoadingState(boolean isLoading) {
        if (isLoading) {
            loadMoreText.setText(R.string.waiting);
            loadMoreProgress.setVisibility(View.VISIBLE);
        } else {
            loadMoreText.setText(R.string.loadFail);
            loadMoreProgress.setVisibility(View.GONE);
        }
    }

    private void requestOrders(final int pageType) {

        ResultCallback requestCallback = new ResultCallback() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                VortexUtil.handleResultError(errorNo, strMsg,
                        activity.getApplicationContext());
                refreshLayout.setRefreshing(false);
                // Only a failed follow-up page restores canLoad and shows the failure text in the
                // footer; a failed first page just stops the refresh spinner.
                if (pageType == 1) {
                    canLoad = true;
                    setLoadingState(false);
                }
                LoadingHelper.stopComplete(CancelOrderActivity.this.activity, CancelOrderActivity.this.handler);
            }

            @Override
            public void onSuccess(ResultData result) {
                ExchangefundingMeBean exBean = (ExchangefundingMeBean) result;
                ArrayList<ExchangeDetailsInfo> orders = exBean.getResult()
                        .getData();
                handleOrders(orders, pageType);
                // On success, handleOrders restores canLoad for follow-up pages before the spinner
                // is cleared here.
                refreshLayout.setRefreshing(false);
            }
        };
        Hashtable<String, String> hashData = new Hashtable<String, String>();
        hashData.put("tradeType", "ORDERING");
        hashData.put("lastTime", lastTime);
        hashData.put("stockCode", stockCode);
        // The row counts must match the page sizes that handleOrders checks: 5 for follow-up
        // pages, 10 for the first page.
        if (pageType == 1) {
            hashData.put("rows", String.valueOf(5));
        } else {
            hashData.put("rows", String.valueOf(10));
        }
        VolleyRequestManager.getInstance(activity).sendPost(requestCallback,
                new ExchangefundingMeBean(), "requestExDetails",
                "https://www.service.example/xf-ch-web/service/stock/tradedetail", hashData);
    }

    /**
     * Collapses any non-zero page type to 1. For a first-page request it clears lastTime, so that
     * request is sent without a cursor.
     */
    private int resolvePageType(int pageType) {
        int result = pageType == 0 ? 0 : 1;
        if (result == 0) {
            lastTime = "";
        }
        return result;
    }

    private void initData() {
        stockCode = getIntent().getStringExtra("stockCode");
        requestOrders(resolvePageType(0));
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("撤单");
        LinearLayout leftView = (LinearLayout) findViewById(R.id.ll_left);
        leftView.setVisibility(View.VISIBLE);

        LinearLayout right = (LinearLayout) findViewById(R.id.ll_more);
        right.setVisibility(View.VISIBLE);
        leftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CancelOrderActivity.this.finish();

            }
        });


        final TextView txtMore = (TextView) findViewById(R.id.txtMore);
        txtMore.setText("撤单");
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label text doubles as the edit-mode state, so the toggle depends on the
                // exact strings set here and in initTitleBar.
                if (txtMore.getText().equals("撤单")) {
                    txtMore.setText("取消");
                    adapter.setEditMode(true);
                } else {
                    txtMore.setText("撤单");
                    adapter.setEditMode(false);
                }
            }
        });
    }

    private void initLoadMoreView() {
        layoutBg = (LinearLayout) findViewById(R.id.layoutBg);
        layoutBg.setVisibility(View.GONE);
        layoutBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A footer tap skips the hasMore check but still honours canLoad. canLoad then
                // stays false until handleOrders or the failure callback restores it.
                if (canLoad) {
                    canLoad = false;
                    loadMore();
                }
            }
        });
        loadMoreText = (TextView) findViewById(R.id.txtLoadMore);
        loadMoreProgress = (ProgressBar) findViewById(R.id.progressLoadMore);
    }

    /**
     * The footer shows the waiting state before the checks. With an empty list no request is sent,
     * and canLoad stays as the caller left it.
     */
    private void loadMore() {
        setLoadingState(true);
        if (orderList == null) {
            return;
        }
        if (orderList != null && orderList.size() > 0) {
            int size = orderList.size();
            // The last order's creation time becomes the cursor for the next page.
            lastTime = orderList.get(size - 1).getCreateTm();
            requestOrders(resolvePageType(1));
        }
    }

    public void initHandler() {
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // orders changed: report the change and reload the first page
                    case 500:
                        // Marks the result OK for the calling screen before reloading.
                        setResult(RESULT_OK);
                        requestOrders(resolvePageType(0));
                        break;
                    // reload the first page
                    case 9952:
                        requestOrders(resolvePageType(0));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public void initViews() {
        initTitleBar();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestOrders(resolvePageType(0));
                // Hides the pull-to-refresh spinner after five seconds, even if the request never
                // calls back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 5000);
            }
        });

        gridView = (CustomGridView) findViewById(R.id.efFinish);
        initLoadMoreView();

        // The adapter is given the same handler and checkList instances; orderList is replaced
        // later, so handleOrders passes the current lists through updateData.
        adapter = new ExchangeUnderwayAdapter(activity, orderList,
                handler, checkList);
        gridView.setAdapter(adapter);

        scrollView = (ScrollBottomScrollView) findViewById(R.id.scrollView);
        scrollView.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
            @Override
            public void onScrollToBottom() {
                if (hasMore && canLoad) {
                    canLoad = false;
                    loadMore();
                    // canLoad comes back after two seconds whether or not the page request has
                    // returned.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canLoad = true;
                        }
                    }, 2000);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order);
        loggedIn = LoginManager.isLogin(this);
        if (!loggedIn) {
            VortexUtil.logoutToLogin(this);
            finish();
            return;
        }
        LoadingHelper.showComplete(activity, handler);
        // initHandler must run before initViews, because the adapter is constructed with the
        // handler.
        initHandler();
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
