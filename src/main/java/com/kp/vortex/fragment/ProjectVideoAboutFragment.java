/*
 * Lists the users who performed an operation of a given type on a video, with each user's name,
 * avatar and time, and pages them in from a web service. The parent calls setRequestParams to
 * supply the video id, operation type and a result handler, then sends message 1122 carrying a
 * ProjectVideoInfo to getMessageHandler. That message loads the first page, or reloads when the
 * video id changes, and later pages load when the user scrolls to the bottom, with the last row's
 * time used as the cursor. Each reply replaces or extends aboutInfos; canLoadMore is then set from
 * whether a full page of 10 came back, and the first-page reply is also forwarded to the result
 * handler.
 */
package com.kp.vortex.fragment;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.bean.ProjectVideoInfo;
import com.kp.vortex.bean.ProjectVideoUserAboutBean;
import com.kp.vortex.bean.ProjectVideoUserAboutInfo;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProjectVideoAboutFragment extends BaseFragment {
    private final static String TAG = ProjectVideoAboutFragment.class.getName();
    private FragmentActivity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private VideoAboutAdapter adapter;
    /**
     * Both are sent as request parameters; they are set by setRequestParams, and videoId is
     * replaced when message 1122 carries a different video id.
     */
    private String videoId, opType;
    private Handler resultHandler;
    /**
     * Cleared when a paging request is sent and recomputed from each reply's size, so a short page
     * stops further paging.
     */
    private boolean canLoadMore = true;
    /**
     * Passed to the adapter by reference; a refresh replaces it with the response list and then
     * calls setData.
     */
    private ArrayList<ProjectVideoUserAboutInfo> aboutInfos = new ArrayList<>();
    /**
     * Paging cursor sent as lastTm; it is empty for the first page and holds the last row's opTm
     * after a scroll to the bottom.
     */
    private String lastTime = "";
    private boolean isReady; // 首次请求成功后为 true

    @Override
    protected void loadData() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.summary_view, container, false);
    }


    @Override
    public View getScrollableView() {
        return recyclerView;
    }
    private void setupRecyclerView(){
        recyclerView = (RecyclerView)rootView.findViewById(R.id.rylViewSummary);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new VideoAboutAdapter(activity, aboutInfos, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // With 10 rows, this fires only when the list is idle and row 9 is completely
                // visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    if(!canLoadMore){
                        return;
                    }
                    canLoadMore = false;
                    try{
                        int count = aboutInfos.size();
                        // For example, if the last row's opTm is 1500, the next request sends
                        // lastTm as the string 1500.
                        lastTime = String.valueOf(aboutInfos.get(count - 1).getOpTm());
                        requestData(65537);
                    }catch (Exception e){}
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     *
     * @param flag   65536为初始化或刷新，其他为加载更多
     */
    private void requestData(final int flag){
        // Both callbacks read flag, so a single method serves both the refresh path and the paging
        // path.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                VortexUtil.handleResultError(errorCode, errorMsg, activity.getApplicationContext());
                canLoadMore = true;
            }

            @Override
            public void onSuccess(ResultData responseData) {
                ProjectVideoUserAboutBean rspBean = (ProjectVideoUserAboutBean) responseData;
                ArrayList<ProjectVideoUserAboutInfo> aboutInfos = rspBean.getResult().getList();
                // Set before updateAboutInfos so that updateLoadMoreState can then lower it again
                // when the page is short; reversing the order would allow paging past the end.
                canLoadMore = true;
                updateAboutInfos(flag, aboutInfos);
                // From here on, message 1122 reloads only when the video id changes.
                isReady = true;
                // Only refreshes are reported to the parent, as message 69936 with the whole
                // response bean attached.
                if(flag == 65536 && resultHandler != null){
                    Message msg = new Message();
                    msg.what = 69936;
                    msg.obj = rspBean;
                    resultHandler.sendMessage(msg);
                }
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("opType", opType);
        params.put("videoId", videoId);
        params.put("owenUsrId", LoginManager.getUserId(getContext()));
        // The page size of 10 must match the reqNum given to updateLoadMoreState, or the
        // end-of-list test would be off.
        params.put("rows", String.valueOf(10));
        params.put("lastTm", lastTime);
        String url = "https://www.vendor-api.example/web-api/service/app/video/selectVideoUserOpPageList";
        VolleyRequestManager.getInstance(activity).sendPost(callback, new ProjectVideoUserAboutBean(), "requestData", url, params);
    }
    /**
     * The parameter hides the field, so the size passed to updateLoadMoreState is the size of this
     * page only; for example, 7 rows against 10 requested turns paging off.
     */
    private void updateAboutInfos(int flag, ArrayList<ProjectVideoUserAboutInfo> aboutInfos){
        try{
            if(flag == 65536){//刷新数据
                // The refresh keeps the response list as the new backing list, and later appends
                // mutate it.
                this.aboutInfos = aboutInfos;
            }else{ //加载更多数据
                this.aboutInfos.addAll(aboutInfos);
            }
            adapter.setData(this.aboutInfos);
            updateLoadMoreState(10, aboutInfos.size());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Must be called before message 1122 arrives, because the first request uses these values as
     * they stand.
     */
    public void setRequestParams(String videoId, String opType, Handler resultHandler){
        this.opType = opType;
        this.videoId = videoId;
        this.resultHandler = resultHandler;
    }
    /**
     * rspNum at or above reqNum keeps paging on; for example, 10 of 10 means more may follow,
     * while 3 of 10 marks the end.
     */
    public void updateLoadMoreState(int reqNum, int rspNum){
        if(rspNum >= reqNum){
            canLoadMore = true;
        }else {
            canLoadMore = false;
        }
    }

    @Override
    public Handler getMessageHandler() {
        return messageHandler;
    }

    /**
     * Created as the fragment is constructed, so it runs callbacks on the looper of the thread
     * that creates the fragment.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1122:
                    try{
                        // A msg.obj that is not a ProjectVideoInfo, or a null video id, throws
                        // here, and the exception is dropped.
                        ProjectVideoInfo projectDetail = (ProjectVideoInfo) msg.obj;
                        String videoId = projectDetail.getVideoId();
                        // Before the first successful reply, each 1122 message sends a new
                        // first-page request using the videoId from setRequestParams, not the one
                        // in the message.
                        if(!isReady){
                            requestData(65536);
                        }else if(!videoId.equals(ProjectVideoAboutFragment.this.videoId)){
                            ProjectVideoAboutFragment.this.videoId = videoId;
                            // The cursor is reset so that the reload for the new video starts from
                            // the first page.
                            lastTime = "";
                            requestData(65536);
                        }
                    }catch (Exception e){

                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();
        setupRecyclerView();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds ProjectVideoUserAboutInfo rows to project_video_about_item views; items begins as the
     * fragment's list and is replaced through setData.
     */
    public class VideoAboutAdapter extends RecyclerView.Adapter {
        private List<ProjectVideoUserAboutInfo> items = new ArrayList<>();
        private Context context;
        private Handler handler;
        protected VideoAboutAdapter(Context context, ArrayList<ProjectVideoUserAboutInfo> item, Handler handler) {
            this.context = context;
            items = item;
            this.handler = handler;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public VideoAboutViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.project_video_about_item, parent, false);
            return new VideoAboutViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAboutInfo((VideoAboutViewHolder)holder, position);
        }
        public void bindAboutInfo(VideoAboutViewHolder holder, int position){
            if(holder instanceof VideoAboutViewHolder){
                ProjectVideoUserAboutInfo vo = items.get(position);
                holder.setPosition(position);
                holder.setNickName(vo.getOpUsrNickName());
                holder.loadIcon(vo.getIconUrl());
                holder.setTime(vo.getOpTm());
            }
        }
        /**
         * Takes the list by reference and redraws every row.
         */
        public void setData(List<ProjectVideoUserAboutInfo> items) {
            this.items = items;
            notifyDataSetChanged();
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public class VideoAboutViewHolder extends RecyclerView.ViewHolder{
            private TextView nameView;
            private ImageView iconView;
            private TextView timeView;
            private int position;
            public VideoAboutViewHolder(View view){
                super(view);
                nameView = (TextView) view.findViewById(R.id.txtUserName);
                iconView = (ImageView) view.findViewById(R.id.imgViewUserIcon);
                timeView = (TextView) view.findViewById(R.id.txtTime);
            }
            /**
             * The time is taken as epoch milliseconds and shown to the minute.
             */
            public void setTime(long time){
                if(timeView != null){
                    String timeStr = DateUtils.formatMillis(time, "yyyy-MM-dd HH:mm");
                    timeView.setText(timeStr);
                }
            }
            public void setNickName(String nickName){
                if(nameView != null){
                    nameView.setText(nickName);
                }
            }
            public void loadIcon(String iconUrl){
                if(iconView != null){
                    ImageLoader2.getInstance().displayImage(context, iconUrl, iconView);
                }
            }
            public void setPosition(int position){
                this.position = position;
            }
        }
    }
}
