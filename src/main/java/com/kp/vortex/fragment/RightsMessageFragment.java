/*
 * Shows market messages for one stock in a RecyclerView. init stores the stock and message type,
 * and the first onResume after that posts a request for 10 rows. A successful reply replaces the
 * adapter's list and sets the footer according to whether a full page came back. dataLoaded stops
 * later resumes from asking again, while a failure leaves it false so the next resume retries.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.RightsDetailAdapter;
import com.kp.vortex.bean.RightsDetailMessageBean;
import com.kp.vortex.bean.RightsDetailMessageInfo;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 行情消息
 */
public class RightsMessageFragment extends BaseFragment {
    private static final String TAG = RightsMessageFragment.class.getName();
    private FragmentActivity activity;
    private RecyclerView recyclerView;
    private View rootView;

    /**
     * Starts empty and is handed to the adapter at construction; showMessages replaces this
     * reference with the server's list.
     */
    private ArrayList<RightsDetailMessageInfo> messages = new ArrayList<>();
    private RightsDetailAdapter messageAdapter;

    private String messageSource;
    private String msgType;
    private RightsInfo rightsInfo;

    private boolean dataLoaded = false;

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rylViewSummary);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        messageAdapter = new RightsDetailAdapter(activity, messages);
        recyclerView.setAdapter(messageAdapter);
    }

    /**
     * Any exception here is caught and printed, so a bad reply does not crash the screen.
     */
    private void showMessages(ArrayList<RightsDetailMessageInfo> messageInfos) {
        try {
            messages = messageInfos;
            messageAdapter.setData(messages);
            updateLoadMore(10, messages.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求消息列表数据
     */
    private void requestMessages() {

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // One specific 400 reply is dropped silently; every other failure goes to
                // VortexUtil.handleResultError.
                if (!(code == 400 && msg.equals(""))) {
                    VortexUtil.handleResultError(code, msg, activity);
                }
            }

            @Override
            public void onSuccess(ResultData data) {
                RightsDetailMessageBean messageBean = (RightsDetailMessageBean) data;
                showMessages(messageBean.getResult().getData());
                // Set after showMessages returns. Because showMessages catches its own errors, the
                // flag is set even when showing failed, so no retry follows.
                dataLoaded = true;

            }
        };

        HashMap<String, String> params = new HashMap<String, String>();
        // rows must match the 10 passed to updateLoadMore, since a page of that size is what shows
        // the footer.
        params.put("stockCode", rightsInfo.getStockCode());
        params.put("msgType", msgType);
        params.put("rows", "10");
        VolleyRequestManager.getInstance(activity).sendPost(callback, new RightsDetailMessageBean(), "requestMessageData", "http://www.appsite.example/xf-ch-web/service/stock/message", params);
    }

    /**
     * Must be called before the fragment resumes, because without rightsInfo onResume sends no
     * request. Returns this for chaining.
     */
    public RightsMessageFragment init(RightsInfo rightsInfo, String msgType) {
        this.rightsInfo = rightsInfo;
        this.msgType = msgType;
        return this;
    }

    @Override
    protected void loadData() {

    }

    /**
     * The footer shows when the page is full: with rows 10, a reply of 7 hides it and a reply of
     * 10 shows it.
     */
    public void updateLoadMore(int rows, int dataSize) {
        if (dataSize < rows)
            messageAdapter.setFooterVisible(false);
        else
            messageAdapter.setFooterVisible(true);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.summary_view, container, false);
    }

    public void setMessageSource(String source) {
        messageSource = source;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();

        initViews();
    }

    @Override
    public void onResume() {
        // The request goes out before super.onResume; onActivityCreated has already created the
        // adapter that the reply feeds.
        if (!dataLoaded && rightsInfo != null)
            requestMessages();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
