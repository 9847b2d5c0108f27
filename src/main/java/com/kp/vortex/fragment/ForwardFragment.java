/*
 * Lists the user's forwarding-income records, requested with type TRAN-FIT in pages of 10 and
 * keyed by the pay time of the last loaded record, and shows the total the server returns.
 * onActivityCreated must create messageHandler, then the views, then call
 * LoadingHelper.showComplete and request the first page. loadRecords serves every load:
 * pull-to-refresh and handler message 9952 reload the first page, while bottom scrolling or
 * tapping the bar fetches the next one. Its callback passes the page to showRecords, which
 * replaces or extends records and sets hasMore. loadingMore guards every next-page request,
 * canLoadMore only bottom scrolling.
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
import com.kp.vortex.bean.IncomeStatement;
import com.kp.vortex.bean.IncomeStatementBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 转发获益页面
 */
public class ForwardFragment extends BaseFragment {
    private View rootView;
    private FragmentActivity hostActivity;

    private ScrollBottomScrollView scrollBottomView;
    private ArrayList<IncomeStatement> records = new ArrayList<IncomeStatement>();

    private LinearLayout emptyLayout;
    private ProgressBar loadMoreProgress;
    private TextView loadMoreText;
    private IncomeStatementAdapter recordAdapter;
    private TextView totalIncomeText;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Paging cursor: empty for the first page, in which case lastTm is left out of the request;
     * otherwise the payTm of the last loaded record.
     */
    private String lastPayTime = "";
    /**
     * Guards bottom-scroll paging only; it is cleared there and set again by the 2-second timer or
     * when a page is appended, but not by a failure.
     */
    private boolean canLoadMore = true;
    /**
     * True only after a full page of 10; read by the bottom-scroll listener.
     */
    private boolean hasMore = false;
    /**
     * True while a load-more request is pending.
     */
    private boolean loadingMore = false;

    private ScrollView topScrollView;

    private CustomGridView gridView;
    /**
     * Created by initHandler; null until then.
     */
    private Handler messageHandler;
    private Handler parentHandler4;

    private int toPageMode(int mode) {
        int result = 0;

        if (mode == 0) {
            result = 0;
            // 重新从0开始
            lastPayTime = "";
        } else {
            result = 1;
        }

        return result;
    }

    /**
     * 加载转发收益记录
     */
    private void loadRecords(final int pageMode, final boolean b_load_anim) {

        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData data) {
                IncomeStatementBean dataBean = (IncomeStatementBean) data;
                ArrayList<IncomeStatement> incomeStatements = dataBean.getResult().getData();
                // Next-page state is reset before the isAdded check, so the request counts as
                // finished even if the fragment has left.
                if (pageMode == 1) {
                    loadingMore = false;
                    loadMoreText.setText(R.string.loadmore_tip);
                    loadMoreProgress.setVisibility(View.GONE);
                }

                // When isAdded() returns false, nothing is updated, not even the refresh spinner.
                if (isAdded()) {
                    if (b_load_anim) {
                        // IncomeActivity.currentPage is static and shared: at 2 this runs
                        // hideComplete and sets it to 1, otherwise it runs showComplete and adds
                        // 1. From 1, an animated load leaves it at 2 and the next one returns it
                        // to 1.
                        if (IncomeActivity.currentPage == 2) {
                            LoadingHelper.hideComplete(hostActivity, null);
                            IncomeActivity.currentPage = 1;
                        } else {
                            LoadingHelper.showComplete(hostActivity, messageHandler);
                            IncomeActivity.currentPage++;
                        }
                    }
                    showRecords(incomeStatements, pageMode);
                    // Shows the total from the response rather than a sum of the loaded records,
                    // followed by the unit_bit string.
                    totalIncomeText.setText("转发总收益：" + BigDecimal.valueOf(dataBean.getResult().getTotal()) + getResources().getString(R.string.unit_bit));

                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A 401 goes to the auth handler with 40701 and false; any other error is reported
                // through the application context.
                if (errorNo == 401) {
                    VortexUtil.handleAuthError(errorNo, 40701, strMsg, false, hostActivity);
                } else {
                    VortexUtil.handleResultError(errorNo, strMsg, hostActivity.getApplicationContext());
                }
                // canLoadMore is not restored here, so bottom scrolling waits for its 2-second
                // timer, while taps only need loadingMore cleared.
                if (pageMode == 1) {
                    loadingMore = false;
                    setLoadingState(false);
                }
                // stopComplete runs on every failure, including refresh and paging requests that
                // loaded with the animation flag off.
                LoadingHelper.stopComplete(hostActivity, messageHandler);
                refreshLayout.setRefreshing(false);
            }
        };

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // rows must equal the 10 passed to updateMoreVisibility, or a full page would end paging.
        paramsMap.put("rows", "10");


        // The first page sends no lastTm at all rather than an empty one.
        if (lastPayTime.length() > 0) {
            paramsMap.put("lastTm", lastPayTime);
        }

        // 转发获益
        paramsMap.put("type", "TRAN-FIT");

