/*
 * Shows the comments of one news item in a pull-to-refresh list that pages in more comments when
 * scrolled to the bottom, and lets the user post a comment or reply to one. Every fetch goes
 * through loadComments, whose integer tag decides in showComments whether the server's page
 * replaces the held list (refresh) or is appended to it (load more). The hasMore and loadingMore
 * flags are shared by the scroll listener and the callbacks, and together they gate further
 * paging. The shared handler takes messages for a new comment, a reply, or the choice of a comment
 * to reply to.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.NewsCommentAdapter;
import com.kp.vortex.bean.CommentDataBean;
import com.kp.vortex.bean.NewsCommentDataInfo;
import com.kp.vortex.bean.NewsCommentsListBean;
import com.kp.vortex.bean.UserInfoBean;
import com.kp.vortex.controls.sendmsg.SendMessageData;
import com.kp.vortex.controls.sendmsg.SendMessageView;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 新闻评论列表
 * 
 */
public class NewsCommentListActivity extends BaseActivity {

	private static final String TAG = NewsCommentListActivity.class.getCanonicalName();
	private NewsCommentAdapter adapter;
	private RecyclerView recyclerView;
	private SendMessageView sendMessageView;

	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Read from the "newsId" intent extra in initData and sent with every list and post request.
	 */
	private String newsId;

	/**
	 * Cleared once a page returns fewer than 10 comments, which stops the scroll listener from
	 * requesting more pages.
	 */
	private boolean hasMore = true;

	/**
	 * True while a load-more request is in flight, so reaching the bottom again does not send a
	 * second one; each load-more callback clears it, on success or failure.
	 */
	private boolean loadingMore = false;

	/**
	 * A refresh replaces this with the server's list object, so other code must read the field
	 * each time rather than keep a reference to an older list.
	 */
	private ArrayList<NewsCommentDataInfo> comments = new ArrayList<NewsCommentDataInfo>();

