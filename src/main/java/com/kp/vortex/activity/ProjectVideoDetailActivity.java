/*
 * Shows a movie project's videos: it loads the video list for a movie from the server, plays the
 * chosen video inline, and shows its price, earnings, rules, likes and three tabbed user lists.
 * onCreate checks login, binds views through initViews, then readIntent takes the movie info and
 * open time from the Intent, and loadVideoDetail posts a request whose response flows into
 * showVideoDetail. One Handler is handed to the list adapters and tab fragments; its messages
 * switch currentVideo and orderBy, replay and redisplay the video, or rewrite the tab titles with
 * counts. Playback runs on the shared VideoPlayHelper media player plus a screen wake lock, which
 * the lifecycle callbacks pause, resume and release. orderBy is shared state that decides which
 * window of videos updateSeriesList and updateVideoList show.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.VideoListAdapter;
import com.kp.vortex.adapter.VideoSeriesAdapter;
import com.kp.vortex.bean.ProjectDetailMovieInfo;
import com.kp.vortex.bean.ProjectVideoDetailBean;
import com.kp.vortex.bean.ProjectVideoDetailData;
import com.kp.vortex.bean.ProjectVideoInfo;
import com.kp.vortex.bean.ProjectVideoUserAboutBean;
import com.kp.vortex.controls.ScaleRelativeLayout;
import com.kp.vortex.controls.observablescrollview.SlidingTabLayout;
import com.kp.vortex.controls.observablescrollview.TabPagerAdapter;
import com.kp.vortex.controls.scrollablelayout.ScrollableLayout;
import com.kp.vortex.controls.videoplay.FullVideoActivity;
import com.kp.vortex.controls.videoplay.VideoPlayHelper;
import com.kp.vortex.controls.videoplay.VideoSuperPlayer;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.fragment.ProjectVideoAboutFragment;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.WxShareHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends BaseFragmentActivity so the tab pager can be built on getSupportFragmentManager().
 */
public class ProjectVideoDetailActivity extends BaseFragmentActivity {

    private static final String TAG = ProjectVideoDetailActivity.class
            .getCanonicalName();

    /**
     * Set to this in onCreate; used as the Context for adapters, error handlers and the user id
     * put into share links.
     */
    private Activity activity;

    private ScrollableLayout scrollLayout;
    private SlidingTabLayout tabs;
    private ViewPager pager;
    private DetailPagerAdapter pagerAdapter;
    private GridView videoListGrid;
    private GridView seriesListGrid;
    private GridView seriesFullGrid;
    private GridView videoFullGrid;
    private LinearLayout seriesPanel;
    private LinearLayout videoPanel;

    private VideoSuperPlayer player;
    private ImageView playButton;

    private ImageView coverView;
    private ScaleRelativeLayout shareLayout;
    private LinearLayout topBar;

    private TextView titleView;
    private TextView contentView;
    private TextView buyPriceView;
    private TextView userBuyPriceView;

    private TextView sumEarningsView;
    private TextView shareCountView;
    private TextView ruleView;

    private TextView timeView;
    private TextView praiseCountView;

    private VideoListAdapter videoListAdapter;
    private VideoListAdapter videoFullListAdapter;
    private VideoSeriesAdapter seriesListAdapter;
    private VideoSeriesAdapter seriesFullListAdapter;

    /**
     * Index of the selected tab page, kept in step by the page listener so showVideoInfo can send
     * the new video to the fragment that is showing.
     */
    private int currentTab = 0;

    /**
     * The three list fragments in tab order; the pager adapter, the scroll container and
     * openFragment all index into this same list.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * Null until the detail response arrives; updateSeriesList and updateVideoList read it and are
     * only reached after it is set.
     */
    private ArrayList<ProjectVideoInfo> videoList;
    /**
     * The video whose details are on screen and whose URL the play button and share action use;
     * null until the detail response has at least one video.
     */
    private ProjectVideoInfo currentVideo;

    /**
     * Set true by both showSeriesPanel and showVideoPanel and false by both hide methods; the back
     * key reads it.
     */
    private boolean seriesPanelOpen;
    /**
     * Toggled on each tap of the rule "more" row to switch between the collapsed and expanded rule
     * text.
     */
    private boolean ruleExpanded;

