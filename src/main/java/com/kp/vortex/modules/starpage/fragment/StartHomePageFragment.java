/*
 * Loads one star's home page from the server by chId, fills its header, stats, fans, flash-sale
 * panel and publish menu, and hands the content list to a child StartHomePageDetailFragment.
 * onActivityCreated runs setupViews first, so every view field and the child fragment exist before
 * loadData sends the first request; init should run before that, since the request reads chId.
 * Each successful load goes through renderHomePage, which rebinds all sections, and follow,
 * sign-in, praise and exchange post their own requests and then patch local counters or reload.
 * One Handler takes numbered messages from the share menu, the exchange flow, the upload-progress
 * receiver and the detail fragment. An upload service binding and a broadcast receiver drive the
 * upload bar, and a finished upload triggers a reload.
 */
package com.kp.vortex.modules.starpage.fragment;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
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
import com.kp.vortex.activity.FensListActivity;
import com.kp.vortex.activity.PublishCollSelectActivity;
import com.kp.vortex.activity.PublishDynamicSelectActivity;
import com.kp.vortex.activity.PublishImageSelectActivity;
import com.kp.vortex.activity.PublishVideoSelectActivity;
import com.kp.vortex.activity.ScreatListActivity;
import com.kp.vortex.activity.ScreatMessageChatActivity;
import com.kp.vortex.activity.StarContentActivity;
import com.kp.vortex.activity.StartFansListActivity;
import com.kp.vortex.activity.StartLeavelListActivity;
import com.kp.vortex.activity.VipBuyActivity;
import com.kp.vortex.adapter.StartFlashSaleAdapter;
import com.kp.vortex.bean.StarBroadcastBean;
import com.kp.vortex.bean.StartFansInfo;
import com.kp.vortex.bean.StartHomePageBean;
import com.kp.vortex.bean.StartHomePageFlashSaleChangeModels;
import com.kp.vortex.bean.StartHomePageFlashSaleInfo;
import com.kp.vortex.bean.StartHomePageUgcInfo;
import com.kp.vortex.bean.StartInfo;
import com.kp.vortex.bean.StartMainDetailBean;
import com.kp.vortex.bean.StartMainPersonageInfo;
import com.kp.vortex.bean.StartSigninBean;
import com.kp.vortex.bean.StartUserMemberInfo;
import com.kp.vortex.controls.CountDownView;
import com.kp.vortex.controls.PublishMenuBar;
import com.kp.vortex.controls.SharePopupMenu;
import com.kp.vortex.controls.ViewFlexFrame;
import com.kp.vortex.controls.guideview.GuideStateHelper;
import com.kp.vortex.controls.guideview.GuideView;
import com.kp.vortex.controls.scrollablelayout.ScrollableLayout;
import com.kp.vortex.controls.videoselectview.PhotoChoiceDialog;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.service.UploadService;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.GuideUtil;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LocationUtil;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.MiscUtils;
import com.kp.vortex.util.PayHelper;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

// 明星主页fragment
public class StartHomePageFragment extends BaseFragment implements OnClickListener {

	private static final String TAG = StartHomePageFragment.class.getName();

	/**
	 * Set from getView() in onActivityCreated; every findViewById in this class goes through it,
	 * so no view work can happen before that call.
	 */
	private View mRootView;
	private FragmentActivity mActivity;

	/** 明星主页顶部可伸缩layout */
	private ScrollableLayout scrollLayout;
	/** 明星主页Fragment */
	private StartHomePageDetailFragment detailFragment;
	/** 明星主页下拉刷新layout */
	private SwipeRefreshLayout refreshLayout;

	/** 网红背景图 */
	private ImageView bgImage;
	/** 网红名称 */
	private TextView nameText;

	/**
	 * Built in setupViews and rebuilt by updateFocusButton with message code 21842, so its share
	 * and unfollow items come back through handler.
	 */
	private SharePopupMenu shareHelper;

	/** 闪购相关 ****************************************************************************************/
	private StartHomePageFlashSaleChangeModels selectedExchange;
	/**
	 * Recreated on each bindFlashSale; exchangeStock uses it to reset the selection at
	 * selectedPosition when the server answers 464.
	 */
	private StartFlashSaleAdapter exchangeAdapter;
	/**
	 * Adapter position of the exchange item last reported through message 81937; exchangeStock
	 * reuses it for the refresh message and the 464 reset.
	 */
	private int selectedPosition;

	/** 发布相关 ***************************************************************************************/
	/** 发布按钮 */
	private View publishButton;
	/** 发布按钮遮罩 */
	private View publishShade;
	/** 发布菜单 */
	private PublishMenuBar publishMenuBar;

	/** 其他 ******************************************************************************************/
	private ViewFlexFrame flexFrame;
	/** 网红ID */
	private String chId = null;
	/** 是否关注网红 */
	private String isFocus;
	/** 是否签到 */
	private String isSign;
	/** 积分数 */
	private int offPoints;
	/** 我的积分 */
	private int myOffPoints;
	/** 关注数量 */
	private int focusCount;
	/** 明星主页被点赞状态 */
	private int isPraise;
	/** 点赞数 */
	private int praiseCount;


	/** 进入明星主页的来源类型 */
	private int sourceType;
	/** 用户角色类型 */
	private int userRole;
	/** 父页面消息Handler */
	private Handler parentHandler;
	/** 关注布局 */
	private LinearLayout focusLayout;
	/** 关注，签到 */
	private TextView focusText;
	private ProgressBar uploadProgress;
	private TextView uploadText;
	private UploadService uploadService;
	private TextView addText;
	private RelativeLayout equityLayout;
	/** 明星主页实体类 */
	private StartHomePageBean homePageBean;
	/** 明星权益码 */
	private String stockCode;

	/** 兑换列表 */
	RecyclerView changeListView;
	/** 权益描述 */
	TextView descText;
	/** 权益标题 */
	TextView titleText;
	PhotoChoiceDialog videoSelectController;
	GuideView guideView;

	View emptyView;
	RelativeLayout titleLayout;
	LinearLayout shareLayout;
	/**
	 * Request code passed with the private-message list activity; onActivityResult reloads the
	 * page without the loading dialog when it comes back.
	 */
	public int letterListRequestCode = 11;


