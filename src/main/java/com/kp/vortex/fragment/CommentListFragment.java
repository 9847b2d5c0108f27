/*
 * Shows the discussion thread of one item in a RecyclerView and keeps a local list of CommentInfo
 * in step with the server. init stores the item ids and the host Handler, then fetches the first
 * page. Later pages load when scrolling stops on the last row or when loadMore is called, using
 * the last comment's discTm as the cursor. hasMore blocks overlapping page requests. The adapter
 * and the more-actions dialog post messages to messageHandler, which starts post, reply, delete or
 * open-reply work through VolleyRequestManager; each success edits the comments list, hands it
 * back to the adapter and reports status codes to the host Handler.
 */
package com.kp.vortex.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.CommentAdapter2;
import com.kp.vortex.bean.CommentDataBean;
import com.kp.vortex.bean.CommentInfo;
import com.kp.vortex.bean.CommentRelpyModel;
import com.kp.vortex.bean.CommentResultBean;
import com.kp.vortex.bean.CommentsListBean;
import com.kp.vortex.bean.StartThisUserInfo;
import com.kp.vortex.bean.UserInfoBean;
import com.kp.vortex.controls.sendmsg.SendMessageData;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CommentListFragment extends BaseFragment {

    private static final String TAG = CommentListFragment.class.getName();
    private Handler handler;
    private String ugcId;
    private String ugcType;
    private View view;
    private FragmentActivity activity;
    private RecyclerView recyclerView;
    private CommentAdapter2 mAdapter;
    /**
     * Set once a first page has replaced the list; init checks it so that a repeated init keeps
     * the loaded data instead of fetching it again.
     */
    private boolean isLoaded = false;
    /**
     * Gates page requests: it is cleared just before each request so that repeated scroll events
     * cannot start a second one, and updateLoadMoreState sets it again once a page arrives or
     * fails.
     */
    private boolean hasMore = true;
    private boolean canRefresh = true;
    /**
     * Shared by every edit method and handed to the adapter after each change; positions in this
     * list are the indices that row messages carry in arg1.
     */
    private ArrayList<CommentInfo> comments = new ArrayList<>();
    private com.kp.vortex.controls.sendmsg.SendMessageView sendMessageView;
    private Dialog dialog;
    private String headerText;
    /**
     * Supplies the user type for the more-actions dialog, so setUserInfo has to be called before a
     * 2120 message arrives.
     */
    private StartThisUserInfo userInfo;

    public CommentListFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 从布局文件中获取布局
        View fragmentView = inflater.inflate(R.layout.comment_list_layout, container, false);
        return fragmentView;
    }


    /**
     * The index is the row position sent with the delete message, so it only hits the intended row
     * if the list has not shifted in the meantime.
     */
    private void removeComment(int index) {
        comments.remove(index);
        mAdapter.setComments(comments);
    }

    /**
     * Sends one page request of 10 rows for ugcId. lastTime is empty for the first page and is the
     * last loaded comment's discTm afterwards. requestType is passed unchanged to
     * onCommentsLoaded, where it chooses between replacing and appending.
     */
    private void loadComments(final int requestType, String lastTime) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int errorNo, String errorMessage) {
                VortexUtil.handleResultError(errorNo, errorMessage, activity);
                // A failure is treated as a full page (10 of 10), so hasMore becomes true again
                // and a later scroll can retry the same page.
                updateLoadMoreState(10, 10);
            }

            @Override
            public void onSuccess(ResultData result) {
                CommentsListBean datas = (CommentsListBean) result;
                ArrayList<CommentInfo> list = datas.getResult().getList();
                onCommentsLoaded(requestType, list);
            }
        };

        HashMap<String, String> map = new HashMap<>();

        map.put("lastTm", lastTime);
        map.put("rows", String.valueOf(10));
        map.put("ugcId", ugcId);
        map.put("source", "APP");


        VolleyRequestManager requestManager = VolleyRequestManager.getInstance(activity);
        requestManager.sendPost(callback,
                new CommentsListBean(),
                "requestCommentList",
                "http://www.video-hub.example/kp-fd/service/ugcDiscuss/getFdChUgcDiscussList",
                map);


    }

    /**
     * Any exception while casting, merging or rendering, such as a null result list, is caught and
     * handled like a failed request: the load-more state is reset as if 10 rows had come back.
     */
    private void onCommentsLoaded(int requestType, ArrayList<CommentInfo> result) {

        try {
            // 65536 replaces the list, any other code appends a page
            switch (requestType) {
                case 65536:
                    // The first page takes the server's list object itself instead of copying it
                    // into the old list.
                    comments = result;
                    isLoaded = true;
                    break;
                default:
                    comments.addAll(result);
                    break;
            }


            mAdapter.setComments(comments);
            mAdapter.setStarId(headerText);
            // The 10 must match the rows value sent in loadComments. A page of 7 gives 7 < 10,
            // which hides load-more and stops paging. A page of 10 keeps paging open.
            updateLoadMoreState(10, result.size());
        } catch (Exception e) {
            e.printStackTrace();
            updateLoadMoreState(10, 10);
        }
    }


    /**
     * Forwards the tapped comment's details to the host Handler under code 8721, and does nothing
     * if init has not supplied a Handler yet.
     */
    private void sendCommentMessage(CommentDataBean data) {

        if (handler == null) {
            return;
        }

        Message message = new Message();
        message.what = 8721;
        message.obj = data;
        handler.sendMessage(message);

    }


    /**
     * The local row is removed only after the server confirms the delete; on failure the list
     * stays as it is and only the error is reported.
     */
    private void deleteComment(String commentId, final int toDeleteIndex) {

        ResultCallback cbk = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                VortexUtil.handleResultError(errorCode, errorMsg, activity.getApplication());
            }

            @Override
            public void onSuccess(ResultData resultData) {
                removeComment(toDeleteIndex);
            }

        };

        HashMap<String, String> map = new HashMap<>();

        map.put("discId", commentId);
        map.put("ugcId", ugcId);
        map.put("ugcType", ugcType);


        VolleyRequestManager requestManager = VolleyRequestManager.getInstance(activity);
        requestManager.sendPost(cbk, new ResultData(), "doCommentDel", "http://www.video-hub.example/kp-fd/service/ugcDiscuss/delDiscuss", map);

    }


    /**
     * Appends the logged-in user's reply to the reply list of the comment at index, creating that
     * list if the comment had none, and then pushes the list to the adapter. The reply time is the
     * device clock in epoch milliseconds, stored as a string.
     */
    private void addReplyToItem(final String commentStr, int index, String replyId) {
        CommentInfo info = comments.get(index);
        ArrayList<CommentRelpyModel> models = info.getDiscussRelpyModels();
        if (models == null)
            models = new ArrayList<>();
        UserInfoBean userInfoBean = LoginManager.getUserInfo(activity);
        CommentRelpyModel model = new CommentRelpyModel();
        model.setRelpyId(userInfoBean.getUserId());
        model.setUserNickName(userInfoBean.getNickName());
        model.setContent(commentStr);
        model.setRelpyTm("" + Calendar.getInstance().getTimeInMillis());
        models.add(model);

        info.setDiscussRelpyModels(models);
         comments.set(index, info);
        mAdapter.setComments(comments);
    }


    /**
     * Builds the new comment from the logged-in user's profile and the id the server returned,
     * then puts it at position 0 so it shows at the top. This shifts every existing index by one.
     * It also clears the input view, so setSendMessageView must have been called first.
     */
    private void insertComment(final String commentStr, String commentId) {
        CommentInfo commentInfo = new CommentInfo();
        UserInfoBean info = LoginManager.getUserInfo(activity);
        commentInfo.setNickName(info.getNickName());
        commentInfo.setUserIconUrl(info.getIconUrl());
        commentInfo.setUserId(info.getUserId());
        commentInfo.setDiscTm("" + Calendar.getInstance().getTimeInMillis());
        commentInfo.setContent(commentStr);
        commentInfo.setDiscId(commentId);

        if (comments == null)
            comments = new ArrayList<>();

        comments.add(0, commentInfo);
        mAdapter.setComments(comments);
        sendMessageView.reset();
    }


    /**
     * commentId names the comment being answered and replyId the user being answered. index is
     * that comment's list position, used to add the reply locally once the server accepts it.
     */
    private void postReply(final String commentStr, String commentId, String replyId, final int index) {

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                VortexUtil.handleResultError(errorCode, errorMsg, activity.getApplication());
                sendCommentFailed();

            }

            @Override
            public void onSuccess(ResultData resultData) {
                CommentResultBean bean = (CommentResultBean) resultData;
                String id = bean.getResult().getData();
                // The local list is updated before the host is told that the send succeeded.
                addReplyToItem(commentStr, index, id);

                sendCommentPosted();
            }
        };
        HashMap<String, String> map = new HashMap<>();


        map.put("discId", commentId);
        map.put("source", "APP");
        map.put("relpyUserId", replyId);
        map.put("content", commentStr);

        VolleyRequestManager requestManager = VolleyRequestManager.getInstance(activity);
        requestManager.sendPost(callback, new CommentResultBean(), "addComments", "http://www.video-hub.example/kp-fd/service/ugcDiscuss/addDiscussRelpy", map);
    }

    /**
     * Tells the host under code 545 that a post or reply went through; sendCommentFailed reports
     * failure as 544. Both do nothing when no Handler was given.
     */
    private void sendCommentPosted() {

        if (handler == null) {
            return;
        }

        Message message = new Message();
        message.what = 545;
        handler.sendMessage(message);

    }

    private void sendCommentFailed() {

        if (handler == null) {
            return;
        }

        Message message = new Message();
        message.what = 544;
        handler.sendMessage(message);

    }

    /**
     * Needs view and activity from onActivityCreated. The adapter receives messageHandler so that
     * row actions reach this fragment.
     */
    private void initRecyclerView() {

        recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CommentAdapter2(activity, comments, messageHandler);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // scrolling stopped on the last item: load the next page
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {

                    // Clearing hasMore before the request stops further idle events at the bottom
                    // from asking for the same page twice.
                    if (hasMore) {
                        hasMore = false;
                        try {
                            int length = comments.size();
                            // On an empty list, get(-1) throws. The exception is swallowed and
                            // hasMore stays false until updateLoadMoreState runs again.
                            String lastTime = comments.get(length - 1).getDiscTm();
                            loadComments(65537, lastTime);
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
    }


    /**
     * Posts a new top-level comment for ugcId. On success, the id from the server becomes the id
     * of the local copy inserted at the top, and then the host is told.
     */
    private void postComment(final String commentStr) {

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                VortexUtil.handleResultError(errorCode, errorMsg, activity.getApplication());
                sendCommentFailed();

            }

            @Override
            public void onSuccess(ResultData resultData) {
                CommentResultBean bean = (CommentResultBean) resultData;
                String id = bean.getResult().getData();

                insertComment(commentStr, id);

                sendCommentPosted();
            }
        };
        HashMap<String, String> map = new HashMap<>();

        map.put("ugcId", ugcId);
        map.put("source", "APP");
        map.put("content", commentStr);

        VolleyRequestManager requestManager = VolleyRequestManager.getInstance(activity);
        requestManager.sendPost(callback, new CommentResultBean(), "addComments",
                "http://www.video-hub.example/kp-fd/service/ugcDiscuss/addFdChUgcDiscussInfo", map);
    }


    /**
     * Needs initRecyclerView to have run, because mAdapter is created there.
     */
    public void refreshAdapter() {
        mAdapter.refresh();
    }

    /**
     * 加载下一页评论（外层滚动到底部时由页面调用）
     */
    public void loadMore() {
        // Uses the same cursor rule as the scroll listener but checks for an empty list first.
        // With nothing loaded, no request is sent and hasMore is left unchanged.
        if (hasMore && comments != null && comments.size() > 0) {
            hasMore = false;
            loadComments(65537, comments.get(comments.size() - 1).getDiscTm());
        }
    }


    /**
     * Must come after onActivityCreated, because the request and its callbacks use activity and
     * mAdapter. The first page is fetched only while isLoaded is false.
     */
    public void init(Handler handler, String videoId, String videoType, String headerText) {
        this.handler = handler;
        this.ugcId = videoId;
        this.ugcType = videoType;
        this.headerText = headerText;
        if (!isLoaded) {
            loadComments(65536, "");
        }

    }

    public void setUserInfo(StartThisUserInfo userInfo){
        this.userInfo = userInfo;
    }


    public void setSendMessageView(com.kp.vortex.controls.sendmsg.SendMessageView view) {
        this.sendMessageView = view;
    }

    /**
     * 用来处理Adapter发送的消息的Hander
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        // The Handler was built without a Looper, so this runs on the thread that created the
        // fragment. Returning false also lets the Handler's own handleMessage run after this
        // callback.
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 41: // post a new comment
                    // For codes 41, 657 and 658 the message object must be a SendMessageData; any
                    // other type throws ClassCastException.
                    String content = ((SendMessageData) msg.obj).getContent();
                    postComment(content);
                    break;
                case 657: // reply to a comment
                case 658:
                    SendMessageData data = (SendMessageData) msg.obj;
                    content = data.getContent();
                    // The index comes from the CommentDataBean built under 5513, so the reply is
                    // added to the row that was tapped.
                    postReply(content, data.getCommentData().getCommentId(), data.getCommentData().getUserId(), data.getCommentData().getIndex());
                    break;
                case 5513: // open the reply input for a comment

                    CommentInfo commentInfo = (CommentInfo) msg.obj;

                    CommentDataBean dataBean = new CommentDataBean();
                    // arg1 is the row position; it travels with the bean to the host and comes
                    // back with the reply message.
                    dataBean.setIndex(msg.arg1);
                    dataBean.setCommentId(commentInfo.getDiscId());
                    dataBean.setUserId(commentInfo.getUserId());
                    dataBean.setNickName(commentInfo.getNickName());
                    dataBean.setContent(commentInfo.getContent());
                    sendCommentMessage(dataBean);
                    break;
                case 5514: // delete a comment
                    commentInfo = (CommentInfo) msg.obj;
                    // arg1 is the row to drop once the server confirms the delete.
                    deleteComment(commentInfo.getDiscId(), msg.arg1);
                    break;
                case 2120: // show the more-actions dialog for a comment
                    // A logged-out user is sent to the login flow instead of getting the dialog.
                    if (!LoginManager.isLogin(activity)) {
                        VortexUtil.logoutToLogin(activity);
                        break;
                    }
                    int position = msg.arg1;
                    commentInfo = (CommentInfo) msg.obj;
                    // userType must be a numeric string, or parseInt throws. The dialog receives
                    // messageHandler, so choices made in it, such as delete, come back here as new
                    // messages.
                    dialog = DialogFactory.createCommentMoreDialog(activity, messageHandler, Integer.parseInt(userInfo.getUserType()), msg.obj, position, commentInfo.getUserId());
                    dialog.show();
                    break;
            }

            return false;
        }
    });


    @Override
    public Handler getMessageHandler() {
        return messageHandler;
    }


    /**
     * Callers pass the page size as rows and the number of comments received as count; a short
     * page means the server has nothing further.
     */
    public void updateLoadMoreState(int rows, int count) {

        if (count < rows) {
            mAdapter.setLoadMoreShown(false);
            hasMore = false;
        } else {
            mAdapter.setLoadMoreShown(true);
            hasMore = true;
        }

    }


    @Override
    public View getScrollableView() {
        return recyclerView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // view and activity are cached here and used by initRecyclerView and by every later
        // request and callback.
        view = getView();
        activity = getActivity();
        initRecyclerView();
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