        VolleyRequestManager.getInstance(hostActivity).sendPost(callback,
                new IncomeStatementBean(), "forwardList",
                "https://www.app-service.example/kp-web/service/bill/app/records",
                paramsMap);

    }

    /**
     * 显示数据
     */
    private void showRecords(ArrayList<IncomeStatement> records, int pageMode) {
        try {
            int iRetSize = 0;
            if (records != null) {

                if (this.records == null) {
                    this.records = new ArrayList<IncomeStatement>();
                }
                if (pageMode == 0) {
                    // The parameter shadows the field; a first page replaces the field's list with
                    // the server's list, and setData gives it to the adapter.
                    this.records = records;
                } else {
                    // 分页加载数据
                    this.records.addAll(records);
                    // Appending reopens bottom-scroll paging without waiting for the timer.
                    canLoadMore = true;
                }

                recordAdapter.setData(this.records);
                iRetSize = records.size();

            }

            // Runs even when records is null, with size 0, so a null page hides the bar and stops
            // paging while the shown list stays. Example: 10 records keep the bar; 7 hide it.
            updateMoreVisibility(10, iRetSize);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * true shows the waiting text with the progress visible; false shows the failure text and
     * hides the progress.
     */
    private void setLoadingState(boolean loadSuccess) {
        if (loadSuccess) {
            loadMoreText.setText(R.string.waiting);
            loadMoreProgress.setVisibility(View.VISIBLE);
        } else {
            loadMoreText.setText(R.string.loadFail);
            loadMoreProgress.setVisibility(View.GONE);
        }
    }

    private void initMoreViews() {
        // 加载更多
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.layoutBg);
        // This layout is the load-more bar, hidden until a full page arrives.
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps skip canLoadMore and hasMore; loadMore's loadingMore check is the only
                // guard against double requests.
                loadMore();
            }
        });

        // 加载更多文字
        loadMoreText = (TextView) rootView.findViewById(R.id.txtLoadMore);
        // 加载更多进度圈
        loadMoreProgress = (ProgressBar) rootView
                .findViewById(R.id.progressLoadMore);

    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Blocks a second next-page request while one is pending.
        if (loadingMore) {
            return;
        }
        // 显示加载中图标
        setLoadingState(true);

        // The waiting state is already shown; with no records no request goes out and loadingMore
        // stays false, so a later tap can try again. Otherwise the last record's payTm becomes the
        // cursor.
        if (records != null) {
            if (records != null && records.size() > 0) {
                int index = records.size();
                IncomeStatement record = records.get(index - 1);

                lastPayTime = record.getPayTm();

                // Set only when a request is actually sent; both callback paths clear it for
                // pageMode 1.
                loadingMore = true;
                loadRecords(toPageMode(1), false);
            }
        }
    }

    private void initViews() {

        topScrollView = (ScrollView) rootView.findViewById(R.id.sc_fund);
        // 获取下拉刷新对象
        refreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重新加载数据
                loadRecords(toPageMode(0), false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 5000);
            }
        });

        gridView = (CustomGridView) rootView.findViewById(R.id.efFinish);

        initMoreViews();

        // messageHandler must already exist here; onActivityCreated calls initHandler before initViews so the
        // adapter does not get null.
        recordAdapter = new IncomeStatementAdapter(hostActivity, records, messageHandler);
        gridView.setAdapter(recordAdapter);

        scrollBottomView = (ScrollBottomScrollView) rootView
                .findViewById(R.id.scrollView);
        scrollBottomView
                .setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {

                    @Override
                    public void onScrollBottom() {
                        // hasMore stops paging after a short page; canLoadMore drops repeated
                        // bottom events until a page is appended or 2 seconds pass, and loadMore
                        // adds the loadingMore check on top.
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
        // Looked up at the end of initViews, still before the first request is sent from
        // onActivityCreated.
        totalIncomeText = (TextView) rootView.findViewById(R.id.tv_allIncome);
    }

    private void updateMoreVisibility(int pageSize, int objectRetSize) {
        if (objectRetSize < pageSize) {
            emptyLayout.setVisibility(View.GONE);
            hasMore = false;
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            hasMore = true;
        }
    }
    /**
     * Public and callable again; each call replaces messageHandler, while an adapter already built
     * keeps the earlier instance. Message 9952 reloads the first page without the animation flag,
     * and every message returns false.
     */
    public void initHandler() {
        messageHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 9952:

                        loadRecords(toPageMode(0), false);

                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.forward_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        hostActivity = getActivity();

        initHandler();
        initViews();
        // Runs before the first request; that request loads with b_load_anim true, so its success
        // also steps IncomeActivity.currentPage.
        LoadingHelper.showComplete(hostActivity, messageHandler);
        loadData();
    }

    @Override
    protected void loadData() {
        // The only entry point that loads with the animation flag set.
        loadRecords(toPageMode(0), true);
    }

    @Override
    public Handler getMessageHandler() {
        // Lets other components post to this handler, such as message 9952 to reload.
        return messageHandler;
    }

    public void setParentHandler4(Handler parentHandler4) {
        this.parentHandler4 = parentHandler4;
    }

    @Override
    public View getScrollableView() {
        // Reports the outer scroll view as this fragment's scrollable view.
        return topScrollView;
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
