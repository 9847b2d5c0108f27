/*
 * Detail page of one game. onCreate shows the loading page, builds the views and posts the
 * "gameNo" extra to the detail service; the response is wrapped in a MessageBean and sent to the
 * Handler, which records the server time and calls showDetail. showDetail stores the info, fills
 * the banner, name and progress, picks the bottom layout by state (WAITING, PRIZING or FINISH) and
 * forwards the join users to the join-list fragment. Buying runs from the buy button through a
 * confirmation dialog to buyOrder, whose response opens the pay screen; a RESULT_OK return for
 * request 109 reloads the detail.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.net.KpHttpRequestHandler;
import com.kp.fmk.net.MessageBean;
import com.kp.fmk.net.BaseBean;
import com.kp.vortex.R;
import com.kp.vortex.util.ConstantUtil;
import com.kp.vortex.adapter.HomePagerAdapter;
import com.kp.vortex.bean.IndianaBuyOrderBean;
import com.kp.vortex.bean.IndianaDetailBean;
import com.kp.vortex.bean.IndianaDetailInfo;
import com.kp.vortex.bean.IndianaDetailJoinUser;
import com.kp.vortex.bean.IndianaDetailWinnerUser;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.controls.ImageListView;
import com.kp.vortex.controls.RoundImageView;
import com.kp.vortex.controls.scrollablelayout.ScrollableLayout;
import com.kp.vortex.controls.timeview.CountdownView;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.fragment.IndianaJoinListFragment;
import com.kp.vortex.util.DialogUtil;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.IShareHelperCallback;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.ShareHelper;
import com.kp.vortex.util.LoginManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *  夺宝详情页
 *
 */
public class IndianaDetailActivity extends BaseFragmentActivity {
	
	private static final String TAG = IndianaDetailActivity.class.getCanonicalName();
	
	/**
	 * Set by every showDetail call, including with null; read by the click handler and share, and
	 * null until the first response arrives.
	 */
	IndianaDetailInfo detailInfo;
	/**
	 * State string of the last shown detail; showState compares it with "WAITING", "PRIZING" and
	 * "FINISH".
	 */
	private String prizeState = "";
	
	private ViewPager viewPager;
	private HomePagerAdapter adapter;
	private InputMethodManager inputMethodManager = null;
	private ScrollableLayout scrollableLayout;
	private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
	/**
	 * Created with the activity; it is the ViewPager's only page and the scrollable container, and
	 * showDetail sends it the join users.
	 */
	IndianaJoinListFragment joinListFragment = new IndianaJoinListFragment();
	
	private ImageListView imageListView;
	private ProgressBar progressBar;
	private TextView joinTotalText;
	private TextView joinNumText;
	private TextView rateText;
	
	/** 获奖人头像 */
	private RoundImageView winnerIcon;
	
	EditText buyCountEdit;
	TextView buyCountText;
	TextView userJoinNoText;
	
	LinearLayout tabLayoutTop;
	LinearLayout layoutWinner;
	LinearLayout titleBar;
	LinearLayout layoutUserJoin;
	LinearLayout layoutBuy;
	
	/**
	 * Becomes true after the first non-null showDetail; later reloads then skip hideLoading, and
	 * the join-list clicks return early while it is false.
	 */
	public boolean loaded;
	boolean sharing;
	/**
	 * Set once the countdown ends or the remaining time is already not positive, and never reset,
	 * so the countdown-driven reload runs at most once per activity instance.
	 */
	boolean ended;
	String gameNo;
	/**
	 * Server's current time from the detail response; showState subtracts it from the open time so
	 * the countdown does not depend on the device clock.
	 */
	long serverTime;
	String shareUrl;
	
	/** 剩余量 */
	int remainCount = 10000;

