/*
 * Shows the logged-in user's photo albums in a grid and loads them from the server ten rows at a
 * time, using the last item's time as the paging cursor. resolvePage(0) clears the cursor and
 * loadPhotos then replaces the list. loadMore sets the cursor from the last item and asks for page
 * 1, which appends to the list. The fields canLoadMore, hasMore, lastTime, photoName and
 * photoInfos are shared between the request callbacks and the listeners. Loads are started by the
 * first load in initData, by swipe refresh, by scrolling to the end, by tapping the footer, by the
 * title-bar search and cancel actions, and by the loading helper's handler.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.adapter.StartPhotoAdapter;
import com.kp.vortex.bean.StartPhotoBean;
import com.kp.vortex.bean.StartPhotoInfo;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 选择图集类
 */
public class PublishImageSelectActivity extends BaseActivity{

    private Activity thisActivity;
    private GridView gridView;
    private SwipeRefreshLayout refreshLayout;
    private TextView loadMoreText;
    private ProgressBar loadMoreProgress;
    private LinearLayout loadMoreLayout;
    private AbsListView.OnScrollListener scrollListener;
    private StartPhotoAdapter adapter;

    /**
     * canLoadMore stops two load-more requests from overlapping: it is cleared when one starts and
     * set again by the callbacks. hasMore is set only by updateLoadMoreVisibility, and becomes
     * true when the last response filled a whole page.
     */
    private boolean canLoadMore = true;
    private boolean hasMore = false;
    /**
     * Sent as "lastTm". It is empty for a first-page load and holds the last loaded item's onTm
     * for the next page.
     */
    private String lastTime = "";
    /**
     * Taken from the "fromWhere" intent extra and sent as "chId" only when it is non-empty.
     */
    private String channelId;

