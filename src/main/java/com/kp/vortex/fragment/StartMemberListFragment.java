/*
 * Lists a channel's members in a swipe-to-refresh RecyclerView, paging by creation time.
 * onActivityCreated wires the views and calls loadData, which asks for the first page through
 * loadMembers. onMembersLoaded replaces the shared memberList for requestType 65536 or appends to
 * it otherwise, passes it to the adapter and sets canLoadMore. Reaching the bottom asks for the
 * next page with the last member's createTm as the cursor. chId comes only from setChId and is
 * sent with every request.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.StartMemberAdapter;
import com.kp.vortex.bean.StartMemberInfo;
import com.kp.vortex.bean.StartMemberListBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 频道成员列表
 * */
public class StartMemberListFragment extends BaseFragment {
    private View rootView;
    private FragmentActivity activity;
    private RecyclerView recyclerView;
    private StartMemberAdapter adapter;
    private boolean canLoadMore = true;
    private SwipeRefreshLayout swipeRefreshLayout;

    private String chId;//当前频道Id
    /**
     * Shared with the adapter. A refresh swaps in the server's list object, and later pages are
     * appended to that object.
     */
    private ArrayList<StartMemberInfo> memberList = new ArrayList<StartMemberInfo>();

    /**
     * Passed to the adapter but handles no codes, so messages sent to it have no effect here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
            return false;
        }
    });


    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads from an empty cursor. The runnable below clears the spinner after 5000
                // ms even if no reply has come.
                loadMembers(65536, "");

                new Handler().postDelayed(new Runnable() { // 5S后强制恢复原状
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 5000);
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);//去掉android滚动的阴影效果
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new StartMemberAdapter(activity, handler, memberList);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Paging starts only when scrolling has stopped, the last item is fully visible
                // and canLoadMore holds.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1 && canLoadMore) {
                    // Cleared first so that repeated idle events cannot send duplicate requests.
                    // updateHasMore after a successful load, or a failed load-more, sets it again.
                    canLoadMore = false;
                    try {
                        // On an empty list get(-1) throws and is swallowed. canLoadMore then stays
                        // false until a refresh reply sets it.
                        int itemCount = memberList.size();
                        String createTm = memberList.get(itemCount - 1).getCreateTm();
                        loadMembers(65537, createTm);
                    } catch (Exception e) {
                        //列表为空时忽略
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }


    //lastTm默认为空字符串:""
    private void loadMembers(final int requestType, String lastTm) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // A failure stops the spinner, allows a later load-more and shows no error.
                if (requestType == 65537) {
                    canLoadMore = true;
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResultData data) {
                // The cast holds because the request was sent with a StartMemberListBean to parse
                // the reply into.
                StartMemberListBean result = (StartMemberListBean) data;
                ArrayList<StartMemberInfo> minfos = result.getResult().getList();
                onMembersLoaded(requestType, minfos);
                swipeRefreshLayout.setRefreshing(false);
            }
        };

        //添加参数
        HashMap<String, String> params = new HashMap<>();
        // lastTm is the cursor: empty for the first page, otherwise the createTm of the last
        // loaded member. Each page asks for 50 rows.
        params.put("chId", chId);
        params.put("lastTm", lastTm);// 默认空字符串:""

        params.put("rows", "50");// 默认50


        //开始请求
        String method = "myProjectList";
        String url = "http://api.example/fd/service/starHome/getChMembers";
        VolleyRequestManager.getInstance(activity).sendPost(callback, new StartMemberListBean(), method, url, params);
    }

    /**
     * Exceptions are printed and swallowed, so the steps after a failing one do not run.
     */
    private void onMembersLoaded(final int requestType, ArrayList<StartMemberInfo> minfos) {
        try {
            if (requestType == 65536) {
                // The reply's list becomes the backing list and is handed to the adapter below.
                memberList = minfos;
            } else {
                memberList.addAll(minfos);
            }
            // setMembers receives the whole list after both a refresh and an append.
            adapter.setMembers(memberList);

            //判断是否可以继续加载
            updateHasMore(10, minfos.size());//不是10个子项就不再往下拖拉进行刷新
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void loadData() {
        loadMembers(65536, "");
    }

    /**
     * Paging stays open while a reply holds at least pageSize items. With pageSize 10 and 50 rows
     * asked, a reply of 10 to 50 re-arms load-more, and 9 or fewer stops it.
     */
    public void updateHasMore(int pageSize, int newListSize) {
        if (newListSize >= pageSize) {
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start_hot_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both fields must be set before initViews reads rootView and loadMembers uses activity.
        rootView = getView();
        activity = getActivity();

        initViews();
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
