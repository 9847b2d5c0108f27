/*
 * Lists news in a CustomListView that pages by publication time. The shared handler takes code
 * 65536 (refresh) and 65537 (load more), sets the lastTime cursor for each, and calls loadNews.
 * The callback of that request passes the page to onNewsLoaded, which replaces or extends newsList
 * and hands it to the adapter. listView.init receives the same handler.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.NewsListAdapter;
import com.kp.vortex.bean.NewsInfo;
import com.kp.vortex.bean.NewsListBean;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新闻列表
 * 
 */
public class NewsListActivity extends BaseActivity {

	private static final String TAG = NewsListActivity.class.getCanonicalName();

	private NewsListAdapter adapter;
	private CustomListView listView;
	/**
	 * Set by the handler just before each request and sent as lastTm.
	 */
	private String lastTime = "";
	/**
	 * A refresh page replaces this and load more extends it. The adapter starts with its own empty
	 * list until setNewsList hands it this one.
	 */
	private ArrayList<NewsInfo> newsList = new ArrayList<NewsInfo>();

	private void onNewsLoaded(int tag, ArrayList<NewsInfo> loadedNews) {
		
		try {
			int resultSizeCount = 0;
			// A null page changes nothing, but it still reaches setRefreshMode with a count of 0.
			if(loadedNews!=null){
				resultSizeCount= loadedNews.size();
				if(newsList==null){
					newsList = new ArrayList<NewsInfo>();
				}
				
				if (tag == 65536) {
					newsList = loadedNews; 
				} else {
					newsList.addAll(loadedNews);
					// Only load-more pages call setLoadMore on the list view.
					listView.setLoadMore();
				}
				
				adapter.setNewsList(newsList);
			}
			

			// Passes the page size 10, the same as the rows parameter, together with the number of
			// items received.
			listView.setRefreshMode(10, resultSizeCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * lastTime为已加载的最后一条新闻的发布时间, 为空时从头加载
	 * @param tag 65536 刷新, 65537 加载更多
	 */
	private void loadNews(final int tag) {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onFailure(int code, String message) {
				VortexUtil.handleResultError(code, message, getApplicationContext());
				// setRefreshing is called after a failure as well as after a success.
				listView.setRefreshing();
			}

			@Override
			public void onSuccess(ResultData result) {
				NewsListBean data = (NewsListBean) result;
				ArrayList<NewsInfo> newsList = data.getResult().getData();
				onNewsLoaded(tag, newsList);
				listView.setRefreshing();
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("rows", String.valueOf(10));
		params.put("lastTm", lastTime);
		VolleyRequestManager manager = VolleyRequestManager
				.getInstance(NewsListActivity.this);
		manager.sendPost(callback, new NewsListBean(), "requestActList",
				"http://www.newsapp.example/app-web/service/news/xfapp/list", params);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int mId = v.getId();
			switch (mId) {
			
			default:
				break;
			}
		}
	};

	private void initTitleBar() {
		TextView tv_title= (TextView)this.findViewById(R.id.tv_title);
		tv_title.setText("新闻列表");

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
		listView = (CustomListView) findViewById(R.id.customListView);
		listView.init(this,handler);
		
		ArrayList<NewsInfo> initialNews = new ArrayList<NewsInfo>();
		adapter = new NewsListAdapter(this, initialNews, handler);
		listView.setAdapter(adapter);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			
			switch (msg.what) {
			case 65536:
				// Clearing the cursor makes the request start from the newest news.
				lastTime = "";
				loadNews(65536);
				break;

			case 65537:
				try {
					 // The cursor is the last loaded item's pubTm. With no items, get(-1) throws,
					 // the catch skips the request, and nothing is loaded.
					 int dataCount = newsList.size();
					 lastTime = newsList.get(dataCount - 1).getPubTm();
				loadNews(65537);
				 } catch (Exception e) {
					
				 }
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_list);
		initViews();
		initData();
	}

	private void initData() {
		loadNews(65536);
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
	}

}
