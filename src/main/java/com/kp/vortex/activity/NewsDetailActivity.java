/*
 * Shows one news article: its HTML body in a WebView, its comment count, and buttons that open the
 * comment list or share the article. onCreate only wires the views and reads the newsId extra.
 * loadNews runs from onResume, so the article and its count are fetched again each time the screen
 * returns, for example after the comment list closes. The loaded NewsInfo is kept in a field
 * because shareNews needs it.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.bean.NewsDetailBean;
import com.kp.vortex.bean.NewsInfo;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.WxShareHelper;

import java.util.HashMap;

/**
 * 新闻详情
 * 
 */
public class NewsDetailActivity extends BaseActivity {


	private static final String TAG = NewsDetailActivity.class.getCanonicalName();

	private String newsId;
	private WebView webView;
	/**
	 * Null until the first loadNews response arrives.
	 */
	private NewsInfo newsInfo;
	private TextView commentCountView;
	
	private void showNews(NewsInfo newsInfo) {
		
		this.newsInfo =newsInfo;
		commentCountView.setText(newsInfo.getCommentCount()+"");
		loadContent(newsInfo.getContent());
	}

	
	

	private void initTitleBar() {
		TextView tv_title= (TextView)this.findViewById(R.id.tv_title);
		tv_title.setText("新闻");

		LinearLayout left=(LinearLayout)this.findViewById(R.id.ll_left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LinearLayout linearLayout=(LinearLayout)this.findViewById(R.id.ll_more);
		linearLayout.setVisibility(View.GONE);
	}

	private void initViews() {
		initTitleBar();
		webView = (WebView) findViewById(R.id.webView);
		
		LinearLayout shareLayout = (LinearLayout)this.findViewById(R.id.llShare);
		shareLayout.setOnClickListener(clickListener);
		
		commentCountView = (TextView)findViewById(R.id.txtCommentCount);
		
		findViewById(R.id.llComment).setOnClickListener(clickListener);
		findViewById(R.id.llShare).setOnClickListener(clickListener);
	}

	private void initData() {
		newsId = getIntent().getStringExtra("newsId");
	}

	private void loadNews() {
    	ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
            	VortexUtil.handleResultError(code, message, getApplicationContext());
            }

            @Override
            public void onSuccess(ResultData result) {
            	NewsDetailBean detailBean = (NewsDetailBean)result;
            	NewsInfo newsInfo = detailBean.getResult().getData(); 
            	showNews(newsInfo);
            }
        };
        
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("newsId", newsId);
       

        VolleyRequestManager manager = VolleyRequestManager.getInstance(NewsDetailActivity.this);
        manager.sendPost(callback, new NewsDetailBean(), "requestNews", "http://www.newsapp.example/app-web/service/news/xfapp/detail", params);
    }
	
	/**
	 * Fills the share dialog from the loaded article's link, icon, title and description, with an
	 * empty callback. Any exception is caught, including the one raised while newsInfo is still
	 * null before a load has finished, and then no dialog appears.
	 */
	private void shareNews() {
		try {
			WxShareHelper wxShareHelper = new WxShareHelper(this);
			String shareLink = newsInfo.getNewsLink();
			wxShareHelper.setShareContent("", newsInfo.getIconUrl(), newsInfo.getTitle(), newsInfo.getNewsDesc(), shareLink, 0);
			
			wxShareHelper.setShareCallback(new WxShareHelper.ShareCallback() {
	        });
			wxShareHelper.showShareDialog();
		} catch (Exception e) {
		}
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int mId = v.getId();
			switch (mId) {
			case R.id.llComment:
				// Uses the same "newsId" extra key that NewsCommentListActivity reads.
				Intent intent = new Intent(getApplication(),NewsCommentListActivity.class);
				intent.putExtra("newsId", newsId);
				startActivity(intent);
				break;
			case R.id.llShare:
				shareNews();
				break;
				
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Does nothing until initViews has found the WebView.
	 */
	public void loadContent(String content) {
		if (null != webView) {
			// Rewrites the server's escaped markup before display: "&amp;" is dropped, the
			// "quot;", "lt;" and "gt;" sequences become a quote and angle brackets, and every img
			// tag gets an inline style that scales it to the page width with proportional height.
			// These replaceAll patterns hold no regular-expression metacharacters, so they match
			// literally.
			content = content.replaceAll("&amp;", "").replaceAll("quot;", "\"").replaceAll("lt;", "<")
					.replaceAll("gt;", ">").replace("<img", "<img style=\"width:100%;height:auto\"");
			android.webkit.WebSettings setting = webView.getSettings();
			// Single-column layout and overview mode fit the content to the screen width.
			setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			setting.setLoadWithOverviewMode(true);

			// No base URL is given, so relative links and image paths in the content have nothing
			// to resolve against.
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

		}
	}
	
	/**
	 * Leaves every message unhandled; its only use shown is being passed to LoadingHelper in
	 * onCreate.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		LoadingHelper.showComplete(this, handler);
		initViews();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadNews();
	}


}
