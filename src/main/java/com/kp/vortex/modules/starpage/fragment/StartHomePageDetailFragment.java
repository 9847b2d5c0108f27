/*
 * Shows a paged list of UGC items in a RecyclerView and fetches pages with a Volley POST. A parent
 * drives it through the handler returned by getMessageHandler: reload from the first page, replace
 * the list with supplied items, or clear it. Later pages are requested when scrolling stops with
 * the last item fully visible, using the last held item's create time as the cursor. The flag
 * canLoadMore gates paging: it drops to false when a request starts and comes back only when a
 * response carries items.
 */
package com.kp.vortex.modules.starpage.fragment;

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
import android.widget.FrameLayout;

import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.UgcListAdapter;
import com.kp.vortex.bean.StartHomePageBean;
import com.kp.vortex.bean.StartHomePageUgcInfo;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 大咖主页明细fragment
 */
public class StartHomePageDetailFragment extends BaseFragment {
    private FrameLayout frameLayout;
    private static final String TAG = StartHomePageDetailFragment.class
            .getName();
    private RecyclerView recyclerView;
    private UgcListAdapter adapter;
    private FragmentActivity activity;
    private View rootView;
    private boolean isRefreshed = false;
    private boolean isFirstLoad = true;
    /**
     * Cleared before each paging request and set again by updateLoadState only when a page returns
     * at least one item, so one scroll cannot start a second request while another is pending.
     */
    private boolean canLoadMore = true;
    /**
     * Items currently shown; replaced on a first-page load and appended to on later pages.
     */
    private ArrayList<StartHomePageUgcInfo> ugcInfoList = new ArrayList<StartHomePageUgcInfo>();
    /**
     * Paging cursor sent as dateTm: empty for the first page, otherwise the create time of the
     * last item held.
     */
    private String lastCreateTime = "";
    private String channelId = "";
    private String starUserId = "";

    /**
     * Left empty: requests go through loadData(int), started by handler message 33 or by scrolling
     * to the end.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start_home_page_detail_layout,
                container, false);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Views are looked up here because getView() returns the inflated layout only after createView
     * has run.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();
        initViews();
    }


    @Override
    public View getScrollableView() {
        return recyclerView;
    }


    public int getUgcCount() {
        // Returns 0 when the list is null, which a first-page response with no data list leaves
        // behind.
        return ugcInfoList != null ? ugcInfoList.size() : 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        frameLayout = (FrameLayout) rootView.findViewById(R.id.flLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rvStartHPDetail);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        final LinearLayoutManager linearLayout = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts empty and gets the base class's parentHandler; rows arrive later
        // through setUgcList.
        adapter = new UgcListAdapter(activity, new ArrayList<StartHomePageUgcInfo>(), parentHandler);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Fires when scrolling settles with the last item the layout manager counts fully
                // on screen; with 10 items, position 9 must be completely visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) && canLoadMore) {
                    // Cleared before the request so further idle events cannot send the same page
                    // again.
                    canLoadMore = false;
                    // With an empty list get(-1) throws; the exception is swallowed and
                    // canLoadMore stays false until a first-page reload turns it back on.
                    try {
                        final int curSize = ugcInfoList.size();
                        final StartHomePageUgcInfo lastUgc = ugcInfoList.get(curSize - 1);
                        lastCreateTime = lastUgc.getCreateTm();
                        // Any type other than 65536 makes updateList append the reply instead of
                        // replacing the list.
                        loadData(65537);
                    } catch (Exception e) {
                    }
                }


            }
        });
    }


    /**
     * Only received is checked: zero hides the load-more footer and stops paging, any other count
     * shows the footer and lets the next scroll fetch.
     */
    public void updateLoadState(int requested, int received) {
        if (received == 0) {
            adapter.setShowLoadMore(false);
            adapter.refresh();
            canLoadMore = false;
        } else {
            adapter.setShowLoadMore(true);
            canLoadMore = true;
        }
    }

    //接受父类handler传递的信息
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Replaces the list with the ArrayList carried in msg.obj; updateList then moves
                // the cursor to its last item.
                case 34:
                    lastCreateTime = "";

                    ugcInfoList = (ArrayList<StartHomePageUgcInfo>) msg.obj;
                    updateList(65536, ugcInfoList);
                    break;
                // Empties the list and the adapter, hides the footer and stops paging; adapter is
                // null-checked because it exists only after initViews.
                case 35: {
                    lastCreateTime = "";

                    ugcInfoList = new ArrayList<StartHomePageUgcInfo>();
                    if (adapter != null) {
                        adapter.setShowLoadMore(false);
                        adapter.refresh();
                        adapter.setUgcList(ugcInfoList);
                    }

                    canLoadMore = false;
                }
                break;
                // Reloads from the first page: the cursor is emptied and paging stays off until
                // the response reports items.
                case 33: {
                    lastCreateTime = "";
                    canLoadMore = false;
                    loadData(65536);
                }
                break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    public Handler getMessageHandler() {
        return messageHandler;
    }

    /**
     * Posts one request for 10 rows; type decides how updateList merges the reply. Both callbacks
     * end in updateLoadState, so paging comes back only after a non-empty success.
     */
    private void loadData(final int type) {
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData result) {
                final StartHomePageBean bean = (StartHomePageBean) result;
                updateList(type, bean.getResult().getData());
                // The first argument is the page size also sent as rows; a null data list counts
                // as zero received.
                updateLoadState(10, bean.getResult().getData() != null ? bean.getResult().getData().size() : 0);
            }

            @Override
            public void onFailure(int errorCode, String erroMessage) {
                VortexUtil.handleResultError(errorCode, erroMessage, activity.getApplicationContext());
                // A failure counts as an empty page: the footer hides and scrolling will not retry
                // until a reload.
                updateLoadState(10, 0);
            }
        };
        String URL;
        HashMap<String, String> params = new HashMap<String, String>();

        URL = "http://www.service.example/kp-fd/service/ugc/getUgcList";
        params.put("chId", channelId);
        params.put("rows", String.valueOf(10));
        params.put("starUserId", starUserId);
        // lastCreateTime is read while the request is built, so it must be set before this call.
        params.put("dateTm", lastCreateTime);

        //请求服务器数据
        VolleyRequestManager.getInstance(activity)
                .sendPost(resultCallback, new StartHomePageBean(), "requestMoreList", URL, params);
    }

    /**
     * Type 65536 replaces the list and marks it refreshed; any other type appends. A null list on
     * append throws inside the try and leaves the held items as they were.
     */
    private void updateList(int type, ArrayList<StartHomePageUgcInfo> list) {
        try {

            if (type == 65536) {
                ugcInfoList = list;
                isRefreshed = true;
            } else {
                ugcInfoList.addAll(list);
            }

            if (ugcInfoList != null && ugcInfoList.size() > 0) {
                // Moves the cursor to the last item so the next request sends its create time; an
                // empty result keeps the previous cursor.
                lastCreateTime = ugcInfoList.get(ugcInfoList.size() - 1).getCreateTm();
            }
            adapter.setUgcList(ugcInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
