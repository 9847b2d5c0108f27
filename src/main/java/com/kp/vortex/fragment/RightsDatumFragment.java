/*
 * Fills a details panel from one RightDetailsDataInfo: each field goes into its own TextView, two
 * rows become tappable links, and any dividend HTML is rebuilt and rendered in an embedded
 * WebView. The views are looked up once in createView. setDataInfo stores the bean and calls
 * loadData at once, so it has to come after the view has been created. The host activity is
 * captured in onActivityCreated and used by the click handlers to start other screens or show
 * toasts.
 */
package com.kp.vortex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.activity.BaseWebActivity;
import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.bean.RightDetailsDataInfo;
import com.kp.vortex.controls.timeselectview.TextUtil;

public class RightsDatumFragment extends BaseFragment {
    private static final String TAG = RightsDatumFragment.class.getName();
    private FragmentActivity activity;
    private ScrollView scrollView;
    private View rootView, webContainer;

    private LinearLayout emptyLayout;
    private LinearLayout dividendEmptyLayout;
    private RelativeLayout tradeLayout;
    private RelativeLayout dividendLayout;
    private TextView tradeTitleView;
    private TextView tradeDescView;
    private TextView stockCodeView;
    private TextView ttlNumView;
    private TextView tradeNumTtlView;
    private TextView initAmtView;
    private TextView minAmtView;
    private TextView tradeMinNumView;
    private TextView dividendTypeView;
    private TextView pubUsrNameView;
    private TextView auditTypeView;
    private TextView addressView;
    private TextView tradeBusiDescView;

    private WebView webView;
    /**
     * Bean shown by loadData; while it is null the panel stays hidden.
     */
    private RightDetailsDataInfo dataInfo;

    /**
     * Stores the bean and redraws right away, returning this so it can be chained after
     * construction. Calling it before createView has set the view fields would throw a
     * NullPointerException inside loadData.
     */
    public RightsDatumFragment setDataInfo(RightDetailsDataInfo dataInfo) {
        this.dataInfo = dataInfo;
        loadData();
        return this;
    }

