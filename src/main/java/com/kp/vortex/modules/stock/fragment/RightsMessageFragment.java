/*
 * Lists messages of one type for one stock in a RecyclerView. setParams stores the stock code and
 * message type. onResume then sends a single POST for up to 10 rows until one succeeds. The
 * returned list replaces the adapter's data, and the footer is shown only when a full page of 10
 * came back.
 */
package com.kp.vortex.modules.stock.fragment;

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
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RightsMessageFragment extends BaseFragment
{
    private static final String TAG = RightsMessageFragment.class.getName();

    private FragmentActivity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private RightsDetailAdapter adapter;
    /**
     * Starts empty so the adapter has a list before any response; showMessages later replaces the
     * reference.
     */
    private ArrayList<RightsDetailMessageInfo> messages = new ArrayList<>();

    private String stockCode;
    private String msgType;
    /**
     * Stays false after a failed request, so onResume tries again; true stops further requests for
     * this instance.
     */
    private boolean loaded = false;

    /**
     * Needs rootView and activity, so it runs from onActivityCreated after both are set.
     */
    private void initViews()
    {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rylViewSummary);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RightsDetailAdapter(activity, messages);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The requested row count of 10 is passed on, so 7 results hide the footer and 10 show it. A
     * null list makes size throw, and the exception is printed and swallowed.
     */
    private void showMessages(ArrayList<RightsDetailMessageInfo> messageList)
    {
        try
        {
            messages = messageList;
            adapter.setData(messages);
            updateLoadMore(10, messageList.size());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void requestMessages()
    {
        ResultCallback resultCallback = new ResultCallback()
        {
            @Override
            public void onFailure(int errCode, String errMsg)
            {
                // A failure with code 400 and that exact message is not reported; any other code
                // or message goes to the shared error handler.
                if (errCode != 400 || !errMsg.equals("系统错误"))
                {
                    VortexUtil.handleResultError(errCode, errMsg, activity);
                }
            }

            @Override
            public void onSuccess(ResultData resultData)
            {
                RightsDetailMessageBean messageBean = (RightsDetailMessageBean) resultData;
                ArrayList<RightsDetailMessageInfo> messageData = messageBean.getResult().getData();

                showMessages(messageData);
                // Set only after a successful response, so a failed request is tried again the
                // next time onResume runs.
                loaded = true;
            }
        };

        HashMap<String, String> requestHashMap = new HashMap<>();
        requestHashMap.put("stockCode", stockCode);
        requestHashMap.put("msgType", msgType);
        // Must match the 10 that showMessages passes as the requested count.
        requestHashMap.put("rows", "10");

        VolleyRequestManager.getInstance(activity).sendPost(resultCallback, new RightsDetailMessageBean(), "requestMessageData", "http://www.stockapp.example/xf-ch-web/service/stock/message", requestHashMap);
    }

    /**
     * Returns this so it can be chained after construction. It must be called before onResume, or
     * no request is sent.
     */
    public RightsMessageFragment setParams(String stockCode, String msgType)
    {
        this.stockCode = stockCode;
        this.msgType = msgType;

        return this;
    }

    @Override
    protected void loadData()
    {
    }

    // 更新数据是否加载更多
    public void updateLoadMore(int requestCount, int resultCount)
    {
        if (resultCount < requestCount)
        {
            adapter.setFooterVisible(false);
        }
        else
        {
            adapter.setFooterVisible(true);
        }
    }

    @Override
    public View getScrollableView()
    {
        return recyclerView;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.summary_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        rootView = getView();
        activity = getActivity();

        initViews();
    }

    @Override
    public void onResume()
    {
        // Requests only while nothing has loaded and a stock code is set.
        if (!loaded && stockCode != null)
        {
            requestMessages();
        }

        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
