/*
 * Shows a list of IndianaDetailJoinUser records in a RecyclerView, with the records supplied by
 * the parent page. The parent posts message 22 with a list to handler, and handleResult replaces
 * the whole list with it. When the user stops scrolling at the bottom and more may exist, the
 * scroll listener posts an empty 22 back to parentHandler. It then clears canLoadMore until the
 * next list arrives. updateLoadMore decides whether more may exist by comparing the list size with
 * a page size of 10.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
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
import com.kp.vortex.adapter.IndianaJoinAdapter;
import com.kp.vortex.bean.IndianaDetailJoinUser;
import com.kp.vortex.bean.PerformerCommentBean;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class IndianaJoinListFragment extends BaseFragment {

    private static final String TAG = IndianaJoinListFragment.class.getName();
    private View rootView;
    private RecyclerView recyclerView;
    private IndianaJoinAdapter adapter;
    private Handler handler = new Handler(new JoinHandlerCallback(this));
    FragmentActivity activity;
    private boolean initialLoaded = false;
    /**
     * Gate for the scroll listener: it is cleared when a reload is requested and set again only by
     * updateLoadMore.
     */
    boolean canLoadMore = true;
    private boolean loadingEnabled = true;
    /**
     * Replaced, not copied, when a full list arrives, so after message 22 this field refers to the
     * very list that came in msg.obj.
     */
    ArrayList<IndianaDetailJoinUser> joinUsers = new ArrayList<IndianaDetailJoinUser>();
    private String gameNo;

    @Override
    public Handler getMessageHandler() {
        return this.handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_indiana_join_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.comment_recyclerview_container);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with the empty initial list and this page's handler.
        adapter = new IndianaJoinAdapter(activity, joinUsers, this.handler);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new JoinScrollListener(this));
    }

    /**
     * With rows at 10, a size of 7 counts as a short page, so hasMore and canLoadMore become
     * false. A size of 10 or more keeps both true.
     */
    public void updateLoadMore(int rows, int currentSize) {
        if (currentSize < rows) {
            adapter.setHasMore(false);
            canLoadMore = false;
        }else{
            adapter.setHasMore(true);
            canLoadMore = true;
        }
    }

    private void requestJoinList(int type, String time) {
        JoinRequestCallback callback = new JoinRequestCallback(this);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("lastTm", time);
        int rows = 10;
        params.put("rows", String.valueOf(rows));
        params.put("gameNo", gameNo);
        VolleyRequestManager.getInstance(activity).sendPost(callback,
                new PerformerCommentBean(), "requestMoreList", "http://app.example/web/service/comment/app/voteCommentList",
                params);
    }

    private void handleResult(int type, ArrayList<IndianaDetailJoinUser> comments) {
        try {
            // 65536 replaces the list and any other type appends to it. Message 22 always passes
            // 65536.
            if (type == 65536) {
                joinUsers = comments;
                initialLoaded = true;
            } else {
                joinUsers.addAll(comments);
            }
            // The adapter gets the current list each time, then the more-state is recomputed from
            // the total size against 10.
            adapter.setData(joinUsers);
            int rows = 10;
            int currentSize = joinUsers.size();
            updateLoadMore(rows, currentSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 详情页送来的参与记录(22)：替换整张列表
     */
    static class JoinHandlerCallback implements Handler.Callback {
        private final IndianaJoinListFragment fragment;

        JoinHandlerCallback(IndianaJoinListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 22:
                    ArrayList<IndianaDetailJoinUser> users = (ArrayList<IndianaDetailJoinUser>) msg.obj;
                    fragment.handleResult(65536,
                            users == null ? new ArrayList<IndianaDetailJoinUser>() : users);
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * 滚到底部且还有更多时，请详情页重新加载(22)，参与记录随详情一起送回
     */
    static class JoinScrollListener extends RecyclerView.OnScrollListener {
        private final IndianaJoinListFragment fragment;

        JoinScrollListener(IndianaJoinListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Acts only once scrolling has settled and another load is allowed, so one fling leads
            // to at most one request.
            if (newState != RecyclerView.SCROLL_STATE_IDLE || !fragment.canLoadMore) {
                return;
            }
            // canScrollVertically(1) is false at the bottom edge. Without a parentHandler nothing
            // is sent, and canLoadMore stays true.
            if (!recyclerView.canScrollVertically(1) && fragment.parentHandler != null) {
                // Cleared before sending, so later idle events do not post again until the
                // parent's reply reaches handleResult.
                fragment.canLoadMore = false;
                fragment.parentHandler.sendEmptyMessage(22);
            }
        }
    }

    /**
     * 分页返回：这一页不带参与记录，只结束加载更多
     */
    static class JoinRequestCallback extends ResultCallback {
        private final IndianaJoinListFragment fragment;

        JoinRequestCallback(IndianaJoinListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(ResultData result) {
            // The response body is not read. A size of 0 against 10 makes updateLoadMore turn
            // loading more off.
            fragment.updateLoadMore(10, 0);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            VortexUtil.handleResultError(errorNo, strMsg, fragment.activity);
        }
    }
}
