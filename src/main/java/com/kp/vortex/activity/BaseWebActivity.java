/*
 * Shows web content, either a URL or an HTML string, as chosen by the "type" extra. onCreate sets
 * up the title bar and a first client that routes links through VortexUtil.openUrlByRoute, then
 * calls loadContent. Type 0 appends userId and ticket to the URL, enables JavaScript and swaps in
 * schemeClient. Type 1 unescapes the HTML and widens its images. The back key steps back through
 * page history before leaving the screen.
 */
package com.kp.vortex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

public class BaseWebActivity extends BaseActivity {
    private TextView titleView;
    private WebView webView;
    private int contentType;

    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * "page.html" becomes "page.html?userId=U&ticket=T", while "page.html?x=1" gets
     * "&userId=U&ticket=T" appended.
     */
    public static String appendUserParams(String url, Context context) {
        if (url.contains("?")) {
            url = url + "&userId=" + LoginManager.getUserId(context) + "&ticket=" + LoginManager.getTicketChrCached(context);
        } else {
            url = url + "?userId=" + LoginManager.getUserId(context) + "&ticket=" + LoginManager.getTicketChrCached(context);
        }

        return url;
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("详情");
        LinearLayout back = (LinearLayout) findViewById(R.id.ll_left);
        back.setVisibility(View.VISIBLE);

        LinearLayout more = (LinearLayout) findViewById(R.id.ll_more);
        more.setVisibility(View.GONE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initWebView() {
        initTitleBar();
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links the router does not handle load in this view; returning true keeps the
                // WebView from handling the link on its own.
                if (!VortexUtil.openUrlByRoute(activity, url)) {
                    view.loadUrl(url);
                }

                return true;
            }
        });
    }

    private void loadContent() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        contentType = intent.getIntExtra("type", 0);

        // schemeClient replaces the routing client once loading has started, so later link clicks
        // on this page go through schemeClient. Type values other than 0 and 1 load nothing.
        if (contentType == 0) {
            titleView.setText(title);
            url = appendUserParams(url, this);
            webView.loadUrl(url);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.getSettings().setUseWideViewPort(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.setWebViewClient(schemeClient);
        } else if (1 == contentType) {
            String htmlData = intent.getStringExtra("htmlData");
            // The replacements run in order, so "&amp;lt;p&amp;gt;" loses "&amp;" to give
            // "lt;pgt;" and then becomes "<p>".
            String noAmpersand = htmlData.replaceAll("&amp;", "");
            String noQuto = noAmpersand.replaceAll("quot;", "\"");
            String noLeftArrow = noQuto.replaceAll("lt;", "<");
            String noRightArrow = noLeftArrow.replaceAll("gt;", ">");
            // Every "<img" tag gets an inline full-width style so images fit the single-column
            // layout.
            String htmlResult = noRightArrow.replace("<img", "<img style=\"width:100%;height:auto\"");

            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 自动排版在1列
            webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕大小
            webView.loadDataWithBaseURL(null, htmlResult, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baseweb_layout);
        initWebView();
        loadContent();
    }

    /**
     * mailto, geo, tel and smsto links open through an ACTION_VIEW intent and are reported
     * handled. Other URLs get the default answer of false, so the WebView loads them itself.
     */
    public WebViewClient schemeClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean handled = true;
            if (url.startsWith(
                    "mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.startsWith("smsto:")) {
                // 调用系统的邮件，拨打电话
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                handled = super.shouldOverrideUrlLoading(view, url);
            }

            return handled;
        }
    };

    /**
     * The back key goes back in WebView history while there is any; otherwise the normal handling
     * closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
