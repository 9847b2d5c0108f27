/*
 * Shows a grid of videos fetched page by page from the server, with keyword search,
 * pull-to-refresh and a load-more footer. loadVideoList posts a request for 10 rows from the
 * lastTm cursor, optionally filtered by channel and title. On success, setVideoList either
 * replaces or extends the shown list, and updateLoadMoreState decides from the page size whether
 * another page may exist. loadNextPage sets the cursor to the last item's onTm, while
 * getPageOffset(0) clears it so the next request starts from the top. The scroll listener and the
 * footer share canLoadMore and hasMore so that page requests don't overlap. onCreate requires a
 * login, then shows the loading overlay, builds the views and sends the first request.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Context;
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
import com.kp.vortex.adapter.StartVideoAdapter;
import com.kp.vortex.bean.StartVideoInfo;
import com.kp.vortex.bean.VideoInfoBean;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class PublishVideoSelectActivity extends BaseActivity{
	private Activity currentActivity;
	private SwipeRefreshLayout swipeRefreshLayout;//刷新框架
	private LinearLayout loadMoreLayout;
	private TextView loadMoreText;
	private ProgressBar loadMoreProgress;
	private GridView videoGrid;//显示视频的格栅视图
	private StartVideoAdapter adapter;//视频列表的适配器
	private String channelId;
	/**
	 * Guards against overlapping load-more requests: cleared when a page request starts, set back
	 * by the response callbacks, and also by a 1.5 s timer on the scroll path.
	 */
	private boolean canLoadMore = true;
	/**
	 * True only when the last response held a full page of 10, so the scroll trigger does nothing
	 * once a short page has arrived.
	 */
	private boolean hasMore = false;
	/**
	 * Cursor sent as lastTm: empty asks for the first page, otherwise it holds the onTm of the
	 * last item currently shown.
	 */
	private String lastTime = "";
	private ArrayList<StartVideoInfo> videoList = new ArrayList<StartVideoInfo>();
	/**
	 * Given to LoadingHelper; message 9952 reruns a fresh first-page load (offset 0, not the first
	 * load). Returning false lets the Handler's own handleMessage run too.
	 */
	private Handler loadingHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 9952:
					loadVideoList(getPageOffset(0),false);
					break;
				default:
					break;
			}
			return false;
		}
	});
	private boolean searching = false;
	private String searchKeyword = "";
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView arg0, int scrollState) {

			switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Pages only when scrolling has stopped with the last cell visible and the
					// previous page came back full.
					if (videoGrid.getLastVisiblePosition() == videoGrid.getCount() - 1 && hasMore) {

						if (canLoadMore) {
							canLoadMore = false;
							loadNextPage();
							// Re-enables paging after 1500 ms even if the response has not
							// arrived, so a slow or lost reply cannot block scrolling loads for
							// good.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									canLoadMore = true;
								}
							}, 1500L);
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	};
	/**
	 * Judged from the size of the latest response alone: with pageSize 10, a response of 7 hides
	 * the footer and sets hasMore false; a response of 10 shows it, and an empty next page then
	 * hides it.
	 */
	private void updateLoadMoreState(final int pageSize, final int size) {
		if (size < pageSize) {
			loadMoreLayout.setVisibility(View.GONE);
			hasMore = false;
		}else {
			loadMoreLayout.setVisibility(View.VISIBLE);
			hasMore = true;
		}
	}



	/**
	 * offset 0 replaces the list (refresh or search) and any other offset appends; isFirst is true
	 * only for the load from initData, so only that load hides the overlay.
	 */
	private void loadVideoList(final int offset,final boolean isFirst) {
		ResultCallback cb = new ResultCallback() {

			@Override
			public void onFailure(int code, String msg) {
				VortexUtil.handleResultError(code, msg,currentActivity.getApplicationContext());
				// Only the append path put the footer into its waiting state, so only it resets
				// the footer to the load-fail text and re-enables paging.
				if (offset != 0) {
					canLoadMore = true;
					showLoadingState(false);
				}
				swipeRefreshLayout.setRefreshing(false);
				LoadingHelper.stopComplete(currentActivity,loadingHandler);
				VortexUtil.hideKeyboard(activity);
			}

			@Override
			public void onSuccess(ResultData data) {
				VideoInfoBean videoInfoBean = (VideoInfoBean) data;
				ArrayList<StartVideoInfo> resultList = videoInfoBean.getResult().getData();
				setVideoList(resultList, offset);
				if (offset != 0) {
					canLoadMore = true;
					loadMoreText.setText(R.string.loadMore);
					loadMoreProgress.setVisibility(View.GONE);
				}
				swipeRefreshLayout.setRefreshing(false);
				// The failure path stops the overlay with stopComplete in every case, but success
				// hides it only on the first load.
				if(isFirst){
					LoadingHelper.hideComplete(currentActivity,null);
				}
			}
		};
		// title is always sent, as an empty string when no search is active; chId is added only
		// when the intent supplied a channel.
		Hashtable<String, String> param = new Hashtable<String, String>();
		param.put("rows", "10");
		param.put("lastTm", lastTime);
		if(!TextUtils.isEmpty(channelId)){
			param.put("chId", channelId);
		}
		param.put("state", "ON");
		param.put("title", searchKeyword);

		VideoInfoBean bean = new VideoInfoBean();
		VolleyRequestManager.getInstance(currentActivity).sendPost(cb, bean, "requestVideoList", "http://www.app.example/kp-web/service/video/app/fd/getFdVideoList", param);

	}

	/**
	 * A null result changes nothing, so the list and footer keep their old state. On refresh the
	 * field takes the response list itself; on append the items are added to the current list. In
	 * both cases the adapter then receives that same list. Any exception is printed and swallowed.
	 */
	private void setVideoList(ArrayList<StartVideoInfo> resultList, final int offset) {
		try {
			if (resultList != null) {
				if (videoList == null) {
					videoList = new ArrayList<StartVideoInfo>();
				}
				if (offset == 0) {
					videoList = resultList;
				} else {
					videoList.addAll(resultList);
					canLoadMore = true;
				}
				VortexUtil.hideKeyboard(activity);
				adapter.setItems(videoList);
				// Uses the size of this response, not the total: after an append of 5 to 20 shown
				// items, hasMore becomes false.
				updateLoadMoreState(10, resultList.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * true shows the waiting text and spinner; false is called only from the failure path and
	 * shows the load-fail text instead.
	 */
	private void showLoadingState(boolean isLodding) {
		if (isLodding) {
			loadMoreText.setText(R.string.waiting);
			loadMoreProgress.setVisibility(View.VISIBLE);
		} else {
			loadMoreText.setText(R.string.loadFail);
			loadMoreProgress.setVisibility(View.GONE);
		}
	}
	/**
	 * 获取第几页 视频位置（0为刷新，1为追加）
	 */
	private int getPageOffset(int flag) {
		// Flag 0 also clears lastTime as a side effect. Because the call is evaluated as an
		// argument, this happens before loadVideoList reads lastTime into the parameters, so the
		// request starts from the first page. Any other flag keeps the cursor that loadNextPage
		// set and returns 1.
		int offset = 0;
		if (flag == 0) {
			lastTime = "";
			offset = 0;
		} else {
			offset = 1;
		}
		return offset;
	}

	//初始化搜索栏
	private void initSearchBar() {
		// The title bar doubles as the search bar, and the text of txtMore acts as its state:
		// empty means the search box is closed.
		final TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("视频");

		final LinearLayout llLeft = (LinearLayout) findViewById(R.id.ll_left);
		llLeft.setVisibility(View.VISIBLE);

		final RelativeLayout llMore = (RelativeLayout) findViewById(R.id.ll_more);
		llMore.setVisibility(View.VISIBLE);
		final RelativeLayout rlEdit = (RelativeLayout) findViewById(R.id.rl_edit);
		final LinearLayout llSelect = (LinearLayout) findViewById(R.id.ll_select);
		final EditText et_select = (EditText) findViewById(R.id.et_select);
		et_select.setHint("请输入视频名称");
		final TextView txtMore = (TextView) findViewById(R.id.txtMore);
		final ImageView right3_btn = (ImageView) findViewById(R.id.right3_btn);
		right3_btn.setBackgroundResource(R.mipmap.camp_select);
		ImageView ivSelect = (ImageView) findViewById(R.id.iv_select);
		et_select.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					InputMethodManager imm = (InputMethodManager)currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

		llLeft.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		llMore.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opening shows the edit box and puts the cancel text into txtMore. Closing clears
				// the box and the keyword and reloads the unfiltered list from the first page.
				if(TextUtils.isEmpty(txtMore.getText().toString())){
					rlEdit.setVisibility(View.VISIBLE);
					tvTitle.setVisibility(View.GONE);
					txtMore.setText("取消");
					right3_btn.setBackgroundResource(R.color.transpColor);
				}else{
					VortexUtil.hideKeyboard(activity);
					rlEdit.setVisibility(View.GONE);
					tvTitle.setVisibility(View.VISIBLE);
					et_select.setText("");
					searchKeyword = "";
					txtMore.setText("");
					loadVideoList(getPageOffset(0),false);
					right3_btn.setBackgroundResource(R.mipmap.camp_select);
				}
			}
		});
		llSelect.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The keyword is stored before it is checked, so an empty entry also leaves
				// searchKeyword empty; only a non-empty keyword triggers a fresh first-page load.
				searchKeyword = et_select.getText().toString().trim();
				if (TextUtils.isEmpty(searchKeyword)){
					ToastUtil.showShortToast(activity,"视频名称不能为空");
				}else{
					loadVideoList(getPageOffset(0),false);
				}

			}
		});
	}
	/**
	 * 初始化加载更多
	 */
	private void initLoadMore() {
		/* 加载更多*/
		loadMoreLayout = (LinearLayout) findViewById(R.id.layoutBg);
		// Hidden until the first response decides through updateLoadMoreState whether more pages
		// exist.
		loadMoreLayout.setVisibility(View.GONE);
		loadMoreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the scroll path, the footer sets no timer, so paging is re-enabled only
				// when the response callbacks run.
				if (canLoadMore) {
					canLoadMore = false;
					loadNextPage();
				}
			}
		});
		/* 加载更多按钮*/
		loadMoreText = (TextView) findViewById(R.id.txtLoadMore);
		loadMoreProgress = (ProgressBar) findViewById(R.id.progressLoadMore);

	}

	/**
	 * 加载下一页
	 */
	private void loadNextPage() {
		// The waiting state is shown before the list is checked; with an empty list no request is
		// sent.
		showLoadingState(true);
		if(videoList != null){
			if(videoList != null && videoList.size()>0){
				int pos = videoList.size();
				// The cursor is the onTm of the last shown item: with 10 items it comes from index
				// 9, and the next page starts after it.
				lastTime = videoList.get(pos-1).getOnTm();
				loadVideoList(getPageOffset(1),false);
			}
		}
	}

	public void initViews() {
		initSearchBar();

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		// The refresh spinner is forced off after 5000 ms even if no response has arrived; a
		// response stops it sooner.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadVideoList(getPageOffset(0),false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 5000L);
			}
		});
		View emptyView = View.inflate(activity, R.layout.empty_view, null);
		videoGrid = (GridView) findViewById(R.id.mGridView);
		((ViewGroup) videoGrid.getParent().getParent()).addView(emptyView);
		videoGrid.setEmptyView(emptyView);
		initLoadMore();
		// The adapter starts with the initial empty list; later lists arrive through setItems in
		// setVideoList.
		adapter = new StartVideoAdapter(currentActivity, videoList);
		videoGrid.setAdapter(adapter);
		videoGrid.setOnScrollListener(scrollListener);
	}

	public void initData() {
		// The channel id comes from the "fromWhere" extra; when that is null or empty, chId is
		// left out of the request.
		channelId = getIntent().getStringExtra("fromWhere");
		loadVideoList(getPageOffset(0),true);


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		setContentView(R.layout.activity_image_select);
		// When not logged in, the login screen is opened and this screen finishes without building
		// views or loading data.
		loggedIn = LoginManager.isLogin(this);
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			this.finish();
		}else{
			// The overlay is shown before the first request; the first success hides it, and a
			// failure stops it.
			LoadingHelper.showComplete(currentActivity,loadingHandler);
			initViews();
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