	/**
	 * Single dispatch point for this page: the share menu, exchangeStock, the upload receiver and
	 * the dialogs given this handler all post to it, and getMessageHandler exposes it to the
	 * parent. handleMessage always returns false.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Message 4352 only hides the focus panel; 4353 also takes the chId from the StartInfo
			// and opens that star's detail page.
			case 4352:
				mRootView.findViewById(R.id.rlLayoutFocusMain).setVisibility(View.GONE);
				break;
			case 4353:
				mRootView.findViewById(R.id.rlLayoutFocusMain).setVisibility(View.GONE);
				StartInfo info = (StartInfo) msg.obj;
				chId = info.getChId();
				VortexUtil.openStartDetail(mActivity, chId);
				break;
			// Adopts the star from the message and loads it only when no chId is known yet, so a
			// page already bound to a star ignores it.
			case 4354:
				if (chId == null) {
					StartInfo starInfo = (StartInfo) msg.obj;
					chId = starInfo.getChId();
					loadStarInfo(true);
				}
				break;
			// Starts pay-password verification for the item's red-pack amount; this same handler
			// receives whatever PayHelper posts afterwards.
			case 4361:
				StartHomePageUgcInfo ugcInfo = (StartHomePageUgcInfo) msg.obj;
				PayHelper.verifyPayPassword(mActivity, handler, ugcInfo.getRedPackMoney(), ugcInfo.getUgcId());
				break;
			// 显示广播
			case 5122:
				StarBroadcastBean broadcast = (StarBroadcastBean) msg.obj;
				if (broadcast != null) {
					flexFrame.showBroadcast(broadcast);
				}
				break;
			// 分享关注取消关注
			case 21842:
				int itemCode = msg.arg1;
				if (itemCode == 0) {
					String shareUrl = homePageBean.getResult().getStar().getShareUrl();
					String shareImg = homePageBean.getResult().getStar().getShareImg();
					String shareTitle = homePageBean.getResult().getStar().getShareTitle();
					String shareDesc = homePageBean.getResult().getStar().getShareDesc();
					MiscUtils.quickShare(mActivity, shareUrl, shareImg, shareTitle, shareDesc);
				} else if (itemCode == 1) {
					StartHomePageFragment.this.unfollowStar();
				}
				break;
			// Relays the event to the child fragment as its message 33.
			case 69777:
				Message broadcastMsg = new Message();
				broadcastMsg.what = 33;
				detailFragment.getMessageHandler().sendMessage(broadcastMsg);
				break;
			// 发布广播成功更新信息
			case 9951:
				loadStarInfo(true);
				break;
			// Posted by progressReceiver when an upload completes; both this and 9951 reload with
			// the loading dialog.
			case 20500:
				loadStarInfo(true);
				break;
			// 隐藏闪购信息
			case 1011:
				mRootView.findViewById(R.id.llFlashSale).setVisibility(View.GONE);
				break;
			// 更新选中的兑换项
			case 81937:
				selectedPosition = msg.arg1;
				selectedExchange = (StartHomePageFlashSaleChangeModels) msg.obj;
				if (selectedExchange != null) {
					String text = "\n共" + selectedExchange.getTotal() + "份，剩余" + selectedExchange.getSurplusTotal() + "份";
					descText.setText("权益描述：" + selectedExchange.getDescriptions() + text);
					titleText.setText(selectedExchange.getTitle());
				}
				break;
			// 给网红发送信息
			case 69781:
				// Opens a private chat with the star prefilled with the item's exchange message,
				// or, when that is null or empty, a generated line naming the current user and the
				// item description.
				String message = "";
				StartHomePageFlashSaleChangeModels stockModel = (StartHomePageFlashSaleChangeModels) msg.obj;
				String viewMsg = stockModel.getExchangeMsg();
				if (viewMsg == null || viewMsg.length() < 1) {
					message = "\"" + LoginManager.getNickName(getContext()) + "\"兑换了您的" + stockModel.getDescriptions();
				} else {
					message = viewMsg;
				}
				Intent intent = new Intent();
				intent.setClass(mActivity, ScreatMessageChatActivity.class);
				intent.putExtra("chId", chId);
				intent.putExtra("userName", homePageBean.getResult().getStar().getNickName());
				intent.putExtra("userId", homePageBean.getResult().getStar().getUserId());
				intent.putExtra("message", message);
				startActivity(intent);
				break;
			}
			return false;
		}
	});

	/**
	 * Registered in loadData for two actions but only reacts to the progress action; a completed
	 * upload hides the bar and posts 20500 to reload, while any other progress shows the bar and
	 * updates it.
	 */
	public BroadcastReceiver progressReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.broadcast.getprogress".equals(intent.getAction())) {
				boolean isCompleted = intent.getBooleanExtra("isComplete", false);
				if (isCompleted) {
					mRootView.findViewById(R.id.rlUploading).setVisibility(View.GONE);
					handler.sendEmptyMessage(20500);
				} else {
					mRootView.findViewById(R.id.rlUploading).setVisibility(View.VISIBLE);
					mRootView.findViewById(R.id.txtUploading).setVisibility(View.GONE);
					int progress = intent.getIntExtra("progress", 0);
					// The label shown is cut from the current file URL, from one character before
					// the last "_" up to the last "."; for "img3_x.jpg" that is "3_x". A missing
					// "_" makes start -2 and the label is left unchanged.
					ArrayList<String> urlList = intent.getStringArrayListExtra("urlList");
					int position = intent.getIntExtra("position", 0);
					uploadProgress.setProgress(progress);
					if (urlList != null && position >= 0 && position < urlList.size() && urlList.get(position) != null) {
						String url = urlList.get(position);
						int start = url.lastIndexOf("_") - 1;
						int end = url.lastIndexOf(".");
						if (start >= 0 && end >= start) {
							String percent = url.substring(start, end);
							uploadText.setText(percent + " " + "上传中...");
						}
					}
				}
			}
		}
	};

	/**
	 * Starts as an empty string so the equals checks in updateFocusButton work before the first
	 * load; bindStarInfo replaces it with the star's user id.
	 */
	private String starUserId = "";

	// 获取数据
	private void loadStarInfo(final boolean isShowDialog) {
		// On failure the loading dialog and pull-to-refresh spinner are stopped and the child
		// fragment gets message 35; on success the response becomes homePageBean, which the click
		// handlers read later, and is rendered. isShowDialog only controls whether renderHomePage
		// hides the loading dialog.
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				VortexUtil.handleResultError(errorCode, errorMsg, mActivity.getApplicationContext());
				LoadingHelper.stopLoading(mActivity, handler);
				refreshLayout.setRefreshing(false);
				Message msg = new Message();
				msg.what = 35;
				detailFragment.getMessageHandler().sendMessage(msg);
			}

			@Override
			public void onSuccess(ResultData resultData) {
				homePageBean = (StartHomePageBean) resultData;
				refreshLayout.setRefreshing(false);
				renderHomePage(homePageBean, isShowDialog);
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chId", chId);
		VolleyRequestManager.getInstance(mActivity).sendPost(callback, new StartHomePageBean(), "getFdChStarInfo",
				"http://www.starhome.example/kp-fd/service/starHome/getFdChStarInfoNew", params);
	}

	private boolean needRefresh = false;

	/**
	 * Keeps the UploadService instance once bound; nothing here reacts to a disconnect, so
	 * uploadService keeps its last value.
	 */
	ServiceConnection uploadConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			uploadService = ((UploadService.ServiceBinder) service).getService();
		}
	};

	// 距离转换
	private String formatDistance(double distanceMeters) {
		// Picks a label by range: above 1000 m it shows kilometres, 0 to under 100 gives "100米以内",
		// under 200 "200米以内", under 400 "400米以内", and everything else, including exactly 1000 and
		// negative values, is shown in metres.
		String finalStr = "";
		if (distanceMeters > 1000.0) {
			// 按公里
			String temStr = VortexUtil.formatDecimal(distanceMeters / 1000, 0) + "";
			// When the formatted number has a decimal point, trailing zeros and then a bare
			// trailing point are stripped, so "3.50" becomes "3.5" and "3.00" becomes "3".
			if (temStr.indexOf(".") > 0) {
				// 正则表达
				temStr = temStr.replaceAll("0+?$", "");
				// 去掉多余的.
				temStr = temStr.replaceAll("[.]$", "");
			}
			finalStr = temStr + "千米";

		} else if (distanceMeters >= 0.0 && distanceMeters < 100.0) {
			// 100米以内
			finalStr = "100" + "米以内";
		} else if (distanceMeters >= 100.0 && distanceMeters < 200.0) {
			// 200米以内
			finalStr = "200" + "米以内";
		} else if (distanceMeters >= 200.0 && distanceMeters < 400.0) {
			// 400米以内
			finalStr = "400" + "米以内";
		} else {
			// 按米
			String temStr = VortexUtil.formatDecimal(distanceMeters, 0) + "";
			if (temStr.indexOf(".") > 0) {
				// 正则表达
				temStr = temStr.replaceAll("0+?$", "");
				// 去掉多余的.
				temStr = temStr.replaceAll("[.]$", "");
			}
			finalStr = temStr + "米";
		}
		return finalStr;
	}

	// 初始化页面
	private void initViews() {
		// 关闭
		mRootView.findViewById(R.id.srlClose).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.finish();
			}
		});
		// 分享
		shareLayout = (LinearLayout) mRootView.findViewById(R.id.llShare11);
		shareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareHelper.show(v);
			}
		});
		titleLayout = (RelativeLayout) mRootView.findViewById(R.id.rlTitleView);
		// The title bar and the empty spacer start fully transparent; the scroll listener in
		// setupViews raises their alpha as the page scrolls up.
		titleLayout.getBackground().setAlpha(0);
		emptyView = mRootView.findViewById(R.id.view_empty);
		emptyView.getBackground().setAlpha(0);

	}

	// 绑定控件和数据
	private void renderHomePage(StartHomePageBean result, boolean isShowDialog) {

		// Runs on every successful load. The order matters: updateRoleView runs first and may set
		// the focus label from the previous isSign, then bindStarInfo refreshes isSign and calls
		// updateFocusButton, which overwrites that label.
		StartMainPersonageInfo starinfo = result.getResult().getStar();

		// 是否为会员
		if (result.getResult().getUser() != null) {
			try {
				String userType = result.getResult().getUser().getUserType();
				TextView tv_state = (TextView) mRootView.findViewById(R.id.tv_state);
				// Only user type "3" shows a membership line: a non-empty level other than "0"
				// with isValid 1 shows the expiry date of billEd, given in milliseconds, as
				// yyyy-MM-dd; other cases show the not-a-member text. Any exception, such as a
				// non-numeric billEd, leaves the line as it was.
				if ("3".equals(userType)) {
					String gdLevel = result.getResult().getUser().getGdLevel();
					tv_state.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(result.getResult().getUser().getGdLevel()) && !result.getResult().getUser().getGdLevel().equals("0")) {
						if (result.getResult().getUser().getIsValid() == 1) {
							String billEd = DateUtils.formatMillis(Long.valueOf(result.getResult().getUser().getBillEd()), "yyyy-MM-dd");
							tv_state.setText(billEd + "到期");
						} else {
							tv_state.setText("未开通会员");
						}
					} else {
						tv_state.setText("未开通会员");
					}
				} else {
					tv_state.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
		}

		// 更新显示按钮
		updateRoleView(result.getResult().getUser());
		// 网红信息
		bindStarInfo(starinfo);
		// 粉丝数据
		bindFans(result.getResult().getFans());
		// 闪购数据 
		bindFlashSale(result.getResult().getXsqg());

		// switchFragment is called again here; after the first add it only shows the existing
		// child. Message 34 then passes the UGC list for the child fragment to render.
		detailFragment.setChannelId(chId);
		switchFragment(detailFragment);

		Message msg = new Message();
		msg.what = 34;
		msg.obj = result.getResult().getUgc();
		detailFragment.getMessageHandler().sendMessage(msg);

		flexFrame.setExpanded(false);
		flexFrame.setPadding(1);
		flexFrame.setVisibility();
		// 是否显示引导
		SharedPreferences sp = mActivity.getApplicationContext().getSharedPreferences("star_verify", Context.MODE_PRIVATE);
		boolean isLoad = sp.getBoolean("isLoad", false);
		if (isLoad) {
			showGuide();
		}
		if (isShowDialog) {
			LoadingHelper.hideLoading(mActivity, null);
		}
	}

	// 兑换权益
	private void exchangeStock(final StartHomePageFlashSaleChangeModels stockModel) {
		// Error 464 puts the adapter's selection back at selectedPosition. On success the
		// remaining count is decreased locally, e.g. "5" becomes "4", and the label is refreshed
		// through message 81937 before a full reload; getSurplusTotal must be numeric text or
		// Integer.valueOf throws.
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				VortexUtil.handleResultError(errorCode, errorMsg, mActivity.getApplicationContext());
				if (errorCode == 464) {
					if (exchangeAdapter != null) {
						exchangeAdapter.refreshSelection(selectedPosition);
					}
				}
			}

			@Override
			public void onSuccess(ResultData resultData) {
				ToastUtil.showShortToast(mActivity, "兑换完成！");
				DialogFactory.createStarHomeExchangeDialog(mActivity, stockModel, handler).show();
				int surplusTotal = Integer.valueOf(stockModel.getSurplusTotal());
				stockModel.setSurplusTotal(String.valueOf(--surplusTotal));

				Message msg = new Message();
				msg.what = 81937;
				msg.arg1 = selectedPosition;
				msg.obj = stockModel;
				handler.sendMessage(msg);
				loadStarInfo(true);
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chId", chId);
		params.put("exchId", stockModel.getExchId());
		VolleyRequestManager.getInstance(mActivity).sendPost(callback, new ResultData(), "doStockExchange",
				"http://www.starhome.example/kp-fd/service/starHome/stock/exchange", params);
	}

	// 网红信息
	private void bindStarInfo(StartMainPersonageInfo starInfo) {
		// Skips binding when the star is missing or the fragment is detached, since the body needs
		// getResources and the views.
		if (starInfo == null || !isAdded()) {
			return;
		}
		// These fields are the state every later action reads: chId and starUserId for requests
		// and intents, stockCode for the equity page, and isFocus, isSign and isPraise for the
		// buttons.
		starUserId = starInfo.getUserId();
		chId = starInfo.getChId();
		stockCode = starInfo.getStockCode();
		isFocus = starInfo.getIsFocus();
		isSign = starInfo.getIsSign();
		isPraise = starInfo.getIsPraise();
		praiseCount = starInfo.getPraiseCounts();
		// 更新按钮
		updateFocusButton(isFocus);
		// 背景图片
		ImageLoader2.getInstance().loadImage(mActivity, starInfo.getIconUrl(), bgImage);
		nameText.setText(starInfo.getNickName());
		if (!TextUtils.isEmpty(starInfo.getMsgReadState()) && starInfo.getMsgReadState().equals("1")) {
			mRootView.findViewById(R.id.iv_dot).setVisibility(View.VISIBLE);
		} else {
			mRootView.findViewById(R.id.iv_dot).setVisibility(View.GONE);
		}
		// 有权益代码时显示权益行情
		if (TextUtils.isEmpty(starInfo.getStockCode())) {
			equityLayout.setVisibility(View.GONE);
		} else {
			equityLayout.setVisibility(View.VISIBLE);
			TextView txtCurPrice = (TextView) mRootView.findViewById(R.id.txtCurPrice);
			TextView txtIncrease = (TextView) mRootView.findViewById(R.id.txtIncrease);
			TextView txtIncreaseRate = (TextView) mRootView.findViewById(R.id.txtIncreaseRate);

			// Price and change are formatted with four decimals; the rate is multiplied by 100
			// first, so "0.0125" is shown as about 1.25%. Each of these values must parse as a
			// number or Double.valueOf throws.
			txtCurPrice.setText(VortexUtil.formatGroupedDecimal(Double.valueOf(starInfo.getCurPrice()), 4));
			txtIncrease.setText(VortexUtil.formatGroupedDecimal(Double.valueOf(starInfo.getIncrease()), 4));
			txtIncreaseRate.setText(TextUtils.isEmpty(starInfo.getIncreaseRate()) ? "" : VortexUtil.formatDecimal(Double.valueOf(starInfo.getIncreaseRate()) * 100, 2) + "%");

			// 涨跌对应的颜色
			if (!TextUtils.isEmpty(starInfo.getIncreaseRate()) && Double.valueOf(starInfo.getIncreaseRate()) > 0) {
				txtCurPrice.setTextColor(getResources().getColor(R.color.chart_red));
				txtIncrease.setTextColor(getResources().getColor(R.color.chart_red));
				txtIncreaseRate.setTextColor(getResources().getColor(R.color.chart_red));
			} else if (!TextUtils.isEmpty(starInfo.getIncreaseRate()) && Double.valueOf(starInfo.getIncreaseRate()) < 0) {
				txtCurPrice.setTextColor(getResources().getColor(R.color.chart_green));
				txtIncrease.setTextColor(getResources().getColor(R.color.chart_green));
				txtIncreaseRate.setTextColor(getResources().getColor(R.color.chart_green));
			} else {
				txtCurPrice.setTextColor(getResources().getColor(R.color.gray));
				txtIncrease.setTextColor(getResources().getColor(R.color.gray));
				txtIncreaseRate.setTextColor(getResources().getColor(R.color.gray));
			}
		}
		// 关注数
		focusCount = starInfo.getFocuCount();
		// 平台积分
		offPoints = (int) starInfo.getOffPoints();
		// 我得平台积分
		myOffPoints = starInfo.getMyOffPoints();
		// 浏览数
		((TextView) mRootView.findViewById(R.id.txtViewCount)).setText(starInfo.getViewCount() + "");
		// 我的平台积分
		((TextView) mRootView.findViewById(R.id.txtMyOffPoints)).setText(myOffPoints + "");
		// 关注统计
		((TextView) mRootView.findViewById(R.id.txtFocuCount)).setText(focusCount + "");
		// 平台积分
		((TextView) mRootView.findViewById(R.id.txtOffPoints)).setText(offPoints + "");

		((TextView) mRootView.findViewById(R.id.txtPraiseCounts)).setText(praiseCount + "");

		// 关注数量点击事件
		mRootView.findViewById(R.id.txtFocuCount).setOnClickListener(this);
		mRootView.findViewById(R.id.llFocuCount).setOnClickListener(this);

		// 点赞layout
		if (isPraise == 1) {
			mRootView.findViewById(R.id.srLayoutPraise).setBackgroundResource(R.drawable.btn_oval_publish5);
		} else {
			mRootView.findViewById(R.id.srLayoutPraise).setBackgroundResource(R.drawable.btn_oval_publish0);
		}
		// Logged-out users are sent to login; a star already praised (isPraise 1) gets only a
		// toast, so at most one praise request is sent per load.
		mRootView.findViewById(R.id.srLayoutPraise).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!LoginManager.isLogin(mActivity)) {
					VortexUtil.logoutToLogin(mActivity);
					return;
				}
				if (isPraise == 0) {
					praiseStar();
				} else {
					ToastUtil.showShortToast(mActivity, "你已经为TA点过赞啦！");
				}
			}
		});
		TextView tv_location = (TextView) mRootView.findViewById(R.id.tv_location);
		// Distance is shown only for a logged-in user viewing someone else's page, when the star
		// has a location and the device coordinates are both non-zero. The star location is read
		// as "lat,lng" text and the result reads like "200米以内|<relative time>".
		if (!LoginManager.isLogin(mActivity)) {
			tv_location.setVisibility(View.GONE);
		} else {
			if (starInfo.getUserId().equals(LoginManager.getUserId(mActivity))) {
				tv_location.setVisibility(View.GONE);
			} else {
				if (TextUtils.isEmpty(starInfo.getUserLocation())) {
					tv_location.setVisibility(View.GONE);
				} else {
					if (LocationUtil.latitude != 0.0 && LocationUtil.longitude != 0.0) {
						tv_location.setVisibility(View.VISIBLE);
						double latitude_start = Double.valueOf(starInfo.getUserLocation().split(",")[0]);
						double longitude_start = Double.valueOf(starInfo.getUserLocation().split(",")[1]);
						double distance = distanceMeters(LocationUtil.latitude, LocationUtil.longitude, latitude_start, longitude_start);
						String relativeTime = DateUtils.relativeTime(starInfo.getUserLocationTime());
						tv_location.setText(formatDistance(distance) + "|" + relativeTime);
					} else {
						tv_location.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	// 根据角色设置标识
	private void updateRoleView(StartUserMemberInfo userMemberInfo) {
		// The button is shown first and hidden again for a missing user or an unmatched type.
		// userRole becomes 1 or 2 by user type, 8 by fans type, and 3 otherwise, and the publish
		// menu is rebuilt from that role.
		publishButton.setVisibility(View.VISIBLE);
		if (userMemberInfo == null) {
			userRole = 3;
			publishButton.setVisibility(View.GONE);
		} else {
			if ("1".equals(userMemberInfo.getUserType())) {
				userRole = 1;

				if ("0".equals(isSign)) {
					focusText.setText("签到");
				} else {
					focusText.setText("已签到");
				}
			} else if ("2".equals(userMemberInfo.getUserType())) {
				userRole = 2;
			} else if ("8".equals(userMemberInfo.getFansType())) {
				userRole = 8;
			} else {
				publishButton.setVisibility(View.GONE);
				userRole = 3;
			}
		}
		publishMenuBar.setShowPublishMenu(userRole);
	}

	// 闪购
	private void bindFlashSale(ArrayList<StartHomePageFlashSaleInfo> flashSales) {
		// Only the first flash sale and its first exchange item are shown. Any exception while
		// setting it up, such as an empty exchange list or a non-numeric end time, clears the
		// selection and hides the section.
		descText = (TextView) mRootView.findViewById(R.id.txtDescriptions);
		titleText = (TextView) mRootView.findViewById(R.id.txtXSTitle);
		if (flashSales != null && flashSales.size() > 0) {
			mRootView.findViewById(R.id.llFlashSale).setVisibility(View.VISIBLE);
			// 只展示第一个
			StartHomePageFlashSaleInfo flashSale = flashSales.get(0);
			try {
				CountDownView countDownView = (CountDownView) mRootView.findViewById(R.id.countDownView);
				long endTm = Long.valueOf(flashSale.getEndTm());
				long currTm = DateUtils.now();
				// The countdown is given the end time and the current time, with this handler for
				// its callbacks.
				countDownView.setup(mActivity, handler, endTm, currTm, 0);

				// 筹码闪购
				changeListView = (RecyclerView) mRootView.findViewById(R.id.recViewChangeList);
				changeListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
				LinearLayoutManager llm = new LinearLayoutManager(mActivity);
				llm.setOrientation(LinearLayoutManager.HORIZONTAL);
				changeListView.setLayoutManager(llm);
				ArrayList<StartHomePageFlashSaleChangeModels> exchangeList = flashSale.getfExchangeListModels();
				selectedExchange = exchangeList.get(0);
				exchangeAdapter = new StartFlashSaleAdapter(getActivity(), exchangeList, handler);
				changeListView.setAdapter(exchangeAdapter);

				String text = "\n共" + selectedExchange.getTotal() + "份，剩余" + selectedExchange.getSurplusTotal() + "份";
				descText.setText("权益描述：" + selectedExchange.getDescriptions() + text);
				titleText.setText(selectedExchange.getTitle());
			} catch (Exception e) {
				selectedExchange = null;
				mRootView.findViewById(R.id.llFlashSale).setVisibility(View.GONE);
			}
		} else {
			mRootView.findViewById(R.id.llFlashSale).setVisibility(View.GONE);
		}

		// Set on every render; when there is no selected item the click does nothing.
		mRootView.findViewById(R.id.txtStockExchange).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedExchange != null) {
					exchangeStock(selectedExchange);
				}
			}
		});
	}

	// 显示发布菜单
	private void showPublishMenu() {
		// The shade is made visible at once and fades in while the menu expands.
		Animation animation1 = AnimationUtils.loadAnimation(mActivity, R.anim.shade1);
		animation1.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		publishShade.startAnimation(animation1);
		publishShade.setVisibility(View.VISIBLE);
		publishMenuBar.expandMenu();
	}

	// 隐藏发布菜单
	private void hidePublishMenu() {
		// The shade stays visible for the fade-out and is hidden only when the animation ends.
		Animation animation1 = AnimationUtils.loadAnimation(mActivity, R.anim.shade2);
		animation1.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				publishShade.setVisibility(View.GONE);
			}
		});

		publishShade.startAnimation(animation1);

		publishMenuBar.collapseMenu();
	}

	// 喜欢这个明星
	private void praiseStar() {
		// Failures are ignored here. Success marks the page praised, raises the local count by one
		// and switches the button to the praised background without reloading.
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String errorMsg) {
			}

			@Override
			public void onSuccess(ResultData resultData) {
				isPraise = 1;
				praiseCount++;
				((TextView) mRootView.findViewById(R.id.txtPraiseCounts)).setText(praiseCount + "");
				mRootView.findViewById(R.id.srLayoutPraise).setBackgroundResource(R.drawable.btn_oval_publish5);
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chId", chId);
		params.put("source", "APP");
		VolleyRequestManager.getInstance(mActivity).sendPost(callback, new ResultData(), "doStarPraise",
				"http://www.starhome.example/kp-fd/service/starPraises/setStarPraises", params);
	}

	// 展示添加新广播引导
	private void showGuide() {
		// Posted to the target view so the guide is placed after layout. It is created once per
		// fragment, and pull-to-refresh is turned off while it shows and back on when it is
		// dismissed.
		final View target = mRootView.findViewById(R.id.llMarketColl);
		target.post(new Runnable() {

			@Override
			public void run() {
				if (guideView == null) {
					guideView = GuideUtil.showGuide(mActivity, mRootView.findViewById(R.id.llMarketColl), 0, new GuideStateHelper.GuideListener() {

						@Override
						public void onDismissed() {
							refreshLayout.setEnabled(true);
						}

						@Override
						public void onShown() {
							refreshLayout.setEnabled(false);
						}
					}, "V1.7_GUIDE4");
				}
			}
		});
	}

	// 签到
	private void signIn() {
		// The points returned are added to both the star's total and the user's own total, e.g.
		// 120 plus 5 shows 125, and the button then switches to the signed-in label.
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				VortexUtil.handleResultError(errorCode, errorMsg, mActivity.getApplicationContext());
			}

			@Override
			public void onSuccess(ResultData resultData) {
				StartSigninBean result = (StartSigninBean) resultData;
				// 平台积分
				offPoints += result.getResult().getData();
				myOffPoints += result.getResult().getData();
				((TextView) mRootView.findViewById(R.id.txtOffPoints)).setText(offPoints + "");
				((TextView) mRootView.findViewById(R.id.txtMyOffPoints)).setText(myOffPoints + "");
				ToastUtil.showShortToast(mActivity, "签到完成！");
				setSignState("1");
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chId", chId);
		VolleyRequestManager.getInstance(mActivity).sendPost(callback, new StartSigninBean(), "getFdChStarInfo", "http://www.starhome.example/kp-fd/service/starHome/signin", params);
	}

	// 点击以后关注网红
	private void followStar() {
		// Success marks the star as followed, rebuilds the focus button and share menu, and raises
		// the shown follower count by one.
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				VortexUtil.handleResultError(errorCode, errorMsg, mActivity.getApplicationContext());
			}

			@Override
			public void onSuccess(ResultData resultData) {
				isFocus = "1";
				updateFocusButton(isFocus);
				focusCount++;
				((TextView) mRootView.findViewById(R.id.txtFocuCount)).setText(focusCount + "");
				ToastUtil.showShortToast(mActivity, "关注成功！");
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chId", chId);
		VolleyRequestManager.getInstance(mActivity).sendPost(callback, new StartMainDetailBean(), "getFdChStarInfo", "http://www.starhome.example/kp-fd/service/starHome/setFdChFocs",
				params);
	}

	// 点击取消关注
	private void unfollowStar() {
		// Mirrors followStar: the star is marked as not followed and the shown follower count
		// drops by one.
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				VortexUtil.handleResultError(errorCode, errorMsg, mActivity.getApplicationContext());
			}

			@Override
			public void onSuccess(ResultData resultData) {
				isFocus = "0";
				updateFocusButton(isFocus);
				focusCount--;
				((TextView) mRootView.findViewById(R.id.txtFocuCount)).setText(focusCount + "");
				ToastUtil.showShortToast(mActivity, "取消关注完成！");
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chId", chId);
		VolleyRequestManager.getInstance(mActivity).sendPost(callback, new StartMainDetailBean(), "getFdChStarInfo", "http://www.starhome.example/kp-fd/service/starHome/resetFdChFocs",
				params);
	}

	private double toRadians(double degree) {
		// Converts degrees to radians, e.g. 180 gives π.
		return Double.valueOf(degree * Math.PI / 180.0);
	}

	// 两个经纬度之间的距离（米）
	public double distanceMeters(double aLat, double aLng, double bLat, double bLng) {
		// Haversine formula with an Earth radius of 6378137 m. Two points 0.001 degrees of
		// latitude apart on the same meridian give about 1.745e-5 rad, which is about 111 m.
		double p1 = toRadians(aLat);
		double p2 = toRadians(bLat);
		double deltaLat = p1 - p2;
		double deltaLng = toRadians(aLng) - toRadians(bLng);
		double sin2a = Math.pow(Math.sin(deltaLat / 2.0), 2);
		double sin2b = Math.pow(Math.sin(deltaLng / 2.0), 2);
		double cosa = Math.cos(p1);
		double cosb = Math.cos(p2);
		double m = Math.sqrt(sin2a + (cosa * cosb * sin2b));
		double n = 2 * Math.asin(m);
		return n * 0.6378137 * 1E07;
	}

	private void setupViews() {
		// Builds every view reference and listener before any data arrives. It must run before
		// loadData, because the load callbacks use refreshLayout, detailFragment and the other
		// fields set here.
		initViews();

		detailFragment = new StartHomePageDetailFragment();
		// 切换当前的fragment
		switchFragment(detailFragment);

		scrollLayout = (ScrollableLayout) mRootView.findViewById(R.id.slStartHomePage);
		// The child fragment is the scrollable content, so the header collapses as its list
		// scrolls.
		scrollLayout.getHelper().setScrollableContainer(detailFragment);
		scrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

			int showAllTextValue = 100;
			final float fadeHeight = getResources().getDimension(R.dimen.find_video_height) / 4 * 3;

			@Override
			public void onScroll(int currentY, int maxY) {

				// Past 100 px the bars fade in with alpha (currentY - 100) / 2, capped at 255: at
				// 300 it is 100, and at 700 it is capped. The flex frame padding is alpha / 5, so
				// at most 51.
				if (currentY > showAllTextValue) {
					if (refreshLayout.isEnabled()) {
						refreshLayout.setEnabled(false);
					}
					int alpha = 255;
					int value = (currentY - showAllTextValue) / 2;
					if (value < alpha) {
						alpha = value;
					}
					titleLayout.getBackground().setAlpha(alpha);
					emptyView.getBackground().setAlpha(alpha);

					// Beyond three quarters of the find_video_height dimension the name and icons
					// switch to dark versions for the now opaque bar.
					if (currentY > fadeHeight) {
						nameText.setTextColor(getResources().getColor(R.color.textColor));
						((ImageView) mRootView.findViewById(R.id.imgViewBack)).setImageResource(R.mipmap.back_bg1);
						((ImageView) mRootView.findViewById(R.id.imgStartAttention)).setImageResource(R.mipmap.more_b);
					} else {
						nameText.setTextColor(getResources().getColor(R.color.white));
						((ImageView) mRootView.findViewById(R.id.imgViewBack)).setImageResource(R.mipmap.back_bg);
						((ImageView) mRootView.findViewById(R.id.imgStartAttention)).setImageResource(R.mipmap.more_w);
					}
					mRootView.findViewById(R.id.ll_location).setVisibility(View.GONE);

					flexFrame.setPadding(alpha / 5);
				} else {
					// Pull-to-refresh comes back only when the page is scrolled fully to the top,
					// so a refresh cannot start while the header is collapsed.
					if (!refreshLayout.isEnabled() && currentY == 0) {
						refreshLayout.setEnabled(true);
					}
					titleLayout.getBackground().setAlpha(0);
					emptyView.getBackground().setAlpha(0);
					flexFrame.setPadding(0);
					mRootView.findViewById(R.id.ll_location).setVisibility(View.VISIBLE);
				}

				// With no content in the child fragment, the page is held 10 px short of the
				// bottom instead of staying fully collapsed.
				if (detailFragment.getUgcCount() == 0 && currentY >= maxY) {
					scrollLayout.setScrollY(maxY - 10);
				}

			}
		});

		refreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.startHomeSwipeRefresh);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The spinner is also stopped after 5 seconds, in case the request has not
				// answered by then.
				loadStarInfo(false);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						refreshLayout.setRefreshing(false);
					}
				}, 5000);
			}
		});

		bgImage = (ImageView) mRootView.findViewById(R.id.imgViewBg);
		mRootView.findViewById(R.id.rlCoverage).setOnClickListener(this);
		mRootView.findViewById(R.id.title).setOnClickListener(this);

		nameText = (TextView) mRootView.findViewById(R.id.txtStartName);
		nameText.setOnClickListener(this);

		publishButton = mRootView.findViewById(R.id.imgViewPublishView);
		publishShade = mRootView.findViewById(R.id.llPublishLayout);
		// Tapping the shade does the same as closing through the publish button: it clears the
		// open flag, turns the button back from 135 to 0 degrees and hides the menu.
		publishShade.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				publishButton.setTag(false);
				ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(publishButton, "rotation", new float[] { 135, 0 });
				rotationAnimator.setDuration(500);
				rotationAnimator.start();
				hidePublishMenu();
			}
		});
		publishMenuBar = (PublishMenuBar) mRootView.findViewById(R.id.mPublishMenuBar);
		publishMenuBar.init(mActivity, publishButton, publishShade);
		publishButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's tag holds whether the menu is open; null counts as closed. The menu
				// is given the current chId, role, user id, follower count and stock code before
				// each toggle, and this needs homePageBean to be loaded.
				Boolean btnObj = (Boolean) v.getTag();
				if (chId == null) {
					ToastUtil.showShortToast(mActivity, "网红编号为空");
				} else {
					publishMenuBar.setChid(chId, userRole, starUserId, homePageBean.getResult().getStar().getFocuCount() + "", stockCode);
					if (btnObj != null && btnObj == true) {
						v.setTag(false);
						ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(v, "rotation", new float[] { 135, 0 });
						rotationAnimator.setDuration(500);
						rotationAnimator.start();
						hidePublishMenu();
					} else {
						ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(v, "rotation", new float[] { 0, 135 });
						rotationAnimator.setDuration(500);
						rotationAnimator.start();
						v.setTag(true);
						showPublishMenu();
					}
				}
			}
		});

		// 私信
		mRootView.findViewById(R.id.llLetter).setOnClickListener(this);
		mRootView.findViewById(R.id.llMarketIamge).setOnClickListener(this);
		mRootView.findViewById(R.id.llMarketColl).setOnClickListener(this);
		mRootView.findViewById(R.id.llMarketVideo).setOnClickListener(this);
		mRootView.findViewById(R.id.llMarketNew).setOnClickListener(this);

		mRootView.findViewById(R.id.rlMarketIamge).setOnClickListener(this);
		mRootView.findViewById(R.id.rlMarketColl).setOnClickListener(this);
		mRootView.findViewById(R.id.rlMarketVideo).setOnClickListener(this);
		mRootView.findViewById(R.id.rlMarketNew).setOnClickListener(this);

		// 粉丝
		mRootView.findViewById(R.id.rlFansListView).setOnClickListener(this);

		addText = (TextView) mRootView.findViewById(R.id.tvAdd);

		equityLayout = (RelativeLayout) mRootView.findViewById(R.id.rlStarEquityView);
		equityLayout.setOnClickListener(this);

		// 关注或签到
		focusLayout = (LinearLayout) mRootView.findViewById(R.id.llStarFocus);
		focusText = (TextView) mRootView.findViewById(R.id.tv_focus);
		// The action is chosen by the label on the button, so the text set by updateFocusButton
		// and setSignState is the state here: "关注" follows, "签到" signs in and "已签到" only shows a
		// toast.
		focusLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (focusText.getText().toString().equals("关注")) {
					followStar();
				} else if (focusText.getText().toString().equals("签到")) {
					signIn();
				} else if (focusText.getText().toString().equals("已签到")) {
					ToastUtil.showShortToast(mActivity, "已签到，无需重复签到");
				}
			}
		});

		flexFrame = (ViewFlexFrame) mRootView.findViewById(R.id.viewFlexFrame1);

		uploadProgress = (ProgressBar) mRootView.findViewById(R.id.proBarUploading);
		uploadText = (TextView) mRootView.findViewById(R.id.txtUploading);

		shareHelper = new SharePopupMenu(mActivity);
	}

	// 绑定粉丝数据
	private void bindFans(ArrayList<StartFansInfo> fansLish) {
		if (fansLish != null && fansLish.size() > 0) {
			mRootView.findViewById(R.id.rlFansListView).setVisibility(View.VISIBLE);
			// At most three avatars are filled, for indexes 0 to 2; the loop stops after index 2.
			for (int i = 0; i < fansLish.size(); i++) {
				if (i == 0) {
					ImageView img = (ImageView) mRootView.findViewById(R.id.imgViewFans0);
					ImageLoader2.getInstance().displayImage(mActivity, fansLish.get(i).getIconUrl(), img);
				} else if (i == 1) {
					ImageView img = (ImageView) mRootView.findViewById(R.id.imgViewFans1);
					ImageLoader2.getInstance().displayImage(mActivity, fansLish.get(1).getIconUrl(), img);
				} else if (i == 2) {
					ImageView img = (ImageView) mRootView.findViewById(R.id.imgViewFans2);
					ImageLoader2.getInstance().displayImage(mActivity, fansLish.get(2).getIconUrl(), img);
				}
				if (i >= 2) {
					break;
				}
			}
		} else {
			mRootView.findViewById(R.id.rlFansListView).setVisibility(View.GONE);
		}

	}

	// 设置是否已签到
	private void setSignState(String signState) {
		// Only "0" counts as not signed in; any other value, including null, shows the signed-in
		// label.
		if ("0".equals(signState)) {
			focusText.setText("签到");
		} else {
			focusText.setText("已签到");
		}
		isSign = signState;
	}

	// 更新状态信息
	private void updateFocusButton(String focusStatus) {
		// The branches run in order: a star that is not followed, viewed by anyone other than the
		// star, shows the follow label; a followed star, or the star's own page, shows sign-in or
		// signed-in from isSign. isSign must already be set, as bindStarInfo does before calling
		// this.
		shareHelper.build(handler, 21842, focusStatus);
		if (!"1".equals(focusStatus) && !starUserId.equals(LoginManager.getUserId(mActivity))) {
			focusText.setText("关注");
			Drawable image = getResources().getDrawable(R.mipmap.follow);
			image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
			focusText.setCompoundDrawables(image, null, null, null);
		} else if ("1".equals(focusStatus) && isSign.equals("0")) {
			focusText.setText("签到");
			Drawable image = getResources().getDrawable(R.mipmap.star_sign);
			image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
			focusText.setCompoundDrawables(image, null, null, null);
		} else if ("1".equals(focusStatus) && !isSign.equals("0")) {
			focusText.setText("已签到");
			Drawable image = getResources().getDrawable(R.mipmap.star_sign);
			image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
			focusText.setCompoundDrawables(image, null, null, null);
		} else if (starUserId.equals(LoginManager.getUserId(mActivity)) && isSign.equals("0")) {
			focusText.setText("签到");
			Drawable image = getResources().getDrawable(R.mipmap.star_sign);
			image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
			focusText.setCompoundDrawables(image, null, null, null);
		} else if (starUserId.equals(LoginManager.getUserId(mActivity)) && !isSign.equals("0")) {
			focusText.setText("已签到");
			Drawable image = getResources().getDrawable(R.mipmap.star_sign);
			image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
			focusText.setCompoundDrawables(image, null, null, null);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the video picker when one exists; returning from the letter list also
		// reloads the page.
		if (videoSelectController != null) {
			videoSelectController.handleResult(requestCode, resultCode, data);
		}
		if (requestCode == letterListRequestCode) {
			loadStarInfo(false);
		}
	}

	/**
	 * 选择Fragment
	 */
	public void switchFragment(BaseFragment fragment) {
		// The first call adds the child to fragmentPanel; later calls only show it, allowing a
		// commit after state is saved.
		if (!fragment.isAdded()) {
			getChildFragmentManager().beginTransaction().add(R.id.fragmentPanel, fragment).commit();
		} else {
			getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
		}
	}

	/**
	 * 初始化参数
	 * 
	 * @param chId
	 *            网红编号
	 * @param sourceType
	 *            来源类型
	 */
	public void init(String chId, int sourceType, Handler parentHandler) {
		// Only stores the values; chId is read by the first loadStarInfo in loadData.
		this.chId = chId;
		this.sourceType = sourceType;
		this.parentHandler = parentHandler;
	}

	private boolean uploadBound;

	@Override
	protected void loadData() {
		// Binding the service, the first load and the receiver registration all happen once per
		// onActivityCreated; onDestroy undoes the binding and the registration.
		Intent i = new Intent(mActivity, UploadService.class);
		uploadBound = mActivity.bindService(i, uploadConnection, Context.BIND_AUTO_CREATE);
		loadStarInfo(true);
		needRefresh = false;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.broadcast.getprogress");
		intentFilter.addAction("com.broadcast.starpage.notice");
		VortexUtil.registerAppReceiver(mActivity, progressReceiver, intentFilter);
	}

	@Override
	public Handler getMessageHandler() {
		return handler;
	}

	@Override
	public View getScrollableView() {
		return null;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.start_home_page, rootView, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loading dialog is shown before setupViews and loadData; renderHomePage hides it on
		// success and the failure callback stops it.
		mRootView = getView();
		mActivity = getActivity();
		// 加载进度框
		LoadingHelper.showLoading(mActivity, handler);

		setupViews();
		loadData();
	}

	boolean visibleToUser = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		visibleToUser = isVisibleToUser;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.rlCoverage:
		case R.id.imgViewBg:
			// 进入明星信息页面
			Intent intent = new Intent();
			intent.setClass(mActivity, StarContentActivity.class);
			intent.putExtra("userId", starUserId);
			intent.putExtra("chId", chId);
			// These cases read homePageBean, so they need a finished load.
			intent.putExtra("name", homePageBean.getResult().getStar().getNickName());
			startActivity(intent);
			break;
		case R.id.llFocuCount:
			// Opens the followers list with the star's ids, name and the viewer's role.
			if (chId == null) {
				ToastUtil.showShortToast(mActivity, "chId为空");
			} else {
				Intent focusIntent = new Intent(mActivity, StartFansListActivity.class);
				focusIntent.putExtra("chId", chId);
				focusIntent.putExtra("userId", starUserId);
				focusIntent.putExtra("starName", homePageBean.getResult().getStar().getNickName());
				focusIntent.putExtra("userRoleType", userRole);
				mActivity.startActivity(focusIntent);
			}
			break;
		case R.id.rlStarEquityView:
			Intent intent2 = new Intent(mActivity, RightsDetailNewActivity.class);
			intent2.putExtra("stockCode", stockCode);
			mActivity.startActivity(intent2);
			break;
		case R.id.rlFansListView:
			Intent levelIntent = new Intent(mActivity, StartLeavelListActivity.class);
			levelIntent.putExtra("chId", chId);
			levelIntent.putExtra("userId", starUserId);
			levelIntent.putExtra("starName", homePageBean.getResult().getStar().getNickName());
			levelIntent.putExtra("userRoleType", userRole);
			mActivity.startActivity(levelIntent);
			break;
		case R.id.llStarFocus:
			if (chId == null) {
				ToastUtil.showShortToast(mActivity, "网红编号为空");
			} else if (homePageBean.getResult().getStar().getUserId().equals(LoginManager.getUserId(mActivity))) {
				// 如果是网红
				Intent intentFocus = new Intent();
				intentFocus.setClass(mActivity, FensListActivity.class);
				intentFocus.putExtra("chId", chId);
				startActivity(intentFocus);
			} else {
				// 如果不是网红  就是vip信息
				Intent intentFocus = new Intent();
				intentFocus.setClass(mActivity, VipBuyActivity.class);
				intentFocus.putExtra("chId", chId);
				startActivity(intentFocus);
			}
			break;
		case R.id.llLetter:
			if (chId == null) {
				ToastUtil.showShortToast(mActivity, "网红编号为空");
				break;
			}
			// 网红
			if (homePageBean.getResult().getStar().getUserId().equals(LoginManager.getUserId(mActivity))) {
				Intent screatList = new Intent();
				screatList.setClass(mActivity, ScreatListActivity.class);
				screatList.putExtra("chId", chId);
				startActivityForResult(screatList, letterListRequestCode);
			} else {
				if (homePageBean.getResult().getUser() == null || TextUtils.isEmpty(homePageBean.getResult().getUser().getIsHaveStock()) || homePageBean.getResult().getUser().getIsHaveStock().equals("0")) {
					ToastUtil.showShortToast(mActivity, "持有星主的星券才能和TA聊天哦");
				} else {
					// 非网红
					Intent screatList = new Intent();
					screatList.setClass(mActivity, ScreatMessageChatActivity.class);
					screatList.putExtra("chId", chId);
					screatList.putExtra("userName", homePageBean.getResult().getStar().getNickName());
					screatList.putExtra("userId", homePageBean.getResult().getStar().getUserId());
					startActivity(screatList);
				}
			}
			break;
		case R.id.llMarketIamge:
		case R.id.rlMarketIamge:
			Intent imageIntent = new Intent();
			imageIntent.setClass(mActivity, PublishImageSelectActivity.class);
			imageIntent.putExtra("fromWhere", chId);
			startActivity(imageIntent);
			break;
		case R.id.llMarketColl:
		case R.id.rlMarketColl:
			// 关闭新广播引导
			if (guideView != null) {
				guideView.dismiss();
			}
			Intent collIntent = new Intent();
			collIntent.setClass(mActivity, PublishCollSelectActivity.class);
			collIntent.putExtra("type", "");
			collIntent.putExtra("fromWhere", chId);
			collIntent.putExtra("userId", "" + homePageBean.getResult().getStar().getUserId());
			collIntent.putExtra("starName", "" + homePageBean.getResult().getStar().getUserName());
			startActivity(collIntent);
			break;
		case R.id.llMarketVideo:
		case R.id.rlMarketVideo:
			Intent videoIntent = new Intent();
			videoIntent.setClass(mActivity, PublishVideoSelectActivity.class);
			videoIntent.putExtra("fromWhere", chId);
			startActivity(videoIntent);
			break;
		case R.id.llMarketNew:
		case R.id.rlMarketNew:
			Intent newIntent = new Intent();
			newIntent.setClass(mActivity, PublishDynamicSelectActivity.class);
			newIntent.putExtra("type", "");
			newIntent.putExtra("fromWhere", chId);
			startActivity(newIntent);
			break;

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
		// 解绑上传服务并注销广播
		if (uploadBound) {
			mActivity.unbindService(uploadConnection);
		}
		if (progressReceiver != null) {
			mActivity.unregisterReceiver(progressReceiver);
		}
	}
}