    protected boolean isLoggedIn;

    /**
     * One fragment per tab; showVideoDetail gives each the current video id and its own list type
     * (PAY_VI, TRANS_VI, VIEW_VI) with the shared handler, while initViews sets the parent handler
     * on payFragment alone.
     */
    ProjectVideoAboutFragment payFragment = new ProjectVideoAboutFragment();
    ProjectVideoAboutFragment transFragment = new ProjectVideoAboutFragment();
    ProjectVideoAboutFragment viewFragment = new ProjectVideoAboutFragment();

    /**
     * Each acquireWakeLock call replaces wakeLock with a new lock, so only the latest one is held.
     */
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;

    /**
     * Id of the video whose details are shown, set by showVideoInfo and sent with the like and
     * unlike requests.
     */
    private String videoId;
    /**
     * Millisecond timestamp as a string from the Intent; showVideoDetail parses it and shows it as
     * yyyy-MM-dd.
     */
    private String openTime;


    /**
     * Read from the Intent; supplies movNo for the detail request and the summary text shown in
     * contentView.
     */
    private ProjectDetailMovieInfo movieInfo;

    /**
     * The callback returns false, so the Handler's own handleMessage also runs after each case.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                // Re-sends the detail request.
                case 9951:

                    loadVideoDetail();
                    break;

                // obj carries the chosen video and arg1 its order number, which becomes orderBy as
                // a string; the video then plays and its info is redrawn.
                case 69904:

                    currentVideo = (ProjectVideoInfo) msg.obj;
                    orderBy = msg.arg1 + "";
                    playVideo(currentVideo.getVoideUrl());
                    showVideoInfo(currentVideo);

                    break;
                // Here orderBy comes from the video itself, and besides playing it closes the
                // series panel, recomputes the ten-item window around the new orderBy and marks
                // the episode as selected in both series adapters.
                case 69906:

                    currentVideo = (ProjectVideoInfo) msg.obj;
                    orderBy = currentVideo.getOrderBy();

                    playVideo(currentVideo.getVoideUrl());
                    showVideoInfo(currentVideo);

                    // Only closed if open, so the slide-out animation does not run on a panel that
                    // is already hidden.
                    if (seriesPanelOpen) {
                        hideSeriesPanel();
                    }
                    updateSeriesList();

                    if (seriesListAdapter != null) {
                        seriesListAdapter
                                .setSelectedOrderBy(currentVideo.getOrderBy());
                    }
                    if (seriesFullListAdapter != null) {
                        seriesFullListAdapter
                                .setSelectedOrderBy(currentVideo.getOrderBy());
                    }

                    break;

                // One bean carries the counts of all three lists; each tab title gets its count on
                // a second line, so a pay count of "12" ends that title with "\n(12)". The order
                // matches the fragments list.
                case 69936:
                    ProjectVideoUserAboutBean bean = (ProjectVideoUserAboutBean) msg.obj;
                    String payVI = bean.getResult().getData().getPAY_VI();
                    String transVI = bean.getResult().getData().getTRANS_VI();
                    String viewVI = bean.getResult().getData().getVIEW_VI();
                    ArrayList<String> titles = new ArrayList<String>();
                    titles.add("购买名单" + "\n(" + payVI + ")");
                    titles.add("转发名单" + "\n(" + transVI + ")");
                    titles.add("点击名单" + "\n(" + viewVI + ")");
                    pagerAdapter.setTitles(titles);
                    break;

                default:
                    break;
            }

            return false;
        }

    });

    /**
     * isLiked "0" shows the plain icon and sends a like; any other value shows the pressed icon
     * and sends an unlike. It is null until showVideoInfo runs, and praise does nothing while it
     * is null.
     */
    private int likeCount = 0;
    private String isLiked;

    /**
     * Replaces every "USERID" marker in the share URL with the logged-in user's id from
     * LoginManager.
     */
    private String replaceUserId(String url, String shareUserId) {
        return url.replace("USERID", LoginManager.getUserId(activity));
    }

