/*
 * Shows the members of a channel in a grid, fetched in pages of 15 with the creation time of the
 * last loaded member as cursor. The first page is requested from onActivityCreated and again on
 * pull-to-refresh; later pages come from reaching the scroll bottom or tapping the more bar, both
 * through loadMore. loadData sends each request and its callback passes the result to showMembers,
 * which swaps in or appends to memberList, refreshes the adapter and decides from the page size
 * whether more pages exist. A failed request shows no error message; only a next-page failure
 * changes the more bar.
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
import com.kp.vortex.adapter.StartMemberAdapter2;
import com.kp.vortex.bean.StartMemberInfo;
import com.kp.vortex.bean.StartMemberListBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class FensVipListFragment extends BaseFragment {

    private View rootView;
    private FragmentActivity hostActivity;
    private CustomGridView gridView;
    private StartMemberAdapter2 listAdapter;

    private ArrayList<StartMemberInfo> memberList = new ArrayList<StartMemberInfo>();
    /**
     * Goes out as chId; null if setChannel was never called.
     */
    private String channelId;
    /**
     * Guards bottom-scroll paging. It is cleared when a page is requested and restored when a page
     * is appended, when a page request fails, or after 2 seconds.
     */
    private boolean canLoadMore = true;
    /**
     * Written only by updateMoreVisibility; the bottom-scroll listener needs it true before it
     * pages.
     */
    private boolean hasMore = false;
    /**
     * Cursor for lastTm: empty means first page, else the last member's createTm as a string.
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
     * Call before onActivityCreated runs. The adapter receives whichever handler is set when initViews builds it,
     * and channelId goes out as chId on each request.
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
                // Stops the spinner after 5 seconds whether or not the request has answered.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 5000);
            }
        });

        initMoreViews();


        // The adapter starts with the current list object; later data reaches it through setData,
        // because a refreshed first page replaces memberList with another object.
        listAdapter = new StartMemberAdapter2(hostActivity, memberList, messageHandler);
        gridView.setAdapter(listAdapter);

        scrollBottomView = (ScrollBottomScrollView) rootView
                .findViewById(R.id.scrollView);
        scrollBottomView
                .setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {

                    @Override
                    public void onScrollBottom() {
                        // Both flags must hold: hasMore is false after a short page, and
                        // canLoadMore is false while a page request is outstanding.
                        if (hasMore && canLoadMore) {
                            canLoadMore = false;
                            loadMore();
                            // Restores paging after 2 seconds so a request that never answers does
                            // not block it.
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

        // setLoadingState has already run, so an empty list shows the waiting text while nothing
        // is requested. Otherwise the last member's createTm becomes lastTime for the next page.
        if (memberList != null) {
            if (memberList != null && memberList.size() > 0) {
                int index = memberList.size();
                StartMemberInfo attend = memberList.get(index - 1);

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
     * Returns 0 and clears lastTime for mode 0, and returns 1 with the cursor kept for anything
     * else. Used as loadData's argument, so the clear happens before the request reads lastTime.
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
        // Stays hidden until a page of 15 arrives.
        moreLayout.setVisibility(View.GONE);
        moreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tap path: shares canLoadMore with bottom scrolling but has no timer, so after a
                // tap the flag returns only when a page is appended or a page request fails.
                if (canLoadMore) {
                    canLoadMore = false;
                    loadMore();
                }
            }
        });

        // 加载更多文字
        moreText = (TextView) rootView.findViewById(R.id.txtMore);
        // Saved once so onSuccess can restore the layout's own label.
        moreIdleText = moreText.getText();
        // 加载更多进度圈
        moreProgress = (ProgressBar) rootView
                .findViewById(R.id.progressLoadMore);

    }

    /**
     * With pageSize 15, a page of 14 or fewer members ends paging and hides the bar; 15 or more
     * keeps both on.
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
     * Placeholder handler that handles nothing and returns false; setChannel may swap it before
     * initViews passes it to the adapter.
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
        return inflater.inflate(R.layout.fens_vip_list_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews needs rootView and hostActivity, and must finish before loadData because the
        // callbacks touch the views it looks up.
        rootView = getView();
        hostActivity = getActivity();

        initViews();
        loadData();
    }

    private void loadData(final int pageMode) {

        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData data) {

                // Cast to the same bean type handed to sendPost as its template.
                StartMemberListBean dataBean = (StartMemberListBean) data;

                ArrayList<StartMemberInfo> members = dataBean.getResult().getList();

                showMembers(members, pageMode);
                // Resets the bar for both page modes, including a first page after refresh.
                moreText.setText(moreIdleText);
                moreProgress.setVisibility(View.GONE);

                refreshLayout.setRefreshing(false);
            }

            // The spinner is cleared and a failed page shows the load-failure state; hasMore and
            // the list stay as they were.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                refreshLayout.setRefreshing(false);
                // Same test as pageMode == 1, since toPageMode returns only 0 or 1.
                if (pageMode != 0) {
                    setLoadingState(false);
                    canLoadMore = true;
                }
            }
        };

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("chId", channelId);
        // Read when the request is built, after toPageMode(0) has already cleared it for a first
        // page.
        paramsMap.put("lastTm", this.lastTime);
        // Row count 15 matches the page size given to updateMoreVisibility; a different value
        // would misjudge the last page.
        paramsMap.put("rows", "15");

        VolleyRequestManager.getInstance(hostActivity).sendPost(callback,
                new StartMemberListBean(), "myProjectList",
                "https://www.app-service.example/kp-fd/service/starHome/getChMembers",
                paramsMap);


    }

    private void showMembers(ArrayList<StartMemberInfo> lstMembers, int pageMode) {

        try {
            // A null result hides the scroll area and changes neither memberList nor the paging
            // flags.
            if (lstMembers != null) {

                topScrollView.setVisibility(View.VISIBLE);

                if (this.memberList == null) {
                    this.memberList = new ArrayList<StartMemberInfo>();
                }
                if (pageMode == 0) {
                    // A first page takes over the server's list object instead of copying it;
                    // setData below gives the adapter the new reference.
                    this.memberList = lstMembers;
                } else {
                    // 分页加载数据
                    this.memberList.addAll(lstMembers);
                    // An appended page reopens paging without waiting for the timer.
                    canLoadMore = true;
                }

                listAdapter.setData(memberList, channelId);

                updateMoreVisibility(15, lstMembers.size());

            } else {
                topScrollView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Exceptions are printed and swallowed, leaving whatever steps already ran in place.
            ex.printStackTrace();
        }

    }

    @Override
    protected void loadData() {
        // First page, cursor cleared.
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
        // Reports no scrollable view.
        return null;
    }

}
