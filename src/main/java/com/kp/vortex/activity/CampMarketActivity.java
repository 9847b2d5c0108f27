/*
 * Shows a vote event's detail screen: it fetches the event, binds banner, vote count, title, rules
 * link and an end-date countdown, then fills a grid of ranked entrants ten rows per page.
 * loadVoteDetails is the entry point; its success callback calls bindVoteInfo, which starts the
 * countdown and then runs either loadCampList (a fresh first page) or reloadShownCampList (refetch
 * as many rows as are shown), and both end in appendCampList. Paging shares state: ranking is the
 * cursor of the last loaded entry, actName is the search filter, and canLoadMore and hasMore gate
 * scroll and click loading. onCreate must run initViews before loadIntentData, because the request
 * callbacks touch the views.
 */
package com.kp.vortex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.kp.vortex.adapter.CampTopAdapter2;
import com.kp.vortex.bean.CampTopInfo;
import com.kp.vortex.bean.CampTopListBean;
import com.kp.vortex.bean.VoteMarketBean;
import com.kp.vortex.bean.VoteMarketInfo;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/*
 * 
 * 报名投票详情页面，显示内容包括：头部活动图片，票数，活动名称，结束倒计时，报名列表，活动规则
 *
 */
public class CampMarketActivity extends BaseActivity {

	private SwipeRefreshLayout swipeRefresh;

	private LinearLayout endLayout;
	private TextView endText;

	private TextView gradeText;
	private ImageView bannerImage;
	private TextView nameText;
	private TextView introduceText;
	private TextView rulesText;

	private CustomGridView gridView;
	private CampTopAdapter2 adapter;
	private VoteMarketInfo voteInfo;

	private String actNo;
	private ArrayList<CampTopInfo> campList = new ArrayList<>();

