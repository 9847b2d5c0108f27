/*
 * Shows one video's detail screen. On creation it checks the login, attaches the comment list
 * fragment and the input bar, reads the "videoId" extra and posts a detail request. The response
 * fills the viewer, video, collection and star blocks. One Handler takes messages from the more
 * dialogs, the comment fragment and the input bar; it forwards them to the fragment, opens
 * StartMoreActionActivity, reloads the detail or hides the input bar. Playback uses the shared
 * VideoPlayHelper media player inside VideoSuperPlayer, and a screen wake lock is held while
 * playing, released in onPause and taken again in onResume.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.kp.vortex.bean.StartMainDetailBean;
import com.kp.vortex.bean.StartThisUserInfo;
import com.kp.vortex.bean.StartVideoDetailBean;
import com.kp.vortex.bean.StartVideoInfo;
import com.kp.vortex.controls.MyProgessBar;
import com.kp.vortex.controls.scrollablelayout.ScrollableLayout;
import com.kp.vortex.controls.sendmsg.SendMessageView;
import com.kp.vortex.controls.videoplay.FullVideoActivity;
import com.kp.vortex.controls.videoplay.VideoPlayHelper;
import com.kp.vortex.controls.videoplay.VideoSuperPlayer;
import com.kp.vortex.fragment.CommentVideoListFragment;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.MiscUtils;
import com.kp.vortex.util.VortexUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 视频详情
 */