    private ArrayList<StartPhotoInfo> photoInfos = new ArrayList<StartPhotoInfo>();
    /**
     * Given to LoadingHelper. A message with what 9952 reloads the first page without the
     * full-screen loading view.
     */
    private Handler loadingHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 9952:
                    //重新加载
                    loadPhotos(resolvePage(0),false);
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * The album-name filter. It is sent with every request and is empty unless a search is active.
     */
    private String photoName = "";

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        thisActivity = this;
        loggedIn = LoginManager.isLogin(this);
        // When not logged in, the activity redirects and finishes without building views, so no
        // request is sent.
        if(!loggedIn){
            VortexUtil.logoutToLogin(this);
            finish();
        }else{
            // initView must run before initData, because the request callbacks use refreshLayout,
            // the footer views and the adapter.
            LoadingHelper.showComplete(thisActivity,loadingHandler);
            initView();
            initData();
        }
    }

    protected void onDestroy(){
        super.onDestroy();
    }

    protected void onResume(){
        super.onResume();
    }

    public void initView(){
        initTitleBar();

        //按时间查看(刷新)
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPhotos(resolvePage(0),false);

                //延迟结束刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 5000);
            }
        });

        //空白页面
        View emptyView = View.inflate(activity, R.layout.empty_view, null);
        gridView = (GridView)findViewById(R.id.mGridView);
        ((ViewGroup) gridView.getParent().getParent()).addView(emptyView);
        gridView.setEmptyView(emptyView);
        initLoadMore();

        adapter = new StartPhotoAdapter(thisActivity,photoInfos,false);
        gridView.setAdapter(adapter);

        //滑动监听
        scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // A load starts only when scrolling stops with the last item visible, more
                        // pages exist and no load is running. The 1.5 s timer turns loading back
                        // on even if no response comes.
                        if (gridView.getLastVisiblePosition() == gridView.getCount() - 1) {
                            if (hasMore) {
                                if (canLoadMore) {
                                    canLoadMore = false;

                                    //加载更多
                                    loadMore();

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            canLoadMore = true;
                                        }
                                    }, 1500);
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };
        gridView.setOnScrollListener(scrollListener);
    }

    public void initData(){
        channelId = getIntent().getStringExtra("fromWhere");
        //初始化加载
        loadPhotos(resolvePage(0),true);
    }

    /**
     * 加载图集列表
     */
    private void loadPhotos(final int page,final boolean isLoading){
        // Page 0 replaces the list and any other page appends to it. A failed append turns loading
        // back on and shows the failure text in the footer.
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String errMsg){
                //处理错误消息
                VortexUtil.handleResultError(errorCode,errMsg,thisActivity.getApplicationContext());

                refreshLayout.setRefreshing(false);
                if(page != 0){
                    canLoadMore = true;
                    showLoadState(false);
                }
                LoadingHelper.stopComplete(thisActivity,loadingHandler);
                VortexUtil.hideKeyboard(activity);
            }

            @Override
            public void onSuccess(ResultData resultData){
                // The cast holds because a StartPhotoBean is the bean passed to sendPost below.
                ArrayList<StartPhotoInfo> photos = ((StartPhotoBean)resultData).getResult().getData();
                showPhotos(photos, page);
                if(page != 0){
                    canLoadMore = true;
                    loadMoreText.setText(R.string.loadMore);
                    loadMoreProgress.setVisibility(View.GONE);
                }
                refreshLayout.setRefreshing(false);
                if(isLoading){
                    LoadingHelper.hideComplete(thisActivity,null);
                }
            }
        };
        Hashtable<String,String> paramTab = new Hashtable<String,String>();
        // This page size of 10 must match the pageSize given to updateLoadMoreVisibility in
        // showPhotos.
        paramTab.put("rows", String.valueOf(10));
        paramTab.put("lastTm",lastTime);
        if(!TextUtils.isEmpty(channelId)){
            paramTab.put("chId",channelId);
        }
        paramTab.put("photoName",photoName);
        VolleyRequestManager.getInstance(thisActivity).sendPost(resultCallback,
                new StartPhotoBean(),
                "requestImageList",
                "http://www.photos.example/kp-fd/service/userPhotos/getFdUserPhotosList",
                paramTab);
    }

    /**
     * 展示图集
     * @param photos
     */
    private void showPhotos(ArrayList<StartPhotoInfo> photos, int type){
        // When photos is null nothing changes. Type 0 makes the response list the new backing
        // list, and any other type appends the response to the existing list.
        try{
            if(photos != null){
                if(photoInfos == null){
                    photoInfos = new ArrayList<StartPhotoInfo>();
                }
                if(type == 0){
                    photoInfos = photos;
                }else {
                    photoInfos.addAll(photos);
                    canLoadMore = true;
                }
                VortexUtil.hideKeyboard(activity);
                adapter.setPhotos(photoInfos);
                // Example: a response with 10 rows shows the footer and sets hasMore; a response
                // with 7 rows hides it. If the last page has exactly 10 rows, the footer stays
                // until the next response comes back short.
                updateLoadMoreVisibility(10, photos.size());
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 0 resets the cursor so the request starts from the newest items and returns 0. Any other
     * value returns 1 and keeps the lastTime that loadMore set.
     */
    private int resolvePage(int page){
        if(page == 0){
            lastTime = "";
            return 0;
        }else{
            return 1;
        }
    }

    /**
     * 初始化标题栏信息
     * */
    private void initTitleBar(){
        // The "more" button uses moreText as search-mode state: empty text means not searching,
        // and "取消" means the search bar is open.
        final TextView title = (TextView)findViewById(R.id.tv_title);
        title.setText("图集");

        //后退
        LinearLayout leftLayout = (LinearLayout)findViewById(R.id.ll_left);
        leftLayout.setVisibility(View.VISIBLE);
        RelativeLayout moreLayout = (RelativeLayout)findViewById(R.id.ll_more);
        moreLayout.setVisibility(View.VISIBLE);

        final RelativeLayout editLayout = (RelativeLayout)findViewById(R.id.rl_edit);
        final LinearLayout selectLayout = (LinearLayout)findViewById(R.id.ll_select);
        final EditText searchEdit = (EditText)findViewById(R.id.et_select);
        searchEdit.setHint("请输入图集名称");
        final TextView moreText = (TextView)findViewById(R.id.txtMore);
        final ImageView rightBtn = (ImageView)findViewById(R.id.right3_btn);
        rightBtn.setBackgroundResource(R.mipmap.camp_select);

        ImageView selectIcon = (ImageView)findViewById(R.id.iv_select);

        //edittext失去焦点隐藏键盘
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus == false){
                    InputMethodManager imm = (InputMethodManager) thisActivity.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                }
            }
        });

        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String moreValue = moreText.getText().toString();
                // Example: the first tap opens the search bar and sets the text to "取消"; the next
                // tap sees that text and takes the cancel branch.
                if (TextUtils.isEmpty(moreValue)) {
                    editLayout.setVisibility(View.VISIBLE);
                    title.setVisibility(View.GONE);
                    moreText.setText("取消");
                    rightBtn.setBackgroundResource(R.color.transpColor);
                } else {
                    VortexUtil.hideKeyboard(activity);
                    editLayout.setVisibility(View.GONE);
                    title.setVisibility(View.VISIBLE);
                    // Cancelling clears both the typed text and the stored filter before reloading
                    // page 0, so the full list comes back.
                    searchEdit.setText("");
                    photoName = "";
                    moreText.setText("");
                    loadPhotos(resolvePage(0),false);
                    rightBtn.setBackgroundResource(R.mipmap.camp_select);
                }
            }
        });

        //点击搜索
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = searchEdit.getText().toString().trim();
                // The trimmed text is stored only after the check; an empty name is refused and no
                // request is sent.
                if(TextUtils.isEmpty(name)){
                    ToastUtil.showShortToast(activity,"图集名称不能为空");
                }else{
                    photoName = name;
                    loadPhotos(resolvePage(0),false);
                }
            }
        });
    }

    /**
     * 初始化更多
     * */
    private void initLoadMore(){
        loadMoreLayout = (LinearLayout)findViewById(R.id.layoutBg);
        loadMoreLayout.setVisibility(View.GONE);
        loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer uses the same guard as scrolling, but here there is no timer,
                // so only a response turns loading back on.
                if(canLoadMore){
                    canLoadMore = false;
                    loadMore();
                }
            }
        });

        loadMoreText = (TextView)findViewById(R.id.txtLoadMore);
        loadMoreProgress = (ProgressBar)findViewById(R.id.progressLoadMore);
    }

    /**
     * 加载更多
     * */
    private void loadMore(){
        // The footer switches to the waiting state first. With an empty list the method returns
        // without sending a request.
        showLoadState(true);
        if(photoInfos == null || photoInfos ==null || photoInfos.size() <= 0){
            return;
        }else{
            int size = photoInfos.size();
            // The cursor comes from the last item, so the server returns items after it.
            lastTime = photoInfos.get(size-1).getOnTm();
            loadPhotos(resolvePage(1),false);
        }
    }

    /**
     * 更新加载的显示状态
     * @param isShowLoading
     */
    private void showLoadState(boolean isShowLoading){
        // false is passed only from the failure callback. On success the footer text is reset
        // directly in loadPhotos.
        if(isShowLoading){
            loadMoreText.setText(R.string.waiting);
            loadMoreProgress.setVisibility(View.VISIBLE);
        }else{
            loadMoreText.setText(R.string.loadFail);
            loadMoreProgress.setVisibility(View.GONE);
        }
    }

    /**
     * 更新加载的显示状态
     * @param pageSize
     * @param resultSize
     */
    private void updateLoadMoreVisibility(int pageSize,int resultSize){
        // The result is taken as the last page when fewer rows than a full page come back.
        if(resultSize < pageSize){
            loadMoreLayout.setVisibility(View.GONE);
            hasMore = false;
        }else{
            loadMoreLayout.setVisibility(View.VISIBLE);
            hasMore = true;
        }
    }
}
