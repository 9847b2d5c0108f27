/*
 * Shows the channels the current user follows in a swipe-to-refresh RecyclerView and passes item
 * actions on to a handler supplied by the host. onActivityCreated hides two blocks of the shared
 * layout, wires the list and calls loadData. loadFocusList posts the request, and
 * onFocusListLoaded replaces focusList for requestType 65536 or appends to it, then feeds the
 * adapter and updates canLoadMore. The internal handler turns 65537 and 65540 messages, which
 * carry a position in arg1, into a focusList item. It then either opens that channel or forwards
 * the item to callbackHandler, depending on the message and deleteMode.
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
import com.kp.vortex.adapter.StartInfoAdapter;
import com.kp.vortex.bean.StartHotListBean;
import com.kp.vortex.bean.StartInfo;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 机构关注的频道列表
 * */
public class StartMyFocusFragment extends BaseFragment {
    private View rootView;
    private FragmentActivity activity;
    private RecyclerView recyclerView;
    private StartInfoAdapter adapter;
    private boolean canLoadMore = true; //是否可以继续加载
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Host-supplied receiver for 4353 and 65540 messages. While it is null, those forwards are
     * skipped.
     */
    private Handler callbackHandler;
    private ArrayList<StartInfo> focusList = new ArrayList<>();
    /**
     * Chooses what a 65537 item message does; the host sets it through setDeleteMode.
     */
    private boolean deleteMode = false;//是否删除模式

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 65537:
                    // arg1 is an index into focusList, so it must match the list the adapter
                    // currently shows.
                    int focusPosition = msg.arg1;
                    StartInfo info = focusList.get(focusPosition);

                    // When deleteMode is true the item opens its channel detail. When it is false,
                    // the item is forwarded to the host as message 4353 with the StartInfo in obj.
                    if (deleteMode) {
                        //如果是删除，则跳转
                        VortexUtil.openStartDetail(activity, info.getChId());
                    } else {
                        //如果是点击，则回调
                        if (callbackHandler != null) {
                            Message m = new Message();
                            m.what = 4353;
                            m.obj = info;
                            callbackHandler.sendMessage(m);
                        }
                    }

                    break;

                case 65540:
                    //删除操作
                    int deletePosition = msg.arg1;
                    // The 65540 message is forwarded under the same code with the StartInfo in
                    // obj. This fragment removes nothing itself.
                    StartInfo dinfo = focusList.get(deletePosition);

                    //交给回调处理
                    if (callbackHandler != null) {
                        Message m = new Message();
                        m.what = 65540;
                        m.obj = dinfo;
                        callbackHandler.sendMessage(m);
                    }

                    break;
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
                // Reloads from an empty rank. The runnable below clears the spinner after 5000 ms
                // whether or not a reply came.
                loadFocusList(65536, "");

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

        adapter = new StartInfoAdapter(activity, handler, focusList);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Pages only when scrolling has stopped with the last item fully visible and
                // canLoadMore set. The flag is cleared before the request so later idle events do
                // not repeat it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1 && canLoadMore) {
                    canLoadMore = false;
                    try {
                        // An empty list makes get(-1) throw. The catch swallows it, and
                        // canLoadMore stays false until a refresh reply sets it.
                        int itemCount = focusList.size();
                        String rank = focusList.get(itemCount - 1).getRanking();
                        loadFocusList(65537, rank);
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

        // The layout start_hot_list is also inflated by StartMemberListFragment; these two blocks
        // are hidden here.
        rootView.findViewById(R.id.rlLayoutMyStart).setVisibility(View.GONE);
        rootView.findViewById(R.id.rl_edit).setVisibility(View.GONE);

    }

    private void loadFocusList(final int requestType, String rank) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // The error is reported through VortexUtil with the activity, and only a failed
                // next page re-arms paging.
                VortexUtil.handleResultError(errorCode, msg, activity);
                if (requestType == 65537) {
                    canLoadMore = true;
                }
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResultData data) {
                StartHotListBean result = (StartHotListBean) data;
                ArrayList<StartInfo> sinfos = result.getResult().getList();
                onFocusListLoaded(requestType, sinfos);
                swipeRefreshLayout.setRefreshing(false);
            }
        };

        //添加参数
        HashMap<String, String> params = new HashMap<>();
        // rank is the paging cursor: empty for the first page, otherwise the last item's ranking.
        // No channel id is sent, and 50 rows are requested.
        params.put("rank", rank);
        params.put("userIdOrName", ""); // 用户名或者用户ID 关键字搜索
        params.put("rows", "50");


        //开始请求
        String method = "requestMyFocusList";
        String url = "http://api.example/fd/service/starHome/getMyFocsStarPage"; // 用户关注频道列表
        VolleyRequestManager.getInstance(activity).sendPost(callback, new StartHotListBean(), method, url, params);
    }

    private void onFocusListLoaded(final int requestType, ArrayList<StartInfo> sinfos) {
        try {
            if (requestType == 65536) {
                // Swaps in the reply's list object, which the handler then indexes with arg1.
                focusList = sinfos;
            } else {
                focusList.addAll(sinfos);
            }

            // setInfos receives the whole list after both a refresh and an append.
            adapter.setInfos(focusList);

            //判断是否可以继续加载
            updateHasMore(10, sinfos.size());//不是10个子项就不再往下拖拉进行刷新
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Takes effect on the next 65537 message; nothing is redrawn here.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    protected void loadData() {
        loadFocusList(65536, "");
    }

    /**
     * A reply of at least pageSize items keeps paging open. With 10, a reply of 10 re-arms
     * load-more and a reply of 9 stops it, though 50 rows are requested.
     */
    public void updateHasMore(int pageSize, int newListSize) {
        if (newListSize >= pageSize) {
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
    }

    /**
     * Until this is set, item taps outside delete mode and delete messages are not forwarded.
     */
    public void setCallbackHandler(Handler handler) {
        callbackHandler = handler;
    }

    @Override
    public View getScrollableView() {
        // Of the list fragments here, only this one hands its RecyclerView to the base class.
        return recyclerView;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start_hot_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both fields must be set before initViews reads rootView and loadFocusList uses activity.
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