    @Override
    protected void loadData() {
        // The layout named empty is shown only when data is present, and it is hidden in the else
        // branch when there is none.
        if (dataInfo != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            // Appending "" converts any value to text, so a null getter result comes out as the
            // word null. Dividend type and address below are checked first so that a null shows as
            // blank.
            tradeTitleView.setText(dataInfo.getTradeTitle() + "");
            if (!TextUtils.isEmpty(dataInfo.getTradeDesc()))
                tradeDescView.setText(dataInfo.getTradeDesc().replaceAll("", "\n"));
            stockCodeView.setText(dataInfo.getStockCode() + "");
            ttlNumView.setText(dataInfo.getTtlNum() + "");
            tradeNumTtlView.setText(dataInfo.getTradeNumTtl() + "");
            initAmtView.setText(dataInfo.getInitAmt() + "");
            minAmtView.setText(dataInfo.getMinAmt() + "");
            tradeMinNumView.setText(dataInfo.getTradeMinNum() + "");
            if (dataInfo.getDividendType() != null) {
                dividendTypeView.setText(dataInfo.getDividendType() + "");
            } else {
                dividendTypeView.setText("");
            }
            pubUsrNameView.setText(dataInfo.getPubUsrName() + "");
            if (dataInfo.getAuditType() != null) {
                if (dataInfo.getAuditType().equals("")) {
                    auditTypeView.setText("");
                } else {
                    auditTypeView.setText("");
                }
            } else {
                auditTypeView.setText("");
            }

            if (dataInfo.getAddress() == null) {
                addressView.setText("");
            } else {
                addressView.setText(dataInfo.getAddress() + "");
            }
            tradeBusiDescView.setText(dataInfo.getTradeBusiDesc() + "");
            // The listeners read dataInfo when tapped, not when they are set, so a later
            // setDataInfo changes what they open. Each loadData call replaces the previous
            // listener.
            tradeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a collection id, the project details screen opens with that id under
                    // the extra collNo; without one, only a short toast appears.
                    if (!TextUtil.isEmpty(dataInfo.getCollId())) {
                        Intent intent = new Intent();
                        intent.setClass(activity, ProjectDetailsActivity.class);
                        intent.putExtra("collNo", dataInfo.getCollId());
                        startActivity(intent);
                    } else {
                        ToastUtil.showShortToast(activity, "");
                    }

                }
            });

            dividendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // BaseWebActivity gets the raw dividend text under htmlData with type 1, not
                    // the rebuilt HTML produced below.
                    if (TextUtil.isEmpty(dataInfo.getDividendInfo())) {
                        ToastUtil.showShortToast(activity, "");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity, BaseWebActivity.class);
                        intent.putExtra("htmlData", dataInfo.getDividendInfo() + "");
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }
                }
            });

            String dividendInfo = dataInfo.getDividendInfo();
            // Non-empty dividend text swaps the empty placeholder for the web container; null or a
            // zero-length string does the reverse.
            if (dividendInfo != null && dividendInfo.length() > 0) {

                dividendEmptyLayout.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
                String htmlData = dividendInfo.replaceAll("", "");
                // The text arrives with HTML escaped, and these replacements turn it back into
                // markup; for example quot; becomes a double quote.
                htmlData = htmlData.replaceAll("quot;", "\"");
                htmlData = htmlData.replaceAll("", "<");
                htmlData = htmlData.replaceAll("", ">");
                // Each img tag gets an inline style of full width and automatic height, so images
                // scale to the WebView width instead of overflowing it.
                htmlData = htmlData.replace("<img", "<img style=\"width:100%;height:auto\"");
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.getSettings().setLoadWithOverviewMode(true);
                // The content is loaded with no base URL, so the page is treated as about:blank;
                // it is declared as UTF-8 text/html.
                webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
            } else {
                webContainer.setVisibility(View.GONE);
                dividendEmptyLayout.setVisibility(View.VISIBLE);

            }


        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View getScrollableView() {
        // Returns the ScrollView found in createView; this is null before the view exists.
        return scrollView;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rights_data_view, container, false);
        // the views loadData fills are found here, before the base class may call loadData
        scrollView = (ScrollView) view.findViewById(R.id.datum_scroll);
        webContainer = view.findViewById(R.id.datum_web_container);
        emptyLayout = (LinearLayout) view.findViewById(R.id.datum_empty);
        dividendEmptyLayout = (LinearLayout) view.findViewById(R.id.datum_dividend_empty);
        tradeLayout = (RelativeLayout) view.findViewById(R.id.datum_trade);
        dividendLayout = (RelativeLayout) view.findViewById(R.id.datum_dividend);
        tradeTitleView = (TextView) view.findViewById(R.id.datum_trade_title);
        tradeDescView = (TextView) view.findViewById(R.id.datum_trade_desc);
        stockCodeView = (TextView) view.findViewById(R.id.datum_stock_code);
        ttlNumView = (TextView) view.findViewById(R.id.datum_ttl_num);
        tradeNumTtlView = (TextView) view.findViewById(R.id.datum_trade_num_ttl);
        initAmtView = (TextView) view.findViewById(R.id.datum_init_amt);
        minAmtView = (TextView) view.findViewById(R.id.datum_min_amt);
        tradeMinNumView = (TextView) view.findViewById(R.id.datum_trade_min_num);
        dividendTypeView = (TextView) view.findViewById(R.id.datum_dividend_type);
        pubUsrNameView = (TextView) view.findViewById(R.id.datum_pub_usr_name);
        auditTypeView = (TextView) view.findViewById(R.id.datum_audit_type);
        addressView = (TextView) view.findViewById(R.id.datum_address);
        tradeBusiDescView = (TextView) view.findViewById(R.id.datum_trade_busi_desc);
        webView = (WebView) view.findViewById(R.id.datum_web);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        // activity is needed by the click listeners and toasts. Nothing is loaded here; loadData
        // runs from setDataInfo or from the base class.
        activity = getActivity();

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