    /**
     * Order number of the current episode as a string; updateSeriesList sets it to "1" whenever
     * its window starts at the first video.
     */
    private String orderBy = "0";

    /**
     * A single listener for every clickable view, dispatched on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.srlClose:
                    finish();
                    break;
                case R.id.srlShare:
                case R.id.srlShare1:
                    share();
                    break;
                case R.id.llRuleMore:
                    // Collapsed rule text shows at most 3 lines and expanded up to 30, with the
                    // label text switched to match.
                    if (ruleExpanded) {
                        ruleView.setMaxLines(3);
                        ((TextView) findViewById(R.id.txtMore))
                                .setText("显示全部");
                    } else {
                        ruleView.setMaxLines(30);
                        ((TextView) findViewById(R.id.txtMore))
                                .setText("收   起");
                    }
                    ruleExpanded = !ruleExpanded;
                    break;
                case R.id.llClose:
                    hideSeriesPanel();
                    break;
                case R.id.llPraise:
                    praise(view);
                    break;
                // Starts the current video again from position 0 through playVideo.
                case R.id.btnPlay:
                    if (currentVideo != null) {
                        playVideo(currentVideo.getVoideUrl());
                    }
                    break;
                // rlLayoutFull only gets this listener from updateSeriesList or updateVideoList
                // when there are more videos than the window holds.
                case R.id.rlLayoutFull:
                    showSeriesPanel();
                    break;
                case R.id.llVideoListMore:
                    showVideoPanel();
                    break;
                case R.id.llListClose:
                    hideVideoPanel();
                    break;
                default:
                    break;
            }

        }
    };

    private void acquireWakeLock() {

        // Release a lock still held from an earlier playback so only one is kept
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright while held, and ON_AFTER_RELEASE
        // lets it stay on briefly after release.
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        wakeLock = this.powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);

        wakeLock.acquire();
    }

    /**
     * Does nothing before a video is loaded; otherwise shows the share dialog with the video's
     * icon, title, description and a link that carries the logged-in user's id.
     */
    private void share() {

        if (currentVideo == null) {
            return;
        }

        WxShareHelper wsh = new WxShareHelper(this);

        String shareUrl = replaceUserId(currentVideo.getVideoShareUrl(),
                videoId);
        wsh.setShareContent("", currentVideo.getIconUrl(),
                currentVideo.getTitle(), currentVideo.getVideoShareDesc(),
                shareUrl, 0);

        wsh.setShareCallback(new WxShareHelper.ShareCallback() {
        });
        wsh.showShareDialog();

    }

