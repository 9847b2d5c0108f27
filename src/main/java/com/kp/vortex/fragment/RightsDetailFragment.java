/*
 * Draws three RightDetailControl charts from lists held statically by RightsDetailService, each
 * with a different third argument and the previous close of the current RightsInfo. Drawing runs
 * when setRightsInfo is called and again whenever the handler gets message 4098; onActivityCreated
 * only finds the views. A short tap on the background opens FullChartActivity with the same
 * RightsInfo.
 */
package com.kp.vortex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kp.vortex.R;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.controls.RightDetailControl;
import com.kp.vortex.modules.stock.activity.FullChartActivity;
import com.kp.vortex.modules.stock.service.RightsDetailService;

public class RightsDetailFragment extends BaseFragment {
    private static final String TAG = RightsDetailFragment.class.getName();
    private FragmentActivity activity;
    private LinearLayout bgLayout;
    private View rootView;

    private RightDetailControl saleControl, buyControl, list20Control;

    private RightsInfo rightsInfo;

    /**
     * Exposed through getMessageHandler. Returning false lets the Handler's own handleMessage run
     * on the message as well.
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
        list20Control = (RightDetailControl) rootView.findViewById(R.id.rdcList20);
        bgLayout = (LinearLayout) rootView.findViewById(R.id.bgLayout);

        // Taps are detected by duration. Down at 1000 ms and up at 1150 ms is 150 ms, under the
        // 200 ms limit, so the full chart opens; an up at 1250 ms does nothing. Returning false
        // lets the event continue to the view's own handling.
        bgLayout.setOnTouchListener(new View.OnTouchListener() {
            long downTime = 0L;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (System.currentTimeMillis()-downTime < 200) {
                            Intent intent = new Intent(activity, FullChartActivity.class);
                            intent.putExtra("stockInfo", rightsInfo);
                            intent.putExtra("index", 1);
                            startActivity(intent);
                        }
                        break;
                }
                return false;
            }
        });

        // The empty click listener makes bgLayout clickable, so it takes ACTION_DOWN and then
        // receives ACTION_UP in the touch listener above. Without it, the up event would not reach
        // this view.
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Any exception is caught and printed. A call made before initViews, or before rightsInfo is
     * set, hits a null and draws nothing instead of crashing.
     */
    private void loadCharts() {
        try {
            buyControl.setData(activity, RightsDetailService.rightsDetails, 0, rightsInfo.getPreClose());
            saleControl.setData(activity, RightsDetailService.rightsDetailsHistory, 1, rightsInfo.getPreClose());
            list20Control.setData(activity, RightsDetailService.rightsDetailsCache, 2, rightsInfo.getPreClose());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RightsDetailFragment setRightsInfo(RightsInfo rightsInfo) {
        this.rightsInfo = rightsInfo;
        loadData();
        return this;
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
        // Returns null because this fragment has no scrollable content to hand to the base class.
        return null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chart_rights_detail, container, false);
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
        super.onResume();
    }
}
