/*
 * Full-screen version of the rights chart. The first two controls draw the same static
 * RightsDetailService lists as the compact fragment, and the cache list is split across two
 * controls given the same third argument. Charts are drawn once in onActivityCreated and redrawn
 * on message 4098 through the handler. Errors while drawing are printed and swallowed.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.vortex.R;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.controls.RightDetailControl;
import com.kp.vortex.modules.stock.service.RightsDetailService;

import java.util.ArrayList;

public class RightsDetailFullFragment extends BaseFragment {
    private static final String TAG = RightsDetailFullFragment.class.getName();
    private FragmentActivity activity;
    private View rootView;

    private RightDetailControl saleControl, buyControl, list1Control, list2Control;

    private RightsInfo rightsInfo;

    /**
     * Returned by getMessageHandler. Only what 4098 is acted on, and returning false lets
     * Handler's default handling run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // chart data updated
                case 4098:
                    loadData();
                    break;
            }
            return false;
        }
    });

    private void initViews() {
        saleControl = (RightDetailControl) rootView.findViewById(R.id.rdcSale);
        buyControl = (RightDetailControl) rootView.findViewById(R.id.rdcBuy);
        list1Control = (RightDetailControl) rootView.findViewById(R.id.rdcList1);
        list2Control = (RightDetailControl) rootView.findViewById(R.id.rdcList2);
    }

    /**
     * Needs rightsInfo to be non-null for getPreClose. Otherwise the NullPointerException is
     * caught and printed, and no chart is drawn.
     */
    private void loadCharts() {
        try {
            buyControl.setData(activity, RightsDetailService.rightsDetails, 0, rightsInfo.getPreClose());
            saleControl.setData(activity, RightsDetailService.rightsDetailsHistory, 1, rightsInfo.getPreClose());
            ArrayList rightsDetails1 = new ArrayList<>();
            ArrayList rightsDetails2 = new ArrayList<>();
            // first 10 entries go to the first list, the rest to the second
            if (RightsDetailService.rightsDetailsCache.size() <= 10) {
                rightsDetails1.addAll(RightsDetailService.rightsDetailsCache);
            } else {
                // With 25 cached entries, indexes 0 to 9 go to the first list and 10 to 24 go to
                // the second; with 10 or fewer entries, the second list stays empty.
                for (int i=0; i<RightsDetailService.rightsDetailsCache.size(); i++) {
                    if (i < 10)
                        rightsDetails1.add(RightsDetailService.rightsDetailsCache.get(i));
                    else
                        rightsDetails2.add(RightsDetailService.rightsDetailsCache.get(i));
                }
            }
            // Both halves get argument 3 and the same previous close. An empty second list is
            // still passed to its control.
            list1Control.setData(activity, rightsDetails1, 3, rightsInfo.getPreClose());
            list2Control.setData(activity, rightsDetails2, 3, rightsInfo.getPreClose());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {
        loadCharts();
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
        return inflater.inflate(R.layout.chart_rights_detail_full, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();

        initViews();
        // initViews must run before loadData because loadCharts uses the controls that it looks
        // up.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
