package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.HttpRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.UnderwayListAdapter;
import com.kp.vortex.bean.IndianaMyListBean;
import com.kp.vortex.bean.IndianaMyListInfo;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.controls.DataLoader;
import com.kp.vortex.util.LoadingUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's list of items still in progress. It reloads when it becomes visible and runs a
 * countdown timer only while visible.
 */
public class IndianaUnderwayFragment extends BaseFragment {

    FragmentActivity activity;

    private static final String TAG = IndianaUnderwayFragment.class.getName();

    private View rootView;

    private UnderwayListAdapter adapter;
    private DataLoader loader;
    private int requestCode = 65552;
    String lastTm = "";

    CustomListView listView;
    /**
     * Handed to the adapter in initListView. A first-page result later replaces this reference, so
     * adapter.setData must follow every change.
     */
    ArrayList<IndianaMyListInfo> dataList = new ArrayList<IndianaMyListInfo>();
    boolean hasMore = false;
    Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public View a(final LayoutInflater inflater,
                  final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(2130969072, container,
                false);
    }

    @Override
    public void d(final Bundle savedInstanceState) {
        super.d(savedInstanceState);
        rootView = o();
        activity = h();

        LoadingUtil.initLoadingView(rootView);

        initListView();
        // Requests here regardless of visibility; d(true) requests again.
        startLoading();
    }

    @Override
    public void d(boolean isVisibleToUser) {
        super.d(isVisibleToUser);
        if (isVisibleToUser) {
            // The timer runs only while the page is visible; it is cancelled when hidden and in
            // r().
            countDownTimer.start();
            startLoading();
        } else {
            countDownTimer.cancel();
        }

    }

    /**
     * 实现列表
     */
    private void initListView() {
        listView = (CustomListView) rootView.findViewById(R.id.listView);
        listView.init(activity, innerHandler);

        adapter = new UnderwayListAdapter(activity, dataList, innerHandler);
        listView.bindAdapter(adapter);

    }

    private void startLoading() {
        loader = new DataLoader(activity);
        // 65536 marks a first-page reload in handleResult; any other code appends the page.
        requestUnderway(65536);
    }

    private void bindResult(IndianaMyListBean bean) {
        if (bean != null) {
            loader.load(requestCode, bean);
        }
    }

    private void requestUnderway(int modle) {
        UnderwayListCallback callback = new UnderwayListCallback(this, modle);
        IndianaMyListBean newBean = new IndianaMyListBean();
        HashMap<String, String> params = new HashMap<String, String>();
        /* 最后一条数据的时间 */
        params.put("lastTm", lastTm);
        params.put("state", "WAITING");
        /* 每页显示条数 */
        params.put("rows", String.valueOf(10));

        HttpRequestManager
                .getInstance(activity)
                .request(callback, newBean, "requestMyIndianaUnderWay",
                        "http://www.service.example/web/service/game/app/userGames", params);
    }

    private void handleResult(int handleCode, IndianaMyListBean result) {
        try {
            ArrayList<IndianaMyListInfo> data = result.getResult().getData();
            int size = 0;
            if (data != null) {
                if (dataList == null) {
                    dataList = new ArrayList<IndianaMyListInfo>();
                }

                // Only a reload passes the response to the loader; appended pages are not stored.
                if (handleCode == 65536) {
                    dataList = data;

                    bindResult(result);
                } else {

                    dataList.addAll(data);
                    // 加载更多
                    listView.setLoadMore();
                }
                adapter.setData(dataList, currentTm);
                size = data.size();
            } else {
                // A null page empties both the list and the adapter, and size stays 0 for
                // setRefreshMode.
                dataList = null;
                adapter.clearData();
            }
            // 10 matches the "rows" page size; a page with fewer items ends paging.
            listView.setRefreshMode(10, size);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void p() {
        super.p();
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

    String currentTm;
    private Handler innerHandler = new Handler(new UnderwayHandlerCallback(this));

    /**
     * Runs for 10 s and ticks once per second.
     */
    CountDownTimer countDownTimer = new UnderwayCountDownTimer(this, 10 * 1000, 1000);


}
