package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.fmk.net.HttpRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.LotteryGridAdapter;
import com.kp.vortex.bean.IndianaMyListBean;
import com.kp.vortex.bean.IndianaMyListInfo;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.DataLoader;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.LoadingUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of the latest results with pull-to-refresh, paged load more and a countdown timer that runs
 * only while visible.
 */
public class NewLotteryFragment extends BaseFragment {

    FragmentActivity activity;

    private static final String TAG = NewLotteryFragment.class.getName();

    private View rootView;

    private CustomGridView gridView;
    private LotteryGridAdapter adapter;
    private DataLoader loader;

    /* loadmore */
    private LinearLayout loadMoreLayout;
    /**
     * Set back to true after each appended page; canLoadMore instead reflects whether the last
     * page came back full.
     */
    boolean hasMoreFlag = true;
    private TextView loadMoreText;
    private ProgressBar loadMoreProgress;
    boolean canLoadMore = false;
    String lastTm = "";

    private ArrayList<IndianaMyListInfo> dataList = new ArrayList<IndianaMyListInfo>();
    private boolean requested = false;

    SwipeRefreshLayout refreshLayout;

    private ScrollBottomScrollView scrollView;

    String currentTm;

    private LinearLayout emptyContainer;

    /**
     * When true, the next p() reloads the first page once and then clears the flag.
     */
    boolean pendingReload = false;

    Handler handler = new Handler(new LotteryHandlerCallback(this));

    @Override
    public View a(final LayoutInflater inflater,
                  final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(2130968910, container,
                false);
    }

    @Override
    public void d(final Bundle savedInstanceState) {
        super.d(savedInstanceState);
        rootView = o();
        activity = h();
        LoadingUtil.showLoading(activity, null);
        initViews();
    }

    @Override
    public void d(boolean isVisibleToUser) {
        super.d(isVisibleToUser);
        if (isVisibleToUser) {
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

        adapter = new LotteryGridAdapter(activity, gridView, dataList, handler);
        gridView.setAdapter(adapter);

        scrollView = (ScrollBottomScrollView) rootView
                .findViewById(R.id.lottery_wrapper);
        scrollView.setScrollBottomListener(new LotteryScrollListener(this));

        // Looked up in the activity's view tree, not this fragment's layout.
        emptyContainer = (LinearLayout) activity
                .findViewById(R.id.empty_container);
    }

    private void startLoading() {
        loader = new DataLoader(activity);

        // Both branches send the same first-page request without a loading indicator; requested
        // only records that a request happened.
        if (!requested) {
            requestGameList(resolvePage(0), false);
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
        params.put("state", "PANDF");
        /* 每页显示条数 */
        params.put("rows", String.valueOf(10));

        HttpRequestManager
                .getInstance(activity)
                .request(callback, newBean, "requestGameList",
                        "http://www.service.example/web/service/game/app/list", params);
    }

    private void handleResult(ArrayList<IndianaMyListInfo> data, int modle) {
        try {
            if (data != null) {
                // Removes an empty-state view left by an earlier empty response.
                emptyContainer.removeAllViews();
                if (dataList == null) {
                    dataList = new ArrayList<IndianaMyListInfo>();
                }
                if (modle == 0) {
                    // modle 0 replaces the list with the new page; any other value appends it.
                    dataList = data;
                } else {
                    dataList.addAll(data);
                    hasMoreFlag = true;
                }
                adapter.setData(dataList, currentTm);
                updateLoadMore(10, data.size());
            } else {
                // A null page shows the empty layout and hides load more, but leaves dataList and
                // the grid as they were.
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
        // Visible from the start, before any page has arrived.
        loadMoreLayout.setVisibility(View.VISIBLE);
        loadMoreLayout.setOnClickListener(new LotteryLoadMoreClickListener(this));
        loadMoreText = (TextView) rootView.findViewById(R.id.loadMoreText);
        loadMoreProgress = (ProgressBar) rootView
                .findViewById(R.id.loadMoreProgress);
    }

    final void loadMore() {
        setLoadingState(true);

        if (dataList == null) {
            return;
        }

        if (dataList != null && dataList.size() > 0) {
            int size = dataList.size();
            // The createTm of the last loaded item becomes the cursor for the next page.
            lastTm = dataList.get(size - 1).getCreateTm();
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
        // Example: with a page size of 10, a page of 4 hides load more, while a page of 10 keeps
        // it visible.
        if (size < page) { // 本页数据不足，无更多数据
            loadMoreLayout.setVisibility(View.GONE);
            canLoadMore = false;
        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
            canLoadMore = true;
        }

    }

    private void setLoadingState(boolean loading) {
        if (loading) {
            loadMoreText.setText(2131230982);
            loadMoreProgress.setVisibility(View.VISIBLE);
        } else {
            loadMoreText.setText(2131230857);
            loadMoreProgress.setVisibility(View.GONE);
        }
    }

    private int resolvePage(int modle) {

        // modle 0 also clears the paging cursor; every other value returns 1 and keeps it.
        if (modle == 0) {
            /* Reload */
            lastTm = "";
            return 0;
        } else {
            return 1;
        }

    }


    @Override
    public void p() {
        super.p();

        // One-shot reload from the first page, without a loading indicator.
        if (pendingReload) {
            requestGameList(resolvePage(0), false);
            pendingReload = false;
        }
    }

    @Override
    public void q() {
        super.q();
    }

    @Override
    public void r() {
        super.r();
        countDownTimer.cancel();
    }

    @Override
    public View findViewById() {

        return null;
    }


    /**
     * Runs for 10 s and ticks once per second. It is started in d(true) and cancelled when hidden
     * and in r().
     */
    CountDownTimer countDownTimer = new LotteryCountDownTimer(this, 10 * 1000, 1000);

}
