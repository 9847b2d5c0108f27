/*
 * Shows one photo album for a logged-in user: it posts the album id from the launching intent,
 * then fills the views, the linked subscription card, the publisher block and the comment list
 * from the reply. requestPhotoDetail is the entry point, and handler messages or an activity
 * result can call it again; bindPhotoDetail fills the fields ugcId, projectId, photoDetail and
 * starInfo that the click listener, praise, focus and menu actions read afterwards. A single
 * Handler.Callback is shared with the comment fragment, the send-message view, the pay helper, the
 * image list and the more-dialog, and it routes their message codes to reply, hide, forward, pay,
 * refresh or launch actions.
 */
package com.kp.vortex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.CommentDataBean;
import com.kp.vortex.bean.StartCollInfo;
import com.kp.vortex.bean.StartInfo;
import com.kp.vortex.bean.StartMainDetailBean;
import com.kp.vortex.bean.StartPhotoDetailBean;
import com.kp.vortex.bean.StartPhotoDetailInfo;
import com.kp.vortex.bean.StartThisUserInfo;
import com.kp.vortex.controls.DetailImageListControl;
import com.kp.vortex.controls.MyProgessBar;
import com.kp.vortex.controls.scrollablelayout.ScrollableLayout;
import com.kp.vortex.controls.sendmsg.SendMessageView;
import com.kp.vortex.fragment.CommentListFragment;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.MiscUtils;
import com.kp.vortex.util.PayHelper;
import com.kp.vortex.util.VortexUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 星动-图集详情
 */
public class StartPhotoDetailsActivity extends BaseFragmentActivity {

	/**
	 * Read once from the "photoId" intent extra in initData and sent as the key of every detail
	 * request, including the refreshes started by handler messages.
	 */
	private String photoId;// 星动图集id
	private String projectId;// 项目id

	StartInfo starInfo;
	/**
	 * Empty until the first successful detail bind; praise, the more-menu launches and the comment
	 * fragment all use the value copied from the reply.
	 */
	private String ugcId;// 此图集的ugcId
	/**
	 * Holds "1" once the user has praised; the praise click does nothing while it is "1", so each
	 * session sends at most one successful praise.
	 */
	private String praiseFlag;
	private String focusFlag;
	private String ownerId;// 发布者的用户id
	private Dialog moreDialog;

	/**
	 * Stays 0 until bindThisUser parses the reply, so a menu opened before the detail loads offers
	 * deletion only to the owner.
	 */
	private int userType;

	private StartPhotoDetailInfo photoDetail;

	private SendMessageView sendMessageView;
	/**
	 * Latch for the scroll listener in initViews, so each pass into the bottom zone calls loadMore
	 * once rather than on every scroll event.
	 */
	private boolean loadingMore;

	/** 评论fragment **/
	CommentListFragment commentFragment = new CommentListFragment();

	private DetailImageListControl imageListControl;

	// ui
	private TextView nickNameView;
	private TextView levelNameView;
	private ImageView levelTypeImage;
	private LinearLayout focusLayout;
	private TextView focusButton;
	private ScrollableLayout scrollableLayout;
	private ImageView iconImage;

	private ImageView myIconImage;// 我的头像
	private static final String TAG = StartPhotoDetailsActivity.class.getCanonicalName();

