/*
 * Risk notice page. It fills company name, address and description from a ProjectDetailMovieInfo,
 * and makes one row open the trading rules web page in BaseWebActivity. Everything is set up in
 * initViews, called from onActivityCreated; loadData does nothing.
 */
package com.kp.vortex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.BaseWebActivity;
import com.kp.vortex.bean.ProjectDetailMovieInfo;

/**
 * 风险提示
 */
public class RiskDetailFragment extends BaseFragment {
    private static final String TAG = RiskDetailFragment.class.getName();
    private FragmentActivity activity;
    private ScrollView scrollView;

    private View rootView;

    /**
     * Read by initViews without a null check, so it must hold a value by the time
     * onActivityCreated runs.
     */
    private ProjectDetailMovieInfo movieInfo;

    private void initViews() {
        // The scroll view is kept for getScrollableView. The text views stay local because they
        // are filled only once.
        scrollView = (ScrollView) rootView.findViewById(R.id.risk_scrollow);

        TextView tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        TextView tv_state = (TextView) rootView.findViewById(R.id.tv_state);
        TextView tv_location = (TextView) rootView.findViewById(R.id.tv_location);
        TextView tv_work = (TextView) rootView.findViewById(R.id.tv_work);

        // Appending "" turns a null field into the text null instead of throwing.
        tv_name.setText(movieInfo.getCompanyName() + "");
        tv_location.setText(movieInfo.getCompanyAddr() + "");
        tv_work.setText(movieInfo.getCompanyInfo() + "");

        RelativeLayout rl_agreement = (RelativeLayout) rootView.findViewById(R.id.rl_agreement);
        rl_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BaseWebActivity is opened with the page address under url, an empty title, and
                // type 0.
                Intent intent = new Intent(activity, BaseWebActivity.class);
                intent.putExtra("url", "http://www.appsite.example/app-h5/tradeRules.html");
                intent.putExtra("title", "");
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.summary_risk_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();

        initViews();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
