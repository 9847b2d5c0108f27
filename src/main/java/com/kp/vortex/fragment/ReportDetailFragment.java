/*
 * Shows a report as a web page. It inflates a layout holding a scroll view and a WebView, turns on
 * JavaScript with narrow-column layout, then loads a remote page whose query carries collNo.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.kp.vortex.R;

/**
 * 报告详情
 */
public class ReportDetailFragment extends BaseFragment {
    private static final String TAG = ReportDetailFragment.class.getName();
    private FragmentActivity activity;
    private ScrollView scrollView;
    private WebView webView;

    private View rootView;

    private String collNo;


    private void initViews() {
        scrollView = (ScrollView) rootView.findViewById(R.id.report_scrollow);

        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void loadData() {
        // collNo is appended as is, with no URL encoding; a null collNo becomes the literal text
        // null in the query.
        String url = "http://www.appsite.example/app-h5/pro-reword.html?collNo=" + collNo;
        webView.loadUrl(url);
    }

    @Override
    public View getScrollableView() {
        // Returns the ScrollView found in initViews; before initViews runs this is null.
        return scrollView;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.summary_report_details, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();

        activity = getActivity();

        // initViews must run first because loadData uses the webView that it looks up.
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