	// tag: 65536 刷新, 65537 加载更多
	private void loadComments(final int tag, String lastId) {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onFailure(int code, String message) {
				VortexUtil.handleResultError(code, message, getApplication());
				// Only load-more requests set loadingMore, so only they clear it; the spinner is
				// stopped for both tags.
				if (tag == 65537) {
					loadingMore = false;
				}
				swipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onSuccess(ResultData result) {
				NewsCommentsListBean listBean = (NewsCommentsListBean) result;
				// This local shadows the field; the page is merged into the field by showComments.
				ArrayList<NewsCommentDataInfo> comments = listBean.getResult().getData();

				showComments(tag, comments);
				if (tag == 65537) {
					loadingMore = false;
				}
				swipeRefreshLayout.setRefreshing(false);
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("newsId", newsId);
		params.put("lastId", lastId);
		// Refresh requests send no row count, while load more asks for 10, the same page size that
		// updateLoadMoreState checks against.
		if(tag == 65537){
			params.put("rows", String.valueOf(10));
		}
		VolleyRequestManager manager = VolleyRequestManager.getInstance(NewsCommentListActivity.this);
		manager.sendPost(callback, new NewsCommentsListBean(), "comments", "http://www.newsapp.example/app-web/service/news/xfapp/comment/list", params);
	}

	/**
	 * Example: after a refresh that returned 10 comments, a load more returning 4 appends them (14
	 * in all), and because 4 < 10 the footer is hidden and hasMore is cleared. Any exception, such
	 * as one from a null page, is caught and printed.
	 */
	private void showComments(int tag, ArrayList<NewsCommentDataInfo> result) {
		try {
			
			if (tag == 65536) {
				this.comments = result;
			} else if (tag == 65537) {
				this.comments.addAll(result);
			}
			if (tag == 65536) {
				hasMore = true;
			}

			adapter.setComments(this.comments);

			// A refresh page is also measured against 10, so a first page of fewer than 10
			// comments hides the footer at once.
			updateLoadMoreState(10,result.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On success, the comment is shown locally first and then the list is refreshed from the first
	 * page.
	 */
	private void postComment(final String content){
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onFailure(int code, String message) {
				VortexUtil.handleResultError(code, message, getApplication());
			}

			@Override
			public void onSuccess(ResultData result) {
				addLocalComment(content);
				loadComments(65536, "");
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("newsId", newsId);
		params.put("content", content);		
		VolleyRequestManager manager = VolleyRequestManager.getInstance(NewsCommentListActivity.this);
		manager.sendPost(callback, new ResultData(), "addComments", "http://www.newsapp.example/app-web/service/news/xfapp/comment/create", params);	
	}
	
	/**
	 * Replies to commentId, addressed to replyUserId; on success the list is refreshed from the
	 * first page and the input box is cleared.
	 */
	private void replyComment(final String commentId, final String content,final String replyUserId){
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onFailure(int code, String message) {
				VortexUtil.handleResultError(code, message, getApplication());
			}

			@Override
			public void onSuccess(ResultData result) {
				loadComments(65536, "");
				sendMessageView.reset();
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("commentId", commentId);
		params.put("content", content);		
		params.put("replyUserId", replyUserId);
		VolleyRequestManager manager = VolleyRequestManager.getInstance(NewsCommentListActivity.this);
		manager.sendPost(callback, new ResultData(), "addComments", "http://www.newsapp.example/app-web/service/news/xfapp/comment/reply", params);	
	}
	
	/**
	 * Builds an entry from the logged-in user's stored profile, stamped with the current time as
	 * epoch milliseconds in a string. It is put first in the list, so the comment appears before
	 * the refresh started by postComment returns.
	 */
	private void addLocalComment(String content){
		NewsCommentDataInfo item = new NewsCommentDataInfo();
		UserInfoBean userInfo = LoginManager.getUserInfo(this);
		item.setNickName(userInfo.getNickName());
		item.setIconUrl(userInfo.getIconUrl());
		item.setUserId(userInfo.getUserId());
		item.setPubTm(String.valueOf(Calendar.getInstance().getTimeInMillis()));
		item.setContent(content);
		
		comments.add(0, item);
		adapter.refresh();
		sendMessageView.reset();
	}

	private void initTitleBar() {
		LinearLayout left = (LinearLayout) this.findViewById(R.id.ll_left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VortexUtil.hideKeyboardAndFinish(NewsCommentListActivity.this);
			}
		});
	}

	private void initViews() {
		initTitleBar();
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadComments(65536,"");
				// Fallback that stops the spinner after 5000 ms even if neither callback has run
				// yet.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 5000);
			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				// 判断是否滚动到底部并且已停止滚动
				if (newState == RecyclerView.SCROLL_STATE_IDLE  && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {                
					//加载更多功能的代码
					if(hasMore){			
						// Paging needs at least one comment, because the last item's commentId is
						// the cursor sent as lastId. loadingMore is set before the request, so
						// later idle events at the bottom do nothing until a callback clears it.
						int count  = comments.size();
						if(count>0 && !loadingMore){
							String lastId = comments.get(count-1).getCommentId();
							loadingMore = true;
							loadComments(65537,lastId);
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		// The handler field is set when the instance is built, before onCreate, so it is ready to
		// hand to the adapter and the send-message view here.
		adapter = new NewsCommentAdapter(this, comments, handler);
		recyclerView.setAdapter(adapter);
		
		sendMessageView = (SendMessageView) findViewById(R.id.sendMsgView);
		sendMessageView.init(this,handler);
	}

	private void initData() {
		newsId = getIntent().getStringExtra("newsId");
		loadComments(65536,"");
	}

	/**
	 * Codes: 41 posts a new comment, 657 and 658 both send a reply, and 2120 selects a comment as
	 * the reply target; msg.obj carries the payload for each. Returning false lets Handler's own
	 * handleMessage run as well, and it is not overridden here.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 41:
				// 发表评论
				SendMessageData messageData = (SendMessageData) msg.obj;
				postComment(messageData.getContent());
				break;

			case 657:
			case 658:
				// 回复评论
				SendMessageData reply_msg = (SendMessageData) msg.obj;
				// The reply target's ids come from the message's answer info, not from the typed
				// content.
				replyComment(reply_msg.getAnswerUserInfo().getCommentId(), reply_msg.getContent(), reply_msg.getAnswerUserInfo().getUserId());
				break;	
			case 2120:
				// 选中要回复的评论
				NewsCommentDataInfo selectedComment = (NewsCommentDataInfo) msg.obj;
				// arg1 carries the selected comment's position in the list.
				int commentIndex = msg.arg1; 
				CommentDataBean commentData = new CommentDataBean();
				commentData.setIndex(commentIndex);
				// Appending "" turns the id into a string whatever its type.
				commentData.setCommentId(selectedComment.getCommentId()+"");

				commentData.setNickName(selectedComment.getNickName());
				commentData.setContent(selectedComment.getContent());
				commentData.setUserId(selectedComment.getUserId());
				sendMessageView.setAnwserUserInfo(commentData);
				sendMessageView.updateCancelStatus();
				// Puts the input view into reply mode, using the same code that selected the
				// comment.
				sendMessageView.setReplyType(2120);
				break;
			}
			return false;
		}
	});

	/**
	 * for auto load
	 */
	public void updateLoadMoreState(int pageSize,int rCount) {
		// Example: with pageSize 10, an rCount of 10 keeps paging on, while 9 or 0 ends it.
		if (rCount < pageSize) {
			adapter.setLoadMoreVisible(false);
			hasMore = false;
		}else{
			adapter.setLoadMoreVisible(true);
			hasMore =true;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_comment_list_layout);
		// initViews must come first, because the load callbacks use swipeRefreshLayout and
		// adapter, and initData sets newsId before the first request.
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
	}

}