	/**
	 * Receives codes from the comment fragment, the send view, the dialogs and the pay helper, all
	 * of which are handed this same handler.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			Intent intent;

			// Returning false below lets Handler.handleMessage run as well, but this Handler has
			// no override of it, so each code is handled only here.
			switch (msg.what) {

			// 显示回复组件，加载回复内容
			case 8721:
				CommentDataBean bean = (CommentDataBean) msg.obj;
				replyToComment(bean);
				break;

			// Codes 238, 544 and 545 all close the reply box and reset its input.
			case 238:
				hideSendMessage();
				break;

			case 544:
				hideSendMessage();
				break;

			case 545:
				hideSendMessage();
				break;

			case 41:
				// The incoming msg belongs to the Looper until this callback returns and is then
				// recycled, so its what and obj are copied into a new Message before it is
				// forwarded to the fragment.
				Message m = new Message();
				m.what = 41;
				m.obj = msg.obj;

				// 分发消息到对应的Fragment
				VortexUtil.sendFragmentMessage(StartPhotoDetailsActivity.this, commentFragment, m);

				break;

			// Both 657 and 658 are forwarded to the fragment under the single code 657.
			case 657:
			case 658:

				Message r = new Message();
				r.what = 657;
				r.obj = msg.obj;

				// 分发消息到对应的Fragment
				VortexUtil.sendFragmentMessage(StartPhotoDetailsActivity.this, commentFragment, r);

				break;

			// 进入会员中心
			case 139264:

				// Started with request code 1, so a RESULT_OK from this screen reloads the album
				// in onActivityResult.
				intent = new Intent(getApplication(), VipBuyActivity.class);
				intent.putExtra("chId", projectId);
				startActivityForResult(intent, 1);

				break;

			// 删除
			case 5512:

				// The message code is both the action type passed to the next screen and its
				// request code, which lets onActivityResult close this page after a confirmed
				// delete.
				intent = new Intent(getApplication(), StartMoreActionActivity.class);
				intent.putExtra("ugcId", ugcId);
				intent.putExtra("actionType", msg.what);
				intent.putExtra("ugcType", "PIC");
				startActivityForResult(intent, msg.what);

				break;

			// 投诉
			case 21777:

				// Uses startActivity with no request code, so the complaint screen's result is
				// never seen here.
				intent = new Intent(getApplication(), StartMoreActionActivity.class);
				intent.putExtra("ugcId", ugcId);
				intent.putExtra("actionType", msg.what);
				intent.putExtra("ugcType", "PIC");
				startActivity(intent);

				break;

			case 4361:

				// Skipped if the detail has not been bound yet, because the amount and ugc id come
				// from photoDetail.
				if (photoDetail != null) {
					String billAmt = photoDetail.getBillAmt();
					PayHelper.verifyPayPassword(activity, handler, billAmt, photoDetail.getUgcId());
				}

				break;

			case 69777:

				// A new Handler created on this main-thread callback reloads the detail after 2000
				// ms instead of at once.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						requestPhotoDetail();
					}
				}, 2000);

				break;
			case 9951:

				requestPhotoDetail();

				break;

			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK matters; a cancelled delete or membership purchase leaves the page as it
		// is.
		if (RESULT_OK == resultCode) {

			if (5512 == requestCode) {// 更多返回删除时
				finish();
			} else if (requestCode == 1) {
				requestPhotoDetail();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.start_photo_details);

		// Users who are not logged in are sent to login and this screen closes before any view is
		// set up or any request is made.
		if (!LoginManager.isLogin(this)) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			// initViews must run before initData, because the reply callback writes into the views
			// and fields that initViews looks up.
			LoadingHelper.showComplete(this, handler);
			initViews();
			initData();
		}
	}

	/**
	 * 绑定图集项目的消息
	 * 
	 * @param coll
	 */
	private void bindCollection(final StartCollInfo coll) {

		// Hidden first, so a reload whose reply has no subscription clears a card shown by an
		// earlier load.
		findViewById(R.id.llCorrelationColl).setVisibility(View.GONE);
		if (null != coll) {
			findViewById(R.id.llCorrelationColl).setVisibility(View.VISIBLE);
			ImageView photoIcon = (ImageView) findViewById(R.id.imgViewCollCover);
			ImageLoader2.getInstance().loadImage(this, coll.getDetailImgUrl(), photoIcon);

			TextView txtCollLabel = (TextView) findViewById(R.id.txtCollLabel);
			TextView txtCollContent = (TextView) findViewById(R.id.txtCollContent);
			String txtCollLabelS = coll.getCollType() + "申购";
			String txtCollContentS = coll.getTitle();
			MiscUtils.bindIndentedText(txtCollLabelS, txtCollContentS, txtCollLabel, txtCollContent);

			// 进度条
			MyProgessBar progesssBar = (MyProgessBar) findViewById(R.id.pb_progressbar);
			try {
				// Both amounts are parsed as Float and then widened; a non-numeric or null amount
				// throws and is caught, leaving the bar as it was.
				double totalAmount = Float.valueOf(coll.getTtlAmt());
				double raisedAmount = Float.valueOf(coll.getRaisedAmount());

				double percent = (raisedAmount / totalAmount) * 100;

				DecimalFormat df = new DecimalFormat("0");
				// For example, raised 100 of total 300 gives 33.33, formatted "33", so progress
				// becomes 33. A zero total gives NaN or Infinity, whose text parseInt rejects, and
				// the bar keeps its old value.
				int progress = Integer.parseInt(df.format(percent));

				progesssBar.setProgress(progress);
			} catch (Exception e) {
			}

			// 剩余时间
			try {
				// A value that is not an integer lands in the catch, which shows the same ended
				// label as a zero or negative value.
				int surplusTime = Integer.valueOf(coll.getSurplusTime());
				if (surplusTime <= 0) {
					TextView txtSurplusTime = (TextView) findViewById(R.id.txtSurplusTime);
					txtSurplusTime.setText("已结束");
				} else {
					TextView txtSurplusTime = (TextView) findViewById(R.id.txtSurplusTime);
					txtSurplusTime.setText(getString(R.string.surplusTime, coll.getSurplusTime()));
				}
			} catch (Exception e) {
				TextView txtSurplusTime = (TextView) findViewById(R.id.txtSurplusTime);
				txtSurplusTime.setText("已结束");
			}

			// 已完成份数
			TextView txtAccomplish = (TextView) findViewById(R.id.txtAccomplish);
			txtAccomplish.setText(getString(R.string.subscriptionEnd1, coll.getRaisedAmount()));
			// 参与人数
			TextView txtParticipation = (TextView) findViewById(R.id.txtParticipation);
			txtParticipation.setText(getString(R.string.subscriptionNum, coll.getRaisedUsers()));

			// The click handler captures the coll object from this bind, so after a reload it
			// opens the project of the latest bind.
			findViewById(R.id.llLayoutBg).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					Intent intent = new Intent(activity, ProjectDetailsActivity.class);
					intent.putExtra("collNo", coll.getCollNo());
					startActivity(intent);
				}
			});
		}

	}

	private void bindStarInfo(StartInfo starInfo) {

		// When there is no star user, or the star is the logged-in user, the block is hidden and
		// the method returns early, leaving focusFlag and the name and icon from any earlier bind.
		if (starInfo == null || starInfo.getUserId().equals(LoginManager.getUserId(activity))) {
			findViewById(R.id.rlProjectEarnings).setVisibility(View.GONE);
			return;

		} else {
			findViewById(R.id.rlProjectEarnings).setVisibility(View.VISIBLE);
		}

		nickNameView.setText(starInfo.getNickName());

		ImageLoader2.getInstance().displayImage(this, starInfo.getIconUrl(), iconImage);

		// Only "1" counts as followed; any other value, null included, shows the follow button.
		focusFlag = starInfo.getIsFocus();

		// 按钮样式
		if ("1".equals(focusFlag)) {
			focusButton.setText("已关注");
			focusButton.setBackgroundResource(R.drawable.btn_default_style3);
			focusButton.setTextColor(getResources().getColor(R.color.gray));
		} else {
			focusButton.setText("＋关注");
			focusButton.setTextColor(getResources().getColor(R.color.default_style_color0));
			focusButton.setBackgroundResource(R.drawable.btn_default_style4);
		}

	}

	/**
	 * 绑定项目图集详情数据
	 * 
	 * @param data
	 */
	private void bindPhotoDetail(StartPhotoDetailBean data) {

		try {

			// Everything down to recordView sits in one try, so the first exception, such as a
			// non-numeric onTm or userType, skips all later binding and is swallowed; the loading
			// view is still hidden after the catch.
			photoDetail = data.getResult().getData();
			starInfo = data.getResult().getStarUser();
			projectId = photoDetail.getChId();
			ugcId = photoDetail.getUgcId();

			bindThisUser(data.getResult().getThisUser());
			bindStarInfo(starInfo);

			bindCollection(data.getResult().getColl());

			// Passes null as the owner id when the reply has no star user.
			commentFragment.init(handler, ugcId, "PIC", starInfo == null ? null : starInfo.getUserId());

			((TextView) findViewById(R.id.txtPraiseCount)).setText(photoDetail.getPraiseCounts());
			((TextView) findViewById(R.id.txtSeeCount)).setText(photoDetail.getViewCounts());
			((TextView) findViewById(R.id.txtCommentCount)).setText(getString(R.string.commentCount, photoDetail.getDiscussCounts()));

			// The image count is left as it was when the reply has no detail list.
			if (photoDetail.getPhotoDtlModels() != null) {
				((TextView) findViewById(R.id.txtImgCount)).setText(photoDetail.getPhotoDtlModels().size() + "");
			}

			// 日期
			String momentDate = DateUtils.formatMillis(Long.valueOf(photoDetail.getOnTm()), "yyyy-MM-dd");
			((TextView) findViewById(R.id.txtTime)).setText(momentDate);
			// Compared with the logged-in user id when the more-menu is opened, to choose between
			// delete and complaint.
			ownerId = photoDetail.getUserId();
			((TextView) findViewById(R.id.txtPromulgator)).setText("发布者：" + photoDetail.getNickName());

			String isBilled = photoDetail.getIsBilled();

			// The level icon is hidden here and shown again only for isBilled "1", so it is
			// visible for member-only albums alone.
			findViewById(R.id.imgGdLevelType).setVisibility(View.GONE);

			// 1会员可见
			if ("1".equals(isBilled)) {

				// With a current user, the icon is leavel1 only when isValid is "1" and leavel0
				// for any other non-empty value; an empty isValid sets no image but the icon is
				// still shown below.
				if (data.getResult().getThisUser() != null) {

					if (!TextUtils.isEmpty(data.getResult().getThisUser().getIsValid())) {
						switch (data.getResult().getThisUser().getIsValid()) {

						case "1":
							((ImageView) findViewById(R.id.imgGdLevelType)).setImageResource(R.mipmap.leavel1);
							break;

						default:
							((ImageView) findViewById(R.id.imgGdLevelType)).setImageResource(R.mipmap.leavel0);
							break;
						}
					}
				} else {
					((ImageView) findViewById(R.id.imgGdLevelType)).setImageResource(R.mipmap.leavel0);
				}

				findViewById(R.id.imgGdLevelType).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.txtGdLevelName)).setText("会员可以观看");

			} else

			// 红包或会员GdLevelName
			if ("2".equals(isBilled)) {
				((TextView) findViewById(R.id.txtGdLevelName)).setText("红包或会员观看");
			} else {
				// 所有人可以观看
				((TextView) findViewById(R.id.txtGdLevelName)).setText("所有人可以观看");

			}

			// 标题
			final String txtLabelS = data.getResult().getData().getPhotoType();
			// Type and title are read from the same data object already held in photoDetail.
			final String txtTitleS = data.getResult().getData().getTitle();

			TextView txtLabel = (TextView) findViewById(R.id.txtLabel);
			TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
			MiscUtils.bindIndentedText(txtLabelS, txtTitleS, txtLabel, txtTitle);

			// The image list gets the shared handler, which is how a tap on a billed image can
			// reach the pay or membership codes.
			imageListControl.setData(handler, photoDetail);

			// Kept from the server reply, so a reload resets the local praise state to what the
			// server reports.
			praiseFlag = photoDetail.getIsPraise();

			updatePraiseIcon(praiseFlag);

			// 红包活动
			if ("2".equals(photoDetail.getIsBilled())) {
				// Only isBilled "2" shows the red-packet row and wires its click to the payment
				// check.
				findViewById(R.id.llRedPacket).setVisibility(View.VISIBLE);
				findViewById(R.id.txtRedPacket).setOnClickListener(clickListener);
				((TextView) findViewById(R.id.txtRedPacket)).setText(photoDetail.getRedPackSumMoney() + "元，" + photoDetail.getRedPackPeople() + "人");
			} else {
				findViewById(R.id.llRedPacket).setVisibility(View.GONE);
			}

			// Runs after binding succeeds, so a bind that throws also skips the view record.
			recordView(photoDetail.getUgcId()); // 记录图片观看记录

		} catch (Exception e) {

		}

		// Runs whether or not binding threw, so the loading view never stays up after a reply.
		LoadingHelper.hideComplete(this, null);

	}

	/**
	 * 绑定当前用户数据
	 * 
	 * @param user
	 */
	private void bindThisUser(StartThisUserInfo user) {
		if (user != null) {
			// Integer.parseInt throws on a null or non-numeric userType; the caller's catch then
			// skips every later binding step.
			this.userType = Integer.parseInt(user.getUserType());
			ImageLoader2.getInstance().displayImage(this, user.getIconUrl(), myIconImage);
			commentFragment.setUserInfo(user);
		}
	}

	/**
	 * 访问时，图集浏览历史记录
	 * 
	 * @param ugcId
	 */
	private void recordView(String ugcId) {

		// Fire-and-forget record: both callbacks are empty, so a failed record changes nothing on
		// screen.
		ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData data) {

			}

			@Override
			public void onFailure(int errorCode, String msg) {

			}

		};
		HashMap<String, String> map = new HashMap<>();
		map.put("sec_ugcId", ugcId);
		// The reply is parsed into a StartPhotoDetailBean only as the response type; the callback
		// ignores it.
		VolleyRequestManager.getInstance(this).sendPost(resultCallback, new StartPhotoDetailBean(), "requestPhotoDetailData", "http://api.example/kp-fd/service/ugcComp/addFdUgcViewHis", map);
	}

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.txtRedPacket:
				// Reads photoDetail directly, which works because the row only becomes clickable
				// after a bind with isBilled "2".
				PayHelper.verifyPayPassword(activity, handler, photoDetail.getBillAmt(), photoDetail.getUgcId());
				break;

			case R.id.rlProjectEarnings:
				VortexUtil.openStartDetail(activity, photoDetail.getChId());
				break;

			case R.id.llPraise:
				// Only sends a request when not already praised; the flag is set only in the
				// success callback, so a second tap before the reply sends a second request.
				if (!"1".equals(praiseFlag)) {
					praise(ugcId);
				}

				break;

			case R.id.llShare:

				// 分享
				String shareUrl = photoDetail.getShareUrl();
				String shareImg = photoDetail.getShareImg();
				String shareTitle = photoDetail.getShareTitle();
				String shareDesc = photoDetail.getShareDesc();

				MiscUtils.quickShare(activity, shareUrl, shareImg, shareTitle, shareDesc);
				break;

			case R.id.llShowSendComment:

				showSendMessage();

				break;

			case R.id.llStartFocus:

				// Follows only when the star is someone else and not yet followed; a second tap
				// after success does nothing.
				if (!starInfo.getUserId().equals(LoginManager.getUserId(activity)) && !"1".equals(focusFlag)) {
					focusStar();
				}

				break;

			default:
				break;

			}

		}
	};

	/**
	 * 点赞
	 */
	private void praise(final String ugcId) {

		// On failure nothing changes, so the icon and count stay unpraised.
		ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String msg) {

			}

			@Override
			public void onSuccess(ResultData data) {

				// Both the field and the icon change, so later taps on the praise row are ignored.
				praiseFlag = "1";
				updatePraiseIcon("1");

				try {
					// The count is rebuilt from the value fetched with the detail, not from the
					// text on screen: "12" shows 13. A non-numeric count leaves the text
					// unchanged.
					int count = Integer.valueOf(photoDetail.getPraiseCounts()) + 1;
					((TextView) findViewById(R.id.txtPraiseCount)).setText(count + "");
				} catch (Exception e) {

				}
			}

		};

		HashMap<String, String> map = new HashMap<>();
		map.put("ugcId", ugcId);
		map.put("source", "APP");
		// Sends ugcId with source "APP"; only the success or failure callback is used, not the
		// reply body.
		VolleyRequestManager.getInstance(this).sendPost(resultCallback, new ResultData(), "doPraiseAdd", "http://api.example/kp-fd/service/ugcPraises/setUgcPraises", map);

	}

	private void updatePraiseIcon(String praiseFlag) {
		ImageView icon = (ImageView) findViewById(R.id.imgViewPraise);
		// Only "1" shows the pressed icon; null or any other value shows the plain one.
		if ("1".equals(praiseFlag)) {
			icon.setImageResource(R.mipmap.start_praise_press);
		} else {
			icon.setImageResource(R.mipmap.start_praise);
		}
	}

	/**
	 * 设置标题栏
	 */
	private void initTitleBar() {

		((TextView) findViewById(R.id.tv_title)).setText("图集详情");

		LinearLayout llLeft = (LinearLayout) findViewById(R.id.ll_left);
		llLeft.setVisibility(View.VISIBLE);
		llLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				StartPhotoDetailsActivity.this.finish();
			}
		});

		LinearLayout llMore = (LinearLayout) findViewById(R.id.ll_more);
		llMore.setVisibility(View.VISIBLE);

		// 设置按钮图片
		((TextView) findViewById(R.id.txtMore)).setBackgroundResource(R.mipmap.more1);
		llMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// User types 1 and 2, or the album's publisher, get the delete entry (5512);
				// everyone else gets the complaint entry (21777). Both route back through the
				// handler.
				if (userType == 1 || userType == 2) {
					moreDialog = DialogFactory.createStartMoreDialog(activity, handler, 5512, "删除");
				} else {

					String userId = LoginManager.getUserId(activity);
					if (userId != null && userId.equals(ownerId)) {
						moreDialog = DialogFactory.createStartMoreDialog(activity, handler, 5512, "删除");
					} else {
						moreDialog = DialogFactory.createStartMoreDialog(activity, handler, 21777, "投诉");
					}
				}

				// A new dialog is built on every tap and replaces the previous reference in
				// moreDialog.
				moreDialog.show();
			}
		});

	}

	private void initViews() {
		initTitleBar();

		// The fragment must be attached here before the scroll layout and send view are linked to
		// it below.
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		// The field is set where it is declared, so this branch runs only if it has been nulled
		// elsewhere.
		if (commentFragment == null) {
			commentFragment = new CommentListFragment();
		}
		t.replace(R.id.fragment_container, commentFragment);
		t.commit();

		scrollableLayout = (ScrollableLayout) findViewById(R.id.sl_root1);
		// The scroll layout treats the comment list as its inner scrollable area, which is what
		// produces the onScroll values used below.
		scrollableLayout.getHelper().setScrollableContainer(commentFragment);

		scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Read once when the listener is built; for example, width 1080 and maxY 4000 start
			// loading at currentY 2420.
			int width = dm.widthPixels;

			@Override
			public void onScroll(int currentY, int maxY) {

				// Fires once the scroll is within one screen width plus 500 px of the bottom.
				// loadingMore is cleared when the scroll leaves that zone, so each crossing calls
				// loadMore once.
				if (currentY >= maxY - width - 500) {

					if (!loadingMore) {
						commentFragment.loadMore();
						loadingMore = true;
					}

				} else {
					loadingMore = false;
				}

			}

		});

		// The send view posts its codes to the shared handler, and the fragment keeps the same
		// view so it can fill it in.
		sendMessageView = (SendMessageView) findViewById(R.id.sendMsgView);
		sendMessageView.init(this, handler);
		commentFragment.setSendMessageView(sendMessageView);

		// 会员等级
		nickNameView = (TextView) findViewById(R.id.txtStartName);
		levelNameView = (TextView) findViewById(R.id.txtGdLevelName);
		levelTypeImage = (ImageView) findViewById(R.id.imgGdLevelType);
		focusLayout = (LinearLayout) findViewById(R.id.llStartFocus);
		focusButton = (TextView) findViewById(R.id.txtFocus);
		iconImage = (ImageView) findViewById(R.id.imgViewIcon);

		myIconImage = (ImageView) findViewById(R.id.imgViewMyIcon);

		// Receives its data only in bindPhotoDetail; until then it shows nothing.
		imageListControl = (DetailImageListControl) findViewById(R.id.imageListControl);

		findViewById(R.id.llShowSendComment).setOnClickListener(clickListener);
		findViewById(R.id.llPraise).setOnClickListener(clickListener);
		findViewById(R.id.llShare).setOnClickListener(clickListener);
		findViewById(R.id.llStartFocus).setOnClickListener(clickListener);
		findViewById(R.id.rlProjectEarnings).setOnClickListener(clickListener);

	}

	private void initData() {
		// A missing extra leaves photoId null, and null is still put into the request map.
		photoId = getIntent().getStringExtra("photoId");
		requestPhotoDetail();
	}

	/**
	 * 获取图集详情，请求项目详情接口
	 */
	private void requestPhotoDetail() {

		ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData data) {

				StartPhotoDetailBean startPhotoDetail = (StartPhotoDetailBean) data;

				// A reply without data means the album is gone: loading stops, a toast is shown
				// and no view is bound.
				if (startPhotoDetail.getResult().getData() == null) {
					LoadingHelper.stopComplete(activity, handler);
					ToastUtil.showShortToast(activity, "信息已被删除");
				} else {

					// 绑定项目详情数据
					StartThisUserInfo user = startPhotoDetail.getResult().getThisUser();

					bindPhotoDetail(startPhotoDetail);
				}

			}

			@Override
			public void onFailure(int errorCode, String msg) {
				// On failure the error is reported through VortexUtil and the loading view is
				// stopped, so the page does not stay in its loading state.
				VortexUtil.handleResultError(errorCode, msg, getApplication());

				LoadingHelper.stopComplete(activity, handler);
			}

		};

		HashMap<String, String> map = new HashMap<>();
		// The same request, with the same tag, is sent on first load and on every refresh from the
		// handler or onActivityResult.
		map.put("photoId", photoId);
		VolleyRequestManager.getInstance(this).sendPost(resultCallback, new StartPhotoDetailBean(), "requestPhotoDetailData", "http://api.example/kp-fd/service/userPhotos/getFdUserPhotosInfo", map);

	}

	/**
	 * 关注项目
	 */
	private void focusStar() {

		ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData data) {
				// Sets the same text, background and color that bindStarInfo uses for a followed
				// star, so a reload shows the same state.
				focusFlag = "1";
				focusButton.setText("已关注");

				// Adds a push tag for the star's user id only after the server accepts the follow.
				VortexUtil.setPushTag(activity, starInfo.getUserId(), true);

				focusButton.setBackgroundResource(R.drawable.btn_default_style3);
				focusButton.setTextColor(getResources().getColor(R.color.gray));
				ToastUtil.showShortToast(activity, "关注成功！");
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				VortexUtil.handleResultError(errorCode, msg, activity.getApplicationContext());
			}

		};

		HashMap<String, String> map = new HashMap<>();
		// Follows by project id, so it depends on bindPhotoDetail having set projectId from the
		// reply.
		map.put("chId", projectId);
		VolleyRequestManager.getInstance(activity).sendPost(resultCallback, new StartMainDetailBean(), "getFdChStarInfo", "http://api.example/kp-fd/service/starHome/setFdChFocs", map);

	}

	/**
	 * 回复项目评论
	 * 
	 * @param bean
	 */
	public void replyToComment(CommentDataBean bean) {
		// The box is shown first, then told which comment is answered; 2120 marks the send as a
		// reply to a comment.
		showSendMessage();
		sendMessageView.setAnwserUserInfo(bean);
		sendMessageView.updateCancelStatus();
		sendMessageView.setReplyType(2120);
	}

	/**
	 * 显示回复组件
	 */
	public void showSendMessage() {
		findViewById(R.id.llSendMessageView).setVisibility(View.VISIBLE);
		sendMessageView.showInputMethod();
	}

	/**
	 * 隐藏回复组件
	 */
	public void hideSendMessage() {
		// The input is reset before the box is hidden, so a later plain comment does not keep the
		// reply target or the draft text.
		sendMessageView.reset();
		findViewById(R.id.llSendMessageView).setVisibility(View.GONE);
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
