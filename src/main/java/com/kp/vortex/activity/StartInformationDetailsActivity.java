/*
 * Shows the detail page of one user-posted message, along with its comments, the star who posted
 * it and any linked subscription project. onCreate shows a loading state and wires the views and
 * the comment fragment, then loadIntentData posts a request keyed by ugcMsgId. On success,
 * showDetail fills every section and initializes the comment fragment, which also sets ugcId,
 * isPraise and detailInfo for the click handlers to read. The handler is the central hub: it takes
 * numeric message codes, forwards some to the comment fragment, drives the send-message panel, and
 * launches StartMoreActionActivity to delete or report the post. A delete that returns RESULT_OK
 * finishes this screen.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.CommentDataBean;
import com.kp.vortex.bean.StartCollInfo;
import com.kp.vortex.bean.StartInfo;
import com.kp.vortex.bean.StartInformationDetailBean;
import com.kp.vortex.bean.StartInformationDetailInfo;
import com.kp.vortex.bean.StartMainDetailBean;
import com.kp.vortex.bean.StartThisUserInfo;
import com.kp.vortex.controls.DetailInformationListControl;
import com.kp.vortex.controls.MyProgessBar;
import com.kp.vortex.controls.FragmentListAdapter;
import com.kp.vortex.controls.scrollablelayout.ScrollableLayout;
import com.kp.vortex.controls.sendmsg.SendMessageView;
import com.kp.vortex.fragment.CommentListFragment;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.MiscUtils;
import com.kp.vortex.util.VortexUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class StartInformationDetailsActivity extends BaseActivity {
	private static final String TAG = StartInformationDetailsActivity.class
			.getCanonicalName();
	/**
	 * Request key taken from the intent. ugcId below is instead read from the response and used
	 * for praise and the more-actions screen.
	 */
	private String ugcMsgId;
	private SendMessageView sendMessageView;
	private TextView starNameView;
	private ImageView starIconView;
	private ImageView myIconView;
	private TextView focusButton;
	private DetailInformationListControl detailListControl;
	private String ugcId;
	private String chId;
	/**
	 * "1" means the current user already praised this post, and further praise taps are then
	 * ignored.
	 */
	private String isPraise;
	private StartInformationDetailInfo detailInfo;
	/**
	 * Makes sure the comment list is refreshed by scrolling only once.
	 */
	private boolean commentLoadTriggered;
	private ScrollableLayout scrollLayout;
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentListAdapter pagerAdapter;
	private String ugcUserId;
	/**
	 * Parsed from the response's current-user section. Values 1 and 2 get the delete option on any
	 * post.
	 */
	private int userType;
	private Dialog dialog;
	/**
	 * "1" means the user already follows the star, so the follow tap does nothing.
	 */
	private String isFocus;
	StartThisUserInfo thisUserInfo;
	StartInfo starUserInfo;
	/**
	 * Created once and shared by the pager, the scroll container, showDetail and the forwarding
	 * code in the handler.
	 */
	CommentListFragment commentFragment = new CommentListFragment();

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 41:
				// forwarded to the comment list fragment
				Message updateTextmsg = new Message();
				// A fresh Message is built because Android recycles the delivered one after
				// handleMessage returns, so it cannot be passed on as it is.
				updateTextmsg.what = 41;
				updateTextmsg.obj = msg.obj;
				VortexUtil.sendFragmentMessage(
						StartInformationDetailsActivity.this, commentFragment,
						updateTextmsg);
				break;
			case 238:
				// Codes 238 and 545 both hide the send panel, and 544 does the same through
				// resetSendMessageView.
				dismissSendMessageView();
				break;
			case 544:
				resetSendMessageView();
				break;
			case 545:
				dismissSendMessageView();
				break;
			case 657:
			case 658:
				// both are forwarded to the comment list fragment as 657
				Message msg2 = new Message();
				msg2.what = 657;
				msg2.obj = msg.obj;
				VortexUtil.sendFragmentMessage(
						StartInformationDetailsActivity.this, commentFragment,
						msg2);
				break;
			case 5512:
				// Delete path: started for a result under request code 5512, which
				// onActivityResult checks before finishing this screen.
				Intent intent = new Intent(getApplication(),
						StartMoreActionActivity.class);
				intent.putExtra("ugcId", ugcId);
				intent.putExtra("actionType", 5512);
				intent.putExtra("ugcType", "MSG");
				StartInformationDetailsActivity.this.startActivityForResult(intent,
						5512);
				break;
			case 8721: // 回复其他人
				// The sender must put a CommentDataBean in obj, or the cast throws.
				CommentDataBean commentBean = (CommentDataBean) msg.obj;
				replyToComment(commentBean);
				break;
			case 21777:
				// Report path: started without a result, so this screen stays open afterwards.
				Intent intent5 = new Intent(getApplication(),
						StartMoreActionActivity.class);
				intent5.putExtra("ugcId", ugcId);
				intent5.putExtra("actionType", 21777);
				intent5.putExtra("ugcType", "MSG");
				StartInformationDetailsActivity.this.startActivity(intent5);
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}

	});
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llShowSendComment:
				showSendMessageView();
				break;
			case R.id.llPraise: // 点赞
				// isPraise is set only by showDetail or a successful praise, so this check blocks
				// repeat requests once either has marked the post.
				if (!"1".equals(isPraise)) {
					praise(ugcId);
				}
				break;
			case R.id.llShare:// 分享
				// Share needs the loaded detail, so taps before the response arrives do nothing.
				if (detailInfo == null) {
					break;
				}
				String shareUrl = detailInfo.getShareUrl();
				String shareImg = detailInfo.getShareImg();
				String shareTitle = detailInfo.getShareTitle();
				String shareDesc = detailInfo.getShareDesc();
				MiscUtils.quickShare(activity, shareUrl, shareImg, shareTitle,
						shareDesc);
				break;
			case R.id.llStartFocus: // 关注明星
				// Following is skipped when the star is the logged-in user or is already followed.
				if (!starUserInfo.getUserId().equals(LoginManager.getUserId(activity))
						&& !"1".equals(isFocus)) {
					focusStar();
				}
				break;
			case R.id.rlProjectEarnings:
				VortexUtil.openStartDetail(activity, detailInfo.getChId());
				break;
			default:
				break;
			}
		}
	};

	private void showCollInfo(final StartCollInfo collInfo) {
		// The card is hidden first and shown again only when the response has a linked project.
		findViewById(R.id.llCorrelationColl).setVisibility(View.GONE);
		if (collInfo != null) {
			findViewById(R.id.llCorrelationColl).setVisibility(View.VISIBLE);
			ImageView imgViewCollCover = (ImageView) findViewById(R.id.imgViewCollCover);
			ImageLoader2.getInstance().loadImage(
					StartInformationDetailsActivity.this,
					collInfo.getDetailImgUrl(), imgViewCollCover);
			TextView txtCollLabel = (TextView) findViewById(R.id.txtCollLabel);
			TextView txtContent = (TextView) findViewById(R.id.txtCollContent);
			String collLabel = collInfo.getCollType() + "申购";
			MiscUtils.bindIndentedText(collLabel, collInfo.getTitle(), txtCollLabel,
					txtContent);
			MyProgessBar pb = (MyProgessBar) findViewById(R.id.pb_progressbar);
			try {
				// Progress is raised amount over total times 100, rounded by the "0" pattern. For
				// example, raised 250 of 1000 gives 25. A total of 0 gives an infinite rate that
				// parseInt rejects, so the catch leaves the bar unchanged, as it does for
				// unparseable amounts.
				double allNum = Float.valueOf(collInfo.getTtlAmt());
				double rate = Float.valueOf(collInfo.getRaisedAmount())
						/ allNum * 100;
				DecimalFormat decimalFormat = new DecimalFormat("0");
				String targetNum = decimalFormat.format(rate);
				pb.setProgress(Integer.parseInt(targetNum));
			} catch (Exception e) {
			}
			String surplusTime = collInfo.getSurplusTime();
			try {
				int time = Integer.valueOf(surplusTime);
				// A remaining time of zero or less, or one that is not an integer, shows the ended
				// text. Otherwise the raw string is inserted into the surplusTime resource.
				if (time <= 0) {
					((TextView) findViewById(R.id.txtSurplusTime)).setText("已结束");
				} else {
					((TextView) findViewById(R.id.txtSurplusTime)).setText(getString(
							R.string.surplusTime, surplusTime));
				}
			} catch (Exception e) {
				((TextView) findViewById(R.id.txtSurplusTime)).setText("已结束");
			}
			((TextView) findViewById(R.id.txtAccomplish)).setText(getString(
					R.string.subscriptionEnd1, collInfo.getRaisedAmount()));
			((TextView) findViewById(R.id.txtParticipation)).setText(getString(
					R.string.subscriptionNum, collInfo.getRaisedUsers()));
			// Tapping anywhere on the card opens the project detail for its collNo.
			findViewById(R.id.llLayoutBg).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activity,
									ProjectDetailsActivity.class);
							intent.putExtra("collNo", collInfo.getCollNo());
							startActivity(intent);
						}
					});
		}
	}

	private void showStarInfo(StartInfo starInfo) {
		// The star block appears only when there is a star who is not the viewer. Only in that
		// case are chId and isFocus set, and focusStar later sends that chId.
		if (starInfo != null && !starInfo.getUserId()
				.equals(LoginManager.getUserId(activity))) {
			findViewById(R.id.rlProjectEarnings).setVisibility(View.VISIBLE);
			chId = starInfo.getChId();
			starNameView.setText(starInfo.getNickName());
			isFocus = starInfo.getIsFocus();
			ImageLoader2.getInstance().displayImage(this,
					starInfo.getIconUrl(), starIconView);
			if ("1".equals(starInfo.getIsFocus())) {
				focusButton.setText("已关注");
				focusButton
						.setBackgroundResource(R.drawable.btn_default_style3);
				focusButton.setTextColor(getResources().getColor(
						R.color.gray));
			} else {
				focusButton.setText("+关注");
				focusButton
						.setBackgroundResource(R.drawable.btn_default_style4);
				focusButton.setTextColor(getResources().getColor(
						R.color.default_style_color0));
			}
		} else {
			findViewById(R.id.rlProjectEarnings)
					.setVisibility(View.GONE);
		}
	}

	private void showDetail(StartInformationDetailBean bean) {
		try {
			// Every step sits in one try, so the first exception skips the rest silently.
			// hideComplete comes after the try, so the loading state always ends.
			findViewById(R.id.viewStance).setVisibility(View.GONE);
			detailInfo = bean.getResult().getData();
			starUserInfo = bean.getResult().getStarUser();
			// ugcId must be set here, before praise, the more actions or the comment fragment use
			// it.
			ugcId = detailInfo.getUgcId();
			showThisUserInfo(bean.getResult().getThisUser());
			showStarInfo(starUserInfo);
			showCollInfo(bean.getResult().getColl());
			((TextView) findViewById(R.id.txtPraiseCount)).setText(detailInfo
					.getPraiseCounts()); // 赞数量
			// createTm is read as epoch milliseconds and shown as a date only.
			String time = DateUtils.formatMillis(
					Long.valueOf(detailInfo.getCreateTm()), "yyyy-MM-dd");
			((TextView) findViewById(R.id.txtTime)).setText(time);
			((TextView) findViewById(R.id.txtCommentCount)).setText(getString(
					R.string.commentCount, detailInfo.getDiscussCounts()));
			ugcUserId = detailInfo.getUserId();
			((TextView) findViewById(R.id.txtPromulgator)).setText("发布者："
					+ detailInfo.getNickName());

			detailListControl.setItems(detailInfo.getMsgDtlModels());
			TextView txtLabel = (TextView) findViewById(R.id.txtLabel);
			TextView txtContent = (TextView) findViewById(R.id.txtContent);
			MiscUtils.bindIndentedText(detailInfo.getMsgType(),
					detailInfo.getTitle(), txtLabel, txtContent);

			// The fragment gets this activity's handler, so comment events come back as the codes
			// handled above. The star id is null when the response has no star.
			commentFragment.init(handler, detailInfo.getUgcId(), "MSG",
					starUserInfo != null ? starUserInfo.getUserId() : null);

			isPraise = detailInfo.getIsPraise();
			updatePraiseIcon(isPraise);
		} catch (Exception e) {
		}
		LoadingHelper.hideComplete(this, null);
	}

	private void showThisUserInfo(StartThisUserInfo thisUserInfo) {
		if (thisUserInfo != null) {
			// A non-numeric userType throws here, and showDetail's catch then skips every later
			// section.
			userType = Integer.parseInt(thisUserInfo.getUserType());
			commentFragment.setUserInfo(thisUserInfo);
			ImageLoader2.getInstance().displayImage(this,
					thisUserInfo.getIconUrl(), myIconView);
		}
	}

	private void updatePraiseIcon(String isPraise) {
		final ImageView praiseIcon = (ImageView) findViewById(R.id.imgViewPraise);
		if ("1".equals(isPraise)) {
			praiseIcon.setImageResource(R.mipmap.start_praise_press);
		} else {
			praiseIcon.setImageResource(R.mipmap.start_praise);
		}
	}

	/**
	 * Posts the praise with source "APP". On success it marks the post as praised and shows the
	 * loaded count plus one, so "12" becomes 13. If the count is not numeric, the label stays as
	 * it is, and failures are ignored.
	 */
	private void praise(final String ugcId) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String errorMsg) {
			}

			@Override
			public void onSuccess(ResultData resultData) {
				isPraise = "1";
				updatePraiseIcon("1");
				try {
					int praiseCount = Integer.valueOf(detailInfo
							.getPraiseCounts()) + 1;
					((TextView) findViewById(R.id.txtPraiseCount))
							.setText(praiseCount + "");
				} catch (Exception e) {
				}
			}

		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ugcId", ugcId);
		params.put("source", "APP");

		VolleyRequestManager.getInstance(this).sendPost(callback,
				new ResultData(), "doPraiseAdd",
				"http://www.service.example/kp-fd/service/ugcPraises/setUgcPraises",
				params);
	}

	private void initTitleBar() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("动态详情");
		LinearLayout llLeft = (LinearLayout) findViewById(R.id.ll_left);
		llLeft.setVisibility(View.VISIBLE);
		llLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout llRight = (LinearLayout) findViewById(R.id.ll_more);
		llRight.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.txtMore)).setBackgroundResource(R.mipmap.more1);
		llRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Admin-type users (1 or 2) and the post's author are offered delete (code 5512),
				// and everyone else is offered report (21777). The dialog receives the handler and
				// the code for its action.
				if(userType == 1 || userType == 2){
					 dialog = DialogFactory.createStartMoreDialog(activity,
					 handler, 5512, "删除");
				}else{
					String logUserId = LoginManager.getUserId(activity);
					if (logUserId != null && logUserId.equals(ugcUserId)) {
						dialog = DialogFactory.createStartMoreDialog(activity,
								handler, 5512, "删除");
					} else {
						dialog = DialogFactory.createStartMoreDialog(activity,
								handler, 21777, "投诉");
					}
				}
				dialog.show();
			}
		});
	}

	private void initView() {
		initTitleBar();
		fragments.add(commentFragment);

		scrollLayout = (ScrollableLayout) findViewById(R.id.sl_root1);
		// The comment fragment is the inner scrollable that the layout hands scrolling over to.
		scrollLayout.getHelper().setScrollableContainer(commentFragment);// 设置内部scrollview

		scrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
			// The screen width is read once, when the listener is created.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			int width = dm.widthPixels;

			@Override
			public void onScroll(int currentY, int maxY) {
				// Fires when the scroll comes within one screen width plus 500 px of the bottom.
				// With width 1080 and maxY 3000, that is from currentY 1420 on.
				if (currentY >= (maxY - width - 500)) {
					if (!commentLoadTriggered) {
						commentFragment.refreshAdapter();
						commentLoadTriggered = true;
					}
				}
			}
		});

		pagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
		pagerAdapter.setFragments(fragments);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		sendMessageView = (SendMessageView) findViewById(R.id.sendMsgView);
		// The send panel gets this handler, and the comment fragment gets the panel, so both talk
		// through the same message codes.
		sendMessageView.init(this, handler);
		commentFragment.setSendMessageView(sendMessageView);

		starNameView = (TextView) findViewById(R.id.txtStartName);
		starIconView = (ImageView) findViewById(R.id.imgViewIcon);
		myIconView = (ImageView) findViewById(R.id.imgViewMyIcon);
		detailListControl = (DetailInformationListControl) findViewById(R.id.imageControl);
		focusButton = (TextView) findViewById(R.id.txtFocus);
		findViewById(R.id.llShowSendComment).setOnClickListener(clickListener); // 评论按钮

		findViewById(R.id.llPraise).setOnClickListener(clickListener); // 点赞
		findViewById(R.id.llShare).setOnClickListener(clickListener); // 分享
		findViewById(R.id.llStartFocus).setOnClickListener(clickListener); // 关注明星
		findViewById(R.id.rlProjectEarnings).setOnClickListener(clickListener);
	}

	private void loadIntentData() {
		ugcMsgId = getIntent().getStringExtra("ugcMsgId");
		requestDetail();
	}

	private void requestDetail() {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				VortexUtil.handleResultError(errorCode, errorMsg, getApplication());
				LoadingHelper.stopComplete(activity,handler);
			}

			@Override
			public void onSuccess(ResultData resultData) {
				StartInformationDetailBean bean = (StartInformationDetailBean) resultData;
				// A response with no data means the post is gone. Loading stops, a toast says so,
				// and the page stays empty.
				if(bean.getResult().getData()==null){
					LoadingHelper.stopComplete(activity, handler);
					ToastUtil.showShortToast(activity, "信息已被删除");
				}else{
					thisUserInfo = bean.getResult().getThisUser();
					showDetail(bean);
				}
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ugcMsgId", ugcMsgId);

		VolleyRequestManager.getInstance(this).sendPost(callback,
				new StartInformationDetailBean(),
				"requestInformationDetailData",
				"http://www.service.example/kp-fd/service/ugcMsg/getUgcMsgInfo", params);
	}

	/**
	 * Follows the star by the chId that showStarInfo stored. On success it marks the follow,
	 * restyles the button and sets a push tag for the star's user id.
	 */
	private void focusStar() {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				VortexUtil.handleResultError(errorCode, errorMsg,
						activity.getApplicationContext());
			}

			@Override
			public void onSuccess(ResultData resultData) {
				isFocus = "1";
				focusButton.setText("已关注");
				VortexUtil.setPushTag(activity, starUserInfo.getUserId(),true);
				focusButton
						.setBackgroundResource(R.drawable.btn_default_style3);
				focusButton.setTextColor(getResources().getColor(R.color.gray));
				ToastUtil.showShortToast(activity, "关注成功！");
			}
		};
		HashMap<String, String> key_values = new HashMap<String, String>();
		key_values.put("chId", chId);
		VolleyRequestManager.getInstance(activity).sendPost(callback,
				new StartMainDetailBean(), "getFdChStarInfo",
				"http://www.service.example/kp-fd/service/starHome/setFdChFocs", key_values);
	}

	/**
	 * 回复评论
	 */
	public void replyToComment(CommentDataBean commentBean) {
		// The panel is opened first and then set to answer the given comment with reply type 2120.
		showSendMessageView();
		sendMessageView.setAnwserUserInfo(commentBean);
		sendMessageView.updateCancelStatus();
		sendMessageView.setReplyType(2120);
	}

	public void showSendMessageView(){
		findViewById(R.id.llSendMessageView).setVisibility(View.VISIBLE);
		sendMessageView.showInputMethod();
	}

	public void dismissSendMessageView() {
		sendMessageView.reset();
		findViewById(R.id.llSendMessageView).setVisibility(View.GONE);
	}

	public void resetSendMessageView() {
		sendMessageView.reset();
		findViewById(R.id.llSendMessageView).setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful delete started with code 5512 closes this screen.
		if (Activity.RESULT_OK == resultCode && 5512 == requestCode) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_information_details);
		// Loading is shown and the views are bound before the request starts, so the callbacks
		// always find their view fields set.
		LoadingHelper.showComplete(this, handler);
		initView();
		loadIntentData();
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
