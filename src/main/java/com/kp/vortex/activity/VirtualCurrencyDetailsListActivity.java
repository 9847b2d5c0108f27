/*
 * Shows the user's virtual-currency records as a paged list with a lastId cursor and 10 rows per
 * request. CustomListView and DetailsAdapter post codes to uiHandler: 65536 reloads from the first
 * page, 65537 loads the page after the last loaded record, and 9952 also reloads. loadRecords
 * posts the cursor, and onDataLoaded replaces or appends the records and reports the page size and
 * returned count to the list.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.DetailsAdapter;
import com.kp.vortex.bean.VirtualDetailsBean;
import com.kp.vortex.bean.VirtualDetailsInfo;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.LoadingHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: 虚拟货币资产交易详情列表
 */
public class VirtualCurrencyDetailsListActivity extends BaseActivity implements View.OnClickListener {

    private Activity thisActivity;
    private CustomListView listView;

    private DetailsAdapter adapter;
    private ArrayList<VirtualDetailsInfo> records = new ArrayList<>();

    /**
     * An empty value requests the first page. Before a load-more it is set to the last loaded
     * record's id.
     */
    private String lastRecordId = "";
    /**
     * Lets onDataLoaded hide the full-screen overlay from onCreate only once, on the first
     * response that arrives.
     */
    private boolean firstLoad = true;
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 下拉刷新
                case 65536:
                    lastRecordId = "";
                    loadRecords(65536);
                    break;
                // 上拉加载
                case 65537:
                    // With no records, get(-1) throws and is caught, so no request is sent.
                    try {
                        int dataCount = records.size();
                        lastRecordId = records.get(dataCount - 1).getRecordId();
                        loadRecords(65537);
                    } catch (Exception e) {
                    }
                    break;
                // Handled the same way as a pull-down refresh.
                case 9952:
                    lastRecordId = "";
                    loadRecords(65536);

                    break;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 数据加载成功处理
     * 
     * @param newList
     * @param refreshType
     */
    private void onDataLoaded(ArrayList<VirtualDetailsInfo> newList, int refreshType) {
        // A null newList leaves records untouched and reports a size of 0. A refresh makes records
        // the same list object as newList, while a load-more appends and calls setLoadMore. A full
        // page calls setRefreshMode(10, 10); four rows call setRefreshMode(10, 4).
        try {
            int size = 0;
            if (newList != null) {
                if (records == null) {
                    records = new ArrayList<VirtualDetailsInfo>();
                }
                if (refreshType == 65536) {
                    records = newList;
                } else {
                    records.addAll(newList);
                    listView.setLoadMore();
                }
                adapter.setDetails(records);
                size = newList.size();
            }
            // Runs even when newList is null, so the overlay always goes away after the first
            // successful response.
            if (firstLoad) {
                LoadingHelper.hideComplete(thisActivity, null);
                firstLoad = false;
            }
            listView.setRefreshMode(10, size);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取数据
     * 
     * @param refreshType
     */
    private void loadRecords(final int refreshType) {
        // Both outcomes call setRefreshing to end the list's refresh state. A failure also stops
        // the overlay through LoadingHelper with uiHandler.
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onFailure(int statuCode, String errorString) {
                VortexUtil.handleResultError(statuCode, errorString, thisActivity.getApplicationContext());
                listView.setRefreshing();
                LoadingHelper.stopComplete(thisActivity, uiHandler);
            }

            @Override
            public void onSuccess(ResultData data) {
                VirtualDetailsBean bean = (VirtualDetailsBean) data;
                ArrayList<VirtualDetailsInfo> newList = bean.getResult().getData();
                onDataLoaded(newList, refreshType);
                listView.setRefreshing();

            }
        };

        HashMap<String, String> params = new HashMap<String, String>();
        // "rows" must match the 10 passed to setRefreshMode in onDataLoaded.
        params.put("rows", "10");
        params.put("lastId", lastRecordId);

        VolleyRequestManager.getInstance(thisActivity).sendPost(callback, new VirtualDetailsBean(), "VirtualDetailsList", "https://www.vortex.example/kp-web/service/coin/record", params);

    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("");

        LinearLayout back = (LinearLayout) findViewById(R.id.ll_left);
        back.setVisibility(View.VISIBLE);
        LinearLayout addView = (LinearLayout) findViewById(R.id.ll_more);
        addView.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void initViews() {
        initTitleBar();

        listView = (CustomListView) findViewById(R.id.clvincomestatement);
        listView.init(thisActivity, uiHandler);
        adapter = new DetailsAdapter(thisActivity, records, uiHandler);
        listView.setAdapter(adapter);

    }

    public void loadInitial() {
        // Runs with the cursor at its initial value, so the first page is loaded as a refresh.
        loadRecords(65536);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_details);
        thisActivity = this;
        // The overlay is shown before the views exist and before the first request; onDataLoaded
        // hides it.
        LoadingHelper.showComplete(thisActivity, uiHandler);
        initViews();
        loadInitial();
    }

}
