/*
 * Shows the paged comments for one movie and lets the user post comments, reply to them and delete
 * them. initViews builds the list, the adapter and the input view. Both the adapter and the input
 * view get the shared handler, which dispatches on message codes. initData reads the movie number
 * and related ids from the intent, then loads the first page. Later pages load when scrolling
 * stops on the last item, using the last comment's discTm as the cursor. Confirmed posts and
 * deletes are applied to the local commentList instead of triggering a reload.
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

import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.ProjectCommentAdapter;
import com.kp.vortex.bean.CommentDataBean;
import com.kp.vortex.bean.ProjectCommentDataInfo;
import com.kp.vortex.bean.ProjectCommentReplyInfo;
import com.kp.vortex.bean.ProjectCommentsListBean;
import com.kp.vortex.bean.ProjectCommentsResultBean;
import com.kp.vortex.controls.sendmsg.SendMessageData;
import com.kp.vortex.controls.sendmsg.SendMessageView;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentListActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout;
    private static final String TAG = CommentListActivity.class.getCanonicalName();
    private RecyclerView recyclerView;
    private ProjectCommentAdapter commentAdapter;
    /**
     * Sent as movNo when loading and as sec_movNo when posting.
     */
    private String movieNo;
    private String ugcId;
    private String ugcType;

    /**
     * Starts true; updateLoadMoreState clears it when a page returns fewer than 10 comments.
     */
    private boolean hasMore = true;
    private boolean canRefresh = true;
    /**
     * Blocks a second next-page request while one is in flight. Only 65537 requests set it, and
     * both of their callbacks clear it.
     */
    private boolean isLoadingMore = false;
    /**
     * Defaults to 3 when the intent carries none; only the operation dialog uses it.
     */
    private int userType;
    private SendMessageView messageView;
    private ArrayList<ProjectCommentDataInfo> commentList = new ArrayList<>();
    private Dialog operationDialog;
    private String starUserId;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // new top-level comment
                case 41:
                    String content = ((SendMessageData) message.obj).getContent();
                    // Index 0 places the confirmed comment at the top of the local list. The reply
                    // id and reply content go to the server as empty strings.
                    CommentListActivity.this.postComment(message.what, 0, content, "", "");
                    break;
                // reply to an existing comment
                case 657:
                case 658:
                    SendMessageData sendMessageData = (SendMessageData) message.obj;
                    // The reply carries the list index of the comment it answers, so
                    // addLocalComment can attach the confirmed reply to that entry.
                    CommentListActivity.this.postComment(message.what, sendMessageData.getCommentData().getIndex(),
                            sendMessageData.getContent(), sendMessageData.getCommentData().getCommentId(),
                            sendMessageData.getCommentData().getContent());
                    break;
                // show the operation dialog for a comment
                case 2120:
                    // Opening the operation dialog requires a login; otherwise the user is sent to
                    // the login flow.
                    if (LoginManager.isLogin(activity)) {
                        ProjectCommentDataInfo dataInfo = ((ProjectCommentDataInfo) message.obj);
                        int index = message.arg1;
                        // The dialog receives the handler, the comment and its list index. Cases
                        // 5513 and 5514 read the comment from obj and the index from arg1 the same
                        // way.
                        operationDialog = DialogFactory.createCommentMoreDialog(CommentListActivity.this.activity,
                                handler, userType, message.obj, index, dataInfo.getUserId());
                        operationDialog.show();
                    } else {
                        VortexUtil.logoutToLogin(activity);
                    }
                    break;
                // prepare the input view for replying to a comment
                case 5513:
                    ProjectCommentDataInfo mCommentInfo = ((ProjectCommentDataInfo) message.obj);
                    CommentDataBean mCommentModel = new CommentDataBean();
                    int mIndex = message.arg1;
                    // Builds the reply target from the tapped comment: its position in
                    // commentList, its discId as a string, its author nickname and its text.
                    mCommentModel.setIndex(mIndex);
                    mCommentModel.setCommentId("" + mCommentInfo.getDiscId());
                    mCommentModel.setNickName(mCommentInfo.getNickName());
                    mCommentModel.setContent(mCommentInfo.getContent());
                    messageView.setAnwserUserInfo(mCommentModel);
                    messageView.updateCancelStatus();
                    messageView.showInputMethod();
                    messageView.setReplyType(2120);
                    break;
                // delete a comment
                case 5514:
                    ProjectCommentDataInfo deletedComment = ((ProjectCommentDataInfo) message.obj);
                    // arg1 is the list position that is removed locally once the server confirms
                    // the delete.
                    deleteComment(deletedComment.getDiscId() + "", message.arg1);
                    break;
            }
            return false;
        }
    });

    /**
     * Applies a confirmed post without reloading. Type 41 inserts the returned comment at index;
     * any other type prepends a reply, built from the returned content and nickname, to the
     * comment at index. Both get the current time and the user's own icon URL. For example, a
     * reply to position 3 becomes the first entry of that comment's reply list.
     */
    private void addLocalComment(int handlerType, int index, ProjectCommentDataInfo response) {
        response.setDiscTm(String.valueOf(DateUtils.now()));
        response.setIconUrl(LoginManager.getIconUrl(getApplication()));
        if (handlerType == 41) {
            commentList.add(index, response);
        } else {
            ArrayList<ProjectCommentReplyInfo> dataModels = commentList.get(index).getmDiscussModels();
            // A comment with no replies yet gets a fresh list, which is stored back on the comment
            // below.
            if (dataModels == null) {
                dataModels = new ArrayList<>();
            }
            ProjectCommentReplyInfo dataModel = new ProjectCommentReplyInfo();
            dataModel.setIconUrl(LoginManager.getIconUrl(getApplication()));
            dataModel.setDiscTm(String.valueOf(DateUtils.now()));
            dataModel.setContent(response.getContent());
            dataModel.setNickName(response.getNickName());
            dataModels.add(0, dataModel);
            commentList.get(index).setmDiscussModels(dataModels);
        }
        commentAdapter.setComments(commentList);
        // The input view is cleared only after a successful post, so a failed post keeps the typed
        // text.
        messageView.reset();
    }

    /**
     * handlerType and index only travel through to addLocalComment. The request sends the movie
     * number, a fixed source value, the text, and the target comment's id and text for replies.
     */
    private void postComment(final int handlerType, final int index, String content, String mRpyDiscId, String mRpyDiscIdContent) {
        ResultCallback callBack = new ResultCallback() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                VortexUtil.handleResultError(errorNo, strMsg, getApplication());
            }

            @Override
            public void onSuccess(ResultData result) {
                ProjectCommentsResultBean mResult = (ProjectCommentsResultBean) result;
                ProjectCommentDataInfo resultData = mResult.getResult().getData();
                addLocalComment(handlerType, index, resultData);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("sec_movNo", movieNo);
        params.put("sec_source", "APP");
        params.put("sec_content", content);
        params.put("sec_rpyDiscId", mRpyDiscId);
        params.put("sec_relpyContent", mRpyDiscIdContent);
        VolleyRequestManager.getInstance(CommentListActivity.this).sendPost(callBack,
                new ProjectCommentsResultBean()
                , "addComments", "http://www.service.example/kp-web/service/movie/xfapp/addMovieDiscussInfo", params);
    }

    // handlerType 65536 reloads the list, 65537 appends the next page
    private void loadComments(final int handlerType, String mLastDiscTm, final String tips) {
        ResultCallback callBack = new ResultCallback() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                VortexUtil.handleResultError(errorNo, strMsg, CommentListActivity.this
                        .getApplication());
                // Only next-page requests set isLoadingMore, so only they clear it; the refresh
                // spinner is stopped for both kinds.
                if (handlerType == 65537) {
                    isLoadingMore = false;
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(
                    ResultData result) {
                if (handlerType == 65537) {
                    isLoadingMore = false;
                }
                ProjectCommentsListBean listResult = (ProjectCommentsListBean) result;
                ArrayList<ProjectCommentDataInfo> list = listResult.getResult()
                        .getData();
                CommentListActivity.this.onCommentsLoaded(handlerType, list, tips);
                refreshLayout.setRefreshing(false);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("movNo", movieNo);
        params.put("lastDiscTm", mLastDiscTm);
        // Only next-page requests send a row count. The first-page request sends none, so its size
        // is whatever the server returns.
        if (handlerType == 65537) {
            params.put("rows", String.valueOf(10));
        }
        VolleyRequestManager.getInstance(CommentListActivity.this).sendPost(callBack, new ProjectCommentsListBean()
                , "comments", "http://www.service.example/kp-web/service/movie/xfapp/findMoviesDisussPage", params);
    }

    /**
     * A reload replaces commentList with the returned list object, and a next page appends to it.
     * updateLoadMoreState judges the returned batch only: a batch of 7 against a page size of 10
     * hides the footer and stops further loads.
     */
    private void onCommentsLoaded(int handlerType, ArrayList<ProjectCommentDataInfo> list, String tips) {
        try {
            if (handlerType == 65536) {
                commentList = list;
            } else if (handlerType == 65537) {
                commentList.addAll(list);
            }
            // A reload turns paging back on before the batch size is checked, so a short first
            // page still ends with hasMore false.
            if (handlerType == 65536) {
                canRefresh = true;
                hasMore = true;
            }
            commentAdapter.setComments(commentList);
            commentAdapter.setStarUserId(starUserId);
            updateLoadMoreState(10, list.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }
    };

    /**
     * ugcId is sent only when the intent supplied one. ugcType is always put into the map, even if
     * it is null. The local entry is removed only after the server reports success.
     */
    private void deleteComment(String discId, final int position) {
        ResultCallback callBack = new ResultCallback() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                VortexUtil.handleResultError(errorNo, strMsg, CommentListActivity.this
                        .getApplication());
            }

            @Override
            public void onSuccess(ResultData result) {
                removeComment(position);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("discId", discId);
        if (ugcId != null) {
            params.put("ugcId", ugcId);
        }
        params.put("ugcType", ugcType);
        VolleyRequestManager.getInstance(activity).sendPost(callBack, new ResultData()
                , "doCommentDel", "http://www.service.example/kp-fd/service/ugcDiscuss/delDiscuss", params);
    }

    /**
     * position must still point at the same entry. If commentList was reloaded in between, the
     * entry now at that position is removed.
     */
    private void removeComment(int position) {
        commentList.remove(position);
        commentAdapter.setComments(commentList);
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("评论");
        LinearLayout leftView = (LinearLayout) findViewById(R.id.ll_left);
        leftView.setVisibility(View.VISIBLE);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VortexUtil.hideKeyboardAndFinish(CommentListActivity.this);
            }
        });
    }

    private void initViews() {
        initTitleBar();

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadComments(65536, "", "");
                // Hides the pull-to-refresh spinner after five seconds, even if the request never
                // calls back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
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
            public void onScrollStateChanged(RecyclerView recyclerView, int status) {
                int lastVisibleItem;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                if (status == RecyclerView.SCROLL_STATE_IDLE) {
                    // Paging starts only when scrolling stops with the adapter's final item
                    // completely visible.
                    lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    linearLayoutManager.findFirstVisibleItemPosition();
                    if (lastVisibleItem == linearLayoutManager.getItemCount() - 1) {
                        if (hasMore && !isLoadingMore) {
                            //on Bottom
                            int count = commentList.size();
                            // An empty list has no cursor, so nothing is requested and
                            // isLoadingMore stays false.
                            if (count > 0) {
                                String mLastDiscTm = commentList.get(count - 1).getDiscTm();
                                isLoadingMore = true;
                                loadComments(65537, mLastDiscTm, "");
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
        // The adapter starts with the initial commentList. Reloads assign a new list object, so
        // every update is pushed through setComments.
        commentAdapter = new ProjectCommentAdapter(this, commentList, handler);
        recyclerView.setAdapter(commentAdapter);
        messageView = (SendMessageView) findViewById(R.id.sendMsgView);
        // Posts and replies typed in the input view come back as messages on the shared handler.
        messageView.init(this, handler);
    }

    private void initData() {
        Intent intent = getIntent();
        movieNo = intent.getStringExtra("movNo");
        ugcId = intent.getStringExtra("ugcId");
        ugcType = intent.getStringExtra("type");
        movieNo = intent.getStringExtra("movNo");
        // A missing userType falls back to 3.
        userType = intent.getIntExtra("userType", 3);
        starUserId = intent.getStringExtra("starUserId");
        loadComments(65536, "", "");
    }

    /**
     * Uses the same short-page rule as the first page: fewer than pageSize comments hides the
     * adapter footer and stops scroll paging.
     */
    public void updateLoadMoreState(int pageSize, int count) {
        if (count < pageSize) {
            commentAdapter.setFooterVisible(false);
            hasMore = false;
        } else {
            commentAdapter.setFooterVisible(true);
            hasMore = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_comment_list_layout);
        // initViews must run before initData, since loading uses refreshLayout and the adapter
        // created there.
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
