/*
 * Shows a paged list of comments for one vote entry and lets the user post a new one. Message 4098
 * on the handler starts a first-page request (type 65536, empty lastId), and scrolling to the last
 * row requests the next page (type 65537) keyed by the last comment's id. Both responses pass
 * through showComments, which feeds the adapter and uses updateLoadMore to decide whether paging
 * may continue. Message 41 posts the typed text; on success the comment is built locally and put
 * at the top without a reload. setVoteIds supplies the ids for every request, and
 * onActivityCreated must bind the views before any response is shown.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.PerformerCommentAdapter;
import com.kp.vortex.bean.PerformerCommentBean;
import com.kp.vortex.bean.PerformerCommentInfo;
import com.kp.vortex.bean.UserInfoBean;
import com.kp.vortex.controls.sendmsg.SendMessageData;
import com.kp.vortex.controls.sendmsg.SendMessageView;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class PerformerCommentListFragment extends BaseFragment {

	private static final String TAG = PerformerCommentListFragment.class.getName();
	
	private FragmentActivity activity;

	private View rootView;
	
	private boolean loaded = false;
	/**列表是否可以加载数据**/
	private boolean canLoadMore = true;
	/**列表是否可以刷新数据**/
	private boolean canRefresh = true;
	
	private String voteSignId;
	private String actNo;
	
	private RecyclerView recyclerView;
	
	private PerformerCommentAdapter adapter;
	
	/**
	 * Backing list shared with the adapter; showComments may replace it outright, even with null,
	 * which is why addLocalComment re-creates it when needed.
	 */
	private ArrayList<PerformerCommentInfo> comments = new ArrayList<PerformerCommentInfo>();
	
	private SendMessageView sendMessageView;
	
	/**
	 * Returning false lets the Handler's own handleMessage run after this callback. 41 carries a
	 * SendMessageData whose content is posted as a comment; 4098 triggers the first-page load.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 41:
				SendMessageData msgData = (SendMessageData) msg.obj;
				sendComment(msgData.getContent());
				break;
			case 4098:
				loadData();
				break;
			}
			return false;
		}
	});

	private void initViews() {
		
		// 创建recyclerView
		recyclerView = (RecyclerView) rootView
				.findViewById(R.id.mRecyclerView);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// The adapter gets the same list instance and the handler; later changes are pushed
		// explicitly through setComments, not left to the shared reference.
		adapter = new PerformerCommentAdapter(
				activity, comments, handler);
		recyclerView.setAdapter(adapter);
		
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
						.getLayoutManager();

				// Paging fires only once scrolling settles with the final row fully in view and
				// paging is allowed.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager
							.getItemCount() - 1
							&& canLoadMore) {
						// Cleared before the request so repeated idle events cannot send
						// duplicates; updateLoadMore sets it again when the response or failure
						// arrives.
						canLoadMore = false;
						try {
							// With an empty list get(-1) throws and is swallowed here, so
							// canLoadMore stays false until a later load resets it.
							int size = comments.size();
							PerformerCommentInfo comment = comments.get(size - 1);
							String id = comment.getId();
							// 加载更多数据
							loadComments(65537, id);
						} catch (Exception e) {
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
		
		sendMessageView = (SendMessageView) rootView.findViewById(R.id.sendMsgView);
		sendMessageView.init(activity, handler);
	}
	
	/**
	 * Each request asks for 10 rows after lastId; requestType only travels on to showComments,
	 * where 65536 replaces the list and anything else appends.
	 */
	private void loadComments(final int requestType, String lastId) {
		
		ResultCallback callback = new ResultCallback() {
			
			@Override
			public void onSuccess(ResultData result) {
				PerformerCommentBean bean = (PerformerCommentBean) result;
				// This local shadows the field; the field is only changed inside showComments.
				ArrayList<PerformerCommentInfo> comments = bean.getResult().getData();
				showComments(requestType, comments);
			}
			
			@Override
			public void onFailure(int code, String errorMessage) {
				VortexUtil.handleResultError(code, errorMessage, activity.getApplicationContext());
				// 10 against 10 is not fewer, so a failure shows the footer and re-enables paging,
				// letting the next scroll retry.
				updateLoadMore(10, 10);
			}
		};
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("lastId", lastId);
		params.put("rows", String.valueOf(10));
		params.put("actNo", actNo);
		params.put("voteSignId", voteSignId);
		
		VolleyRequestManager mgr = VolleyRequestManager
				.getInstance(activity);
		mgr.sendPost(callback, new PerformerCommentBean(),
				"requestCommentList", "http://www.media-service.example/web/service/comment/app/voteCommentList",
				params);
	}
	
	private void showComments(int requestType, ArrayList<PerformerCommentInfo> comments) {
		try {
			// The first page replaces the reference, even with null, and marks loaded; later pages
			// are appended only when non-null.
			if(requestType == 65536) {
				this.comments = comments;
				loaded = true;
			} else if (comments != null) {
				this.comments.addAll(comments);
			}
			
			adapter.setComments(this.comments);

			// Fewer than 10 new items means nothing more to fetch: 7 returned hides the footer and
			// stops paging, exactly 10 keeps it open, and a null page counts as 0.
			updateLoadMore(10, comments == null ? 0 : comments.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The comment is shown only after the server accepts it; on failure the input view is reset
	 * and nothing is added.
	 */
	private void sendComment(final String content) {
		ResultCallback callback = new ResultCallback() {
			
			@Override
			public void onSuccess(ResultData result) {
				addLocalComment(content);
			}
			
			@Override
			public void onFailure(int code, String errorMessage) {
				VortexUtil.handleResultError(code, errorMessage, activity.getApplication());
				
				sendMessageView.reset();
			}
		};
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sec_type", "kav");
		params.put("commentType", "ACT");
		params.put("sec_commentTypeId", actNo);
		params.put("sec_voteSignId", voteSignId);
		params.put("sec_source", "APP");
		params.put("sec_content", content);

		VolleyRequestManager mgr = VolleyRequestManager
				.getInstance(activity);
		mgr.sendPost(callback, new ResultData(), "addComments",
				"http://www.media-service.example/web/service/comments/app/addVoteComments", params);
	}
	
	private void addLocalComment(String content) {
		PerformerCommentInfo ci = new PerformerCommentInfo();
		
		// Author fields come from the logged-in user, and the time is the device clock formatted
		// as yyyy-MM-dd HH:mm:ss.
		UserInfoBean user = LoginManager.getUserInfo(activity);
		ci.setNickName(user.getNickName());
		ci.setIconUrl(user.getIconUrl());
		ci.setUserId(user.getUserId());
		Calendar calendar = Calendar.getInstance();
		ci.setCommentTime(DateUtils.formatMillis(calendar
				.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
		ci.setCommentContent(content);
		
		if(comments == null) {
			comments = new ArrayList<PerformerCommentInfo>();
		}
		// Index 0 puts the new comment above all loaded pages.
		comments.add(0, ci);
		
		adapter.setComments(comments);
		sendMessageView.reset();
	}
	
	/**
	 * Both request maps read these fields, so this must run before any load or send, or null
	 * values are sent.
	 */
	public void setVoteIds(String voteSignId, String actNo) {
		this.voteSignId = voteSignId;
		this.actNo = actNo;
	}
	
	@Override
	protected void loadData() {
		loadComments(65536, "");
	}

	@Override
	public Handler getMessageHandler() {
		return handler;
	}
	
	/**
	 * loadCount is the page size; a full page means more rows may exist.
	 */
	public void updateLoadMore(int loadCount, int itemCount) {
		if (itemCount < loadCount) {
			adapter.setFooterVisible(false);
			canLoadMore = false;
		} else {
			adapter.setFooterVisible(true);
			canLoadMore = true;
		}
	}

	@Override
	public View getScrollableView() {
		return recyclerView;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.performer_comment_list_layout, container,
				false);
	}

	/**
	 * Views are bound here, after createView has produced the layout; adapter and sendMessageView
	 * stay null until then.
	 */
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

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
