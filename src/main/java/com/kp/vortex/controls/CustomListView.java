/*
 * Wraps a ListView in a SwipeRefreshLayout with a load-more footer and reports user actions to a
 * caller's Handler as messages. init must run first: it inflates the layout, wires
 * pull-to-refresh, the scroll listener and the footer, and every other method uses the views it
 * creates. Pull-to-refresh sends 1<<16 and load-more sends 65537; the caller answers with
 * setRefreshMode, setLoadMore and setRefreshing. loadReady and hasMore are shared by the footer
 * tap and the scroll listener to decide when another load may start.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.vortex.R;

public class CustomListView extends LinearLayout {

	// 映射为加载布局的控件
	private LayoutInflater inflater = null;
	private LinearLayout rootLayout = null;
	private SwipeRefreshLayout swipeLayout;
	// ListView布局
	private ListView listView;
	private View footerView;
	private LinearLayout moreLayout;
	private TextView moreText;
	private ProgressBar moreProgress;
	// 上下文对象
	private Context context;
	// 页面控制Handler
	private Handler callbackHandler;
	// 是否加载更多准备就绪
	private boolean loadReady = true;
	// 是否有更多
	private boolean hasMore = false;
	private int refreshCount = 0;

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void initFooter() {
		footerView = LayoutInflater.from(context).inflate(R.layout.custom_listview_bottom, null);
		// A footer tap is ignored while loadReady is false, as a scroll to the bottom is; setLoadMore
		// or the 2 s timer sets it again.
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loadReady) {
					loadReady = false;
					loadMore();
					// This 2 s timer re-enables loading even if the caller never calls
					// setLoadMore.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loadReady = true;
						}
					}, 2000);
				}
			}
		});
		moreLayout = (LinearLayout) footerView.findViewById(R.id.layoutMoreBg);
		moreText = (TextView) footerView.findViewById(R.id.txtMore);
		moreProgress = (ProgressBar) footerView
				.findViewById(R.id.progressLoadMore);
	}
	
	private void postMessage(int msgId) {
		Message msg = new Message();
		msg.what = msgId;
		// With no callbackHandler the message is dropped.
		if (callbackHandler != null) {
			callbackHandler.sendMessage(msg);
		}
	}
	
	private void loadMore(){
		// 1. 设置底部样式
		setListViewBottomStyle(true);
		// 2. 发送通知
		postMessage(65537);
	}
	
	/**
	 * true shows the waiting text and spinner; false shows the load-failure text and hides the
	 * spinner.
	 */
	private void setListViewBottomStyle(boolean isWaiting){
		if (isWaiting){
			moreText.setText(R.string.waiting);
			moreProgress.setVisibility(View.VISIBLE);
		} else {
			moreText.setText(R.string.loadFail);
			moreProgress.setVisibility(View.GONE);
		}
	}
	
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// getCount includes the footer, so the last visible position equals getCount - 1
				// only when the footer is on screen; loading also needs hasMore and loadReady.
				if (listView.getLastVisiblePosition() == (listView.getCount() - 1) && hasMore && loadReady) {
					// 加载更多功能的代码
					loadReady = false;
					loadMore();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadReady = true;
						}
					}, 2000);
				}
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	};
	
	/**
	 * 初始化控件
	 */
	public void init(Context context,Handler callbackHandler){
		this.context = context;
		this.callbackHandler = callbackHandler;
		// 1. 加载布局
		inflater = LayoutInflater.from(this.context);
		rootLayout = (LinearLayout) inflater.inflate(R.layout.custom_listview,null);
		
		swipeLayout = (SwipeRefreshLayout) rootLayout.findViewById(R.id.swipe_refresh);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 1<<16 is 65536, one below the load-more id; the spinner is stopped after 3 s
				// even if the caller has not called setRefreshing.
				postMessage(1<<16);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeLayout.setRefreshing(false);
					}
				},3000);
			}
		});
		
		listView = (ListView) rootLayout.findViewById(R.id.listView);
		listView.setOnScrollListener(scrollListener);
		
		initFooter();
		// The footer is added here before any adapter is set, so setAdapter must come after init.
		listView.addFooterView(footerView);
		
		addView(rootLayout);
	}
	
	/***
	 * 设置adapter
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter){
		listView.setAdapter(adapter);
	}
	
	public int getCurrentScrollY(){
		return listView.getScrollY();
	}
	
	/**
	 * @return the listView
	 */
	public ListView getListView() {
		return listView;
	}
	
	/***
	 * 设置加载更多已经加载完成
	 */
	public void setLoadMore(){
		loadReady = true;
	}
	
	/***
	 * 设置是否有更多的加载模式
	 * @param pageSize
	 * @param listSize
	 */
	public void setRefreshMode(int pageSize,int listSize){
		// Example: with a page size of 20, a result of 15 rows hides the footer content and stops
		// load-more, while 20 rows keeps both on.
		if (listSize < pageSize){
			moreLayout.setVisibility(View.GONE);
			hasMore = false;
		} else {
			moreLayout.setVisibility(View.VISIBLE);
			hasMore = true;
		}
	}
	
	/***
	 * 设置下拉操作已经加载完毕
	 */
	public void setRefreshing(){
		swipeLayout.setRefreshing(false);
	}
}