public class StartVideoDetailsActivity extends BaseActivity {
	/**
	 * Video payload of the last bound response; the play, buy, share and project clicks and
	 * followStart read it, so they rely on a load having bound first.
	 */
	private StartVideoInfo videoInfo;
	private ImageView iconView, posterView, playButton, myIconView;
	private LinearLayout focusLayout;
	private TextView nameView, focusButton, buyMemberView;
	/**
	 * Set only when the response carries a star user other than the logged-in user; otherwise it
	 * keeps its earlier value.
	 */
	StartInfo startInfo;
	/**
	 * ugcId comes from the bound video and goes to StartMoreActionActivity; focusFlag "1" means
	 * already followed; videoId is the intent extra; userId is the video owner's id, which the
	 * more menu compares.
	 */
	private String ugcId, focusFlag, videoId, chId, userId;
	/**
	 * Parsed from the viewer info; 1 or 2 shows the more menu and always gives the delete option
	 * there.
	 */
	private int userType;
	private VideoSuperPlayer videoPlayer;
	private ScrollableLayout scrollLayout;
	CommentVideoListFragment commentFragment;
	private SendMessageView sendMessageView;
	private Dialog moreDialog;
	boolean introExpanded;
	PowerManager powerManager;
	/**
	 * Recreated by acquireWakeLock on each play or resume and released in onPause.
	 */
	PowerManager.WakeLock wakeLock;
	/**
	 * Becomes true the first time the scroll nears the bottom, so refreshAdapter runs once per
	 * activity instance; nothing here resets it.
	 */
	private boolean loadMoreTriggered;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only successful results act: request 5512 (the more action started from the handler)
		// closes this screen, and request 1 (VipBuyActivity) reloads the detail so the purchase
		// state binds again. The full-screen request 11111 gets no handling here.
		if (Activity.RESULT_OK == resultCode) {
			if (5512 == requestCode) {
				finish();
			} else if (requestCode == 1) {
				loadVideoDetail();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_video_details);
		// Without a login the user is sent to the login screen and this one finishes before any
		// view setup. initViews must run before readVideoId, because the load callback binds into
		// those views and into commentFragment.
		loggedIn = LoginManager.isLogin(this);
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			LoadingHelper.showComplete(this, handler);
			initViews();
			readVideoId();
		}
	}
 
	/**
	 * Shared with the comment fragment, the input bar, LoadingHelper and the more dialogs. It
	 * returns false in every case, which lets Handler go on to its own handleMessage; a plain
	 * Handler does nothing there.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@SuppressWarnings("incomplete-switch")
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Started without a result, unlike 5512 below, whose result lets onActivityResult
			// finish this screen.
			case 21777:
				Intent intent = new Intent(getApplication(), StartMoreActionActivity.class);
				intent.putExtra("ugcId", ugcId);
				intent.putExtra("actionType", 21777);
				intent.putExtra("ugcType", "VIDEOS");
				startActivity(intent);
				break;
			// Both codes reach the fragment as 657. A new Message is built because the Looper
			// recycles the received one once dispatch returns.
			case 657:
			case 658:
				Message message = new Message();
				message.what = 657;
				message.obj = msg.obj;
				VortexUtil.sendFragmentMessage(StartVideoDetailsActivity.this, commentFragment, message);
				break;

			case 8721:
				CommentDataBean commment = (CommentDataBean) msg.obj;
				replyToComment(commment);
				break;

			// 238, 544 and 545 all reset the input bar and hide it.
			case 238:
				hideSendMessage();
				break;

			case 544:
				hideSendMessage();
				break;

			// Reloads and rebinds the whole detail, which also posts another play count.
			case 9951:
				loadVideoDetail();
				break;

			case 545:
				hideSendMessage();
				break;
			case 5512:
				Intent intent2 = new Intent(getApplication(), StartMoreActionActivity.class);
				intent2.putExtra("ugcId", ugcId);
				intent2.putExtra("actionType", 5512);
				intent2.putExtra("ugcType", "VIDEOS");
				startActivityForResult(intent2, 5512);
				break;
			// Forwards code 41 to the fragment in a new Message, for the same recycling reason.
			case 41:
				Message message2 = new Message();
				message2.what = 41;
				message2.obj = msg.obj;
				VortexUtil.sendFragmentMessage(StartVideoDetailsActivity.this, commentFragment, message2);
				break;
			}
			return false;
		}
	});

	OnClickListener clickListener = new OnClickListener() {
		@SuppressWarnings("incomplete-switch")
		public void onClick(View v) {
			switch (v.getId()) {
			// Flips the description between shown and hidden and swaps the arrow image to match.
			case R.id.llMoreDec:
				if (!introExpanded) {
					findViewById(R.id.txtIntroduce).setVisibility(View.VISIBLE);
					findViewById(R.id.txtMoreDec).setBackgroundResource(R.mipmap.put_away);
				} else {
					findViewById(R.id.txtIntroduce).setVisibility(View.GONE);
					findViewById(R.id.txtMoreDec).setBackgroundResource(R.mipmap.put_down);
				}

				introExpanded = !introExpanded;
				break;

			// Ignored until a detail response has set videoInfo.
			case R.id.btnPlay:
				if (videoInfo != null) {
					playVideo(videoInfo.getVoideUrl());
				}

				break;
			case R.id.llShowSendComment:
				showSendMessage();
				break;
			// Follows only when the star is not the logged-in user and not yet followed; after a
			// successful follow sets focusFlag to "1", further clicks do nothing.
			case R.id.llStartFocus:
				if (!LoginManager.getUserId(activity).equals(startInfo.getUserId()) && !"1".equals(focusFlag))
					followStart();
				break;
			// Request code 1 is the one onActivityResult answers with a reload.
			case R.id.txtBuyMember:
				Intent intent = new Intent(getApplication(), VipBuyActivity.class);
				intent.putExtra("chId", videoInfo.getChId());
				startActivityForResult(intent, 1);
				break;
			case R.id.rlProjectEarnings:
				VortexUtil.openStartDetail(activity, videoInfo.getChId());
				break;
			// Shares with the four share fields of the bound video.
			case R.id.txtShareCount:
				String shareUrl = videoInfo.getVideoShareUrl();
				String shareImgUrl = videoInfo.getVideoShareImg();
				String shareTitle = videoInfo.getVideoShareTitle();
				String shareContent = videoInfo.getVideoShareDesc();
				MiscUtils.quickShare(activity, shareUrl, shareImgUrl, shareTitle, shareContent);
				break;
			case R.id.srlClose:
				finish();
				break;
			}
		}
	};

	/**
	 * Binds the viewer, video, collection and star blocks in that order. An exception stops the
	 * remaining steps, and those blocks keep their earlier state, but the loading overlay is
	 * hidden in every case.
	 */
	private void bindVideoDetail(StartVideoDetailBean videoDetailBean) {
		try {
			bindThisUser(videoDetailBean.getResult().getThisUser());
			bindVideoInfo(videoDetailBean);
			bindCollInfo(videoDetailBean.getResult().getColl());
			bindStartInfo(videoDetailBean.getResult().getStarUser());
		} catch (Exception e) {
		}

		LoadingHelper.hideComplete(this, null);
	}

	/**
	 * The star block shows only for another user's video. For the user's own video or a null star
	 * it is hidden, and startInfo stays as it was (null on the first load).
	 */
	private void bindStartInfo(StartInfo starUser) {
		if (starUser != null && !starUser.getUserId().equals(LoginManager.getUserId(activity))) {
			startInfo = starUser;
			chId = startInfo.getChId();
			focusFlag = startInfo.getIsFocus();
			findViewById(R.id.rlProjectEarnings).setVisibility(View.VISIBLE);
			nameView.setText(starUser.getNickName());
			ImageLoader2.getInstance().displayImage(this, starUser.getIconUrl(), iconView);
			// The button text and style show the follow state: grey "followed" or the "+follow"
			// style.
			if ("1".equals(startInfo.getIsFocus())) {
				focusButton.setText("已关注");
				focusButton.setBackgroundResource(R.drawable.btn_default_style3);
				focusButton.setTextColor(getResources().getColor(R.color.gray));
			} else {
				focusButton.setText("+关注");
				focusButton.setBackgroundResource(R.drawable.btn_default_style4);
				focusButton.setTextColor(getResources().getColor(R.color.default_style_color0));
			}

		} else {
			findViewById(R.id.rlProjectEarnings).setVisibility(View.GONE);
		}
	}

	private void bindCollInfo(final StartCollInfo coll) {
		// Hidden first, so a reload whose response has no collection hides the block again.
		findViewById(R.id.llCorrelationColl).setVisibility(View.GONE);
		if (coll != null) {
			findViewById(R.id.llCorrelationColl).setVisibility(View.VISIBLE);
			ImageView imgCoverView = (ImageView) findViewById(R.id.imgViewCollCover);
			ImageLoader2.getInstance().loadImage(this, coll.getDetailImgUrl(), imgCoverView);

			// 标题
			TextView txtCollLabel = (TextView) findViewById(R.id.txtCollLabel);
			TextView txtTitle = (TextView) findViewById(R.id.txtCollContent);
			// The label is the collection type followed by a fixed suffix, set beside the title.
			MiscUtils.bindIndentedText(coll.getCollType() + "申购", coll.getTitle(), txtCollLabel, txtTitle);
			MyProgessBar mpbBar = (MyProgessBar) findViewById(R.id.pb_progressbar);
			try {
				// Progress is raised over total as a whole percent: raised 250 over total 1000
				// gives 25.0, which formats as "25". DecimalFormat rounds half-even, so 24.5 gives
				// 24. A zero total gives infinity, which fails to parse, and the bar is left
				// unchanged, as it is for any non-numeric amount.
				double total = Float.valueOf(coll.getTtlAmt()).floatValue();
				double percent = Float.valueOf(coll.getRaisedAmount()).floatValue() / total * 100;
				mpbBar.setProgress(Integer.parseInt(new DecimalFormat("0").format(percent)));
			} catch (Exception e) {
			}

			// "0", a negative value or a non-integer shows the ended text; a positive value such
			// as "3" is placed into the surplusTime string.
			String surplusTime = coll.getSurplusTime();
			try {
				int time = Integer.valueOf(surplusTime).intValue();
				if (time <= 0) {
					((TextView) findViewById(R.id.txtSurplusTime)).setText("已结束");
				} else {
					((TextView) findViewById(R.id.txtSurplusTime)).setText(getString(R.string.surplusTime, surplusTime));
				}
			} catch (Exception e) {
				((TextView) findViewById(R.id.txtSurplusTime)).setText("已结束");
			}

			((TextView) findViewById(R.id.txtAccomplish)).setText(getString(R.string.subscriptionEnd1, coll.getRaisedAmount()));

			((TextView) findViewById(R.id.txtParticipation)).setText(getString(R.string.subscriptionNum, coll.getRaisedUsers()));

			// Opens ProjectDetailsActivity with this collection's collNo; each bind replaces the
			// listener.
			findViewById(R.id.llLayoutBg).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, ProjectDetailsActivity.class);
					intent.putExtra("collNo", coll.getCollNo());
					startActivity(intent);

				}
			});

		}

	}

	/**
	 * When viewer info is missing, the stored login icon is used, and userType and the more menu
	 * stay as they were (userType starts at 0).
	 */
	private void bindThisUser(StartThisUserInfo thisUser) {
		if (thisUser != null) {
			this.userType = Integer.parseInt(thisUser.getUserType());
			ImageLoader2.getInstance().displayImage(this, thisUser.getIconUrl(), myIconView);

			// The fragment gets the same userType that decides whether the more menu shows.
			commentFragment.setCommentType(userType);
			if (userType == 1 || userType == 2) {
				findViewById(R.id.ll_more).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.ll_more).setVisibility(View.GONE);
			}
		} else {
			ImageLoader2.getInstance().displayImage(this, LoginManager.getIconUrl(activity), myIconView);
		}

	}

	/**
	 * Closes and releases any earlier playback first, so the shared media player starts fresh at
	 * position 0. The play button doubles as the cover the callback shows again. Exceptions are
	 * swallowed.
	 */
	private void playVideo(String videoUrl) {
		try {
			videoPlayer.close();
			VideoPlayHelper.release();
			videoPlayer.setVisibility(View.VISIBLE);
			videoPlayer.loadAndPlay(VideoPlayHelper.getMediaPlayer(), videoUrl, 0, false);
			videoPlayer.setVideoPlayCallback(new VideoPlayCallback(playButton, videoPlayer));
			acquireWakeLock();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the screen to its cover state when playback closes or finishes.
	 */
	class VideoPlayCallback implements VideoSuperPlayer.PlayerCallback {
		ImageView coverView;
		VideoSuperPlayer player;

		public VideoPlayCallback(ImageView imageView, VideoSuperPlayer videoSuperPlayer) {
			this.coverView = imageView;
			this.player = videoSuperPlayer;
		}

		/**
		 * Releases the shared player, shows the play button again and hides the player view.
		 */
		private void resetPlayer() {
			player.close();
			VideoPlayHelper.release();
			coverView.setVisibility(View.VISIBLE);
			player.setVisibility(View.GONE);
		}

		@Override
		public void onCloseVideo() {
			resetPlayer();

		}

		@Override
		public void onSwitchFullScreen() {
			// Hands the URL and current position to FullVideoActivity, so playback goes on there
			// from the same point.
			if (getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				Intent intent = new Intent(new Intent(activity, FullVideoActivity.class));
				intent.putExtra("video", player.getVideoUrl());
				intent.putExtra("position", player.getCurrentPosition());
				startActivityForResult(intent, 11111);

			}

		}

		@Override
		public void onPlayFinish() {
			resetPlayer();

		}

	}

	private void bindVideoInfo(StartVideoDetailBean videoDetailBean) {
		videoInfo = videoDetailBean.getResult().getData();
		ugcId = videoInfo.getUgcId();
		// ugcId must be set just before this, because init takes it together with videoId and the
		// owner id.
		commentFragment.init(handler, videoId, ugcId, "VIDEOS", videoInfo.getUserId());

		// 浏览量
		((TextView) findViewById(R.id.txtSeeCount)).setText(videoInfo.getCount());
		// 评论量
		((TextView) findViewById(R.id.txtCommentCount)).setText(getString(R.string.commentCount, videoInfo.getCommentCount()));
		findViewById(R.id.txtIntroduce).setVisibility(View.GONE);
		// Fee flag "1" shows the member badge and text, "2" shows the red-packet-or-member text,
		// and anything else shows the everyone text. The badge is visible only for "1": its icon
		// is leavel1 when the viewer's isValid is "1", otherwise leavel0. An empty isValid leaves
		// the icon as the layout set it.
		String feeFlag = videoInfo.getFeeFlg();
		findViewById(R.id.imgGdLevelType).setVisibility(View.GONE);
		if ("1".equals(feeFlag)) {
			// vip会员可以观看
			if (videoDetailBean.getResult().getThisUser() != null) {
				if (!TextUtils.isEmpty(videoDetailBean.getResult().getThisUser().getIsValid())) {

					switch (videoDetailBean.getResult().getThisUser().getIsValid()) {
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

		} else if ("2".equals(feeFlag)) {
			// 红包或者会员观看
			((TextView) findViewById(R.id.txtGdLevelName)).setText("红包或会员观看");

		} else {
			// 所有人可以观看
			((TextView) findViewById(R.id.txtGdLevelName)).setText("所有人可以观看");

		}

		// 标题
		TextView txtLabel = (TextView) findViewById(R.id.txtLabel);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(videoInfo.getVideoDesc());
		// 跳转到购买中心
		buyMemberView.setVisibility(View.VISIBLE);
		// Source "KP" is always playable. "FD" is playable unless isBuy is "0", in which case the
		// buy link shows. Any other source keeps the buy link visible and leaves the play button
		// as it was.
		if ("KP".equals(videoInfo.getVideoSource())) {
			buyMemberView.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
		} else if ("FD".equals(videoInfo.getVideoSource())) {

			if ("0".equals(videoInfo.getIsBuy())) {
				buyMemberView.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.GONE);
			} else {
				playButton.setVisibility(View.VISIBLE);
				buyMemberView.setVisibility(View.GONE);

			}

		}

		userId = videoInfo.getUserId();
		String imageUrl = videoInfo.getIconUrl();
		ImageLoader2.getInstance().loadImage(this, imageUrl, posterView);
		// Runs on every bind, so each reload posts one more play count.
		addPlayCount(videoInfo.getVideoId());
	}

	/**
	 * Posts the count without waiting for it; both callbacks ignore the result.
	 */
	private void addPlayCount(String videoId2) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int statusCode, String content) {
			}

			@Override
			public void onSuccess(ResultData data) {

			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("rec_videoNo", videoId2);
		VolleyRequestManager.getInstance(this).sendPost(callback, new ResultData(), "addVideoPlayCount",
				"https://www.videoservice.example/kp-web/service/video/app/addVideoPlayCount", params);
	}

	private void initViews() {

		// Reuses an existing fragment instance and replaces whatever the container holds.
		if (null == commentFragment)
			commentFragment = new CommentVideoListFragment();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, commentFragment);
		fragmentTransaction.commit();

		scrollLayout = (ScrollableLayout) findViewById(R.id.sl_root);
		// Lets the scrollable layout pass scrolling to the comment list.
		scrollLayout.getHelper().setScrollableContainer(commentFragment);
		ScrollableLayout.OnScrollListener scrollListener = new ScrollableLayout.OnScrollListener() {

			DisplayMetrics metric = getResources().getDisplayMetrics();
			int screenWidth = metric.widthPixels;

			@Override
			public void onScroll(int currentY, int maxY) {
				// Triggers when currentY is within screen width plus 500 px of maxY. For example,
				// maxY 3000 on a 1080 px wide screen triggers from 1420.
				if (currentY >= maxY - screenWidth - 500 && !loadMoreTriggered) {
					commentFragment.refreshAdapter();
					loadMoreTriggered = true;

				}

			}
		};
		scrollLayout.setOnScrollListener(scrollListener);
		sendMessageView = (SendMessageView) findViewById(R.id.sendMsgView);
		sendMessageView.init(this, handler);
		// The fragment shares this input bar for its own reply actions.
		commentFragment.setSendMessageView(sendMessageView);
		videoPlayer = (VideoSuperPlayer) findViewById(R.id.video);
		posterView = (ImageView) findViewById(R.id.imgViewPoster);
		playButton = (ImageView) findViewById(R.id.btnPlay);
		playButton.setOnClickListener(clickListener);

		iconView = (ImageView) findViewById(R.id.imgViewIcon);
		myIconView = (ImageView) findViewById(R.id.imgViewMyIcon);
		nameView = (TextView) findViewById(R.id.txtStartName);
		focusLayout = (LinearLayout) findViewById(R.id.llStartFocus);
		focusButton = (TextView) findViewById(R.id.txtFocus);
		buyMemberView = (TextView) findViewById(R.id.txtBuyMember);
		buyMemberView.setOnClickListener(clickListener);

		findViewById(R.id.srlClose).setOnClickListener(clickListener);
		findViewById(R.id.llMoreDec).setOnClickListener(clickListener);
		// The description toggle starts hidden.
		findViewById(R.id.llMoreDec).setVisibility(View.GONE);
		// User types 1 and 2, and the video's owner, get the delete option (5512); everyone else
		// gets the complaint option (21777). The chosen code comes back through the handler.
		findViewById(R.id.ll_more).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (userType == 1 || userType == 2) {
					moreDialog = DialogFactory.createStartMoreDialog(activity, handler, 5512, "删除");
				} else {
					String loginUserId = LoginManager.getUserId(activity);
					if (loginUserId != null && loginUserId.equals(userId)) {
						moreDialog = DialogFactory.createStartMoreDialog(activity, handler, 5512, "删除");
					} else {
						moreDialog = DialogFactory.createStartMoreDialog(activity, handler, 21777,
								"投诉");
					}
				}

				moreDialog.show();

			}
		});
		findViewById(R.id.llShowSendComment).setOnClickListener(clickListener);
		findViewById(R.id.llStartFocus).setOnClickListener(clickListener);
		findViewById(R.id.rlProjectEarnings).setOnClickListener(clickListener);
		findViewById(R.id.txtShareCount).setOnClickListener(clickListener);

	}

	private void readVideoId() {
		videoId = getIntent().getStringExtra("videoId");
		loadVideoDetail();
	}

	private void loadVideoDetail() {

		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int statusCode, String content) {
				// A failed request only stops the loading indicator; the views keep their state.
				LoadingHelper.stopComplete(activity, handler);

			}

			@Override
			public void onSuccess(ResultData data) {
				StartVideoDetailBean response = (StartVideoDetailBean) data;
				// 局部可能为null
				if (response.getResult().getData() == null) {
					LoadingHelper.stopComplete(activity, handler);
					ToastUtil.showShortToast(activity, "信息已被删除");
				} else
					bindVideoDetail(response);

			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("videoId", videoId);
		VolleyRequestManager.getInstance(this).sendPost(callback, new StartVideoDetailBean(), "videoDetail",
				"https://www.videoservice.example/kp-web/service/video/app/fd/getFdVideoDetail", params);

	}

	/**
	 * Follows the video's chId. On success it updates focusFlag and the button locally and sets a
	 * push tag for the star's userId; the parsed response itself goes unused.
	 */
	private void followStart() {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int statusCode, String content) {
				VortexUtil.handleResultError(statusCode, content, activity.getApplicationContext());
			}

			@Override
			public void onSuccess(ResultData data) {
				focusFlag = "1";
				focusButton.setText("已关注");
				VortexUtil.setPushTag(activity, startInfo.getUserId(), true);
				focusButton.setBackgroundResource(R.drawable.btn_default_style3);
				focusButton.setTextColor(getResources().getColor(R.color.gray));
				ToastUtil.showShortToast(activity, "关注成功！");
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chId", videoInfo.getChId());
		VolleyRequestManager.getInstance(activity).sendPost(callback, new StartMainDetailBean(), "getFdChStarInfo",
				"https://www.videoservice.example/kp-fd/service/starHome/setFdChFocs", params);

	}

	@Override
	protected void onDestroy() {
		// Releases the shared player so it outlives no screen; a failure here is ignored so that
		// super.onDestroy still runs.
		try {
			videoPlayer.close();
			VideoPlayHelper.release();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		try {
			// Pauses the shared player and drops the wake lock while the screen is not visible.
			VideoPlayHelper.pause();
			if (null != wakeLock) {
				wakeLock.release();
			}
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			// Status 1 resumes play and takes the wake lock again, 2 stays paused, and 0 releases
			// the player.
			if (1 == videoPlayer.getPlayStatus()) {
				VideoPlayHelper.play();
				acquireWakeLock();
			} else if (2 == videoPlayer.getPlayStatus()) {
				VideoPlayHelper.pause();
			} else if (videoPlayer.getPlayStatus() == 0) {
				VideoPlayHelper.release();

			}
		} catch (Exception e) {
		}

		super.onResume();
	}

	private void acquireWakeLock() {
		// Releases a still-held earlier lock before replacing the field, so no lock is left held
		// without a reference.
		if (null != wakeLock && wakeLock.isHeld()) {
			wakeLock.release();
		}
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Keeps the screen bright during playback; ON_AFTER_RELEASE makes the screen stay on a
		// little longer after release.
		wakeLock = powerManager.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), TAG);

		wakeLock.acquire();
	}

	/**
	 * Opens the input bar first, then sets the reply target, the cancel state and reply type 2120.
	 */
	public void replyToComment(CommentDataBean comment) {
		showSendMessage();
		sendMessageView.setAnwserUserInfo(comment);
		sendMessageView.updateCancelStatus();
		sendMessageView.setReplyType(2120);
	}

	public void showSendMessage() {
		findViewById(R.id.llSendMessageView).setVisibility(View.VISIBLE);
		sendMessageView.showInputMethod();
	}

	public void hideSendMessage() {
		// Resets the bar's contents and state before hiding it, so the next open starts empty.
		sendMessageView.reset();
		findViewById(R.id.llSendMessageView).setVisibility(View.GONE);
	}

	/**
	 * Used as the wake lock tag.
	 */
	private static final String TAG = StartVideoDetailsActivity.class.getCanonicalName();
}
