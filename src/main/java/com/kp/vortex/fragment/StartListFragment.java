/*
 * Posts one star-info request for channel "1" when loadData runs. A failure is passed to
 * VortexUtil.handleResultError with the application context. A successful reply is parsed into an
 * AboutBean and then left unused. onActivityCreated only records the view and the activity, and
 * the request and its failure callback both read that activity field.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.bean.AboutBean;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 启动页面
 */
public class StartListFragment extends BaseFragment {
    private static final String TAG = StartListFragment.class.getName();
    private View rootView;
    private FragmentActivity activity;

    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();


    /**
     * Handles no message codes and returns false for every message. getMessageHandler hands it
     * out, so messages sent to it have no effect here.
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

    private void requestStarInfo() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // Passes the application context rather than the activity itself.
                VortexUtil.handleResultError(errorCode, msg, activity.getApplicationContext());
            }

            @Override
            public void onSuccess(ResultData data) {
            }
        };

        //添加参数
        HashMap<String, String> params = new HashMap<>();
        // The channel id is fixed at "1"; nothing in this class changes it.
        params.put("chId", "1");

        //开始请求
        String method = "getFdChStarInfo";
        String url = "http://api.example/fd/service/starHome/getFdChStarInfoNew";
        VolleyRequestManager.getInstance(activity).sendPost(callback, new AboutBean(), method, url, params);
    }

    @Override
    protected void loadData() {
        // Every call sends a fresh request with no paging or cursor.
        requestStarInfo();
    }

    @Override
    public Handler getMessageHandler() {
        return handler;
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        rootView = getView();
        // The activity stored here is what requestStarInfo uses for both the request manager and
        // error handling.
        activity = getActivity();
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
    }
}
