/*
 * Shows the comments on one video in a RecyclerView and keeps a local list of CommentVideoInfo in
 * step with the server. init stores the ids and the host Handler and always calls loadData, which
 * fetches the first page again. Later pages load when scrolling stops on the last row, using the
 * last comment's commentId as the cursor, and hasMore blocks overlapping requests. The adapter and
 * the more-actions dialog post messages to messageHandler, which starts post, reply, delete or
 * open-reply work through VolleyRequestManager. Each success edits comments, hands the list to the
 * adapter and reports status codes to the host Handler.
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
import com.kp.vortex.adapter.CommentVideoAdapter;
import com.kp.vortex.bean.CampCommentBean;
import com.kp.vortex.bean.CommentDataBean;
import com.kp.vortex.bean.CommentRelpyModel;
import com.kp.vortex.bean.CommentResultBean;
import com.kp.vortex.bean.CommentVideoInfo;
import com.kp.vortex.bean.StartVideoCommentListBean;
import com.kp.vortex.bean.UserInfoBean;
import com.kp.vortex.controls.sendmsg.SendMessageData;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class CommentVideoListFragment extends BaseFragment {

    private static final String TAG = CommentVideoListFragment.class.getName();
    private Handler handler;
    /**
     * Identifies the video in list and post requests; ugcId and ugcType are sent only with delete
     * requests.
     */
    private String objId;
    private String ugcId;
    private String ugcType;
    private View view;
    private FragmentActivity activity;
    private RecyclerView recyclerView;
    private CommentVideoAdapter mAdapter;
    private boolean isLoaded = false;
    /**
     * Cleared before each page request so that repeated scroll events cannot overlap. It is set
     * again by updateLoadMoreState, or by a failed page request.
     */
    private boolean hasMore = true;
    private boolean canRefresh = true;
    /**
     * Shared by every edit method and handed to the adapter after each change; row messages carry
     * positions in this list as arg1.
     */
    private ArrayList<CommentVideoInfo> comments = new ArrayList<>();
    private com.kp.vortex.controls.sendmsg.SendMessageView sendMessageView;
    private Dialog dialog;
    /**
     * Role passed to the more-actions dialog; any value other than 1 or 2 is replaced by 3 when
     * the dialog is first opened.
     */
    private int commentType;
    private String headerText;



    public CommentVideoListFragment() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 从布局文件中获取布局
        View fragmentView = inflater.inflate(R.layout.comment_list_layout, container, false);
        return fragmentView;
    }


    /**
     * Fetches 10 rows for objId. lastId is empty for the first page and is the commentId of the
     * last loaded comment afterwards. requestType travels to onCommentsLoaded, where it chooses
     * between replace and append.
     */
    private void loadComments(final int requestType, String lastId) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int errorNo, String errorMessage) {
                // A failed page request reopens paging so that a later scroll retries it. A failed
                // first page leaves hasMore as it was.
                if (requestType != 65536) {
                    hasMore = true;
                }
                VortexUtil.handleResultError(errorNo, errorMessage, activity);
            }

            @Override
            public void onSuccess(ResultData result) {
                StartVideoCommentListBean datas = (StartVideoCommentListBean) result;
                ArrayList<CommentVideoInfo> list = datas.getResult().getData();
                onCommentsLoaded(requestType, list);
            }
        };

        HashMap<String,String> map = new HashMap<>();

        map.put("commentType", "VIDEO");
        map.put("objId", objId);
        map.put("lastId", lastId);
        map.put("rows", String.valueOf(10));


        VolleyRequestManager requestManager = VolleyRequestManager.getInstance(activity);
        requestManager.sendPost(callback, new StartVideoCommentListBean(),
                "comments", "http://www.video-hub.example/kp-web/service/comment/app/list", map);

    }

    /**
     * Unlike CommentListFragment, an exception here is only printed. hasMore then keeps its value
     * from before the request, which is false for a page load.
     */
    private void onCommentsLoaded(int requestType, ArrayList<CommentVideoInfo> result) {

        try {
            // 65536 replaces the list, any other code appends a page
            switch (requestType) {
                case 65536:
                    // The first page takes the server's list object itself instead of copying into
                    // the old list.
                    comments = result;
                    isLoaded = true;
                    break;
                default:
                    comments.addAll(result);
                    break;
            }

            mAdapter.setComments(comments);
            mAdapter.setStarId(headerText);
            // The 10 must match the rows value sent in loadComments. A page of 4 gives 4 < 10 and
            // ends paging, while a page of 10 keeps it open.
            updateLoadMoreState(10, result.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the tapped comment's details to the host Handler under code 8721, and does nothing
     * before init has supplied a Handler.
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
     * Appends the logged-in user's reply, stamped with device epoch milliseconds, to the
     * appCommentRelpyModels of the comment at index, creating that list if needed. It then pushes
     * the list to the adapter.
     */
    private void addReplyToItem(final String commentStr, int index) {
        CommentVideoInfo info = comments.get(index);
        ArrayList<CommentRelpyModel> models = info.getAppCommentRelpyModels();
        if (models == null)
            models = new ArrayList<>();
        UserInfoBean userInfoBean = LoginManager.getUserInfo(activity);
        CommentRelpyModel model = new CommentRelpyModel();
        model.setRelpyId(userInfoBean.getUserId());
        model.setUserNickName(userInfoBean.getNickName());
        model.setContent(commentStr);
        model.setRelpyTm("" + Calendar.getInstance().getTimeInMillis());
        models.add(model);

        info.setAppCommentRelpyModels(models);
        comments.set(index, info);
        mAdapter.setComments(comments);
    }

    /**
     * Builds the new comment from the logged-in user's profile and the id the server returned,
     * then inserts it at position 0, which shifts every existing index by one. It also clears the
     * input view, so setSendMessageView must have been called first.
     */
    private void insertComment(final String commentStr, String commentId) {
        CommentVideoInfo commentInfo = new CommentVideoInfo();
        UserInfoBean info = LoginManager.getUserInfo(activity);
        commentInfo.setNickName(info.getNickName());
        commentInfo.setIconUrl(info.getIconUrl());
        commentInfo.setUserId(info.getUserId());
        commentInfo.setCommentTm("" + Calendar.getInstance().getTimeInMillis());
        commentInfo.setContent(commentStr);
        commentInfo.setCommentId(commentId);

        if (comments == null)
            comments = new ArrayList<>();


        comments.add(0, commentInfo);
        mAdapter.setComments(comments);
        sendMessageView.reset();
    }


    /**
     * commentId is the comment being answered, replyId the user being answered and index that
     * comment's list position. The response is parsed as CampCommentBean, but only success or
     * failure is used.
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
                // Here the host hears of success before the local reply is added.
                sendCommentPosted();
                addReplyToItem(commentStr, index);

            }
        };

        HashMap<String,String> map = new HashMap<>();

        map.put("commentId", commentId);
        map.put("relpyUserId", replyId);
        map.put("commentType", "VIDEO");
        map.put("content", commentStr);

        VolleyRequestManager requestManager = VolleyRequestManager.getInstance(activity);
        requestManager.sendPost(callback, new CampCommentBean(), "addComments", "http://www.video-hub.example/kp-web/service/comment/app/addrelpy", map);
    }

    /**
     * Code 545 reports a sent post or reply, and sendCommentFailed uses 544 for failure; both do
     * nothing without a Handler.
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
     * Needs view and activity from onActivityCreated. The adapter gets messageHandler so that row
     * actions come back to this fragment.
     */
    private void initRecyclerView() {

        recyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new CommentVideoAdapter(activity, comments, messageHandler);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // scrolling stopped on the last item: load the next page
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {

                    if (hasMore) {
                        // Clearing hasMore first stops further idle events at the bottom from
                        // requesting the same page again.
                        hasMore = false;
                        try {
                            int length = comments.size();
                            // On an empty list, get(-1) throws. The exception is swallowed, and
                            // hasMore stays false until updateLoadMoreState or a failed page
                            // request sets it.
                            String lastId = comments.get(length - 1).getCommentId();
                            loadComments(65537, lastId);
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
     * The index is the row position sent with the delete message, so it matches only if the list
     * has not shifted since then.
     */
    private void removeComment(int index) {
        comments.remove(index);
        mAdapter.setComments(comments);
    }


    /**
     * Sends the video comment's commentId as discId, together with ugcId and ugcType. The row is
     * removed only after the server confirms; on failure only the error is shown.
     */
    private void deleteComment(String commentId,final int toDeleteIndex) {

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
     * Posts a new comment on objId. On success, the id from the server is used for the local copy
     * placed at the top, and then the host is told.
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

        HashMap<String,String> map = new HashMap<>();

        map.put("commentType", "VIDEO");
        map.put("objId", objId);
        map.put("content", commentStr);

        VolleyRequestManager requestManager = VolleyRequestManager.getInstance(activity);
        requestManager.sendPost(callback, new CommentResultBean(), "addComments", "http://www.video-hub.example/kp-web/service/comment/app/add", map);
    }


    /**
     * Needs initRecyclerView to have run, because mAdapter is created there.
     */
    public void refreshAdapter() {
        mAdapter.refresh();
    }

    /**
     * Takes effect the next time the more-actions dialog opens; see the fallback under code 2120.
     */
    public void setCommentType(int type) {
        this.commentType = type;
    }

    /**
     * Must come after onActivityCreated, because requests and callbacks use activity and mAdapter.
     * There is no isLoaded check, so each call replaces the list with a freshly fetched first
     * page.
     */
    public void init(Handler handler, String objId, String ugcId, String ugcType, String headerText) {
        this.handler = handler;
        this.objId = objId;
        this.ugcId = ugcId;
        this.ugcType = ugcType;
        this.headerText = headerText;
        loadData();
    }


    public void setSendMessageView(com.kp.vortex.controls.sendmsg.SendMessageView view) {
        this.sendMessageView = view;
    }

    @Override
    protected void loadData() {
        // An empty cursor with code 65536 fetches the first page, and the result replaces the
        // current list.
        loadComments(65536, "");
    }

    /**
     * 用来处理Adapter发送的消息的Handler
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        // The Handler was built without a Looper, so this runs on the thread that created the
        // fragment. Returning false lets the Handler's own handleMessage run as well.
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

                    CommentVideoInfo commentInfo = (CommentVideoInfo) msg.obj;

                    CommentDataBean dataBean = new CommentDataBean();
                    // arg1 is the row position; it goes to the host with the bean and returns with
                    // the reply message.
                    dataBean.setIndex(msg.arg1);
                    dataBean.setCommentId(commentInfo.getCommentId());
                    dataBean.setUserId(commentInfo.getUserId());
                    dataBean.setNickName(commentInfo.getNickName());
                    dataBean.setContent(commentInfo.getContent());
                    sendCommentMessage(dataBean);
                    break;
                case 5514: // delete a comment
                    commentInfo = (CommentVideoInfo) msg.obj;
                    // arg1 is the row to remove once the server confirms.
                    deleteComment(commentInfo.getCommentId(), msg.arg1);
                    break;
                case 2120: // show the more-actions dialog for a comment
                    int position = msg.arg1;
                    // types other than 1 and 2 fall back to type 3
                    if(commentType != 1 && commentType != 2) {
                        // The fallback is written back to the field, so later dialogs also use it;
                        // for example, 0 becomes 3.
                        commentType = 3;
                    }
                    commentInfo = (CommentVideoInfo) msg.obj;

                    // The dialog receives messageHandler, so choices made in it, such as delete,
                    // come back here as new messages.
                    dialog = DialogFactory.createCommentMoreDialog(activity, messageHandler, commentType, msg.obj, position, commentInfo.getUserId());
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
     * rows is the requested page size and count the number received. A short page means the server
     * has nothing further, so load-more is hidden and paging stops.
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
