/*
 * Shows the comment thread for one activity, named by the "actNo" intent extra, loads it from the
 * server page by page, and lets the user post comments and replies. onCreate builds the views,
 * then initData requests the first page. Pull-to-refresh and scrolling to the bottom call
 * loadComments with mode 65536 (replace) or 65537 (append), and updateComments writes the shared
 * comments list and the hasMoreData flag. Adapter rows and the SendMessageView report back through
 * commentHandler messages. After a post succeeds, appendComment either reloads the list or adds a
 * local reply under the target row.
 */
package com.kp.vortex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.CampCommentAdapter;
import com.kp.vortex.bean.CampCommentBean;
import com.kp.vortex.bean.CampCommentInfo;
import com.kp.vortex.bean.CampCommentRelpyInfo;
import com.kp.vortex.bean.CommentDataBean;
import com.kp.vortex.controls.sendmsg.SendMessageData;
import com.kp.vortex.controls.sendmsg.SendMessageView;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CampCommentListActivity extends BaseActivity {
	private static final String TAG = CampCommentListActivity.class
			.getCanonicalName();
	private String actNo;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private boolean hasMoreData = true;// 是否还有更多数据
	private boolean canRefresh = true;
	private SendMessageView sendMessageView;
	
	private CampCommentAdapter adapter;
	private Dialog dialog;
	private ArrayList<CampCommentInfo> comments = new ArrayList<CampCommentInfo>();

	/**
	 * Single entry point for messages from the adapter rows, the action dialog and
	 * SendMessageView. Returning false lets the Handler's own handleMessage run afterwards, which
	 * does nothing here.
	 */
	private Handler commentHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message aMessage) {
			switch (aMessage.what) {
			case 2120:// 显示评论操作对话框
				CampCommentInfo commentModel = (CampCommentInfo) aMessage.obj;
				int pos = aMessage.arg1;
				// The dialog gets commentHandler, the comment object and the row position, so a
				// choice made in it can come back here as another message carrying the same obj
				// and arg1.
				dialog = DialogFactory.createCommentMoreDialog(activity, commentHandler, 3, aMessage.obj, pos, "");
				dialog.show();
				break;
			case 5513:// 回复该评论
				commentModel = (CampCommentInfo) aMessage.obj;
				pos = aMessage.arg1;
				// The row index is stored in the reply target, so the later 657/658 message can
				// say which entry of comments the reply belongs under.
				CommentDataBean model = new CommentDataBean();
				model.setIndex(pos);
				model.setCommentId(commentModel.getCommentId());
				model.setNickName(commentModel.getNickName());
				model.setUserId(commentModel.getUserId());
				model.setContent(commentModel.getContent());
				sendMessageView.setAnwserUserInfo(model);
				sendMessageView.updateCancelStatus();
				sendMessageView.showInputMethod();
				sendMessageView.setReplyType(2120);
				break;
			case 41:// 发表评论
				SendMessageData msgData = (SendMessageData) aMessage.obj;
				String msgDetail = msgData.getContent();
				// pos is passed as 0 because a top-level comment is not inserted at a row;
				// category 41 makes appendComment reload the list instead.
				postComment(aMessage.what, 0, msgDetail);
				break;
			case 657:// 回复
			case 658:
				SendMessageData replyMsgData = (SendMessageData) aMessage.obj;
				String reply_msgDetail = replyMsgData.getContent();
				// The index saved in case 5513 comes back here and becomes pos in appendComment,
				// which reads comments.get(pos). So the list must not have been replaced by a
				// refresh with fewer rows in between.
				postReply(aMessage.what, replyMsgData.getCommentData().getIndex(), reply_msgDetail, replyMsgData
						.getCommentData().getCommentId(), replyMsgData.getCommentData().getUserId(), replyMsgData
						.getCommentData().getNickName());
				break;
			default:
				break;
			}
			return false;
		}
	});

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
		}
	};

	/**
	 * category==41 时重新加载评论列表，否则把回复追加到 pos 位置的评论下
	 */
	private void appendComment(int category, int pos, CampCommentInfo entityInfo) {
		entityInfo.setCommentTm(String.valueOf(DateUtils.now()));
		entityInfo.setIconUrl(LoginManager.getIconUrl(getApplication()));

		if (category == 41) {
			// A new top-level comment is not inserted locally. The first page is requested again
			// with an empty lastId, and the list is replaced when the response arrives.
			loadComments(65536, "");
		} else {
			ArrayList<CampCommentRelpyInfo> replys = comments.get(pos).getAppCommentRelpyModels();
			if (replys == null) {
				replys = new ArrayList<CampCommentRelpyInfo>();
			}
			CampCommentRelpyInfo commentEntity = new CampCommentRelpyInfo();
			commentEntity.setIconUrl(LoginManager.getIconUrl(getApplication()));
			commentEntity.setRelpyTm(String.valueOf(DateUtils.now()));
			commentEntity.setContent(entityInfo.getContent());
			// In the local reply entry, relpyNickName holds the nickname of the comment's author,
			// which postReply put into entityInfo. userNickName holds the logged-in user's
			// nickname.
			commentEntity.setRelpyNickName(entityInfo.getNickName());
			commentEntity.setUserNickName(LoginManager.getNickName(getApplication()));
			
			replys.add(commentEntity);
			comments.get(pos).setAppCommentRelpyModels(replys);
		}
		// The adapter is handed the list again so the added reply is drawn, and the input box is
		// reset whether the post was a comment or a reply.
		adapter.setComments(comments);
		sendMessageView.reset();
	}

	/**
	 * Posts a top-level comment on actNo. On success it builds a local CampCommentInfo carrying
	 * the typed text and the current user's nickname, then passes it to appendComment.
	 */
	private void postComment(final int category, final int pos, final String content) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				VortexUtil.handleResultError(errorCode, errorMsg, getApplication());

			}

			@Override
			public void onSuccess(ResultData data) {
				CampCommentInfo entityInfo = new CampCommentInfo();
				entityInfo.setContent(content);
				entityInfo.setNickName(LoginManager.getNickName(getApplication()));
				appendComment(category, pos, entityInfo);
			}
		};
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("commentType", "ACT");
		map.put("objId", actNo);
		map.put("content", content);
		VolleyRequestManager.getInstance(this).sendPost(callback, new ResultData(), "addComments",
				"http://www.server.example/kp-web/service/comment/app/add", map);
	}

	/**
	 * Posts a reply to commentId. nickName is the replied-to author and is copied into the local
	 * entry on success.
	 */
	private void postReply(final int category, final int pos, final String content, final String commentId,
			final String relpyUserId, final String nickName) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				VortexUtil.handleResultError(errorCode, errorMsg, getApplication());
			}

			@Override
			public void onSuccess(ResultData data) {
				CampCommentInfo entityInfo = new CampCommentInfo();
				entityInfo.setContent(content);
				entityInfo.setNickName(nickName);
				appendComment(category, pos, entityInfo);

			}
		};
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("commentId", commentId);
		// relpyUserId is sent only when it is present; otherwise the request carries just the
		// comment id, type and text.
		if (relpyUserId != null) {
			map.put("relpyUserId", relpyUserId);
		}
		map.put("commentType", "ACT");
		map.put("content", content);
		VolleyRequestManager.getInstance(this).sendPost(callback, new CampCommentBean(), "addComments",
				"http://www.server.example/kp-web/service/comment/app/addrelpy", map);
	}

	// mode: 65536 刷新, 65537 加载更多
	private void loadComments(final int mode, final String lastId) {
		// Requests up to 10 comments after lastId, where an empty lastId means the first page. The
		// refresh spinner is stopped on both success and failure.
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				VortexUtil.handleResultError(errorCode, errorMsg, getApplication());
				swipeRefreshLayout.setRefreshing(false);
			}

			@Override
			public void onSuccess(ResultData data) {
				CampCommentBean result = (CampCommentBean) data;
				ArrayList<CampCommentInfo> list = result.getResult().getData();
				updateComments(mode, list);
				swipeRefreshLayout.setRefreshing(false);

			}
		};
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("commentType", "ACT");
		map.put("objId", actNo);
		map.put("lastId", lastId);
		map.put("rows", String.valueOf(10));
		VolleyRequestManager.getInstance(this).sendPost(callback, new CampCommentBean(), "comments",
				"http://www.server.example/kp-web/service/comment/app/list", map);
	}

	/**
	 * Refresh mode makes comments point at the received list object itself; load-more mode appends
	 * to the end of the current list. Any exception, such as a null list, is printed and the
	 * remaining steps are skipped.
	 */
	private void updateComments(int mode, ArrayList<CampCommentInfo> list) {
		try {
			if (mode == 65536) {// 刷新
				comments = list;
			} else if (mode == 65537) {// 加载
				comments.addAll(list);
			}	
			if (mode == 65536) {//刷新后才能加载更多
				canRefresh = true;
				hasMoreData = true;
			}
			adapter.setComments(comments);
			
			// A page counts as full when it holds 10 items. With 10 received, hasMoreData stays
			// true and the load-more footer shows. With 7 received, both turn off and the scroll
			// listener stops requesting pages.
			updateLoadMoreState(10, list.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initTitleBar() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_left);
		backLayout.setVisibility(View.VISIBLE);
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		titleTextView.setText("");
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VortexUtil.hideKeyboardAndFinish(CampCommentListActivity.this);
			}
		});
	}

	private void initViews() {
		initTitleBar();
		
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				loadComments(65536, "");
				// The spinner is forced off after 5000 ms even if no response has arrived by then.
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
			public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				// Paging is checked only when scrolling stops and the last adapter item is fully
				// visible. The next page continues after the commentId of the last loaded comment,
				// and nothing is requested while the list is empty.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
					int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
					if (lastCompletelyVisibleItemPosition == layoutManager.getItemCount() - 1) { // 已滑到底部
						if (hasMoreData) {
							int size = comments.size();
							if (size > 0) {
								String lastId = comments.get(size - 1).getCommentId();
								loadComments(65537, lastId);
							}
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		// The adapter starts on the same comments list and sends row actions through
		// commentHandler as 2120 and 5513.
		adapter = new CampCommentAdapter(this, comments, commentHandler);
		recyclerView.setAdapter(adapter);
		
		sendMessageView = (SendMessageView) findViewById(R.id.sendMsgView);
		// The input view posts its 41, 657 and 658 messages to commentHandler.
		sendMessageView.init(this, commentHandler);
	}
	
	private void initData() {
		Intent intent = getIntent();
		// actNo must be set before loadComments runs, because it is sent as objId with every list
		// and comment request.
		actNo = intent.getStringExtra("actNo");
		loadComments(65536, "");
	}
	
	/**
	 * Sets the footer visibility and hasMoreData from how many items the last page returned
	 * compared with the page size.
	 */
	public void updateLoadMoreState(int pageSize, int size) {
		if (size < pageSize) {
			adapter.setLoadMoreShown(false);
			hasMoreData = false;
		} else {
			adapter.setLoadMoreShown(true);
			hasMoreData = true;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camp_comment_list_layout);
		// initViews must run before initData, because the load callbacks use swipeRefreshLayout
		// and adapter.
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
