/*
 * Shows the user's dividend income records as a paged grid, with the total dividend income in a
 * label. Each page holds up to 10 records and is fetched by sending the pay time of the last
 * record held. A first page (dir 0) replaces the list, and later pages add to it. The initial load
 * also drives a loading overlay through LoadingHelper. That overlay's state is kept in the static
 * counter `IncomeActivity.currentPage`, which other code can share. The handler built in
 * initHandler is passed to the adapter and to LoadingHelper, and message 9952 makes it reload the
 * first page. So onActivityCreated has to create the handler before it builds the views or starts
 * loading.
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
import com.kp.vortex.adapter.IncomeStatementAdapter;
import com.kp.vortex.activity.IncomeActivity;
import com.kp.vortex.bean.CheckBean;
import com.kp.vortex.bean.IncomeStatement;
import com.kp.vortex.bean.IncomeStatementBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DividendFragment extends BaseFragment {

    private List<CheckBean> checkBeans = new ArrayList<CheckBean>();
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout loadMoreLayout;
    private TextView loadMoreText;
    private CharSequence idleLoadMoreText;
    private ProgressBar loadMoreProgress;
    private ScrollBottomScrollView scrollView;
    private ScrollView fundScroll;
    private TextView totalIncomeText;
    private IncomeStatementAdapter adapter;
    private Handler handler;
    private Handler parentHandler3;
    /**
     * Paging cursor sent as "lastTm". While it is empty the parameter is left out, and the server
     * returns the first page.
     */
    private String lastPayTime = "";
    private ArrayList<IncomeStatement> incomeList = new ArrayList<IncomeStatement>();

    private View rootView;
    private FragmentActivity activity;
    private boolean canLoadMore = true;
    private CustomGridView gridView;
    private boolean hasMore = false;

    private int pageOffset(int dir) {
        boolean refresh = dir == 0;
        if (refresh) { // 第一页的时候数据要清空
            lastPayTime = "";
        }
        return refresh ? 0 : 1;
    }

    /**
     * `showLoading` is true only for the load started by loadData. Only that load updates the
     * overlay on success. Refresh, next page and message 9952 all pass false.
     */
    private void requestIncome(final int dir, final boolean showLoading) {
        ResultCallback dividentsCallBack = new ResultCallback() {

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A 401 goes to the auth error handler with the extra code 40701. Any other code
                // gets the generic error handling, which uses the application context.
                if (errorCode == 401) {
                    VortexUtil.handleAuthError(401, 40701, errorMsg, false, activity);
                } else {
                    VortexUtil.handleResultError(errorCode, errorMsg, activity.getApplicationContext());
                }
                LoadingHelper.stopComplete(activity, handler);
                refreshLayout.setRefreshing(false);
                // Only a next-page request disabled canLoadMore and showed the footer spinner, so
                // only that case undoes them and shows the failure text.
                if (dir != 0) {
                    canLoadMore = true;
                    showLoading(false);
                }
            }

            @Override
            public void onSuccess(ResultData result) {
                IncomeStatementBean incomeBean = (IncomeStatementBean) result;
                final ArrayList<IncomeStatement> list = incomeBean.getResult().getData();
                // When isAdded() is false the reply is dropped and the spinner is left for the 5 s timer
                // to clear.
                if (isAdded()) {
                    if (showLoading) {
                        // The counter moves back and forth between two states. If it is 1, the
                        // overlay is shown again and the counter becomes 2. If it is 2, the
                        // overlay is hidden and the counter goes back to 1.
                        if (IncomeActivity.currentPage == 2) {
                            LoadingHelper.hideComplete(activity, null);
                            IncomeActivity.currentPage = 1; // 重置
                        } else {
                            LoadingHelper.showComplete(activity, handler);
                            IncomeActivity.currentPage++;
                        }
                    }

                    applyIncomeList(list, dir);
                    if (dir != 0) {
                        canLoadMore = true;
                        loadMoreText.setText(idleLoadMoreText);
                        loadMoreProgress.setVisibility(View.GONE);
                    }
                    // The label is the fixed prefix, then the server's total through
                    // BigDecimal.valueOf, then the unit string resource.
                    String totalIncome = "分红总收益：" + BigDecimal.valueOf(incomeBean.getResult().getTotal()) + getResources().getString(R.string.unit_bit);
                    totalIncomeText.setText(totalIncome);

                    refreshLayout.setRefreshing(false);
                }
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rows", 10 + "");
        if (lastPayTime.length() > 0) {
            params.put("lastTm", lastPayTime);
        }
        params.put("type", "DIVIDENT");

        VolleyRequestManager.getInstance(activity).sendPost(dividentsCallBack, new IncomeStatementBean(), "dividendtList",
                "https://www.app-server.example/kp-web/service/bill/app/records", params);
    }


    /**
     * `total` stays 0 when the list is null. Then updateLoadMore hides the footer and sets hasMore
     * to false, and the adapter keeps its old data.
     */
    private void applyIncomeList(final ArrayList<IncomeStatement> list, final int offset) {
        try {
            int total = 0;

            if (null != list) {
                total = list.size();

                if (incomeList == null) {
                    incomeList = new ArrayList<IncomeStatement>();
                }

                if (offset == 0) {
                    // The list from the server becomes the backing list itself. It is not copied,
                    // and later pages are added to that same object.
                    incomeList = list;

                } else {
                    incomeList.addAll(list);
                    canLoadMore = true;
                }
                adapter.setData(incomeList);
            }
            // With 10 rows per page, a full page of 10 leaves the footer visible and hasMore true.
            // Anything less, for example 4, means there are no more pages.
            updateLoadMore(10, total);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoading(final boolean loading) {
        if (loading) {
            loadMoreText.setText(R.string.waiting);
            loadMoreProgress.setVisibility(View.VISIBLE);
        } else {
            loadMoreText.setText(R.string.loadFail);
            loadMoreProgress.setVisibility(View.GONE);
        }
    }

    private void initLoadMore() {
        loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.layoutBg);
        loadMoreLayout.setVisibility(View.GONE);
        loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canLoadMore) {
                    canLoadMore = false;
                    loadMore();
                }
            }
        });
        loadMoreText = (TextView) rootView.findViewById(R.id.txtLoadMore);
        // Saves the footer's text from the layout so a finished next-page load can put it back in
        // place of the waiting text.
        idleLoadMoreText = loadMoreText.getText();
        loadMoreProgress = (ProgressBar) rootView.findViewById(R.id.progressLoadMore);
    }

    /**
     * 滚动到底部加载数据
     */
    private void loadMore() {
        // The waiting state is shown before the check. The request goes out only if at least one
        // record is held, and it uses the last record's pay time as the cursor.
        showLoading(true);
        if (null != incomeList && null != incomeList && incomeList.size() > 0) {
            int size = incomeList.size();
            lastPayTime = incomeList.get(size - 1).getPayTm();
            requestIncome(pageOffset(1), false);
        }
    }

    private void initViews() {
        fundScroll = (ScrollView) rootView.findViewById(R.id.sc_fund);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh resets the cursor and reloads the first page without the loading
                // overlay.
                requestIncome(pageOffset(0), false);
                // 结束转圈圈
                new Handler().postDelayed(new Runnable() {
                    // Stops the refresh spinner after 5 s even if no response has come.
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 5000);
            }
        });

        gridView = (CustomGridView) rootView.findViewById(R.id.efFinish);
        initLoadMore();
        // The handler must already exist here, which is why onActivityCreated() calls initHandler before
        // initViews.
        adapter = new IncomeStatementAdapter(activity, incomeList, handler);
        gridView.setAdapter(adapter);

        // 滑到底部监听
        scrollView = (ScrollBottomScrollView) rootView.findViewById(R.id.scrollView);
        scrollView.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
            @Override
            public void onScrollToBottom() {
                if (hasMore && canLoadMore) {
                    canLoadMore = false;
                    loadMore();
                    // Turns loading back on after 2 s even if the request has not finished. A
                    // response that comes in will also turn it back on.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canLoadMore = true;
                        }
                    }, 2000);
                }
            }
        });
        totalIncomeText = (TextView) rootView.findViewById(R.id.tv_allIncome);
    }

    /**
     * `limit` is the page size and `total` is the number of rows in the last response, not the
     * size of the combined list.
     */
    private void updateLoadMore(int limit, int total) {
        if (total < limit) {
            loadMoreLayout.setVisibility(View.GONE);
            hasMore = false;
        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
            hasMore = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void loadData() {
        requestIncome(pageOffset(0), true);
    }

    /**
     * Returns null until initHandler has run in onActivityCreated().
     */
    @Override
    public Handler getMessageHandler() {
        return handler;
    }

    public void initHandler() {
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // A message with what = 9952 reloads the first page without the overlay. All
                    // other messages are ignored, and the callback always returns false.
                    case 9952:
                        requestIncome(pageOffset(0), false);
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
    }

    public void setParentHandler3(Handler parentHandler3) {
        this.parentHandler3 = parentHandler3;
    }

    @Override
    public View getScrollableView() {
        return fundScroll;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dividend_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();
        // The handler is created first because initViews gives it to the adapter and showComplete
        // needs it. The overlay is shown just before the first request.
        initHandler();
        initViews();
        LoadingHelper.showComplete(activity, handler);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