	/** 主线程，用于处理异步返回数据给UI */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			case ConstantUtil.INIT_SHOW_DATA:
				MessageBean messageBean = (MessageBean) msg.obj;
				if(null == messageBean) {
					return false;
				}
				IndianaDetailBean indianaDetailBean = (IndianaDetailBean) messageBean.getMessageBean();
				IndianaDetailInfo detailInfo = indianaDetailBean.getIndianaDetailInfo();
				// serverTime has to be stored before showDetail runs, because showState's
				// countdown reads it.
				serverTime = indianaDetailBean.getResult().getCurrentTm();
				
				IndianaDetailActivity.this.showDetail(detailInfo);
				break;
				
			case ConstantUtil.INIT_NO_LOGIN:
				VortexUtil.logoutToLogin(IndianaDetailActivity.this);
				break;
				
			case 22:
				loadDetail();
				break;
				
			case ConstantUtil.INIT_FAILED_DATA: {
				// 网络不给力
				LoadingHelper.stopLoading(IndianaDetailActivity.this, null);
				break;
			}
			

			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana_detail);
		AppManager.getInstance().addActivity(this);

		// 显示加载页
		LoadingHelper.showLoading(this, handler);
		
		initViews();
		initData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful return from the pay screen, started with request code 109 in buyOrder,
		// refreshes the detail so that progress and the user's joins reflect the purchase.
		if(Activity.RESULT_OK == resultCode && requestCode == 109) {
			loadDetail();
		} 
	}

	private void initTitleAndLayouts() {
		TextView titleText = (TextView) findViewById(R.id.top_bar_title_text);
		titleText.setText("详情");
		
		layoutWinner = (LinearLayout) findViewById(R.id.item_flower_list_layout);
		layoutWinner.setVisibility(View.GONE);

		tabLayoutTop = (LinearLayout) findViewById(R.id.tab_layout_top);
		titleBar = (LinearLayout) findViewById(R.id.title_bar_shang);
		
		tabLayoutTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		titleBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		
		// The title bar is fully opaque, the tab bar is almost opaque and the winner layout is
		// fully transparent.
		titleBar.getBackground().setAlpha(255); // 0~255透明度值
		tabLayoutTop.getBackground().setAlpha(254);// 0~255透明度值
		layoutWinner.getBackground().setAlpha(0);// 0~255透明度值

	}

	private void initViews() {
		initTitleAndLayouts();

		joinListFragment.setParentHandler(handler);
		// The fragment must be in the list before the adapter is built and before fragments.get(0)
		// below, which would throw on an empty list.
		fragments.add(joinListFragment);
		
        //ViewPager的适配器
        ArrayList<String> titles = new ArrayList<String>();
        // One title for the single fragment page.
        titles.add("s");
        adapter = new HomePagerAdapter(this.getSupportFragmentManager(), titles, fragments);
		
		// 分段ViewPager
	    viewPager = (ViewPager)findViewById(R.id.viewpager);
	    viewPager.setAdapter(adapter);
	    
	    // 主体滚动布局
		scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollablelayout);
		scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
			@Override
			public void onScroll(int currentY, int maxY) {

			}
		});
		scrollableLayout.getHelper().setScrollableContainer(fragments.get(0));
		
	    
	    // 图片轮播
	    imageListView = (ImageListView)findViewById(R.id.imagelistview);
		
		joinTotalText = (TextView)findViewById(R.id.prize_join_total);
		joinNumText = (TextView)findViewById(R.id.prize_join_num); 
		rateText = (TextView)findViewById(R.id.prize_complete_rate);
		
		progressBar = (ProgressBar)findViewById(R.id.detail_progress_bar);
		// With a maximum of 100, showProgress can pass the rounded percentage straight to
		// setProgress.
		progressBar.setMax(100);
		
		winnerIcon = (RoundImageView)findViewById(R.id.winner_icon);
		
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		buyCountEdit = (EditText)findViewById(R.id.buy_count_edit);
		buyCountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		
		buyCountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty or non-numeric text returns early and leaves buyCount at its last valid
				// value, so the confirmation text and the order use that number. Typing "12" sets
				// buyCount to 12 and updates the buy_count_fen label.
				String text = s.toString();
				if(TextUtils.isEmpty(text)) {
					return;
				}
				try {
					buyCount = Integer.parseInt(text);
				} catch (NumberFormatException e) {
					return;
				}
				String totalMsg = IndianaDetailActivity.this.getString(R.string.buy_count_fen_str, ""+buyCount);
				buyCountText.setText(totalMsg);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				 // Before each edit, the keyboard is hidden if the field is not focused, for
				 // example when the plus or minus buttons rewrite the text.
				 if(!buyCountEdit.hasFocus()) {
					 inputMethodManager.hideSoftInputFromWindow(buyCountEdit.getWindowToken(), 0); // 强制隐藏键盘
				 }
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		userJoinNoText = (TextView)findViewById(R.id.user_join_no);
		buyCountText = (TextView)findViewById(R.id.buy_count_fen);
		
		layoutUserJoin = (LinearLayout)findViewById(R.id.layout_user_join);
		layoutBuy = (LinearLayout)findViewById(R.id.layout_buy);
		
		// These views share one listener, which dispatches on the view id.
		findViewById(R.id.join_list).setOnClickListener(clickListener);
		findViewById(R.id.no_btn_help).setOnClickListener(clickListener);
		findViewById(R.id.buy_btn).setOnClickListener(clickListener);
		findViewById(R.id.calculate_btn).setOnClickListener(clickListener);
		findViewById(R.id.lottery_minus).setOnClickListener(clickListener);
		findViewById(R.id.lottery_plus).setOnClickListener(clickListener);
		
	}
	
	boolean layoutListenerAdded;

	/** 键盘弹出时控制layout */
	private void addLayoutListener() {
		// The flag keeps repeated WAITING states, from later reloads, from stacking more than one
		// global-layout observer.
		if(layoutListenerAdded) {
			return;
		}
		layoutListenerAdded = true;
		layoutBuy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				layoutBuy.getWindowVisibleDisplayFrame(r);
				int visibleHeight = layoutBuy.getHeight();
				
				// The threshold is height/10 - height%10: a height of 250 gives 25 - 0 = 25 and
				// 257 gives 25 - 7 = 18. layoutUserJoin is hidden when the visible window frame is
				// taller than this, and shown otherwise.
				visibleHeight = visibleHeight/10 - visibleHeight%10;
				if (r.height() > visibleHeight) {
					
					layoutUserJoin.setVisibility(View.GONE);
					return;
				}
				layoutUserJoin.setVisibility(View.VISIBLE);
			}
		});
	}

	private void initData() {
		
		// gameNo is used later by the detail and order requests, the share link and the
		// calculation page.
		gameNo = getIntent().getStringExtra("gameNo");
		
		loadDetail();
	}
	
	/**
	 * Makes the view focusable both normally and in touch mode, then requests focus both ways;
	 * here it is only called with true.
	 */
	private void setViewFocus(View v, boolean focus) {
		v.setFocusable(focus);
		v.setFocusableInTouchMode(focus);
		v.requestFocus();
		v.requestFocusFromTouch();
	}
	
	// 加载详情
	final void loadDetail() {

		KpHttpRequestHandler httpRequestListener = new KpHttpRequestHandler(this) {

			@Override
			public void onDataLoaded(BaseBean result, String functionCode) {
				IndianaDetailBean detailBean = (IndianaDetailBean) result;

				if (null != detailBean && BaseBean.LOGIN_OVER_TIME.equals(detailBean.getPublicHeader().getRetCode())) {
					handler.sendEmptyMessage(ConstantUtil.INIT_NO_LOGIN);
					return;
				}

				MessageBean messageBean = new MessageBean();
				messageBean.setMessageBean(result);
				Message msg = Message.obtain();
				msg.what = ConstantUtil.INIT_SHOW_DATA;
				msg.obj = messageBean;
				handler.sendMessage(msg);
			}
			
			@Override
			@SuppressWarnings("unchecked")
			public void onDataError(BaseBean result, String functionCode) {
				// 展示错误与跳转
				LoadingHelper.stopLoading(IndianaDetailActivity.this, handler);

				// 将加载结果还给callback处理
				if (null != callback) {
					MessageBean messageBean = new MessageBean();
					messageBean.setMessageBean(result);
					Message msg = Message.obtain();
					msg.what = ConstantUtil.INIT_FAILED_DATA;
					msg.obj = messageBean;
					callback.sendMessage(msg);
				}
			}
		};

		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("gameNo", gameNo);
		VolleyRequestManager.getInstance(this).sendPost(httpRequestListener,
				new IndianaDetailBean(), "IndianaDetail",
				"http://www.lottery-service.example/web/service/game/app/detail", parameter);
	}
	
	// 下单购买
	private void buyOrder(String num, String amount) {

		KpHttpRequestHandler httpRequestListener = new KpHttpRequestHandler(this) {

			@Override
			public void onDataLoaded(BaseBean result, String functionCode) {
				IndianaBuyOrderBean orderBean = (IndianaBuyOrderBean) result;

				if (null != orderBean && BaseBean.LOGIN_OVER_TIME.equals(orderBean.getPublicHeader().getRetCode())) {
					handler.sendEmptyMessage(ConstantUtil.INIT_NO_LOGIN);
					return;
				}

				LoadingHelper.hideLoading(IndianaDetailActivity.this, null);
				startActivityForResult(new Intent(IndianaDetailActivity.this, IndianaPayActivity.class)
						.putExtra("orderNo", orderBean.getResult().getData()), 109);

			}

			@Override
			public void onDataError(BaseBean result, String functionCode) {
				// 将加载结果还给callback处理
				if (null != callback) {
					MessageBean messageBean = new MessageBean();
					messageBean.setMessageBean(result);
					Message msg = Message.obtain();
					msg.what = ConstantUtil.INIT_FAILED_DATA;
					msg.obj = messageBean;
					callback.sendMessage(msg);
				}
			}
		};

		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("gameNo", gameNo);
		parameter.put("num", num);
		parameter.put("amount", amount);
		
		VolleyRequestManager.getInstance(this).sendPost(httpRequestListener,
				new IndianaBuyOrderBean(), "IndianaDetail",
				"http://www.lottery-service.example/web/service/game/app/order", parameter);
	}
	
	// 展示详情
	private void showDetail(IndianaDetailInfo info) {
		// detailInfo is assigned before the null check, so a null response clears it as well as
		// stopping the loading page.
		detailInfo = info;
		
		if(null == info) {
			LoadingHelper.stopLoading(activity, handler);
			return;
		}
		
		// The banner is only rebuilt when the images list is present; otherwise the previous
		// banner stays.
		if(null != info.getImgs()) {
			imageListView.setBanners(IndianaDetailActivity.this, handler, info.getImgs(), true);
		}

		TextView prizeNameText = (TextView)findViewById(R.id.prize_name);
		prizeNameText.setText(info.getPrizeName());
		
		showProgress(info);
		showState(info);
		
		// The fragment receives the join-user list, which may be null, as msg.obj with what 22.
		Message msg = new Message();
		msg.what = 22;
		msg.obj = info.getJoinUsers();
		VortexUtil.sendFragmentMessage(this, joinListFragment, msg);
		
		if(!loaded) {
			// 关闭加载页
			LoadingHelper.hideLoading(this, null);
		}
		loaded = true;
	}
	
	/**
	 * 设置进度条，进度信息
	 * @param info
	 */
	private void showProgress(IndianaDetailInfo info) {

		joinTotalText.setText(this.getString(R.string.prize_join_total, String.valueOf(info.getJoinTotal())));
		joinNumText.setText(this.getString(R.string.prize_join_num, String.valueOf(info.getJoinNum())));
		
		try {
			
			// completeRate is a fraction string scaled by 100: "0.4567" gives 45.67, shown via
			// formatDecimal with a % suffix. DecimalFormat("0") rounds it to "46" (half-even) for
			// the progress bar. Any parse failure is swallowed, leaving the old rate, progress and
			// remainCount.
			double rate = Double.valueOf(info.getCompleteRate()) * 100;
			String rateStr = VortexUtil.formatDecimal(rate, 2);
			rateText.setText(rateStr + "%");
			DecimalFormat df = new DecimalFormat("0");
			int rateInt = Integer.parseInt(df.format(rate));
			progressBar.setProgress(rateInt);
			
			this.remainCount = info.getJoinTotal() - info.getJoinNum();
			
		} catch (Exception e){
		}
		
	}
	
	/**
	 * 根据状态设置底部布局
	 * @param info
	 */
	private void showState(IndianaDetailInfo info) {
		
		// All four optional sections are hidden first, so switching state on a reload leaves no
		// section from the previous state visible.
		findViewById(R.id.layout_reveal).setVisibility(View.GONE);
		findViewById(R.id.timer_root).setVisibility(View.GONE);
		findViewById(R.id.user_join_layout).setVisibility(View.GONE);
		findViewById(R.id.join_no_layout).setVisibility(View.GONE);
		
		prizeState = info.getState();
		if("WAITING".equals(prizeState)) {
			
			// 进行中
			TextView statText = (TextView)findViewById(R.id.stat_text_view);
			statText.setText("进行中");
			
			// 1.重新设置layout布局事件
			addLayoutListener();
			
		} else if("PRIZING".equals(prizeState)) {
			
			// 倒计时
			TextView statText = (TextView)findViewById(R.id.stat_text_view);
			statText.setText("倒计时");
			
			findViewById(R.id.layout_buy).setVisibility(View.GONE);
			try{
				
				CountdownView v = (CountdownView)findViewById(R.id.countdownview);
				
				v.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
					@Override
					public void onEnd(CountdownView cv) {
						if(!ended) {
							loadDetail();
							ended = true;
						}
					}
				});
				
				// 开奖时间
				Long triggerTime = Long.valueOf(info.getOpenTm());
				// 当前的服务器时间
				Long systemTime = Long.valueOf(serverTime);
				// 计算，根据截止时间判断 day hour min sec
				Long cdTime = triggerTime - systemTime;
				// 这里时间单位换算需要单独处理，时间过小的话需要特别处理
				
				if(cdTime > 3600000) {
					v.start(cdTime);
			        v.showTimeUnits(false, true, true, true, true);
				} else if(cdTime <= 3600000 && cdTime > 0) {
					v.start(cdTime);
			        v.showTimeUnits(false, false, true, true, true);
				} else if(!ended) {
					ended = true;
					loadDetail();
				}
			} catch (Exception e) {
			}
			
			findViewById(R.id.timer_root).setVisibility(View.VISIBLE);
			
		} else if("FINISH".equals(prizeState)) {
			
			// 已结束
			TextView statText = (TextView)findViewById(R.id.stat_text_view);
			statText.setText("已结束");
			
			findViewById(R.id.layout_reveal).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_buy).setVisibility(View.GONE);
			
			// For a finished game, the winner model supplies the icon, name, join count, open time
			// and winning number; the issue line shows this activity's gameNo.
			IndianaDetailWinnerUser winnerUser = info.getGameWinnerHisModel();
			ImageLoader2.getInstance().loadImage(this, winnerUser.getWinnerIcon(), winnerIcon);
			
			TextView winnerNameText = (TextView)findViewById(R.id.winner_name);
			winnerNameText.setText(this.getString(R.string.detail_winner_name, winnerUser.getWinnerName()));
			
			// 期号 参与次数 揭晓时间
			TextView issueNoText = (TextView)findViewById(R.id.detail_issue_no_text);
			issueNoText.setText(this.getString(R.string.prize_issue_no, gameNo));
			
			TextView countText = (TextView)findViewById(R.id.detail_count_text);
			countText.setText(this.getString(R.string.indiana_my_join_text, "" + winnerUser.getCount()));
			
			// openTm is parsed as a long and formatted as "yyyy-MM-dd HH:mm" by
			// DateUtils.formatMillis.
			String openTimeStr = DateUtils.formatMillis(Long.valueOf(winnerUser.getOpenTm()).longValue(), "yyyy-MM-dd HH:mm");
			TextView openTimeText = (TextView)findViewById(R.id.detail_open_time_text);
			openTimeText.setText(this.getString(R.string.indiana_prize_open_time, openTimeStr));
			
			TextView winnerCodeText = (TextView)findViewById(R.id.shiji_number_text);
			winnerCodeText.setText(winnerUser.getWinNo());
			
		}
		
		// 我参与的栏目
		int userJoinCount = info.getUserJoinCount();
		// A positive join count shows the user's count and numbers and makes layoutUserJoin open
		// the join list; zero or less shows join_no_layout instead.
		if(userJoinCount > 0) {
			// 已参与
			findViewById(R.id.user_join_layout).setVisibility(View.VISIBLE);
			TextView userJoinText = (TextView) findViewById(R.id.user_join_text);
			userJoinText.setText(this.getString(R.string.prize_user_join_count, ""+info.getUserJoinCount()));
			userJoinNoText.setText(info.getUserJoinNo());
			
			findViewById(R.id.user_join_layout).setVisibility(View.VISIBLE);
			layoutUserJoin.setOnClickListener(clickListener);
			buyCountText.setOnClickListener(clickListener);
			
		} else {
			// 未参与
			findViewById(R.id.join_no_layout).setVisibility(View.VISIBLE);
		}
	}
	
	/** 当前x人次 */
	int buyCount = 1;
	
	/**
	 * 0 decrements but never below 1; any other value increments. Writing the edit text fires
	 * onTextChanged, which refreshes the label. For example, with buyCount 1, minus leaves it at
	 * 1.
	 */
	private void changeBuyCount(int plusOrMinus) {
		if(plusOrMinus == 0) {
			if(buyCount > 1) {
				buyCount--;
			}
		} else {
			buyCount ++;
		}
		buyCountEdit.setText("" + buyCount);
	}
	
	/** 分享 */
	final void share() {
		
		try {
			ShareHelper shareHelper = new ShareHelper(this);
			String shareTitle = detailInfo.getPrizeName();
			String url;
			// The user id, ticket and gameNo are appended with "&" when the URL already has a
			// query and with "?" otherwise; any exception in here is swallowed and nothing is
			// shared.
			if(shareUrl.contains("?")) {
				url = shareUrl + "&userId=" + LoginManager.getUserId(this) + "&ticket=" + LoginManager.getTicketChr(this) + "&gameNo=" + gameNo;
			} else {
				url = shareUrl + "?userId=" + LoginManager.getUserId(this) + "&ticket=" + LoginManager.getTicketChr(this) + "&gameNo=" + gameNo;
			}
			
			shareHelper.setShareContent("", null, "哇！ 看到好的东西，必须拿出来分享！", shareTitle, url, 0);
			shareHelper.setCallback(new ShareResultCallback());
			shareHelper.share();
			
		} catch (Exception e) {
		}
	}
	
	private class ShareResultCallback implements IShareHelperCallback {

		@Override
		public void shareResult(boolean success, String msg) {
		}
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// Dispatches on the clicked view's id.
			switch (v.getId()) {
			
			// Buying is confirmed through a dialog; BuyPrizeListener keeps the clicked view so it
			// can check it is the buy button.
			case R.id.buy_btn: {
				
				String msg = IndianaDetailActivity.this.getString(R.string.buy_count_fen_str, ""+buyCount);
				DialogUtil.showDialog(IndianaDetailActivity.this, "", msg, "取消", "确定", null, new BuyPrizeListener(v));
				break;
				
			}
			
			case R.id.detail_plus: // 首次点击 获得焦点 键盘弹出
			case R.id.buy_count_edit: {
				
				// detail_plus first increments buyCount, then both ids focus the edit field, write
				// the count, move the cursor to the end and show the keyboard.
				if(v.getId() == R.id.detail_plus) {
					buyCount ++;
				}
				
				buyCountEdit.requestFocus();
				
				setViewFocus(buyCountEdit, true);
				
				buyCountEdit.setText(""+buyCount);
				buyCountEdit.setSelection(("" + buyCount).length());// 将光标移到最后
				inputMethodManager.showSoftInput(buyCountEdit, 0);
				
				break;
			}
				
			case R.id.lottery_plus: // + 数量加1
				
				changeBuyCount(1);
				
				break;
				
			case R.id.lottery_minus: // - 数量减1
				
				changeBuyCount(0);
				
				break;
				
			case R.id.item_d_sd_branch_tuo_left: // 号码详情
			case R.id.user_join_layout:
			case R.id.layout_user_join:
			case R.id.join_list: { // 参与列表
				
				// Nothing opens before the first detail is shown. join_list needs a non-empty list
				// and item_d_sd_branch_tuo_left needs a positive user join count; a null list
				// becomes empty so the bundle always carries one.
				if(!loaded) {
					return;
				}
				
				ArrayList<IndianaDetailJoinUser> joinLists = detailInfo.getJoinUsers();
				if(v.getId() == R.id.join_list) {
					if(null == joinLists || joinLists.size() == 0) {
						return;
					}
				} else if(v.getId() == R.id.item_d_sd_branch_tuo_left) {
					if(detailInfo.getUserJoinCount() <= 0) { // 已参与数为0
						return;
					}
				}
				
				if(null == joinLists) {
					joinLists = new ArrayList<IndianaDetailJoinUser>();
				}
				
				Bundle b = new Bundle();
				b.putSerializable("key_list", joinLists);
				b.putString("mine_join_nos", detailInfo.getUserJoinNo());
				b.putInt("mine_join_total", 	detailInfo.getUserJoinCount());
				b.putString("join_total", "" + detailInfo.getJoinTotal());
				
				Intent i = new Intent(IndianaDetailActivity.this, IndianaDetailJoinListActivity.class);
				i.putExtras(b);
				IndianaDetailActivity.this.startActivity(i);
				break;
			}
			case R.id.calculate_btn: {
				// Passes gameNo under the same "gameNo" key that IndianaCountDetailActivity reads.
				Intent i = new Intent(IndianaDetailActivity.this, IndianaCountDetailActivity.class);
				i.putExtra("gameNo", gameNo);
				IndianaDetailActivity.this.startActivity(i);
				break;
			}
			case R.id.no_btn_help: { // 参与编号问号
				
				Intent i = new Intent(IndianaDetailActivity.this, IndianaNoHelperActivity.class);
				IndianaDetailActivity.this.startActivity(i);
				
				break;
			}
				
			default:
				break;
				
			}
			
		}
	};
	
	/** 购买确认对话框的点击处理 */
	private class BuyPrizeListener implements DialogInterface.OnClickListener {
		View v;
		
		BuyPrizeListener(View v){
			this.v = v;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			dialog.dismiss();
			if(which != DialogInterface.BUTTON_POSITIVE) {
				return;
			}
			
			if(v.getId() == R.id.buy_btn) {
				
				if(!LoginManager.isLogin(IndianaDetailActivity.this)) {
					VortexUtil.logoutToLogin(IndianaDetailActivity.this);
					return;
				}
				
				// 请求服务器提交
				buyOrder("" + buyCount, "" + (buyCount * 100));
			}
			
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
