/*
 * Shows a paged grid of subscription items fetched from a list endpoint and lets the owning user
 * open the publish screen. `loadCollList` posts the search title, channel, source and a ranking
 * cursor, and `showCollList` either replaces or appends the results. Scrolling to the end or
 * tapping the load-more bar advances the cursor to the last item's ranking. `publishStatus` from
 * the server, the requesting user id and `UploadService.publishCache` together decide whether the
 * publish button is shown and enabled. A broadcast receiver tracks upload progress and reloads the
 * list when an upload finishes. `onCreate` must build the views and receiver before the first
 * request, because the callbacks and receiver use those views.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.adapter.CollInfoAdapter;
import com.kp.vortex.bean.PublishCatchInfo;
import com.kp.vortex.bean.StartCollBean;
import com.kp.vortex.bean.StartCollInfo;
import com.kp.vortex.controls.guideview.GuideView;
import com.kp.vortex.controls.guideview.GuideStateHelper;
import com.kp.vortex.service.UploadService;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.GuideUtil;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;

//申购选择（展示可申购列表）
public class PublishCollSelectActivity extends BaseActivity {

	private GridView collGrid;
	private CollInfoAdapter collAdapter;
	ProgressBar uploadProgressBar;
	TextView uploadingText;
	TextView publishButton;
	GuideView guideView;
	private Activity hostActivity;
	private SwipeRefreshLayout swipeRefresh;

	private LinearLayout loadMoreLayout;
	private TextView loadMoreText;
	private ProgressBar loadMoreProgress;
	/**
	 * Guards against overlapping next-page requests. It is cleared before a load starts and set
	 * again by a timer, by a failed next-page request or by a successful append.
	 */
	private boolean canLoadMore = true;
	/**
	 * Set by updateLoadMoreVisibility; true only when the last page came back full.
	 */
	private boolean hasMoreData = false;
	private boolean receiverRegistered = false;
	/**
	 * 查询排序游标
	 */
	private String rankingCursor = "";

	private ArrayList<StartCollInfo> collList = new ArrayList<StartCollInfo>();
	private Handler uiHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Publish request: sent directly by the publish button, or by
			// DialogFactory.showPicDialog when a guide is open.
			case 1:
				// 正在上传或申购状态不为0时按钮不可用,否则进入发布页面
				ArrayList<PublishCatchInfo> catchInfoList = UploadService.publishCache.get(93);
                 // Publishing is allowed only when no cached upload exists under key 93 and the
                 // server status is exactly "0"; otherwise the button is greyed out and disabled
                 // instead of navigating.
                 if((catchInfoList!=null&&catchInfoList.size()!=0) || !publishStatus.equals("0")){
                     publishButton.setTextColor(getResources().getColor(R.color.gray3));
                     publishButton.setBackgroundResource(R.drawable.btn_myasserts_normal);
                     publishButton.setEnabled(false);
                 }else{
                     Intent intent = new Intent(getApplicationContext(),StarTicketPublishActivity.class);
                     intent.putExtra("chId", channelId);
                     intent.putExtra("starName",starName);
                     startActivity(intent);
                 }
				 //关闭引导
				if(guideView != null){
					guideView.dismiss();
				}
                 
				
				break;
			case 9952://重新加载第一页
				loadCollList(resolvePage(0), false);
				break;
			default:
				break;
			}

			return false;
		}
	});
	private String searchTitle="";//查询的申购名称
	private String channelId="";
	private String collSource = "";
	private String starName = "";
	
	
	
	  /**
     * 接收上传图片的服务的广播
     */
    public BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A progress broadcast with isComplete hides the uploading bar and returns; otherwise
			// it updates the bar and the caption.
			if(intent.getAction().equals("com.broadcast.getprogress")) {
				boolean isComplete = intent.getBooleanExtra("isComplete", false);
				if(isComplete){
					findViewById(R.id.rlUploading).setVisibility(View.GONE);
					return;
				}else{
					findViewById(R.id.rlUploading).setVisibility(View.VISIBLE);
					int progress = intent.getIntExtra("progress", 0);
					ArrayList<String> urlList = intent.getStringArrayListExtra("urlList");
					int position = intent.getIntExtra("position", 0);
					uploadProgressBar.setProgress(progress);
					// The caption is updated only when position indexes a non-null url; otherwise
					// only the progress value changes.
					if(urlList == null || position < 0 || position >= urlList.size()){
						return;
					}
					String url = urlList.get(position);
					if(url == null){
						return;
					}
					// The caption is taken from one character before the last "_" up to the last
					// ".", e.g. "img_a_3.jpg" gives start 4, end 7 and "a_3"; a url without "_"
					// gives start -2 and is skipped.
					int start = url.lastIndexOf("_")-1;
					int end = url.lastIndexOf(".");
					if(start < 0 || end < start){
						return;
					}
					String subPath = url.substring(start, end);
					uploadingText.setText(subPath + " 上传中...");
				}
			}

		   // When a subscription upload completes, the status is set to "1" so the button stays
		   // blocked until the reload returns the server's value.
		   if (intent.getAction().equals("com.broadcast.coll")) {
				boolean completeSub = intent.getBooleanExtra("collComplete", false);
				if(completeSub){
					publishStatus = "1";
					loadCollList(resolvePage(0), false);
				}
			}
		}
	} ;
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Loads more only once the last grid item is visible and scrolling has stopped.
				if (collGrid.getLastVisiblePosition() == (collGrid.getCount() - 1)) {
					if(hasMoreData && canLoadMore){
						canLoadMore = false;
						loadMore();

						// Re-enables loading after 1.5 seconds even if no response has arrived
						// yet.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								canLoadMore = true;
							}
						}, 1500);
					}
				}
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
	
	
	/**
	 * 申购状态（由服务器返回）
	 */
	String publishStatus="1";
	/**
	 * 更新加载更多区域的显示状态
	 * @param pageSize	页面大小
	 * @param count		当前页的数量
	 */
	private void updateLoadMoreVisibility(int pageSize, int count){
		// A short page means the server has nothing more: with a page size of 10, 7 items hide the
		// bar, while 10 items keep it shown and allow another request.
		if(count < pageSize){
			loadMoreLayout.setVisibility(View.GONE);
			hasMoreData = false;
		}else{
			loadMoreLayout.setVisibility(View.VISIBLE);
			hasMoreData = true;
		}
	}

	/**
	 * 获取申购列表
	 * @param page  页数（0:第一页,1:下一页）
	 * @param showDialog 是否显示加载提示
	 */
	private void loadCollList(final int page,boolean showDialog){
		ResultCallback cb = new ResultCallback() {

			@Override
			public void onFailure(int errorNo, String desc) {
				VortexUtil.handleResultError(errorNo, desc,hostActivity.getApplicationContext());
				swipeRefresh.setRefreshing(false);
				// Only a next-page request needs its guard released; first-page loads never clear
				// canLoadMore.
				if(page != 0){
					canLoadMore = true;
				}
				LoadingHelper.stopComplete(hostActivity, uiHandler);
				VortexUtil.hideKeyboard(activity);
			}

			@Override
			public void onSuccess(ResultData result) {
				StartCollBean startCollBean = (StartCollBean) result;
				ArrayList<StartCollInfo> startCollInfos = startCollBean.getResult().getData();
				
				publishStatus = startCollBean.getResult().getXq();
				
		       /**
				 * 只有当前用户才能发布申购
				 */
				String userId = getIntent().getStringExtra("userId");
				// The button is shown only when the "userId" extra matches the logged-in user and
				// the server returned status "0".
				if(!TextUtils.isEmpty(userId) && LoginManager.getUserId(activity).equals(userId)
						&& publishStatus.equals("0")){
					publishButton.setVisibility(View.VISIBLE);
                    publishButton.setTextColor(getResources().getColor(R.color.white));
                    publishButton.setBackgroundResource(R.drawable.publish_button);
                    publishButton.setEnabled(true);
                    
					boolean isLoad = hostActivity.getApplicationContext()
							.getSharedPreferences("star_verify", 0)
							  .getBoolean("isLoad", false);
					// The guide is shown only when the "isLoad" flag in the "star_verify"
					// preferences is true.
					if(isLoad){
						showGuide();
					}
					// Runs after the button is enabled so that a pending upload can disable it
					// again and set the status back to "1".
					disablePublishWhileUploading();
				}else{
					publishButton.setVisibility(View.GONE);
				}
				
				//显示申购列表
				showCollList(startCollInfos, page);
				swipeRefresh.setRefreshing(false);
				// The loading overlay is hidden here only for requests that showed it; failures
				// always call stopComplete.
				if(showDialog)
					LoadingHelper.hideComplete(hostActivity, null);
			}
		};

		//请求参数
		Hashtable<String,String> params = new Hashtable<String, String>();
		// Page size 10 here must match the size passed to updateLoadMoreVisibility in
		// showCollList.
		params.put("rows", String.valueOf(10));
		params.put("ranking", rankingCursor);
		params.put("title", searchTitle);
		params.put("collSource",collSource);
		// The channel is sent only when non-empty, while title, source and ranking are always
		// sent, possibly as empty strings.
		if(!TextUtils.isEmpty(channelId)){
			params.put("chId", channelId);
		}
		
		VolleyRequestManager.getInstance(hostActivity).sendPost(cb, new StartCollBean(), "requestCollList",
				"http://www.crowdapp.example/app-web/service/crowdfinding/app/fd/getCrowdfundList", params);
	}

	/**
	 * 显示申购信息列表
	 * @param startCollInfos
	 * @param page
	 */
	private void showCollList(ArrayList<StartCollInfo> startCollInfos, int page) {
		try{
			// A null result leaves the grid, the list and the load-more state unchanged.
			if(startCollInfos != null){
	    		if(collList == null){
	    			collList = new ArrayList<>();
	    		}

				if(page == 0){
					// For the first page the response list itself becomes the backing list,
					// dropping any earlier pages.
					collList = startCollInfos;
				}else{

					this.collList.addAll(startCollInfos);
					canLoadMore = true;
				}
				//隐藏软键盘	
				VortexUtil.hideKeyboard(activity);
				this.collAdapter.setData(this.collList);
				// Visibility depends on the size of this response, not of the accumulated list.
				updateLoadMoreVisibility(10, startCollInfos.size());
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	private void showLoading(boolean isLoading){
		if(isLoading){
			loadMoreText.setText(R.string.waiting);
			loadMoreProgress.setVisibility(View.VISIBLE);
		}else{
			// The text shown when not loading is the failure text.
			loadMoreText.setText(R.string.loadFail);
			loadMoreProgress.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 解析分页类型
	 * @param page   0:第一页,1:下一页
	 * @return 0:第一页，1:下一页
	 */
	private int resolvePage(int  page){
		// Any value other than 0 is treated as the next page and keeps the current cursor.
		int newPage = 0;
		if(page == 0){
			rankingCursor = "";
		}else{
			newPage = 1;
		}
		return newPage;
	}
	
	  /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        final TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("申购");
        LinearLayout leftBar = (LinearLayout) findViewById(R.id.ll_left);
        leftBar.setVisibility(View.VISIBLE);
        RelativeLayout more = (RelativeLayout)findViewById(R.id.ll_more);
        more.setVisibility(View.VISIBLE);
        final RelativeLayout rlEditBar = (RelativeLayout) findViewById(R.id.rl_edit);
        final LinearLayout llSearch = (LinearLayout) findViewById(R.id.ll_select);
        final EditText etSearch = (EditText)findViewById(R.id.et_select);
        etSearch.setHint("请输入申购名称");
        final TextView txtMore = (TextView)findViewById(R.id.txtMore);
        final ImageView rightIcon2 = (ImageView)findViewById(R.id.right3_btn);
        rightIcon2.setBackgroundResource(R.mipmap.small_search);
        ImageView searchIcon = (ImageView) findViewById(R.id.iv_select);
        
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				  if (!hasFocus){
					  InputMethodManager inputManager = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				      inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		           }
			}
		});
        leftBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        more.setOnClickListener(new View.OnClickListener() {   
			@Override
			public void onClick(View v) {
				// An empty txtMore label means search mode is closed; tapping opens the search bar
				// and turns the label into a cancel action.
				if(TextUtils.isEmpty(txtMore.getText().toString())){
					rlEditBar.setVisibility(View.VISIBLE);
					titleText.setVisibility(View.GONE);
					txtMore.setText("取消");
					rightIcon2.setBackgroundResource(R.color.transpColor);
				}else{
					//隐藏软键盘	
					VortexUtil.hideKeyboard(activity);
					rlEditBar.setVisibility(View.GONE);
					titleText.setVisibility(View.VISIBLE);
					// Cancelling clears both the field and searchTitle before reloading, so the
					// reload returns the unfiltered list.
					etSearch.setText("");
					searchTitle = "";
					txtMore.setText("");
					loadCollList(resolvePage(0), false);
					rightIcon2.setBackgroundResource(R.mipmap.camp_select);
				}
			}
		});
        llSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed input becomes the filter for every later request, including
				// load-more, until search is cancelled.
				searchTitle = etSearch.getText().toString().trim();
				if(TextUtils.isEmpty(searchTitle)){
					ToastUtil.showShortToast(activity, "申购名称不能为空");
				}else{
					loadCollList(resolvePage(0), false);
				}
			}
		});
    }
     
    /**
	 * 显示引导
	 */
	private void showGuide(){
		final TextView publishView = (TextView) findViewById(R.id.tv_coll);
		// Posting to the view delays the guide until the target has been laid out; guideView is
		// created only once.
		publishView.post(new Runnable() {
			@Override
			public void run() {
				if(guideView == null){
					guideView = GuideUtil.showGuide(hostActivity, publishView, 
							20, new GuideStateHelper.GuideListener() {
						@Override
						public void onShown() {

						}

						@Override
						public void onDismiss() {
						}
					},"V1.7_GUIDE5");
				}
			}
		});

	}
	
	private void initLoadMore() {
		   loadMoreLayout = (LinearLayout) findViewById(R.id.layoutBg);
	    	loadMoreLayout.setVisibility(View.GONE);
	    	// Unlike the scroll path, a tap sets no timer; canLoadMore is restored only by the
	    	// response handling.
	    	loadMoreLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
					if(canLoadMore){
						canLoadMore = false;
						loadMore();
					}
				}
			});
	    	loadMoreText = (TextView) findViewById(R.id.txtLoadMore);
	    	loadMoreProgress = (ProgressBar) findViewById(R.id.progressLoadMore);
	}
	
	private void loadMore() {
		showLoading(true);
		String ranking = "";
		// With an empty list no request is sent and the cursor is left unchanged.
		if (this.collList != null) {
			if (this.collList != null && this.collList.size() > 0) {
				int size = this.collList.size();
				// The next page starts after the ranking of the last loaded item.
				ranking = this.collList.get(size - 1).getRanking();
				rankingCursor = ranking;
				loadCollList(resolvePage(1), false);
			}
		}
	}
	
	
	  /**
     * 初始化控件
     */
    public void initUploadViews() {

        uploadProgressBar = (ProgressBar) findViewById(R.id.proBarUploading);
        uploadingText = (TextView) findViewById(R.id.txtUploading);
        // The progress bar is looked up before the receiver is registered because the first
        // progress broadcast uses it.
        uploadingText.setVisibility(View.GONE);
        
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.broadcast.getprogress");
		intentFilter.addAction("com.broadcast.coll");
		VortexUtil.registerAppReceiver(this, uploadReceiver, intentFilter);
		// Records registration so onDestroy unregisters only a receiver that was registered.
		receiverRegistered = true;
		
		
    }
	
	
    public void initViews() {
    	initTitleBar();
    	swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		//设置下拉刷新监听
    	swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadCollList(resolvePage(0), false);
				//5秒后关闭刷新
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefresh.setRefreshing(false);
					}
				}, 5000);
			}
		});
    	
        View empty = View.inflate(activity,R.layout.empty_view,null);
        collGrid = (GridView) findViewById(R.id.mGridView);
        ((ViewGroup)collGrid.getParent().getParent()).addView(empty);
        collGrid.setEmptyView(empty);
        
        initLoadMore();
        // The adapter starts with the same list object, and showCollList later passes it the
        // current list through setData.
        collAdapter = new CollInfoAdapter(hostActivity,collList);
        collGrid.setAdapter(collAdapter);
        collGrid.setOnScrollListener(scrollListener);
        
		
        publishButton = (TextView)findViewById(R.id.tv_coll);
        // Hidden until a successful response shows that the current user may publish.
        publishButton.setVisibility(View.GONE);
        publishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				// With a guide open, a tap shows the dialog and closes the guide instead of
				// publishing directly.
				if(guideView != null){
					DialogFactory.showPicDialog(activity, uiHandler);
					guideView.dismiss();
				}else{
					uiHandler.sendEmptyMessage(1);
				}
			}
		});
    }
    
   
    public void readIntentExtras(){
    	channelId = getIntent().getStringExtra("fromWhere");
    	collSource = getIntent().getStringExtra("type");
    	starName = getIntent().getStringExtra("starName");
    	// First load shows the loading overlay; loadCollList hides it only because showDialog is
    	// true here.
    	loadCollList(resolvePage(0), true);
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        setContentView(R.layout.activity_image_select);
        loggedIn = LoginManager.isLogin(this);
        // A user who is not logged in is sent to login and the activity finishes without building
        // views or sending requests.
        if(!loggedIn){
			VortexUtil.logoutToLogin(this);
			finish();
		}else{
			// The order matters: views must exist before readIntentExtras starts the request whose
			// callbacks update them.
			LoadingHelper.showComplete(hostActivity, uiHandler);
			initViews();
			initUploadViews();
			readIntentExtras();
		}
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (uploadReceiver != null && receiverRegistered) {
			unregisterReceiver(uploadReceiver);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked every time the screen returns, since an upload may have started on another
		// screen.
		disablePublishWhileUploading();
	}

	private void disablePublishWhileUploading() {
		 ArrayList<PublishCatchInfo> catchInfoList = UploadService.publishCache.get(93);
		 // A non-empty cache under key 93 means an upload is pending, so the button is disabled
		 // and the status forced to "1".
		 if(catchInfoList!=null&&catchInfoList.size()>0){
			// 正在上传时按钮不可用
         	 publishStatus = "1";
             publishButton.setTextColor(getResources().getColor(R.color.gray3));
             publishButton.setBackgroundResource(R.drawable.btn_myasserts_normal);
             publishButton.setEnabled(false);
         }
	}

	
}
