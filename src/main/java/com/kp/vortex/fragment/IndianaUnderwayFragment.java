/*
 * Lists the user's in-progress games in a CustomListView, 10 rows per page, paged by the createTm
 * of the last row. A first-page request runs from onActivityCreated and again each time the page
 * becomes visible. The list control's refresh (65536) and load-more (65537) messages reach
 * innerHandler, which sets the cursor and calls requestUnderway. UnderwayListCallback records the
 * server time and passes the result to handleResult, which replaces and caches the list on a
 * refresh or appends on a load-more. While the page is visible, a repeating 10-second timer
 * redraws the adapter once a second.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.vortex.R;
import com.kp.vortex.adapter.UnderwayListAdapter;
import com.kp.vortex.bean.IndianaMyListBean;
import com.kp.vortex.bean.IndianaMyListInfo;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class IndianaUnderwayFragment extends BaseFragment {

    FragmentActivity activity;

    private static final String TAG = IndianaUnderwayFragment.class.getName();

    private View rootView;

    private UnderwayListAdapter adapter;
    private DataCacheHandler loader;
    /**
     * Cache key passed to updateCacheData together with each first-page response.
     */
    private int cacheType = 65552;
    String lastTm = "";

    CustomListView listView;
    /**
     * Handed to the adapter at construction; handleResult later replaces or extends it and passes
     * it to setData.
     */
    ArrayList<IndianaMyListInfo> dataList = new ArrayList<IndianaMyListInfo>();
    boolean hasMore = false;
    /**
     * Set by setHandler from the hosting tab fragment.
     */
    Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                  final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(2130969072, container,
                false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();

        // Hides the waiting view inside this fragment's own layout.
        LoadingHelper.hideWaiting(rootView);

        // listView and adapter must exist before startLoading, because its response is bound to
        // them.
        initListView();
        // Requests here regardless of visibility; setUserVisibleHint(true) requests again.
        startLoading();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The timer runs only while the page is visible; it is cancelled when hidden and in
            // onDestroy().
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
        listView.setAdapter(adapter);

    }

    private void startLoading() {
        loader = new DataCacheHandler(activity);
        lastTm = "";
        // 65536 is the refresh code, so the response replaces the list and is cached.
        requestUnderway(65536);
    }

    private void cacheResult(IndianaMyListBean bean) {
        if (bean != null) {
            loader.updateCacheData(cacheType, bean);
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

        VolleyRequestManager
                .getInstance(activity)
                .sendPost(callback, newBean, "requestMyIndianaUnderWay",
                        "http://www.service.example/web/service/game/app/userGames", params);
    }

    private void handleResult(int handleCode, IndianaMyListBean result) {
        try {
            // A response whose result is null throws here and is caught below.
            ArrayList<IndianaMyListInfo> data = result.getResult().getData();
            int size = 0;
            if (data != null) {
                if (dataList == null) {
                    dataList = new ArrayList<IndianaMyListInfo>();
                }

                // A refresh replaces the list and caches the response; a load-more appends and
                // resets the list's load-more state.
                if (handleCode == 65536) {
                    dataList = data;

                    cacheResult(result);
                } else {

                    dataList.addAll(data);
                    // 加载更多
                    listView.setLoadMore();
                }
                // currentTm was set by UnderwayListCallback just before this call.
                adapter.setData(dataList, currentTm);
                size = data.size();
            } else {
                // A null page clears the list and the adapter, and size stays 0.
                dataList = null;
                adapter.clearData();
            }
            // Passes the page size of 10 and the count just received to the list control.
            listView.setRefreshMode(10, size);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating timer, which would otherwise restart itself from onFinish.
        countDownTimer.cancel();
    }

    @Override
    public View getScrollableView() {

        return null;
    }

    String currentTm;
    /**
     * Passed to both the list control and the adapter, which send the refresh and load-more codes
     * to it.
     */
    private Handler innerHandler = new Handler(new UnderwayHandlerCallback(this));

    /**
     * 10-second timer with 1-second ticks; it is created with the fragment and started by
     * setUserVisibleHint(true).
     */
    CountDownTimer countDownTimer = new UnderwayCountDownTimer(this, 10 * 1000, 1000);

    /**
     * 列表控件的下拉刷新(65536)与加载更多(65537)
     */
    static class UnderwayHandlerCallback implements Handler.Callback {
        private final IndianaUnderwayFragment fragment;

        UnderwayHandlerCallback(IndianaUnderwayFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 65536: // 下拉刷新
                    // A refresh clears the cursor so the first page is fetched.
                    fragment.lastTm = "";
                    fragment.requestUnderway(65536);
                    break;
                case 65537: // 加载更多
                    // With an empty list, the previous cursor is kept.
                    if (fragment.dataList != null && fragment.dataList.size() > 0) {
                        fragment.lastTm = fragment.dataList.get(fragment.dataList.size() - 1)
                                .getCreateTm();
                    }
                    fragment.requestUnderway(65537);
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * 列表返回：记下服务器时间，交给handleResult
     */
    static class UnderwayListCallback extends ResultCallback {
        private final IndianaUnderwayFragment fragment;
        private final int modle;

        UnderwayListCallback(IndianaUnderwayFragment fragment, int modle) {
            this.fragment = fragment;
            this.modle = modle;
        }

        @Override
        public void onSuccess(ResultData result) {
            IndianaMyListBean bean = (IndianaMyListBean) result;
            // setRefreshing is called on both outcomes.
            fragment.listView.setRefreshing();
            fragment.currentTm = bean.getResult().getCurrentTm();
            fragment.handleResult(modle, bean);
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            fragment.listView.setRefreshing();
            // On failure, both the refresh and the load-more state of the list are reset.
            fragment.listView.setLoadMore();
            VortexUtil.handleResultError(errorNo, strMsg, fragment.activity);
        }
    }

    /**
     * 每秒刷新列表中的揭晓倒计时，走完后接着计时
     */
    static class UnderwayCountDownTimer extends CountDownTimer {
        private final IndianaUnderwayFragment fragment;

        UnderwayCountDownTimer(IndianaUnderwayFragment fragment, long millisInFuture,
                               long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.fragment = fragment;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFinish() {
            // Restarting here makes the timer repeat every 10 seconds until it is cancelled.
            start();
        }
    }


}