	/**
	 * Messages arriving here re-run loadVoteDetails: what 100 refreshes quietly and reloads as
	 * many rows as are shown, 9952 hides the loading dialog on success and loads a fresh first
	 * page. Returning false lets the Handler's own handleMessage run as well.
	 */
	private Handler messageHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					loadVoteDetails(false, true);
					break;
				case 9952:
					loadVoteDetails(true, false);
					break;
				default:
					break;
			}
			return false;
		}
	});

	/**
	 * Static, so the last bound event's values outlive this instance; both are overwritten by
	 * bindVoteInfo, and pointValue reads "20" until the first bind.
	 */
	public static String lastVoteNum; // 活动票数
	public static String pointValue = "20"; // 活动积分值

	// 加载更多状态显示
	private LinearLayout bgLayout;
	private TextView loadMoreText;
	private ProgressBar loadMoreProgress;
	// 滚顶加载更多状态
	private boolean canLoadMore = true; // 加载过程中，不能再次加载

	/**
	 * Set only by setLoadMoreVisible; true means the last page came back full, so scrolling to the
	 * bottom may request another.
	 */
	private boolean hasMore = false;
	/**
	 * Paging cursor sent as the "ranking" parameter: empty asks for the first page, loadNextPage
	 * sets it to the last shown entry's ranking, getPageMode(0) clears it.
	 */
	private String ranking = "";

	private LinearLayout bottomLayout;

	// 返回条数不足一页时隐藏加载更多
	private void setLoadMoreVisible(int pageSize, int size) {

		// With pageSize 10, a page of 7 hides the bar and stops paging; a page of exactly 10 keeps
		// it, so a list whose length is a multiple of 10 needs one more, shorter page to stop.
		if (size < pageSize) {
			bgLayout.setVisibility(View.GONE); // 1.不显示加载更多状态栏
			hasMore = false; // 2.不加载，不执行加载方法
		} else {
			bgLayout.setVisibility(View.VISIBLE); // 1.显示加载更多状态栏
			hasMore = true; // 2.加载
		}
	}

	// 倒计时刷新
	Handler countdownHandler = new Handler();
	// 倒计时文本
	private TextView countdownDays;
	private TextView countdownHours;
	private TextView countdownMinutes;
	private TextView countdownSeconds;
	private String countdownState;

	/**
	 * Each tick recomputes the remaining time from endTime and the current clock instead of
	 * counting down, so late ticks don't add drift. It reposts itself every 1000 ms until endTime
	 * has passed, then stops and leaves the last values on screen.
	 */
	Runnable countdownTask = new Runnable() {

		@Override
		public void run() {

			// 倒计时
			long currentTime = DateUtils.now();
			if (endTime >= currentTime) {
				long time = endTime - currentTime;
				// Example: 90,061,000 ms left gives 1 day, 25 total hours % 24 = 1 hour, 1 minute
				// and 1 second.
				long day = time / 1000 / 60 / 60 / 24;
				long hour = time / 1000 / 60 / 60 % 24;
				long minute = (time / 1000 / 60) % 60;
				long second = (time / 1000) % 60;

				countdownDays.setText(day + "天");

				// Hours, minutes and seconds are padded to two digits; days are not.
				if (hour < 10) {
					countdownHours.setText("0" + hour + "");
				} else {
					countdownHours.setText(hour + "");
				}

				if (minute < 10) {
					countdownMinutes.setText("0" + minute + "");
				} else {
					countdownMinutes.setText(minute + "");
				}

				if (second < 10) {
					countdownSeconds.setText("0" + second + "");
				} else {
					countdownSeconds.setText(second + "");
				}

				countdownHandler.postDelayed(countdownTask, 1000);

			} else {

				countdownState = "BESPOKE_END";

			}
		}
	};

	private TextView bespeakText;// 活动标题上方的文字区域

	// 倒计时时间，毫秒
	long endTime;
	// 是否已经显示过一次
	private boolean hasResumed = false;

	/**
	 * post runs the first tick right away rather than one second later.
	 */
	private void startCountdown(long timeMillis) {
		endTime = timeMillis;
		countdownHandler.post(countdownTask);
	}

	// 添加报名列表
	private void appendCampList(ArrayList<CampTopInfo> result, int pageMode) {

		// A null result is ignored. pageMode 0 replaces the list with the result; any other mode
		// appends it and re-opens paging, which the load-more click and scroll handlers closed.
		try {
			if (result != null) {
				if (campList == null) {
					campList = new ArrayList<>();
				}

				if (pageMode == 0) {
					// 禁止掉默认获取焦点
					campList = result;
					// Making the banner focusable and focused takes focus at the top of the screen
					// when a fresh first page arrives.
					bannerImage.setFocusable(true);
					bannerImage.setFocusableInTouchMode(true);
					bannerImage.requestFocus();
				} else {
					campList.addAll(result);
					canLoadMore = true;
				}

				// Hides the keyboard left open by a name search once its results come in.
				VortexUtil.hideKeyboard(activity);
				// 更新数据
				adapter.setData(campList,voteInfo.getCollNo(),actNo,voteInfo.getVoteNum());

				// Judged by this page's size, not the total, to match the "rows" value of 10 that
				// loadCampList sends.
				setLoadMoreVisible(10, result.size());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * isShowLoading hides the loading dialog on success. isSetCampList picks reloadShownCampList over
	 * loadCampList in bindVoteInfo.
	 */
	private void loadVoteDetails(final boolean isShowLoading, final boolean isSetCampList) {
		// Both callbacks clear the swipe indicator and set the bottom bar's visibility; only
		// success binds data.
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData data) {

				VoteMarketBean voteMarketBean = (VoteMarketBean) data;
				voteInfo = voteMarketBean.getResult().getData();
				
				// A null data object means the event no longer exists; the user is told, and the
				// loading state is stopped.
				if (voteInfo == null) {
					ToastUtil.showShortToast(activity, "信息已被删除");
					LoadingHelper.stopComplete(activity, messageHandler);
				} else {

					bindVoteInfo(voteInfo, isSetCampList);

					// 刷新完成
					swipeRefresh.setRefreshing(false);
					bottomLayout.setVisibility(View.VISIBLE);

					// Only the first load and message 9952 pass true; the other callers rely on
					// the swipe indicator.
					if (isShowLoading) {
						LoadingHelper.hideComplete(activity, null);
					}
				}
			}

			@Override
			public void onFailure(int errno, String strMsg) {
				VortexUtil.handleResultError(errno, strMsg, activity.getApplicationContext());
				swipeRefresh.setRefreshing(false);
				// The bottom bar stays hidden after a failure, as it starts in initViews.
				bottomLayout.setVisibility(View.GONE);
				LoadingHelper.stopComplete(activity, messageHandler);
			}
		};

		Hashtable<String, String> params = new Hashtable<>();
		params.put("actNo", actNo);
		params.put("categoryType", "MOV_VOTE");
		VolleyRequestManager.getInstance(activity).sendPost(callback, new VoteMarketBean(), "requestVoteDetails",
				"https://www.vote-service.example/web/service/vote/app/findVoteInfo", params);

	}

	/**
	 * true shows the waiting text with a spinner; false shows the failure text and hides the
	 * spinner.
	 */
	private void showLoadMoreState(boolean loading) {
		if (loading) {
			loadMoreText.setText(R.string.waiting);
			loadMoreProgress.setVisibility(View.VISIBLE);
		} else {
			loadMoreText.setText(R.string.loadFail);
			loadMoreProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Name filter sent with every list request; empty means no filter. The search button sets it,
	 * and cancelling the search clears it.
	 */
	private String actName = "";

	/**
	 * Always asks for 10 rows after the current ranking cursor, so the cursor decides whether this
	 * is page one or a later page. On failure, a paging request re-opens canLoadMore so the user
	 * can retry.
	 */
	private void loadCampList(final int pageMode) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData data) {

				ArrayList<CampTopInfo> ciList = ((CampTopListBean) data).getResult().getData();
				appendCampList(ciList, pageMode);
				// 刷新完成
				swipeRefresh.setRefreshing(false);

			}

			@Override
			public void onFailure(int errno, String strMsg) {
				VortexUtil.handleResultError(errno, strMsg, activity.getApplicationContext());
				// 刷新完成
				swipeRefresh.setRefreshing(false);
				if (pageMode != 0) {
					canLoadMore = true;
				}

				VortexUtil.hideKeyboard(activity);

			}
		};

		Hashtable<String, String> params = new Hashtable<>();
		params.put("rows", "10");
		params.put("actNo", actNo);
		params.put("ranking", ranking);
		params.put("actName", actName);
		VolleyRequestManager.getInstance(activity).sendPost(callback, new CampTopListBean(), "requestCampList",
				"https://www.vote-service.example/web/service/vote/app/appjoinList", params);
	}

	/**
	 * Refetches from the top with "rows" set to the last shown entry's ranking, so the list keeps
	 * its shown depth after a change. Example: if the last shown entry has ranking 25, it asks for
	 * 25 rows and replaces the list. If the list is empty, no request is made.
	 */
	private void reloadShownCampList(final int pageMode) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData data) {

				ArrayList<CampTopInfo> ciList = ((CampTopListBean) data).getResult().getData();
				appendCampList(ciList, pageMode);

				// 刷新完成
				swipeRefresh.setRefreshing(false);
			}

			@Override
			public void onFailure(int errno, String strMsg) {
				VortexUtil.handleResultError(errno, strMsg, getApplicationContext());
				// 刷新完成
				swipeRefresh.setRefreshing(false);
			}
		};

		Hashtable<String, String> params = new Hashtable<>();

		if (campList.size() > 0) {
			params.put("rows", "" + campList.get(campList.size() - 1).getRanking());
			params.put("actNo", actNo);
			params.put("ranking", "");
			params.put("actName", actName);
			VolleyRequestManager.getInstance(activity).sendPost(callback, new CampTopListBean(), "requestCampList",
					"https://www.vote-service.example/web/service/vote/app/appjoinList", params);
		}
	}

	/**
	 * Any non-zero mode becomes 1. Mode 0 also clears the ranking cursor, and that is what makes
	 * the next loadCampList fetch the first page.
	 */
	private int getPageMode(int pageMode) {
		int mode;
		if (pageMode == 0) {
			// 置空上一页数据index
			ranking = "";
			mode = 0;
		} else {
			mode = 1;
		}

		return mode;
	}

	// 初始化头部
	private void initTitleBar() {

		// Sets up the title bar, whose right button toggles a name search box in place of the
		// title.
		final TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("投票");

		LinearLayout leftBtn = (LinearLayout) findViewById(R.id.ll_left);
		leftBtn.setVisibility(View.VISIBLE);

		RelativeLayout moreLayout = (RelativeLayout) findViewById(R.id.ll_more);
		moreLayout.setVisibility(View.VISIBLE);

		final RelativeLayout editLayout = (RelativeLayout) findViewById(R.id.rl_edit);
		final LinearLayout ll_select = (LinearLayout) findViewById(R.id.ll_select);
		final EditText et_select = (EditText) findViewById(R.id.et_select);
		final TextView txtMore = (TextView) findViewById(R.id.txtMore);

		final ImageView rightButton3 = (ImageView) findViewById(R.id.right3_btn);
		rightButton3.setBackgroundResource(R.mipmap.camp_select);
		final ImageView select = (ImageView) findViewById(R.id.iv_select);

		et_select.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The txtMore text works as the open/closed flag: empty means the search is
				// closed. Closing clears the filter and reloads the first page unfiltered.
				if (TextUtils.isEmpty(txtMore.getText().toString())) {
					editLayout.setVisibility(View.VISIBLE);
					title.setVisibility(View.GONE);
					txtMore.setText("取消");
					rightButton3.setBackgroundResource(R.color.transpColor);
				} else {
					VortexUtil.hideKeyboard(activity);
					editLayout.setVisibility(View.GONE);
					title.setVisibility(View.VISIBLE);
					et_select.setText("");
					actName = "";
					txtMore.setText("");
					loadCampList(getPageMode(0));
					rightButton3.setBackgroundResource(R.mipmap.camp_select);

				}
			}
		});

		ll_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				actName = et_select.getText().toString().trim();

				// An empty or blank name is refused with a toast and sends no request.
				if (TextUtils.isEmpty(actName)) {
					ToastUtil.showShortToast(activity, "姓名或艺名不能为空");
				} else {
					loadCampList(getPageMode(0));
				}
			}
		});
	}

	private void initLoadMoreViews() {
		bgLayout = (LinearLayout) findViewById(R.id.layoutBg);
		bgLayout.setVisibility(View.GONE); // 默认不显示加载更多
		bgLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The flag blocks duplicate requests while one is running; appendCampList or a
				// failed paging request sets it back.
				if (canLoadMore) {
					canLoadMore = false;
					loadNextPage();
				}
			}
		});
		loadMoreText = (TextView) findViewById(R.id.txtLoadMore);
		loadMoreProgress = (ProgressBar) findViewById(R.id.progressLoadMore);
	}

	private void loadNextPage() {
		showLoadMoreState(true);

		if (campList != null && campList != null && campList.size() > 0) {
			int index = campList.size();
			// The last entry's ranking becomes the cursor for the next page.
			ranking = campList.get(index - 1).getRanking();
			loadCampList(getPageMode(1));
		}
	}

	// 列表滚动到底部
	private ScrollBottomScrollView scrollView;

	public void bindVoteInfo(final VoteMarketInfo voteInfo, boolean isSetCampList) {
		ImageLoader2.getInstance().loadImage(activity, voteInfo.getPicUrl(), bannerImage);
		nameText.setText(voteInfo.getTitle() + "");
		// The vote count arrives as a string that may be decimal; it is parsed as a double and
		// truncated, so "123.0" shows 123. A null or non-numeric value throws from Double.valueOf.
		int voteNum = 0 + ((int) (Double.valueOf(voteInfo.getVoteNum()) + 0));
		gradeText.setText(voteNum + "");
		lastVoteNum = voteInfo.getVoteNum();
		introduceText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogFactory.showGradeIntroduceDialog(activity,voteInfo.getPointDesc());
			}
		});

		// Same conversion as the vote count: "20.5" is stored as "20".
		pointValue = 0 + ((int) (Double.valueOf(voteInfo.getPointVal()) + 0)) + "";

		rulesText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(activity, BaseWebActivity.class);
				intent.putExtra("title", "活动细则");
				intent.putExtra("type", 1);

				// The HTML rules are attached only when present.
				if (null != voteInfo.getIntroduces()){
					intent.putExtra("htmlData", voteInfo.getIntroduces());
				}
				startActivity(intent);
			}
		});

		// A positive endTime field turns on the countdown to endDate, parsed as a day-only date.
		// Otherwise the ended text shows and the countdown reads zero.
		if (Double.valueOf(voteInfo.getEndTime()) > 0.0) {
			endLayout.setVisibility(View.VISIBLE);
			endText.setVisibility(View.GONE);
			startCountdown(DateUtils.parseTimeMillis(voteInfo.getEndDate(),"yyyy-MM-dd"));
		} else {
			endLayout.setVisibility(View.GONE);
			endText.setVisibility(View.VISIBLE);
			countdownDays.setText("0天");
			countdownHours.setText("00");
			countdownMinutes.setText("00");
			countdownSeconds.setText("00");
		}

		// isSetCampList keeps the shown depth of the list; otherwise a fresh first page is loaded.
		if (isSetCampList) {
			reloadShownCampList(getPageMode(0));
		} else {
			loadCampList(getPageMode(0));
		}

	}

	public void initViews() {

		initTitleBar();

		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		// A pull refresh reloads the details and a fresh first page of the list.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 刷新所有列表
				loadVoteDetails(false, false);


				// After 5 s the indicator is forced off, even if no callback has cleared it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefresh.setRefreshing(false);
					}
				}, 5000);
			}
		});

		gradeText = (TextView) findViewById(R.id.tv_mygrade);
		introduceText = (TextView) findViewById(R.id.tv_grade_introduce);

		bannerImage = (ImageView) findViewById(R.id.iv_banner);

		nameText = (TextView) findViewById(R.id.tv_name);
		rulesText = (TextView) findViewById(R.id.tv_rules);

		endLayout = (LinearLayout) findViewById(R.id.ll_end);
		endText = (TextView) findViewById(R.id.tv_end);

		bespeakText = (TextView) findViewById(R.id.txtBespeak);
		countdownDays = (TextView) findViewById(R.id.txtBespeakDay);
		countdownHours = (TextView) findViewById(R.id.txtBespeakHours);
		countdownMinutes = (TextView) findViewById(R.id.txtBespeakMinute);
		countdownSeconds = (TextView) findViewById(R.id.txtBespeakSecond);

		gridView = (CustomGridView) findViewById(R.id.efFinish);

		// grid
		initLoadMoreViews();
		// The adapter starts with the same list object; later updates reach it through setData in
		// appendCampList.
		adapter = new CampTopAdapter2(activity, campList, messageHandler);
		gridView.setAdapter(adapter);

		scrollView = (ScrollBottomScrollView) findViewById(R.id.scrollView);
		scrollView.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
			@Override
			public void onScrollToBottom() {

				// 上拉加载
				if (hasMore && canLoadMore) {
					canLoadMore = false;
					loadNextPage();

					// 2s后才可以再次拉
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canLoadMore = true;
						}
					}, 2000);
				}
			}
		});

		findViewById(R.id.llList).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The entrant list screen needs collNo from the loaded event; without it, a toast
				// is shown instead.
				if (voteInfo.getCollNo() != null) {
					Intent intent = new Intent(activity, CampListActivity.class);
					intent.putExtra("collNo", voteInfo.getCollNo());
					intent.putExtra("actNo", actNo);
					startActivity(intent);
				} else {
					ToastUtil.showShortToast(activity, "项目资料获取失败");
				}
			}
		});

		findViewById(R.id.llComment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(activity, CampCommentListActivity.class).putExtra("actNo", actNo));
			}
		});

		findViewById(R.id.llRelay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(activity, CampRecuritActivity.class).putExtra("parentNo", voteInfo.getParentNo()).putExtra("actNo", actNo));
			}
		});

		bottomLayout = (LinearLayout) findViewById(R.id.llBottom);
		// Hidden until loadVoteDetails succeeds.
		bottomLayout.setVisibility(View.GONE);
	}

	/**
	 * actNo is the event key for every request on this screen. Without it, no request is sent.
	 */
	public void loadIntentData() {
		Intent extras = this.getIntent();
		actNo = extras.getStringExtra("actNo");

		 if (actNo == null) ToastUtil.showShortToast(activity, "信息初始化错误");
		 else {
		 loadVoteDetails(true, false);
		 }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camp_market);
		//1.验证登录
		loggedIn = LoginManager.isLogin(this);
		// A user who is not logged in is sent to login, and the screen closes before any views or
		// data are set up.
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		}else{
			//2.显示加载框
			LoadingHelper.showComplete(activity, messageHandler);
			 initViews();
			 loadIntentData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
			// The first resume is skipped because onCreate already loaded. Later resumes refresh
			// quietly and keep the list's shown depth.
			if(hasResumed) {

				loadVoteDetails(false, true);
			}

			hasResumed = true;
	}

	@Override
	protected void onDestroy() {
		// Removes the pending countdown tick so the task stops reposting itself after the screen
		// is gone.
		countdownHandler.removeCallbacks(countdownTask);
		super.onDestroy();
	}
}