    /**
     * The back key is acted on when released: an open video panel closes first, then the series
     * panel, and only then does the activity finish. Returning true keeps the release from
     * reaching super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (videoPanel.getVisibility() == View.VISIBLE) {
                hideVideoPanel();
            } else if (seriesPanelOpen) {
                hideSeriesPanel();
            } else {
                finish();
            }

            return true;
        } else {

            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 11111 is the request code onFullScreenClick uses; on RESULT_OK the returned "position" and
     * "platStatus" extras restore the seek position and play status of the inline player.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode && 11111 == requestCode) {
            VideoPlayHelper.getMediaPlayer().seekTo(
                    data.getIntExtra("position", 0));
            player.setPlayStatus(data.getIntExtra("platStatus", 0));
        }
    }

    /**
     * Any exception during login check, loading display, view setup or intent reading finishes the
     * activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_video_detail);
        activity = this;

        try {
            isLoggedIn = LoginManager.isLogin(this);
            if (!isLoggedIn) {
                VortexUtil.logoutToLogin(this);
                finish();
            }

            // The handler is passed to the loading helper before the request goes out.
            LoadingHelper.showLoading(this, handler);
            initViews();
            // readIntent must follow initViews, because the response path writes into the views
            // bound there.
            readIntent();

        } catch (Exception e) {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        // Releases the shared media player; errors are ignored so super.onDestroy always runs.
        try {
            VideoPlayHelper.release();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses playback and lets the screen turn off while the activity is hidden.
        try {
            VideoPlayHelper.pause();
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            // Play status 1 resumes playback and takes a new wake lock, 2 keeps the player paused,
            // and 0 releases the shared player.
            if (1 == player.getPlayStatus()) {
                VideoPlayHelper.play();
                acquireWakeLock();
            } else if (2 == player.getPlayStatus()) {
                VideoPlayHelper.pause();
            } else if (player.getPlayStatus() == 0) {
                VideoPlayHelper.release();
            }
        } catch (Exception e) {
        }
        super.onResume();
    }

    /**
     * Disables the tapped view until the server answers so it cannot send a second request. On
     * success isLiked flips and the count moves by one: with isLiked "0" and 5 likes a like is
     * sent, then isLiked becomes "1" and 6 is shown. On failure only the view is re-enabled and
     * the error is reported.
     */
    private void praise(final View view) {

        if (isLiked == null) {
            return;
        }

        view.setEnabled(false);

        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData result) {
                view.setEnabled(true);
                if (isLiked.equals("0")) {
                    isLiked = "1";
                } else {
                    isLiked = "0";
                }
                if (isLiked.equals("0")) {
                    likeCount--;
                } else {
                    likeCount++;
                }
                praiseCountView.setText("" + likeCount);
                updatePraiseIcon();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                view.setEnabled(true);
                VortexUtil.handleResultError(errorCode, message,
                        getApplicationContext());

            }
        };

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("videoId", videoId);
        String url;

        // The endpoint is chosen from the state before the request; the state only flips once the
        // server confirms.
        if (isLiked.equals("0")) {
            url = "http://www.service-host.example/kp-web/service/video/app/like";
        } else {
            url = "http://www.service-host.example/kp-web/service/video/app/unlike";
        }

        VolleyRequestManager.getInstance(this).sendPost(callback,
                new ResultData(), "doPraise", url, param);
    }

    /**
     * Makes the first video current, gives the three fragments their request parameters and picks
     * the layout: childFlg "1" shows the three-item video list, anything else the ten-item series
     * grid. Each branch also builds the adapter for the matching full-list panel. The page-level
     * texts below are set even when the list is empty.
     */
    private void showVideoDetail(ProjectVideoDetailData result) {

        videoList = result.getData();

        if (videoList != null && videoList.size() > 0) {
            currentVideo = videoList.get(0);

            payFragment.setRequestParams(currentVideo.getVideoId(),
                    "PAY_VI", handler);
            transFragment.setRequestParams(currentVideo.getVideoId(),
                    "TRANS_VI", handler);
            viewFragment.setRequestParams(currentVideo.getVideoId(),
                    "VIEW_VI", handler);

            showVideoInfo(currentVideo);

            if ("1".equals(currentVideo.getChildFlg())) {

                findViewById(R.id.rlLayoutVideoSeries).setVisibility(View.GONE);
                findViewById(R.id.rlLayoutVideoList).setVisibility(View.VISIBLE);
                updateVideoList();

                videoFullListAdapter = new VideoListAdapter(activity, videoList, handler, orderBy);
                videoFullGrid.setAdapter(videoFullListAdapter);

            } else {

                findViewById(R.id.rlLayoutVideoList).setVisibility(View.GONE);
                findViewById(R.id.rlLayoutVideoSeries).setVisibility(
                        View.VISIBLE);
                updateSeriesList();

                seriesFullListAdapter = new VideoSeriesAdapter(this, videoList, handler, orderBy);
                seriesFullGrid.setAdapter(seriesFullListAdapter);
            }
        }
        contentView.setText(movieInfo.getMovHighInfo());
        sumEarningsView.setText(result.getProfitTotal() + "元");
        // The regex matches a backslash followed by n, so escaped "\n" pairs in the rule text
        // become real line breaks.
        String rule = result.getRule().replaceAll("\\\\n", "\n");
        ruleView.setText(rule);
        findViewById(R.id.llRuleMore).setOnClickListener(clickListener);

        shareCountView.setText(getString(R.string.userShareCount,
                result.getBalanceTimes() + ""));

        // A null or non-numeric openTime throws here and leaves the time text as it was.
        try {
            String openTimeStr = DateUtils.formatMillis(
                    Long.valueOf(this.openTime).longValue(), "yyyy-MM-dd");
            timeView.setText(getString(R.string.openTime1, openTimeStr));
        } catch (Exception e) {
        }

        // Hides the loading indicator only after every view has its data.
        LoadingHelper.hideLoading(this, null);

    }

    /**
     * Sets videoId, then fills price, user price, count, likes, title and cover for the given
     * video. It also reports a play count each time it runs and sends the video to the fragment of
     * the selected tab.
     */
    private void showVideoInfo(ProjectVideoInfo video) {
        this.videoId = video.getVideoId();
        buyPriceView.setText(getString(R.string.buyPrice, video.getBuyPrice()));
        try {
            // User price is buy price times the transfer fee rate, for example "100" times 0.05
            // gives 5.0, formatted through formatGroupedDecimal with 4; a non-numeric price skips
            // this text.
            float userPrice = Float.valueOf(video.getBuyPrice())
                    * video.getTransferFeeRate();
            userBuyPriceView.setText(getString(
                    R.string.userBuyPrice,
                    VortexUtil.formatGroupedDecimal(userPrice, 4)
            ));
        } catch (Exception e) {
        }
        ((TextView)findViewById(R.id.txtCount)).setText("" + video.getCount());

        isLiked = video.getIsLiked();
        // Integer.valueOf throws on a missing or non-numeric like count, which stops the rest of
        // this method.
        likeCount = Integer.valueOf(video.getLikes());
        praiseCountView.setText(video.getLikes() + "");
        updatePraiseIcon();

        addPlayCount(video.getVideoId());

        titleView.setText(video.getTitle());
        ImageLoader2.getInstance().loadImage(this, video.getIconUrl(),
                coverView);
        openFragment(fragments.get(currentTab));
    }

    /**
     * Wraps currentVideo in a message with what 1122 and delivers it to the fragment through
     * VortexUtil.sendFragmentMessage.
     */
    private void openFragment(BaseFragment fragment) {

        Message msg = new Message();
        msg.what = 1122;
        msg.obj = currentVideo;
        VortexUtil.sendFragmentMessage(this, fragment, msg);
    }

    /**
     * Closes the player and releases the shared MediaPlayer before loading the new URL from
     * position 0, so only one stream plays. Each call installs a new PlayCallback, and any
     * exception is swallowed.
     */
    private void playVideo(String url) {
        try {
            player.close();
            VideoPlayHelper.release();
            player.setVisibility(View.VISIBLE);
            player.loadAndPlay(VideoPlayHelper.getMediaPlayer(), url, 0, false);
            player.setVideoPlayCallback(new PlayCallback(playButton, player));
            acquireWakeLock();

        } catch (Exception e) {
        }
    }

    /**
     * Holds the play button and player given to it; both completion and playback error restore the
     * idle state.
     */
    class PlayCallback implements VideoSuperPlayer.PlayerCallback {

        ImageView playButton;
        VideoSuperPlayer player;

        public PlayCallback(ImageView playButton, VideoSuperPlayer player) {
            this.playButton = playButton;
            this.player = player;
        }

        /**
         * Shows the play button, hides the player and drops the wake lock so the screen can turn
         * off after playback ends.
         */
        private void resetPlayer() {

            player.close();
            VideoPlayHelper.release();
            playButton.setVisibility(View.VISIBLE);
            player.setVisibility(View.GONE);
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }

        @Override
        public void onPlayComplete() {
            resetPlayer();
        }

        /**
         * Opens FullVideoActivity with the URL and current position under request code 11111, so
         * onActivityResult can resume the inline player at the returned position.
         */
        @Override
        public void onFullScreenClick() {
            if (ProjectVideoDetailActivity.this.getRequestedOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                Intent fullScreenIntent = new Intent(new Intent(
                        ProjectVideoDetailActivity.this, FullVideoActivity.class));
                fullScreenIntent.putExtra("video", player.getVideoUrl());
                fullScreenIntent.putExtra("position", player.getCurrentPosition());

                startActivityForResult(fullScreenIntent, 11111);
            }
        }

        @Override
        public void onPlayError() {
            resetPlayer();
        }

    }

    /**
     * Reports a play of the given video id; the result and any error are ignored.
     */
    private void addPlayCount(String videoId) {

        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData result) {
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        };

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("rec_videoNo", videoId);

        VolleyRequestManager.getInstance(this).sendPost(callback,
                new ResultData(), "addVideoPlayCount",
                "http://www.service-host.example/kp-web/service/video/app/addVideoPlayCount", param);
    }

    /**
     * The fragments must be added before the scroll container and pager are set up, since both
     * read them by index.
     */
    private void initViews() {
        payFragment.setParentHandler(handler);
        fragments.add(payFragment);
        fragments.add(transFragment);
        fragments.add(viewFragment);

        scrollLayout = (ScrollableLayout) findViewById(R.id.sl_root);
        // The first fragment is the starting scroll container, matching the initial currentTab of
        // 0.
        scrollLayout.getHelper().setScrollableContainer(fragments.get(0));
        scrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

            // The top bar stays hidden until 200 px of scroll, then its alpha rises one step per 3
            // px up to 160; at currentY 500 the alpha is (500 - 200) / 3 = 100, at 800 it would be
            // 200 and is capped to 160.
            int startOffset = 200;
            int maxAlpha = 160;

            @Override
            public void onScroll(int currentY, int maxY) {

                if (currentY > startOffset) {

                    topBar.setVisibility(View.VISIBLE);
                    int alpha = (currentY - startOffset) / 3;
                    if (alpha >= maxAlpha) {
                        alpha = maxAlpha;
                    }
                    topBar.getBackground().setAlpha(alpha);

                } else {
                    topBar.setVisibility(View.GONE);
                }

            }
        });

        ArrayList<String> titles = new ArrayList<String>();

        titles.add("购买名单");
        titles.add("转发名单");
        titles.add("点击名单");

        pagerAdapter = new DetailPagerAdapter(
                ProjectVideoDetailActivity.this.getSupportFragmentManager(), titles, fragments);
        pager = (ViewPager) findViewById(R.id.pagerVideo);
        // A limit of 3 keeps all three tab fragments alive, so switching tabs does not recreate
        // them.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pagerAdapter);

        tabs = ((SlidingTabLayout) findViewById(R.id.sliding_tabs));
        tabs.setCustomTabView(R.layout.tab_indicator1, R.id.tabName);
        tabs.setSelectedIndicatorColors(getResources().getColor(
                R.color.style_color_default_deep
        ));
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(pager);
        // Switching tabs points the scroll container at the new fragment, records the tab and
        // sends it the current video.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                scrollLayout.getHelper().setScrollableContainer(fragments.get(position));

                currentTab = position;
                openFragment(fragments.get(position));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        player = (VideoSuperPlayer) findViewById(R.id.video);
        coverView = (ImageView) findViewById(R.id.imgViewIcon);
        playButton = (ImageView) findViewById(R.id.btnPlay);
        playButton.setOnClickListener(clickListener);

        // The share layout and the top bar both trigger share through the click listener.
        shareLayout = (ScaleRelativeLayout) findViewById(R.id.srlShare);
        topBar = (LinearLayout) findViewById(R.id.srlShare1);
        titleView = (TextView) findViewById(R.id.txtTitle);
        contentView = (TextView) findViewById(R.id.txtContent);
        buyPriceView = (TextView) findViewById(R.id.txtBuyPrice);
        userBuyPriceView = (TextView) findViewById(R.id.txtUserBuyPrice);
        sumEarningsView = (TextView) findViewById(R.id.txtSumEarnings);
        shareCountView = (TextView) findViewById(R.id.txtUserShareCount);
        ruleView = (TextView) findViewById(R.id.txtRuleInfo);
        timeView = (TextView) findViewById(R.id.txtTime);
        praiseCountView = (TextView) findViewById(R.id.txtPraiseCount);
        videoListGrid = (GridView) findViewById(R.id.gridViewVideoList);
        seriesListGrid = (GridView) findViewById(R.id.gridViewVideoSeriesList);

        seriesFullGrid = (GridView) findViewById(R.id.gridViewVideoSeriesFullList);
        videoFullGrid = (GridView) findViewById(R.id.gridViewVideoListFullList);

        seriesPanel = (LinearLayout) findViewById(R.id.llSeriesList);
        videoPanel = (LinearLayout) findViewById(R.id.llVideoList);

        findViewById(R.id.llClose).setOnClickListener(clickListener);

        findViewById(R.id.llVideoListMore).setOnClickListener(clickListener);
        findViewById(R.id.llListClose).setOnClickListener(clickListener);

        findViewById(R.id.srlClose).setOnClickListener(clickListener);
        findViewById(R.id.llPraise).setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        topBar.setOnClickListener(clickListener);

    }

    /**
     * Slides the series panel up from one panel height below its place over 500 ms.
     */
    private void showSeriesPanel() {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translate.setDuration(500);
        seriesPanel.startAnimation(translate);
        seriesPanel.setVisibility(View.VISIBLE);
        seriesPanelOpen = true;

    }

    /**
     * Slides the series panel down out of view over 500 ms; it is set GONE right after the
     * animation starts.
     */
    private void hideSeriesPanel() {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        translate.setDuration(500);
        seriesPanel.startAnimation(translate);
        seriesPanel.setVisibility(View.GONE);
        seriesPanelOpen = false;

    }

    /**
     * Same upward slide as the series panel, applied to the video list panel.
     */
    private void showVideoPanel() {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translate.setDuration(500);
        videoPanel.startAnimation(translate);
        videoPanel.setVisibility(View.VISIBLE);
        seriesPanelOpen = true;

    }

    private void hideVideoPanel() {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        translate.setDuration(500);
        videoPanel.startAnimation(translate);
        videoPanel.setVisibility(View.GONE);
        seriesPanelOpen = false;

    }

    /**
     * movieInfo must be read before loadVideoDetail, which takes its movNo.
     */
    private void readIntent() {
        Intent intent = getIntent();
        movieInfo = (ProjectDetailMovieInfo) intent
                .getSerializableExtra("projectDetailMovieInfo");
        openTime = intent.getStringExtra("openTime");

        loadVideoDetail();
    }

    /**
     * Posts the movie number and passes the parsed ProjectVideoDetailBean result to
     * showVideoDetail. A 401 goes to the auth error handler with code 40701, other errors to the
     * general handler, and either way the loading indicator is stopped.
     */
    private void loadVideoDetail() {

        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData result) {
                ProjectVideoDetailBean resultBean = (ProjectVideoDetailBean) result;
                showVideoDetail(resultBean.getResult());
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (errorCode == 401) {
                    VortexUtil.handleAuthError(
                            401,
                            40701, message, false,
                            activity
                    );
                } else {
                    VortexUtil.handleResultError(errorCode, message, activity);
                }
                LoadingHelper.stopLoading(ProjectVideoDetailActivity.this, handler);

            }
        };

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("movNo", movieInfo.getMovNo());

        VolleyRequestManager.getInstance(this).sendPost(callback,
                new ProjectVideoDetailBean(),
                "videoDetail",
                "http://www.service-host.example/kp-web/service/movie/app/videoDetail", param);
    }

    /**
     * Requires isLiked to be non-null; "0" shows the plain icon, any other value the pressed one.
     */
    private void updatePraiseIcon() {
        if (isLiked.equals("0")) {
            findViewById(R.id.txtPraiseImg).setBackgroundResource(
                    R.mipmap.praise
            );
        } else {
            findViewById(R.id.txtPraiseImg).setBackgroundResource(
                    R.mipmap.praise_press
            );
        }
    }

    /**
     * Builds a window of at most ten episodes starting at the one matching orderBy, pulled back so
     * it stays full. With 25 videos and a match at index 20, 20 + 10 exceeds 25 so the window
     * starts at 15 and shows 15 to 24; with 8 videos the whole list is shown and the more icon is
     * hidden.
     */
    private void updateSeriesList() {

        int orderIndex;

        int total = videoList.size();

        // Start the visible window at the episode currently playing, or at the first one
        for (orderIndex = 0; orderIndex < videoList.size(); orderIndex++) {
            if (orderBy.equals(videoList.get(orderIndex).getOrderBy())) {
                break;
            }
        }
        if (orderIndex >= videoList.size()) {
            orderIndex = 0;
        }

        // Whenever the window starts at index 0, whether the first video matched or none did,
        // orderBy becomes "1".
        if (orderIndex == 0) {
            orderBy = "1";
        }

        int maxNumber = 10;

        // With ten or fewer videos this start can go negative, but that branch shows the whole
        // list and never reads it.
        if (maxNumber + orderIndex > total) {
            orderIndex = total - maxNumber;
        }

        ArrayList<ProjectVideoInfo> list = new ArrayList<ProjectVideoInfo>();
        if (total > maxNumber) {
            findViewById(R.id.imgMore).setVisibility(View.VISIBLE);

            for (int i = orderIndex; i < maxNumber + orderIndex; i++) {
                list.add(videoList.get(i));
            }
            findViewById(R.id.rlLayoutFull).setOnClickListener(clickListener);
        } else {
            findViewById(R.id.imgMore).setVisibility(View.GONE);
            list = videoList;
        }

        float height = getResources()
                .getDimension(R.dimen.video_series_view_height);
        android.view.ViewGroup.LayoutParams params = seriesListGrid
                .getLayoutParams();
        // The grid is always two series rows high, whatever the number of items.
        params.height = (int) height * 2;
        seriesListGrid.setLayoutParams(params);

        // The adapter is created once with the orderBy of that moment; later calls only swap its
        // list.
        if (seriesListAdapter == null) {
            seriesListAdapter = new VideoSeriesAdapter(activity, list, handler, orderBy);
            seriesListGrid.setAdapter(seriesListAdapter);
        } else {
            seriesListAdapter.setVideos(list);
        }

    }

    /**
     * Same windowing as updateSeriesList with three items, for example a match at index 4 of 5
     * videos starts the window at 2; orderBy is not changed here.
     */
    private void updateVideoList() {

        int orderIndex;
        int total = videoList.size();

        for (orderIndex = 0; orderIndex < videoList.size(); orderIndex++) {
            if (orderBy.equals(videoList.get(orderIndex).getOrderBy())) {
                break;
            }
        }
        if (orderIndex >= videoList.size()) {
            orderIndex = 0;
        }

        int maxNumber = 3;

        if (maxNumber + orderIndex > total) {
            orderIndex = total - maxNumber;
        }

        ArrayList<ProjectVideoInfo> list = new ArrayList<ProjectVideoInfo>();
        if (total > maxNumber) {
            findViewById(R.id.llVideoListMore).setVisibility(View.VISIBLE);

            for (int i = orderIndex; i < maxNumber + orderIndex; i++) {
                list.add(videoList.get(i));
            }

            findViewById(R.id.rlLayoutFull).setOnClickListener(clickListener);
        } else {
            findViewById(R.id.llVideoListMore).setVisibility(View.GONE);
            list = videoList;
        }

        float height = getResources().getDimension(
                R.dimen.video_list_view_height);

        android.view.ViewGroup.LayoutParams params = videoListGrid
                .getLayoutParams();
        // Height grows with the items shown, so two videos give a grid two list rows high.
        params.height = (int) height * list.size();

        videoListGrid.setLayoutParams(params);

        if (videoListAdapter == null) {
            videoListAdapter = new VideoListAdapter(activity, list, handler, orderBy);
            videoListGrid.setAdapter(videoListAdapter);
        } else {
            videoListAdapter.setVideos(list);
        }
    }

    /**
     * Tab count comes from the titles list, and pages are the shared fragment instances.
     */
    public class DetailPagerAdapter extends TabPagerAdapter {
        private ArrayList<String> titles;
        private ArrayList<BaseFragment> fragments;

        public DetailPagerAdapter(FragmentManager fm,
                ArrayList<String> titles, ArrayList<BaseFragment> fragments) {

            super(fm);

            this.titles = titles;
            this.fragments = fragments;
        }

        /**
         * Replaces the titles and asks the tab strip to redraw them, used when the list counts
         * arrive.
         */
        public void setTitles(ArrayList<String> titles) {
            this.titles = titles;
            tabs.setTabTitle();
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        protected Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }
}
