/*
 * Shows a market page with a banner, an "opening" grid and a paged "everyone bidding" grid, filled
 * from one home request plus follow-up list requests. Becoming visible, pulling to refresh and a
 * grid countdown ending all go through loadHome. loadHome posts the home request, and
 * MarketHomeCallback stores the response in homeBean, binds the three sections, sets the load-more
 * footer and hands the bean to the cache handler. Scrolling to the bottom or tapping the footer
 * calls loadMore, which sends the last item's createTm as the cursor; MarketListCallback then
 * appends the returned page through bindList. While loadedMore is false, both load-more triggers
 * ignore input.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.vortex.R;
import com.kp.vortex.activity.IndianaMainActivity;
import com.kp.vortex.adapter.IndianaGridAdapter;
import com.kp.vortex.bean.BannerInfoBean;
import com.kp.vortex.bean.IndianaHomeBean;
import com.kp.vortex.bean.IndianaMyListBean;
import com.kp.vortex.bean.IndianaMyListInfo;
import com.kp.vortex.controls.CustomBannerView;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class IndianaMarketFragment extends BaseFragment {

    /**
     * Host activity, assigned in onActivityCreated; the listeners and callbacks use it for loading
     * dialogs, error handling and finishing.
     */
    FragmentActivity activity;

    private static final String TAG = IndianaMarketFragment.class.getName();

    private View rootView;
    private CustomBannerView bannerView;
    private CustomGridView openingGrid;
    private CustomGridView allGrid;
    /**
     * startLoader assigns this right before it requests the home data; cacheHome writes through
     * it.
     */
    private DataCacheHandler loader;
    /**
     * Fixed code handed to DataCacheHandler.updateCacheData in cacheHome along with the last home response.
     */
    private int cacheType = 65556;

    /**
     * 大家正在拍
     */
    private IndianaGridAdapter allAdapter;

    /**
     * Last successful home response; it stays null until the first success, and cacheHome skips
     * caching while it is null.
     */
    IndianaHomeBean homeBean;

    /* loadmore */
    private LinearLayout loadMoreLayout;
    /**
     * True when a load-more may start. Both load-more triggers clear it before calling loadMore;
     * bindList and MarketListCallback.onFailure set it back.
     */
    boolean loadedMore = true;
    private TextView loadMoreText;
    private ProgressBar loadMoreProgress;
    /**
     * Set by updateLoadMore: true when the last page returned at least 10 items. The scroll
     * trigger requires it; the footer tap relies on the footer being hidden instead.
     */
    boolean hasMore = false;
    /**
     * Paging cursor sent as the lastTm parameter. loadMore sets it from the last item's createTm,
     * and resolvePage(0) resets it to empty.
     */
    String lastTm = "";

    /**
     * Items behind the "all" grid. bindAll replaces it on every home load and bindList extends it
     * with later pages.
     */
    private ArrayList<IndianaMyListInfo> allList;

    SwipeRefreshLayout refreshLayout;

    private ScrollBottomScrollView scrollView;

    /**
     * Server time taken from the home response and passed to both grid adapters.
     */
    private String currentTm;

    /**
     * False until the first loadHome. It makes only the first home request pass showLoading=true,
     * so that request's callback hides the indicator shown in onActivityCreated.
     */
    private boolean requested = false;

    /**
     * Given to the banner and both grid adapters; a MSG_COUNTDOWN_END message from a grid adapter
     * reloads the home data.
     */
    Handler handler = new Handler(new MarketHandlerCallback2(this));

    View.OnClickListener clickListener = new MarketClickListener2(this);

    @Override
    public View onCreateView(final LayoutInflater inflater,
                  final ViewGroup container, final Bundle savedInstanceState) {
        // The layout is inflated without attaching it; onActivityCreated then finds views through
        // getView().
        return inflater.inflate(2130968851, container,
                false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();
        // This indicator is hidden by the first home callback, because the first loadHome calls
        // requestHome(true).
        LoadingHelper.showLoading(activity, null);
        // initViews reads rootView and activity, so both are assigned first.
        initViews();
    }

    private void initTitleBar() {
        ((TextView) rootView.findViewById(R.id.txtTitle)).setText("一元夺宝");
        LinearLayout backLayout = (LinearLayout) rootView
                .findViewById(R.id.layoutBack);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new MarketLayoutClickListener(this));

        ((LinearLayout) rootView.findViewById(R.id.right_title_bar_layout))
                .setVisibility(View.GONE);

    }

    /**
     * Runs on every visibility change, so each time the page becomes visible a new DataCacheHandler is
     * created and the home data is requested again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startLoader();
        }
    }

    private void initViews() {
        initTitleBar();
        bannerView = (CustomBannerView) rootView
                .findViewById(R.id.indiana_my_banner);


        refreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_container);
        // A pull-down calls loadHome, which reloads all three sections; the home callback stops
        // the spinner on success and on failure.
        refreshLayout.setOnRefreshListener(new MarketRefreshListener2(this));

        /** 设置下拉刷新控件的观察View */
        bannerView.setSwipeLayout(refreshLayout);

        // The footer starts hidden and stays hidden until the first home response reports its
        // size.
        initLoadMore();

        openingGrid = (CustomGridView) rootView
                .findViewById(R.id.indiana_opening_gridview);
        allGrid = (CustomGridView) rootView
                .findViewById(R.id.indiana_all_gridview);

        ((RelativeLayout) rootView.findViewById(R.id.indiana_opening_title_layout))
                .setOnClickListener(clickListener);
        ((RelativeLayout) rootView.findViewById(R.id.indiana_all_title_layout))
                .setOnClickListener(clickListener);


        scrollView = (ScrollBottomScrollView) rootView
                .findViewById(R.id.indiana_wrapper);
        // Reaching the bottom of the scroll view triggers a load-more, but only when both hasMore
        // and loadedMore are true.
        scrollView.setScrollBottomListener(new MarketScrollListener2(this));

    }

    /**
     * Replaces the loader on every call, so cacheHome always uses the one created last.
     */
    private void startLoader() {
        loader = new DataCacheHandler(activity);
        loadHome();
    }


    /**
     * 请求第一页，默认
     */
    public void loadHome() {
        // Every call after the first passes false, so refreshes and countdown reloads show no
        // blocking indicator.
        if (!requested) {
            requestHome(true);
            requested = true;
        } else {
            requestHome(false);
        }

    }


    /**
     * 强制刷新
     */
    final void cacheHome() {
        if (homeBean != null) {
            loader.updateCacheData(cacheType, homeBean);
        }
    }

    private void requestHome(boolean showLoading) {
        // The callback keeps showLoading so that the response knows whether to hide the indicator.
        MarketHomeCallback callback = new MarketHomeCallback(this, showLoading);
        // onSuccess casts the ResultData it receives to IndianaHomeBean.
        IndianaHomeBean bean = new IndianaHomeBean();
        // The home request sends no parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        VolleyRequestManager
                .getInstance(activity)
                .sendPost(callback, bean, "INDIANAhomeInfo",
                        "http://www.service.example/web/service/game/app/index", params);

    }

    private void bindHome(IndianaHomeBean bean, boolean loadingShown) {

        ArrayList<BannerInfoBean> banner = bean.getResult().getBanner();

        ArrayList<IndianaMyListInfo> opens = bean.getResult().getOpening();

        ArrayList<IndianaMyListInfo> all = bean.getResult().getList();

        // Kept in a field because both grid adapters receive it here.
        currentTm = bean.getResult().getCurrentTm();

        bindBanner(banner);
        bindOpening(opens, currentTm);
        bindAll(all, currentTm);

        // The page size of 10 matches the rows parameter in requestGameList. For example, 10 items
        // show the footer and 7 items hide it.
        updateLoadMore(10, all.size());
        // Only the request that was started with showLoading=true hides the indicator.
        if (loadingShown) {
            LoadingHelper.hideLoading(activity, null);
        }

    }

    private void bindBanner(ArrayList<BannerInfoBean> banner) {
        // A null or empty banner list leaves the existing banners in place.
        if (banner != null && banner.size() > 0) {
            bannerView.setBanners(activity, handler, banner);
        }
    }

    // 正在开奖
    private void bindOpening(ArrayList<IndianaMyListInfo> datas, String tm) {
        // A new adapter is built on every home bind, tagged "new" and given the current server
        // time.
        IndianaGridAdapter openingAdapter = new IndianaGridAdapter(activity,
                datas, handler, "new", tm);
        openingGrid.setAdapter(openingAdapter);
    }

    // 大家正在拍
    private void bindAll(ArrayList<IndianaMyListInfo> datas, String tm) {
        // allList refers to the response list itself, so a later addAll in bindList grows that
        // same object.
        allList = datas;
        allAdapter = new IndianaGridAdapter(activity, datas, handler, "all",
                tm);
        allGrid.setAdapter(allAdapter);
    }

    /**
     * modle travels to MarketListCallback and back into bindList: 0 replaces the list and any
     * other value appends to it.
     */
    private void requestGameList(int modle) {
        MarketListCallback callback = new MarketListCallback(this, modle);
        IndianaMyListBean newBean = new IndianaMyListBean();
        HashMap<String, String> params = new HashMap<String, String>();
        /* 最后一条数据的时间 */
        params.put("lastTm", lastTm);
        // Asks for items in the WAITING state, 10 rows per page, starting after the lastTm cursor.
        params.put("state", "WAITING");
        /* 每页显示条数 */
        params.put("rows", String.valueOf(10));

        VolleyRequestManager
                .getInstance(activity)
                .sendPost(callback, newBean, "requestGameList",
                        "http://www.service.example/web/service/game/app/list", params);
    }

    // 大家正在拍
    private void bindList(ArrayList<IndianaMyListInfo> datas, int modle) {
        try {
            // Re-enabled at the start so the triggers work again even when the page is null.
            loadedMore = true;
            if (datas != null) {
                if (allList == null) {
                    allList = new ArrayList<IndianaMyListInfo>();
                }
                // The only caller, loadMore, passes resolvePage(1), which is 1, so pages requested
                // here are always appended.
                if (modle == 0) {
                    allList = datas;
                } else {
                    allList.addAll(datas);
                    loadedMore = true;
                }

                // allAdapter is created by bindAll, so a home response must be bound before a page
                // can be shown.
                allAdapter.setData(allList);

                // Uses the size of this page, not the total. For example, after 10 + 10 items a
                // page of 4 hides the footer.
                updateLoadMore(10, datas.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initLoadMore() {
        loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.loadMore);
        // Hidden until updateLoadMore decides from the first home response.
        loadMoreLayout.setVisibility(View.GONE);
        loadMoreLayout.setOnClickListener(new MarketLoadMoreClickListener(this));
        loadMoreText = (TextView) rootView.findViewById(R.id.loadMoreText);
        loadMoreProgress = (ProgressBar) rootView
                .findViewById(R.id.loadMoreProgress);
    }

    final void loadMore() {
        // Switches the footer to its loading text and spinner before the request;
        // MarketListCallback switches it back on both outcomes.
        setLoadingState(true);

        if (allList == null) {
            return;
        }

        if (allList != null && allList.size() > 0) {
            int size = allList.size();
            // For a list of 10 items, the cursor becomes item 9's createTm.
            lastTm = allList.get(size - 1).getCreateTm();
            // resolvePage(1) returns 1 and leaves the cursor just set untouched.
            requestGameList(resolvePage(1));
        }

    }


    /**
     * 更新加载更多控件状态
     */
    private void updateLoadMore(int page, int size) {
        // Example: page 10, size 9 gives GONE and hasMore=false; size 10 gives VISIBLE and
        // hasMore=true.
        if (size < page) {
            loadMoreLayout.setVisibility(View.GONE);
            hasMore = false;

        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
            hasMore = true;

        }

    }

    /**
     * Toggles the footer between its loading text with spinner and its idle text; loadMore passes
     * true and MarketListCallback passes false.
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
     * 0 clears the cursor and returns 0 for a first-page request; any other value keeps the cursor
     * and returns 1.
     */
    private int resolvePage(int modle) {

        if (modle == 0) {
            lastTm = "";
            return 0;
        } else {
            return 1;
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // Moves focus to the refresh layout each time onResume() runs.
        refreshLayout.setFocusable(true);
        refreshLayout.setFocusableInTouchMode(true);
        refreshLayout.requestFocus();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View getScrollableView() {

        return null;
    }

    /**
     * 开奖宫格倒计时结束时重新请求首页
     */
    static class MarketHandlerCallback2 implements Handler.Callback {
        private final IndianaMarketFragment fragment;

        MarketHandlerCallback2(IndianaMarketFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Grid adapters send this message when an item's countdown ends, and the whole home
            // page is requested again.
            switch (msg.what) {
                case IndianaGridAdapter.MSG_COUNTDOWN_END:
                    fragment.loadHome();
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    }

    /**
     * 栏目标题：正在开奖的标题切到最新揭晓页
     */
    static class MarketClickListener2 implements View.OnClickListener {
        private final IndianaMarketFragment fragment;

        MarketClickListener2(IndianaMarketFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.indiana_opening_title_layout:
                    // parentHandler comes from BaseFragment and may be null; when it is set, the
                    // message asks the host to switch tabs.
                    if (fragment.parentHandler != null) {
                        fragment.parentHandler.sendEmptyMessage(
                                IndianaMainActivity.HANDLER_TAB_POSITION_HUANJIANG);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 标题栏返回
     */
    static class MarketLayoutClickListener implements View.OnClickListener {
        private final IndianaMarketFragment fragment;

        MarketLayoutClickListener(IndianaMarketFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The back control closes the whole host activity.
            fragment.activity.finish();
        }
    }

    /**
     * 下拉刷新：重新请求首页
     */
    static class MarketRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
        private final IndianaMarketFragment fragment;

        MarketRefreshListener2(IndianaMarketFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefresh() {
            fragment.loadHome();
        }
    }

    /**
     * 滚动到底部时加载下一页
     */
    static class MarketScrollListener2 implements ScrollBottomScrollView.ScrollBottomListener {
        private final IndianaMarketFragment fragment;

        MarketScrollListener2(IndianaMarketFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollToBottom() {
            // Clearing loadedMore first stops repeated bottom events from starting more requests
            // until this page returns.
            if (fragment.hasMore && fragment.loadedMore) {
                fragment.loadedMore = false;
                fragment.loadMore();
            }
        }
    }

    /**
     * 点击加载更多
     */
    static class MarketLoadMoreClickListener implements View.OnClickListener {
        private final IndianaMarketFragment fragment;

        MarketLoadMoreClickListener(IndianaMarketFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Only loadedMore is checked here; the footer is hidden whenever hasMore is false.
            if (fragment.loadedMore) {
                fragment.loadedMore = false;
                fragment.loadMore();
            }
        }
    }

    /**
     * 首页返回：保存并展示，再交给DataCacheHandler
     */
    static class MarketHomeCallback extends ResultCallback {
        private final IndianaMarketFragment fragment;
        private final boolean showLoading;

        MarketHomeCallback(IndianaMarketFragment fragment, boolean showLoading) {
            this.fragment = fragment;
            this.showLoading = showLoading;
        }

        @Override
        public void onSuccess(ResultData result) {
            // Stops the pull-to-refresh spinner; onFailure does the same.
            fragment.refreshLayout.setRefreshing(false);
            fragment.homeBean = (IndianaHomeBean) result;
            fragment.bindHome(fragment.homeBean, showLoading);
            // Caches after binding, using the loader created by the latest startLoader.
            fragment.cacheHome();
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            fragment.refreshLayout.setRefreshing(false);
            // Hides the indicator only if this request showed it.
            if (showLoading) {
                LoadingHelper.hideLoading(fragment.activity, null);
            }
            VortexUtil.handleResultError(errorNo, strMsg, fragment.activity);
        }
    }

    /**
     * 大家正在拍分页返回
     */
    static class MarketListCallback extends ResultCallback {
        private final IndianaMarketFragment fragment;
        private final int modle;

        MarketListCallback(IndianaMarketFragment fragment, int modle) {
            this.fragment = fragment;
            this.modle = modle;
        }

        @Override
        public void onSuccess(ResultData result) {
            // Resets the footer before binding, so it leaves the loading state even if bindList
            // throws.
            fragment.setLoadingState(false);
            fragment.bindList(((IndianaMyListBean) result).getResult().getData(), modle);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            fragment.setLoadingState(false);
            // Re-enables load-more so the user can try again after a failure.
            fragment.loadedMore = true;
            VortexUtil.handleResultError(errorNo, strMsg, fragment.activity);
        }
    }

}
