/*
 * Shows a paged history list for the chId passed in the intent. onCreate shows a loading view,
 * wires the list and adapter to listHandler, then requests the first page. Later refresh and
 * load-more messages reach listHandler, which sets lastTm and calls loadData. Each successful load
 * goes through onListLoaded, which either replaces historyList (65536) or appends to it (65537)
 * and hands it to the adapter. lastTm is the only paging cursor: empty asks for the top of the
 * list, otherwise it holds the createTm of the last loaded item.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.FlashSaleHisAdapter;
import com.kp.vortex.bean.FlashSaleHisInfo;
import com.kp.vortex.bean.FlashSalehISBean;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FlashSaleHistoryActivity extends BaseActivity implements OnClickListener {

    /**
     * Shared by onListLoaded and listHandler; it is given to the adapter in initView and again
     * after every load, and its last element supplies the paging cursor.
     */
    private ArrayList<FlashSaleHisInfo> historyList = new ArrayList<>();

    private CustomListView listView;
    private FlashSaleHisAdapter mAdapter;
    private String chId;
    /**
     * Paging cursor sent as the lastTm parameter; an empty value asks for the first page.
     */
    private String lastTm = "";
    /**
     * Cleared by the first onListLoaded call, so that path hides the loading view only once.
     */
    private boolean firstLoad = true;

    // state 65536 replaces the list, 65537 appends the next page
    private void loadData(final int state, final boolean isFirst) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int code, String msg) {
                VortexUtil.handleResultError(code, msg, activity.getApplicationContext());
                // Ends the list's refreshing state and stops the loading view even on failure, so
                // neither stays spinning.
                listView.setRefreshing();
                LoadingHelper.stopComplete(activity,listHandler);
            }

            @Override
            public void onSuccess(ResultData result) {
                FlashSalehISBean bean = (FlashSalehISBean)result;
                bean.getResult().getTotal();
                ArrayList<FlashSaleHisInfo> historyPage = bean.getResult().getList();
                // The caller's state is passed on so onListLoaded knows whether to replace or
                // append.
                onListLoaded(historyPage, state);
                if (isFirst)
                    LoadingHelper.hideComplete(activity,null);
                listView.setRefreshing();
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("chId",chId);
        // lastTm must already be set by the caller; listHandler assigns it just before each call.
        params.put("lastTm",lastTm);
        VolleyRequestManager.getInstance(activity)
                .sendPost(callback, new FlashSalehISBean(), "hisList",
                "http://www.appserver.example/kp-fd/service/personal/starset/getExchangePacks", params);
    }

    private void onListLoaded(ArrayList<FlashSaleHisInfo> list, int state) {
        try {
            int size = 0;
            if (list != null) {
                if (historyList == null)
                    historyList = new ArrayList<>();
                if (state == 65536) {
                    // A refresh adopts the returned list object itself, so later appends grow that
                    // same list.
                    historyList = list;
                } else {
                    historyList.addAll(list);
                    // Only appended pages reset the list's load-more state.
                    listView.setLoadMore();
                }
                mAdapter.setData(historyList);
                size = list.size();
            }
            if (firstLoad) {
                LoadingHelper.hideComplete(activity,null);
                firstLoad = false;
            }
            // Passes a page size of 10 with the number of items in this page; a null page reports
            // 0.
            listView.setRefreshMode(10, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("历史权益包");
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_left);
        back.setVisibility(View.VISIBLE);
        LinearLayout more = (LinearLayout) findViewById(R.id.ll_more);
        more.setVisibility(View.GONE);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_his_info);
        // The loading view is shown before initData starts the first request.
        LoadingHelper.showComplete(activity, listHandler);
        initView();
        initData();
    }

    /**
     * Receives messages from the list view, the adapter and LoadingHelper. 65536 resets lastTm and
     * reloads. 65537 requests the page after the last loaded item. 9952 also resets lastTm and
     * reloads.
     */
    private Handler listHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case 65536:
                    lastTm = "";
                    loadData(65536, false);
                    break;
                case 65537:
                    try {
                        int size = historyList.size();
                        // Example: with 25 items loaded, item 24's createTm becomes the cursor.
                        // With an empty list get(-1) throws and the catch drops the request.
                        lastTm = historyList.get(size - 1).getCreateTm();
                        loadData(65537, false);
                    } catch (Exception e) {
                        // no loaded item to continue paging from
                    }
                    break;
                case 9952:
                    lastTm = "";
                    loadData(65536, false);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    public void initView() {
        initTitleBar();
        listView = (CustomListView) findViewById(R.id.clvincomestatement);
        // The list gets listHandler so it can post the refresh and paging messages handled above.
        listView.init(activity, listHandler);
        mAdapter = new FlashSaleHisAdapter(activity, historyList, listHandler);
        listView.setAdapter(mAdapter);
    }

    public void initData() {
        chId = getIntent().getStringExtra("chId");
        // First load in replace mode; isFirst makes onSuccess hide the loading view shown in
        // onCreate.
        loadData(65536, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
}
