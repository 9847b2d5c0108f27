/*
 * Shows a channel's red-pack list in a grid, fetched in pages of 15 and keyed by the creation time
 * of the last loaded item. onActivityCreated builds the views and requests the first page, and
 * pull-to-refresh does the same. Reaching the scroll bottom or tapping the more bar asks for the
 * next page through loadMore. Every request goes through loadData, whose callback hands the page
 * to showRedPacks, which replaces or extends redPackList, pushes it to the adapter and sets
 * hasMore from the page size. canLoadMore, hasMore and lastTime are shared by all these paths.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.RedPackListAdapter;
import com.kp.vortex.bean.RedPackListInfo;
import com.kp.vortex.bean.RedPacktListBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FensPayListFragment extends BaseFragment {

    private View rootView;
    private FragmentActivity hostActivity;
    private CustomGridView gridView;
    private RedPackListAdapter listAdapter;

    private ArrayList<RedPackListInfo> redPackList = new ArrayList<RedPackListInfo>();
    /**
     * Sent as chId on every request; stays null unless setChannel ran first.
     */
    private String channelId;
    /**
     * Guards bottom-scroll paging and the more bar. It is cleared when a page is requested and set
     * again when a page is appended, when a request fails, or after 2 seconds for bottom-scroll
     * requests, whichever comes first.
     */
    private boolean canLoadMore = true;
    /**
     * Set only by updateMoreVisibility, and true only when the last page came back full; the
     * bottom-scroll listener pages only while it is true.
     */
    private boolean hasMore = false;
    /**
     * Paging cursor sent as lastTm: empty for the first page, otherwise the createTm of the last
     * loaded item as text.
     */
    private String lastTime = "";

    private ScrollView topScrollView;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar moreProgress;
    private TextView moreText;
    private CharSequence moreIdleText;
    private LinearLayout moreLayout;
    private ScrollBottomScrollView scrollBottomView;

    /**
     * Call before onActivityCreated runs. The adapter is built in initViews with whatever handler is set at that
     * moment, and channelId is sent as chId with every request.
     */
    public void setChannel(String channelId,Handler handler) {
        this.channelId = channelId;
        this.messageHandler = handler;
    }

    private void initViews() {

        topScrollView = (ScrollView) rootView.findViewById(R.id.sc_fund);
        topScrollView.scrollTo(0, 0);
        gridView = (CustomGridView) rootView.findViewById(R.id.clvFinish);

        // 获取下拉刷新对象
        refreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重新加载数据
                loadData(toPageMode(0));
                // Stops the spinner after 5 seconds even if the request never calls back; the
                // callback normally stops it sooner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 5000);
            }
        });

        initMoreViews();


        // The adapter starts with the list object held now; showRedPacks hands it the current list
        // through setData, because a refreshed first page replaces redPackList with a new object.
        listAdapter = new RedPackListAdapter(hostActivity, redPackList, messageHandler);
        gridView.setAdapter(listAdapter);

        scrollBottomView = (ScrollBottomScrollView) rootView
                .findViewById(R.id.scrollView);
        scrollBottomView
                .setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {

                    @Override
                    public void onScrollBottom() {
                        // hasMore stops paging after a short page, and canLoadMore drops repeated
                        // bottom events while a request is outstanding.
                        if (hasMore && canLoadMore) {
                            canLoadMore = false;
                            loadMore();
                            // Re-enables paging after 2 seconds even if no response arrived, so a
                            // request that never answers cannot lock paging.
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
     * 加载更多
     */
    private void loadMore() {
        // 显示加载中图标
        setLoadingState(true);

        // The waiting state is already shown here, but with an empty list no request is sent and
        // the bar keeps the waiting text. Otherwise the last item's createTm becomes the cursor
        // for the next page.
        if (redPackList != null) {
            if (redPackList != null && redPackList.size() > 0) {
                int index = redPackList.size();
                RedPackListInfo attend = redPackList.get(index - 1);

                lastTime = String.valueOf(attend.getCreateTm());

                loadData(toPageMode(1));
            }
        }
    }

    private void setLoadingState(boolean loadSuccess) {
        if (loadSuccess) {
            moreText.setText(R.string.waiting);
            moreProgress.setVisibility(View.VISIBLE);
        } else {
            moreText.setText(R.string.loadFail);
            moreProgress.setVisibility(View.GONE);
        }
    }


    /**
     * Maps 0 to first-page mode and clears lastTime; any other value means next page and keeps the
     * cursor. Because it runs as loadData's argument, the reset happens before loadData reads
     * lastTime, so toPageMode(0) sends lastTm as an empty string.
     */
    private int toPageMode(int mode) {
        int result = 0;

        if (mode == 0) {
            result = 0;
            // 重新从0开始
            lastTime = "";
        } else {
            result = 1;
        }

        return result;
    }

    private void initMoreViews() {
        // 加载更多
        moreLayout = (LinearLayout) rootView.findViewById(R.id.layoutMoreBg);
        // Hidden until a full page arrives; updateMoreVisibility decides after each load.
        moreLayout.setVisibility(View.GONE);
        moreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Taps use the same canLoadMore gate as bottom scrolling but start no 2-second
                // timer, so the flag returns only when a page is appended or a next-page request
                // fails.
                if (canLoadMore) {
                    canLoadMore = false;
                    loadMore();
                }
            }
        });

        // 加载更多文字
        moreText = (TextView) rootView.findViewById(R.id.txtMore);
        // Keeps the layout's initial label so a successful load can put it back after the waiting
        // or failure text.
        moreIdleText = moreText.getText();
        // 加载更多进度圈
        moreProgress = (ProgressBar) rootView
                .findViewById(R.id.progressLoadMore);

    }

    /**
     * Example with pageSize 15: a page of 15 shows the bar and allows paging, while a page of 9
     * hides it and stops paging. The size compared is that of the fetched page, not of the whole
     * list.
     */
    private void updateMoreVisibility(int pageSize, int objectRetSize) {
        if (objectRetSize < pageSize) {
            moreLayout.setVisibility(View.GONE);
            hasMore = false;
        } else {
            moreLayout.setVisibility(View.VISIBLE);
            hasMore = true;
        }
    }

    /**
     * Default handler that ignores every message and returns false; setChannel can replace it, and
     * whichever is set when initViews runs goes to the adapter.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            return false;
        }
    });

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fens_pay_list_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before loadData because the request callbacks use the more bar and
        // refresh layout that initViews looks up.
        rootView = getView();
        hostActivity = getActivity();

        initViews();
        loadData();
    }

    private void loadData(final int pageMode) {

        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData data) {

                // The response is cast to the bean type passed as the template to sendPost.
                RedPacktListBean dataBean = (RedPacktListBean) data;

                ArrayList<RedPackListInfo> redPacks = dataBean.getResult().getData();

                showRedPacks(redPacks, pageMode);

                // Runs for first and next pages alike, restoring the bar label and hiding its
                // progress even after a refresh.
                moreText.setText(moreIdleText);
                moreProgress.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                VortexUtil.handleResultError(errorNo, strMsg, hostActivity);
                // Only a next-page failure shows the failure text and reopens paging; a failed
                // first page leaves the list and bar unchanged.
                if (pageMode == 1) {
                    setLoadingState(false);
                    canLoadMore = true;
                }
                refreshLayout.setRefreshing(false);
            }
        };

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // rows must match the 15 passed to updateMoreVisibility, or a full page would be taken as
        // the last one.
        paramsMap.put("rows", "15");
        paramsMap.put("chId", channelId);
        // Read at send time, so a first page sees the reset toPageMode(0) already made.
        paramsMap.put("lastTm", this.lastTime);

        VolleyRequestManager.getInstance(hostActivity).sendPost(callback,
                new RedPacktListBean(), "REDpACK",
                "https://www.app-service.example/kp-fd/service/redPack/findRedPackListPage",
                paramsMap);


    }

    private void showRedPacks(ArrayList<RedPackListInfo> lstRedPacks, int pageMode) {

        try {
            // A null page hides the whole scroll area and leaves the list, hasMore and canLoadMore
            // untouched.
            if (lstRedPacks != null) {

                topScrollView.setVisibility(View.VISIBLE);

                if (this.redPackList == null) {
                    this.redPackList = new ArrayList<RedPackListInfo>();
                }
                if (pageMode == 0) {
                    // A first page replaces the list object with the server's list instead of
                    // copying into it; setData below passes the new reference to the adapter.
                    this.redPackList = lstRedPacks;
                } else {
                    // 分页加载数据
                    this.redPackList.addAll(lstRedPacks);
                    // Appending reopens paging before the 2-second timer would.
                    canLoadMore = true;
                }

                listAdapter.setData(redPackList, channelId);

                updateMoreVisibility(15, lstRedPacks.size());

            } else {
                topScrollView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Any exception while showing the page is printed and dropped, and the method stops at
            // the step that threw.
            ex.printStackTrace();
        }

    }

    @Override
    protected void loadData() {
        // Requests the first page with the cursor cleared.
        loadData(toPageMode(0));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View getScrollableView() {
        // No scrollable view is reported for this fragment.
        return null;
    }

}
