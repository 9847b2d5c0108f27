/*
 * Shows a grid of newly published results in state PANDF, 10 per page, with pull-to-refresh, a
 * load-more footer, an empty-state view and per-item countdowns. Becoming visible, pulling to
 * refresh, a grid countdown ending and onResume with pendingReload set all request the first page
 * through resolvePage(0), which clears the cursor. loadMore sends the last item's createTm as the
 * cursor and appends the result. LotteryListCallback stops the spinners, records currentTm and
 * passes the data to handleResult, which replaces or appends, updates the footer or shows the
 * empty layout. A repeating 10-second timer ticks the adapter's countdowns while the page is
 * visible.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.vortex.R;
import com.kp.vortex.adapter.LotteryGridAdapter;
import com.kp.vortex.bean.IndianaMyListBean;
import com.kp.vortex.bean.IndianaMyListInfo;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class NewLotteryFragment extends BaseFragment {

    FragmentActivity activity;

    private static final String TAG = NewLotteryFragment.class.getName();

    private View rootView;

    private CustomGridView gridView;
    private LotteryGridAdapter adapter;
    /**
     * Replaced by a new DataCacheHandler on every startLoading.
     */
    private DataCacheHandler loader;

    /* loadmore */
    private LinearLayout loadMoreLayout;
    /**
     * Cleared by the load-more triggers and set back by handleResult and
     * LotteryListCallback.onFailure; while it is false, both triggers ignore input.
     */
    boolean hasMoreFlag = true;
    private TextView loadMoreText;
    private ProgressBar loadMoreProgress;
    /**
     * Set by updateLoadMore: true when the last page had at least 10 items. Only the scroll
     * trigger checks it.
     */
    boolean canLoadMore = false;
    String lastTm = "";

    /**
     * Shared with the adapter at construction; handleResult replaces or extends it and passes it
     * to setData.
     */
    private ArrayList<IndianaMyListInfo> dataList = new ArrayList<IndianaMyListInfo>();
    /**
     * False until the first startLoading, so only that request hides the indicator shown in
     * onActivityCreated.
     */
    private boolean requested = false;

    SwipeRefreshLayout refreshLayout;

    private ScrollBottomScrollView scrollView;

    /**
     * Server time from the latest response, passed to the adapter with the data.
     */
    String currentTm;

    /**
     * Looked up in the host activity's views, not in this fragment's layout.
     */
    private LinearLayout emptyContainer;

    /**
     * When true, the next onResume() reloads the first page once and then clears the flag.
     */
    boolean pendingReload = false;

    Handler handler = new Handler(new LotteryHandlerCallback(this));

    @Override
    public View onCreateView(final LayoutInflater inflater,
                  final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(2130968910, container,
                false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();
        LoadingHelper.showLoading(activity, null);
        initViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Starts the 1-second countdown ticks and requests the first page; hiding the page
            // cancels the ticks.
            countDownTimer.start();
            startLoading();
        } else {
            countDownTimer.cancel();
        }
    }

    private void initTitleBar() {
        ((TextView) rootView.findViewById(R.id.txtTitle)).setText("最新揭晓");
        LinearLayout backLayout = (LinearLayout) rootView
                .findViewById(R.id.layoutBack);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new LotteryClickListener(this));

        ((LinearLayout) rootView.findViewById(R.id.right_title_bar_layout))
                .setVisibility(View.GONE);
    }

    private void initViews() {
        initTitleBar();

        refreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(new LotteryRefreshListener(this));

        gridView = (CustomGridView) rootView
                .findViewById(R.id.finish_grid_view);
        initLoadMore();

        // The adapter receives the grid, the shared list and the handler it uses to report a
        // finished countdown.
        adapter = new LotteryGridAdapter(activity, gridView, dataList, handler);
        gridView.setAdapter(adapter);

        scrollView = (ScrollBottomScrollView) rootView
                .findViewById(R.id.lottery_wrapper);
        scrollView.setScrollBottomListener(new LotteryScrollListener(this));

        emptyContainer = (LinearLayout) activity
                .findViewById(R.id.empty_container);
    }

    private void startLoading() {
        loader = new DataCacheHandler(activity);

        // Only the first request hides the loading indicator shown in onActivityCreated; later
        // reloads pass false.
        if (!requested) {
            requestGameList(resolvePage(0), true);
            requested = true;

        } else {
            // 刷新
            requestGameList(resolvePage(0), false);
        }

    }

    private void requestGameList(int modle, boolean needLoading) {
        LotteryListCallback callback = new LotteryListCallback(this, modle,
                needLoading);
        IndianaMyListBean newBean = new IndianaMyListBean();
        HashMap<String, String> params = new HashMap<String, String>();
        /* 最后一条数据的时间 */
        params.put("lastTm", lastTm);
        // Same list endpoint as the market page, with state PANDF and 10 rows after the lastTm
        // cursor.
        params.put("state", "PANDF");
        /* 每页显示条数 */
        params.put("rows", String.valueOf(10));

        VolleyRequestManager
                .getInstance(activity)
                .sendPost(callback, newBean, "requestGameList",
                        "http://www.service.example/web/service/game/app/list", params);
    }

    private void handleResult(ArrayList<IndianaMyListInfo> data, int modle) {
        try {
            // Re-enabled first so the load-more triggers work again even when the page is null.
            hasMoreFlag = true;
            if (data != null) {
                // Removes any earlier empty view once data arrives.
                emptyContainer.removeAllViews();
                if (dataList == null) {
                    dataList = new ArrayList<IndianaMyListInfo>();
                }
                // 0 replaces the list and 1 appends to it; resolvePage returns only these two
                // values.
                if (modle == 0) {
                    dataList = data;
                } else {
                    dataList.addAll(data);
                    hasMoreFlag = true;
                }
                adapter.setData(dataList, currentTm);
                // Example: 10 items keep the footer visible, and 6 items hide it and set
                // canLoadMore false.
                updateLoadMore(10, data.size());
            } else {
                // A null page inflates the empty layout into emptyContainer and hides the footer
                // through updateLoadMore(10, 0).
                View v = activity.getLayoutInflater().inflate(
                        2130968868, null);
                emptyContainer.removeAllViews();
                emptyContainer.addView(v);
                updateLoadMore(10, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initLoadMore() {
        loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.loadMore);
        // Visible before the first response; updateLoadMore hides it once a short page arrives.
        loadMoreLayout.setVisibility(View.VISIBLE);
        loadMoreLayout.setOnClickListener(new LotteryLoadMoreClickListener(this));
        loadMoreText = (TextView) rootView.findViewById(R.id.loadMoreText);
        loadMoreProgress = (ProgressBar) rootView
                .findViewById(R.id.loadMoreProgress);
    }

    final void loadMore() {
        // Shows the footer's loading state; LotteryListCallback resets it on both outcomes.
        setLoadingState(true);

        if (dataList == null) {
            return;
        }

        if (dataList != null && dataList.size() > 0) {
            int size = dataList.size();
            // For 20 loaded items, the cursor becomes item 19's createTm.
            lastTm = dataList.get(size - 1).getCreateTm();
            // resolvePage(1) keeps the cursor and returns 1 so the page is appended; false means
            // no blocking indicator.
            requestGameList(resolvePage(1), false);
        }

    }


    /**
     * 更新加载更多控件状态
     *
     * @param page 每页条数
     * @param size 当前页数据条数
     */
    private void updateLoadMore(int page, int size) {
        if (size < page) { // 本页数据不足，无更多数据
            loadMoreLayout.setVisibility(View.GONE);
            canLoadMore = false;
        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
            canLoadMore = true;
        }

    }

    /**
     * Toggles the footer between its loading text with spinner and its idle text.
     */
    private void setLoadingState(boolean loading) {
        if (loading) {
            loadMoreText.setText(2131230982);
            loadMoreProgress.setVisibility(View.VISIBLE);
        } else {
            loadMoreText.setText(2131230857);
            loadMoreProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 0 clears the cursor and returns 0 for a first-page reload; any other value keeps the cursor
     * and returns 1.
     */
    private int resolvePage(int modle) {

        if (modle == 0) {
            /* Reload */
            lastTm = "";
            return 0;
        } else {
            return 1;
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        if (pendingReload) {
            // Reloads the first page without a blocking indicator and clears the flag so this
            // happens once.
            requestGameList(resolvePage(0), false);
            pendingReload = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating timer, which would otherwise restart itself from onFinish.
        countDownTimer.cancel();
    }

    @Override
    public View getScrollableView() {

        return null;
    }


    /**
     * Runs for 10 s and ticks once per second. It is started in setUserVisibleHint(true) and cancelled when hidden
     * and in onDestroy().
     */
    CountDownTimer countDownTimer = new LotteryCountDownTimer(this, 10 * 1000, 1000);

    /**
     * 宫格倒计时结束时重新加载第一页
     */
    static class LotteryHandlerCallback implements Handler.Callback {
        private final NewLotteryFragment fragment;

        LotteryHandlerCallback(NewLotteryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // A grid item's countdown has ended, so the first page is fetched again to pick up
                // its new state.
                case LotteryGridAdapter.MSG_COUNTDOWN_END:
                    fragment.requestGameList(fragment.resolvePage(0), false);
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * 标题栏返回
     */
    static class LotteryClickListener implements View.OnClickListener {
        private final NewLotteryFragment fragment;

        LotteryClickListener(NewLotteryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.activity.finish();
        }
    }

    /**
     * 下拉刷新：重新加载第一页
     */
    static class LotteryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private final NewLotteryFragment fragment;

        LotteryRefreshListener(NewLotteryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            // The callback stops the refresh spinner on success and on failure.
            fragment.requestGameList(fragment.resolvePage(0), false);
        }
    }

    /**
     * 滚动到底部时加载下一页
     */
    static class LotteryScrollListener implements ScrollBottomScrollView.ScrollBottomListener {
        private final NewLotteryFragment fragment;

        LotteryScrollListener(NewLotteryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollToBottom() {
            // Requires a full last page and no request in progress; clearing the flag blocks
            // repeated bottom events.
            if (fragment.canLoadMore && fragment.hasMoreFlag) {
                fragment.hasMoreFlag = false;
                fragment.loadMore();
            }
        }
    }

    /**
     * 点击加载更多
     */
    static class LotteryLoadMoreClickListener implements View.OnClickListener {
        private final NewLotteryFragment fragment;

        LotteryLoadMoreClickListener(NewLotteryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Only hasMoreFlag is checked here; the footer is hidden whenever the last page was
            // short.
            if (fragment.hasMoreFlag) {
                fragment.hasMoreFlag = false;
                fragment.loadMore();
            }
        }
    }

    /**
     * 列表返回：记下服务器时间，交给handleResult
     */
    static class LotteryListCallback extends ResultCallback {
        private final NewLotteryFragment fragment;
        private final int modle;
        private final boolean needLoading;

        LotteryListCallback(NewLotteryFragment fragment, int modle, boolean needLoading) {
            this.fragment = fragment;
            this.modle = modle;
            this.needLoading = needLoading;
        }

        @Override
        public void onSuccess(ResultData result) {
            IndianaMyListBean bean = (IndianaMyListBean) result;
            // Resets both the pull-to-refresh spinner and the footer before binding.
            fragment.refreshLayout.setRefreshing(false);
            fragment.setLoadingState(false);
            fragment.currentTm = bean.getResult().getCurrentTm();
            fragment.handleResult(bean.getResult().getData(), modle);
            // Only the first request after onActivityCreated passes true, and it hides the
            // indicator shown there.
            if (needLoading) {
                LoadingHelper.hideLoading(fragment.activity, null);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            fragment.refreshLayout.setRefreshing(false);
            fragment.setLoadingState(false);
            // Re-enables load-more so the user can try again after a failure.
            fragment.hasMoreFlag = true;
            VortexUtil.handleResultError(errorNo, strMsg, fragment.activity);
        }
    }

    /**
     * 每秒刷新揭晓倒计时，走完后接着计时
     */
    static class LotteryCountDownTimer extends CountDownTimer {
        private final NewLotteryFragment fragment;

        LotteryCountDownTimer(NewLotteryFragment fragment, long millisInFuture,
                              long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.fragment = fragment;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (fragment.adapter != null) {
                // Asks the adapter to advance its countdowns once per tick.
                fragment.adapter.updateCountdown();
            }
        }

        @Override
        public void onFinish() {
            // Restarting makes the timer repeat every 10 seconds until it is cancelled.
            start();
        }
    }

}
