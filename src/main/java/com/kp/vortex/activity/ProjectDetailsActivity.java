/*
 * Displays one subscription project, fetched by the "collNo" intent extra, and lets the user play
 * its film, subscribe or transfer, like it, follow its star, open related lists and share it.
 * onCreate wires the views, shows a loading overlay and calls loadDetails(true). The response
 * fills crowdDetails, thisUser and starUser; showDetails renders them, and the click handlers and
 * callbacks read them afterwards. Later reloads pass false so the overlay is left alone. They come
 * from message 9951 on messageHandler, from returning with request code 101, and from onResume
 * when a logged-in user still has not paid for a showing item.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.CollContributionModel;
import com.kp.vortex.bean.CrowDetailsBean;
import com.kp.vortex.bean.CrowdDetailsInfo;
import com.kp.vortex.bean.ProjectDetailMovieInfo;
import com.kp.vortex.bean.RaiseUserModel;
import com.kp.vortex.bean.StartFansInfo;
import com.kp.vortex.bean.StartInfo;
import com.kp.vortex.bean.StartMainDetailBean;
import com.kp.vortex.controls.RoundProgressBar;
import com.kp.vortex.controls.StartFansListView;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.WxShareHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectDetailsActivity extends BaseActivity
{
    @SuppressWarnings("unused")
    private static final String TAG = ProjectDetailsActivity.class.getCanonicalName();
    /**
     * Set only after a first load with show true renders without throwing; onResume checks it so
     * it does not read crowdDetails before that first render.
     */
    private boolean detailsLoaded;

    /**
     * Refreshed only in onResume, and only after the first render.
     */
    protected boolean loggedIn;
    /**
     * True whenever the server's isPay value is anything but "0"; it gates playback from the cover
     * and picks the play badge.
     */
    private boolean isPaid;
    private String collNo;
    /**
     * These three are replaced on every successful load and read by the click handlers and request
     * callbacks below.
     */
    private CrowdDetailsInfo crowdDetails;
    private RaiseUserModel thisUser;
    private StartInfo starUser;

    private ImageView coverImage, playIcon, praiseIcon, collectIcon;
    private TextView stateText, typeText, nameText, valueText, availableText,
            countText, dynamicCountText, praiseCountText, collectCountText,
            listCountText, startNameText, tagText;
    private WebView introduceWebView;
    private TextView surplusTimeText;
    private RoundProgressBar progressBar;
    private LinearLayout introduceLayout, dynamicLayout, typeLayout;
    private StartFansListView fansListView;
    private TextView supportButton, focusText;
    private TextView publishTimeText, commentCountText;
    private ImageView authorIcon;
    private LinearLayout focusLayout;
    private RelativeLayout earningsLayout;
    private RelativeLayout avatarLayout;
    /**
     * Passed to LoadingHelper and to the fans list view; message code 9951 triggers a reload that
     * leaves the loading overlay untouched. Returning false also lets the Handler's own
     * handleMessage run.
     */
    private Handler messageHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 9951:
                    loadDetails(false);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_details);
        // The overlay shown here is hidden by showDetails(..., true) or stopped in the load
        // callback's failure and exception paths.
        LoadingHelper.showLoading(this, messageHandler);
        initViews();
        // Runs after initViews because the response callback writes into the views looked up
        // there.
        loadFromIntent();
    }

    private int offset = 0;
    private ArrayList<CollContributionModel> contributions = new ArrayList<>();

    /**
     * Looks up every view once and attaches the shared clickListener; clickListener dispatches on
     * these ids, so a tappable view added here needs a matching case there.
     */
    private void initViews()
    {
        // 初始化标题栏
        initTitleBar();

        coverImage = (ImageView) findViewById(R.id.iv_cover);
        coverImage.setOnClickListener(clickListener);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        // The cover size derives from screen width only, keeping a 0.366 to 0.55 ratio; on a
        // 1080-pixel-wide screen that is (int)395.28 = 395 by (int)594.0 = 594 pixels.
        params.width = (int)(0.366 * metrics.widthPixels);
        params.height = (int)(0.55 * metrics.widthPixels);
        coverImage.setLayoutParams(params);

        playIcon = (ImageView) findViewById(R.id.iv_play);

        stateText = (TextView) findViewById(R.id.tv_state);
        typeText = (TextView) findViewById(R.id.tv_type);
        nameText = (TextView) findViewById(R.id.tv_name);
        valueText = (TextView) findViewById(R.id.tv_value);
        availableText = (TextView) findViewById(R.id.tv_available);
        surplusTimeText = (TextView) findViewById(R.id.tv_surplus_time);
        publishTimeText = (TextView) findViewById(R.id.tv_publish_time);
        progressBar = (RoundProgressBar) findViewById(R.id.pb_progress);
        countText = (TextView) findViewById(R.id.tv_count);
        dynamicCountText = (TextView) findViewById(R.id.tv_dynamicc_count);
        commentCountText = (TextView) findViewById(R.id.tv_comment_count);
        praiseCountText = (TextView) findViewById(R.id.tv_praise_count);
        collectCountText = (TextView) findViewById(R.id.tv_coolect_count);
        listCountText = (TextView) findViewById(R.id.tv_list_count);
        dynamicLayout = (LinearLayout)findViewById(R.id.llProjectDynamic);
        introduceLayout = (LinearLayout) findViewById(R.id.ll_introduce);
        typeLayout = (LinearLayout) findViewById(R.id.ll_type);
        introduceWebView = (WebView) findViewById(R.id.wv_introduce);
        supportButton = (TextView) findViewById(R.id.tv_support);
        surplusTimeText = (TextView) findViewById(R.id.tv_surplus_time);
        tagText = (TextView) findViewById(R.id.tv_tag);
        fansListView = (StartFansListView) findViewById(R.id.startFansListView);

        supportButton.setOnClickListener(clickListener);

        authorIcon = (ImageView)findViewById(R.id.imgViewIcon);
        focusLayout = (LinearLayout) findViewById(R.id.llStartFocus);
        focusLayout.setOnClickListener(clickListener);
        focusText = (TextView)findViewById(R.id.txtFocus);
        startNameText = (TextView)findViewById(R.id.txtStartName);

        earningsLayout = (RelativeLayout)findViewById(R.id.rlProjectEarnings);
        earningsLayout.setOnClickListener(clickListener);

        findViewById(R.id.rlProjectDynamic).setOnClickListener(clickListener);
        findViewById(R.id.llProjectComment).setOnClickListener(clickListener);
        findViewById(R.id.rlProjectComment).setOnClickListener(clickListener);

        findViewById(R.id.llProjectPraise).setOnClickListener(clickListener);
        findViewById(R.id.rlProjectPraise).setOnClickListener(clickListener);
        findViewById(R.id.llProjectList).setOnClickListener(clickListener);
        findViewById(R.id.rlProjectList).setOnClickListener(clickListener);
        findViewById(R.id.iv_to_more).setOnClickListener(clickListener);
        findViewById(R.id.llProjectCollection).setOnClickListener(clickListener);
        findViewById(R.id.rlProjectCollection).setOnClickListener(clickListener);


        praiseIcon = (ImageView)findViewById(R.id.ivPraise);
        collectIcon = (ImageView)findViewById(R.id.ivCollection);

        avatarLayout = (RelativeLayout)findViewById(R.id.rl_avator);
    }

    /**
     * One listener for every tappable section, dispatching on view id; the cases read
     * crowdDetails, thisUser or starUser as filled by loadDetails.
     */
    OnClickListener clickListener = new OnClickListener()
    {

        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.iv_cover:

                    // 播放影片
                    if (!LoginManager.isLogin(getApplication()))
                    {
                        VortexUtil.logoutToLogin(getApplication());
                        return;
                    }
                    if (isPaid)
                    {
                        Intent intent = new Intent(getApplicationContext(),
                                ProjectVideoDetailActivity.class);
                        // Only the film number is set on the movie info; the publish time travels
                        // as the separate "openTime" extra.
                        ProjectDetailMovieInfo projectDetailMovieInfo = new ProjectDetailMovieInfo();
                        projectDetailMovieInfo.setMovNo(crowdDetails.getMovNo());
                        intent.putExtra("openTime", crowdDetails.getCollSt());
                        intent.putExtra("projectDetailMovieInfo", projectDetailMovieInfo);
                        startActivity(intent);
                    }
                    else
                    {
                        ToastUtil.showShortToast(ProjectDetailsActivity.this, "购买后才可以观看哦，亲！");
                    }
                    break;
                case R.id.tv_support: // 申购 去转让
                    // While showing or on sale the button opens the subscribe screen with request
                    // code 101, which onActivityResult answers with a silent reload; while trading
                    // or paying dividends it opens the rights screen by stock code.
                    if (crowdDetails.getState().equals("SHOWING") || crowdDetails.getState().equals("SALING"))
                    {
                        Intent intent = new Intent(getApplicationContext(), ProjectEntrySubscribeActivity.class);
                        intent.putExtra("CrowdetailsInfo", crowdDetails);
                        startActivityForResult(intent, 101);
                    }
                    else if (crowdDetails.getState().equals("TRADING") || crowdDetails.getState().equals("DIVIDEND"))
                    {
                        Intent intent = new Intent(getApplicationContext(),RightsDetailNewActivity.class);
                        intent.putExtra("stockCode", crowdDetails.getStockCode());
                        // Without a stock code there is nothing to open, so the button is greyed
                        // out and disabled in place with the trading-paused label.
                        if (TextUtils.isEmpty(crowdDetails.getStockCode()))
                        {
                            supportButton.setTextColor(getResources().getColor(R.color.gray3));
                            supportButton.setText("暂停交易");
                            supportButton.setEnabled(false);
                            supportButton.setBackgroundResource(R.drawable.btn_myasserts_normal);
                        }
                        else
                            startActivity(intent);
                    }
                    break;
                case R.id.iv_to_more:
                case R.id.llProjectList:
                case R.id.rlProjectList:
                    Intent intent = new Intent(getApplicationContext(), ProjectContributionActivity.class);
                    intent.putExtra("collNo", crowdDetails.getCollNo());
                    startActivity(intent);
                    break;
                case R.id.llProjectComment:
                case R.id.rlProjectComment:
                    Intent commentIntent = new Intent(getApplicationContext(), CommentListActivity.class);
                    commentIntent.putExtra("movNo", crowdDetails.getMovNo());
                    commentIntent.putExtra("type", "COLL");
                    commentIntent.putExtra("starUserId", crowdDetails.getUserId());
                    startActivity(commentIntent);
                    break;
                case R.id.llProjectDynamic:
                case R.id.rlProjectDynamic:
                    Intent planenewsIntent = new Intent(getApplicationContext(), ProjectDynamicActivity.class);
                    planenewsIntent.putExtra("movNo", crowdDetails.getMovNo());
                    startActivity(planenewsIntent);
                    break;
                case R.id.llProjectPraise:
                case R.id.rlProjectPraise:
                    //点赞点
                    if (crowdDetails.getIsPraises().equals("0"))
                    {
                        sendPraise("1");
                        crowdDetails.setIsPraises("1");
                    }
                    else
                    {
                        sendPraise("0");
                        crowdDetails.setIsPraises("0");
                    }
                    break;
                case R.id.llStartFocus:
                    // Following does nothing when there is no current user, when the star is the
                    // current user, or when the star is already followed ("1"); no unfollow action
                    // is offered here.
                    if (thisUser == null || starUser.getUserId().equals(LoginManager.getUserId(activity)) || starUser.getIsFocus().equals("1"))
                        return;
                    followStar();
                    break;
                case R.id.rlProjectEarnings:
                    // Opens the star's page by starUser's chId.
                    VortexUtil.openStartDetail(activity, starUser.getChId());
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Flag "1" posts to the create-likes endpoint and "0" to the update-likes one; both send only
     * rec_collNo, so the two actions differ only by endpoint. The response is parsed into a plain
     * ResultData under the key "setOptional".
     */
    private void sendPraise(final String flag)
    {
        ResultCallback callback = new ResultCallback()
        {

            public void onSuccess(ResultData result)
            {
                if ("1".equals(flag)){
                    // The count is kept as a string and parsed through Double so values such as
                    // "12.0" work: "12.0" becomes 12, then 13 after a like or 11 after an unlike,
                    // and the new value is written back so the next toggle starts from it.
                    int count = Double.valueOf(crowdDetails.getPraisesCounts()).intValue();
                    count++;
                    crowdDetails.setPraisesCounts("" + count);
                    // After a like the icon uses crow_not_praise, the same drawable showDetails
                    // picks when isPraises is "1", so both paths show the same icon for the same
                    // state.
                    praiseIcon.setBackground(ContextCompat.getDrawable(activity,R.mipmap.crow_not_praise));
                    praiseCountText.setText("" + count);
                }
                else {
                    int count = Double.valueOf(crowdDetails.getPraisesCounts()).intValue();
                    count--;
                    crowdDetails.setPraisesCounts("" + count);
                    praiseIcon.setBackground(ContextCompat.getDrawable(activity,R.mipmap.crow_praise));
                    praiseCountText.setText("" + count);
                }
            }

            public void onFailure(int errorNo, String errorMsg)
            {
                // Reverts the optimistic flip made in the click handler: a failed like ("1")
                // restores "0", and a failed unlike restores "1".
                crowdDetails.setIsPraises("1".equals(flag) ? "0" : "1");
                VortexUtil.handleResultError(errorNo, errorMsg, getApplicationContext());
            }

        };

        HashMap<String, String> params = new HashMap<>();
        params.put("rec_collNo", collNo);
        ResultData resultData = new ResultData();

        String url = "1".equals(flag) ? "http://www.crowd-host.example/app-web/service/crowdfinding/app/createLikes"
                : "http://www.crowd-host.example/app-web/service/crowdfinding/app/updateLikes";
        VolleyRequestManager.getInstance(this).sendPost(callback, resultData, "setOptional", url, params);
    }

    /**
     * show is true only for the first load from loadFromIntent; reloads pass false so an already
     * rendered page is redrawn without touching the loading overlay. The response is parsed into a
     * CrowDetailsBean under the key "crowdInfo".
     */
    private void loadDetails(final boolean show)
    {
        ResultCallback callback = new ResultCallback()
        {

            public void onSuccess(ResultData result)
            {
                CrowDetailsBean crowBean = (CrowDetailsBean) result;
                // An exception while unpacking the response stops the loading animation instead of
                // propagating; showDetails catches its own exceptions, so this path covers
                // failures in reading the result object.
                try
                {
                    crowdDetails = crowBean.getResult().getData();
                    thisUser = crowBean.getResult().getThisUser();
                    starUser = crowBean.getResult().getStarUser();
                    showDetails(crowdDetails, show);
                }
                catch (Exception e)
                {
                    LoadingHelper.stopLoading(activity, messageHandler);
                }
            }

            public void onFailure(int errorNo, String errorMsg)
            {
                VortexUtil.handleResultError(errorNo, errorMsg, getApplicationContext());
                LoadingHelper.stopLoading(activity, messageHandler);
            }

        };

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("collNo", collNo);
        ResultData resultData = new CrowDetailsBean();
        VolleyRequestManager.getInstance(this).sendPost(callback, resultData, "crowdInfo",
                "http://www.crowd-host.example/app-web/service/crowdfinding/app/fd/getFdCollInfo", params);
    }

    /**
     * Renders in a fixed order: play and support state by source and state, the state label,
     * icons, supporter avatars, progress, remaining time, state overrides, counters, description
     * and star block. Later steps overwrite button text set by earlier ones, so reordering changes
     * what the user sees. Any exception skips the remaining steps; with show true the overlay is
     * still hidden, but detailsLoaded stays false.
     */
    private void showDetails(CrowdDetailsInfo _crowdDetailsInfo, boolean show)
    {
        try
        {
            isPaid = !_crowdDetailsInfo.getIsPay().equals("0");
            ImageLoader2.getInstance().loadImage(activity, _crowdDetailsInfo.getSmaImg(), coverImage);

            typeText.setText(_crowdDetailsInfo.getCollType() + "申购");
            if (!TextUtils.isEmpty(_crowdDetailsInfo.getCollTagName()))
            {
                introduceLayout.setVisibility(View.VISIBLE);
                tagText.setText(_crowdDetailsInfo.getCollTagName());
            }
            else
            {
                introduceLayout.setVisibility(View.GONE);
            }
            // For source "KP", showing or on-sale items get the support label and showing ones
            // also the play badge, trading or dividend items get the transfer label, and the
            // dynamics section is shown only for this source.
            if (_crowdDetailsInfo.getCollSurce().equals("KP"))
            {
                findViewById(R.id.view_temp).setVisibility(View.VISIBLE);
                earningsLayout.setVisibility(View.VISIBLE);

                if (_crowdDetailsInfo.getState().equals("SHOWING") || _crowdDetailsInfo.getState().equals("SALING"))
                {
                    if (_crowdDetailsInfo.getState().equals("SHOWING"))
                    {
                        coverImage.setEnabled(true);
                        playIcon.setVisibility(View.VISIBLE);
                        if (isPaid)
                            playIcon.setBackgroundResource(R.mipmap.buy_already);
                        else
                            playIcon.setBackgroundResource(R.mipmap.buy_purchase);
                    }
                    else
                    {
                        coverImage.setEnabled(false);
                        playIcon.setVisibility(View.GONE);
                    }
                    supportButton.setText("立即支持");
                }
                else if (_crowdDetailsInfo.getState().equals("TRADING") || _crowdDetailsInfo.getState().equals("DIVIDEND"))
                {
                    coverImage.setEnabled(false);
                    playIcon.setVisibility(View.GONE);
                    supportButton.setText("去转让");
                }

                dynamicLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                findViewById(R.id.view_temp).setVisibility(View.VISIBLE);
                earningsLayout.setVisibility(View.VISIBLE);
                dynamicLayout.setVisibility(View.GONE);

                if (_crowdDetailsInfo.getState().equals("SHOWING"))
                {
                    coverImage.setEnabled(true);
                    playIcon.setVisibility(View.VISIBLE);
                    if (isPaid)
                        playIcon.setBackgroundResource(R.mipmap.buy_already);
                    else
                        playIcon.setBackgroundResource(R.mipmap.buy_purchase);
                }

                if (_crowdDetailsInfo.getState().equals("SALING"))
                {
                    coverImage.setEnabled(false);
                    playIcon.setVisibility(View.GONE);
                    supportButton.setText("立即支持");
                }
                else if (_crowdDetailsInfo.getState().equals("SALE_END"))
                {
                    coverImage.setEnabled(false);
                    playIcon.setVisibility(View.GONE);
                    supportButton.setText("申购已结束");
                }
                else
                {
                    coverImage.setEnabled(false);
                }
            }

            // Maps the state string to a code, then the code to a label and button style; unlisted
            // states keep -1 and fall to the default, which shows the same label as SALING.
            int state_code = -1;
            switch (_crowdDetailsInfo.getState())
            {
                case "TRADING":
                    state_code = 1;
                    break;
                case "DIVIDEND":
                    state_code = 2;
                    break;
                case "SALE_END":
                    state_code = 3;
                    break;
                case "OPEN":
                    state_code = 4;
                    break;
                case "FINISH":
                    state_code = 5;
                    break;
                case "SHOWING":
                    state_code = 6;
                    break;
                case "DRAFT":
                    state_code = 7;
                    break;
                case "CLOSED":
                    state_code = 8;
                    break;
                case "BESPOKE":
                    state_code = 9;
                    break;
                case "BESPOKE_END":
                    state_code = 10;
                    break;
                case "SALING":
                    state_code = 0;
                    break;
            }
            switch (state_code)
            {
                case 0:
                    stateText.setText("申购中");
                    break;
                case 1:

                    stateText.setText("转让中");
                    supportButton.setText("去转让");
                    break;
                case 2:
                    stateText.setText("已分红");
                    break;
                case 3:
                {
                    stateText.setText("申购结束");
                    supportButton.setTextColor(getResources().getColor(R.color.gray3));
                    // For an ended sale the raised and total amounts are compared as doubles: 8000
                    // raised of 10000 shows the funds-returning text, 10000 or more shows the
                    // wait-for-lottery text, and the button is disabled either way.
                    if (Double.valueOf(_crowdDetailsInfo.getRaisedAmount()) < Double.valueOf(_crowdDetailsInfo.getTtlAmt()))
                        supportButton.setText("未完成，资金即将退回");
                    else
                        supportButton.setText("申购结束，请留意抽签结果！");
                    supportButton.setEnabled(false);
                    supportButton.setBackgroundResource(R.drawable.btn_myasserts_normal);
                }
                break;
                case 4:
                    stateText.setText("开放中");
                    break;
                case 5:
                {
                    supportButton.setEnabled(false);
                    supportButton.setText("已结算");
                    supportButton.setTextColor(getResources().getColor(R.color.gray3));
                    supportButton.setBackgroundResource(R.drawable.btn_myasserts_normal);
                    stateText.setText("已结算");
                }
                break;
                case 6:
                    stateText.setText("已上映");
                    break;
                case 7:
                    stateText.setText("审核中");
                    break;
                case 8:
                {
                    supportButton.setEnabled(false);
                    supportButton.setText("申购已关闭");
                    supportButton.setTextColor(getResources().getColor(R.color.gray3));
                    supportButton.setBackgroundResource(R.drawable.btn_myasserts_normal);
                    stateText.setText("关闭");
                }
                break;
                case 9:
                {
                    stateText.setText("即将申购");
                    supportButton.setTextColor(getResources().getColor(R.color.gray3));
                    supportButton.setText("即将申购");
                    supportButton.setEnabled(false);
                    supportButton.setBackgroundResource(R.drawable.btn_myasserts_normal);
                }
                break;
                case 10:
                {
                    stateText.setText("预约结束");
                    supportButton.setTextColor(getResources().getColor(R.color.gray3));
                    supportButton.setText("预约结束");
                    supportButton.setEnabled(false);
                    supportButton.setBackgroundResource(R.drawable.btn_myasserts_normal);
                }
                break;
                default:
                    stateText.setText("申购中");
                    break;

            }

            // Both icons follow server flags equal to "1"; the collect icon uses the item's
            // isFocus, not starUser's focus flag, which drives the follow button.
            if (_crowdDetailsInfo.getIsPraises().equals("1"))
                praiseIcon.setBackground(ContextCompat.getDrawable(activity,R.mipmap.crow_not_praise));
            else
                praiseIcon.setBackground(ContextCompat.getDrawable(activity,R.mipmap.crow_praise));

            if (_crowdDetailsInfo.getIsFocus().equals("1"))
                collectIcon.setBackground(ContextCompat.getDrawable(activity,R.mipmap.crow_collection));
            else
                collectIcon.setBackground(ContextCompat.getDrawable(activity,R.mipmap.crow_not_collection));

            // Only each contribution's icon URL is carried into the avatar row; an empty
            // contribution list hides the row.
            contributions = _crowdDetailsInfo.getContributions();
            ArrayList<StartFansInfo> crowdUsers = new ArrayList<StartFansInfo>();
            for (CollContributionModel _model : contributions)
            {
                StartFansInfo _info = new StartFansInfo();
                _info.setIconUrl(_model.getIconUrl());
                crowdUsers.add(_info);
            }

            if (crowdUsers.size() > 0)
            {
                avatarLayout.setVisibility(View.VISIBLE);
                fansListView.populate(activity, messageHandler, crowdUsers, false);
            }
            else
                avatarLayout.setVisibility(View.GONE);

            nameText.setText(_crowdDetailsInfo.getTitle() + "");

            // Progress is in percent, for example 2500 raised of 10000 gives 25.0; a non-zero
            // value goes through VortexUtil.formatDecimal with 1 and is parsed back before being
            // set.
            double percent = Double.valueOf(_crowdDetailsInfo.getRaisedAmount()) * 100 / Double.valueOf(_crowdDetailsInfo.getTtlAmt());
            if (percent == 0)
                progressBar.setProgress(0.0);
            else
                progressBar.setProgress(Double.valueOf(VortexUtil.formatDecimal(percent, 1)));

            valueText.setText("总金额 " + _crowdDetailsInfo.getTtlAmt());
            availableText.setText("已申购  " + _crowdDetailsInfo.getRaisedAmount());

            // Remaining time is in minutes: 0.5 truncates to 0 and shows ended, 150 shows 2 hours
            // 30 minutes, and 3000 is at least 1440 (one day) so 3000/60/24 = 2.08 is truncated to
            // 2 days.
            if (Double.valueOf(_crowdDetailsInfo.getSurplusTime()).intValue()<=0) {
                surplusTimeText.setText("已结束");
            }else if (Double.valueOf(_crowdDetailsInfo.getSurplusTime())<1440){
                surplusTimeText.setText("剩余时间："+(int)(Double.valueOf(_crowdDetailsInfo.getSurplusTime())/60)+"小时"+(int)(Double.valueOf(_crowdDetailsInfo.getSurplusTime())%60)+"分");
            }else {
                surplusTimeText.setText("剩余时间："+(int)(Double.valueOf(_crowdDetailsInfo.getSurplusTime())/60/24)+"天");
            }

            // These overrides come after the time text so draft and reservation states replace the
            // countdown; the BESPOKE and BESPOKE_END blocks repeat the button styling that state
            // codes 9 and 10 already applied.
            if (_crowdDetailsInfo.getState().equals("DRAFT"))
            {
                surplusTimeText.setText("审核中");
                supportButton.setText("审核中");
            }
            if (_crowdDetailsInfo.getState().equals("BESPOKE"))
            {
                surplusTimeText.setText("即将申购");
                supportButton.setText("即将申购");
                supportButton.setEnabled(false);
                supportButton.setText("即将申购");
                supportButton.setTextColor(getResources().getColor(R.color.gray3));
                supportButton.setBackgroundResource(R.drawable.btn_myasserts_normal);
            }
            if (_crowdDetailsInfo.getState().equals("BESPOKE_END"))
            {
                surplusTimeText.setText("预约结束");
                supportButton.setEnabled(false);
                supportButton.setText("预约结束");
                supportButton.setTextColor(getResources().getColor(R.color.gray3));
                supportButton.setBackgroundResource(R.drawable.btn_myasserts_normal);
            }


            // The publish time is parsed as a long millisecond value; a non-numeric value throws
            // and ends rendering at this step.
            publishTimeText.setText("发布时间：" + DateUtils.formatMillis(Long.valueOf(_crowdDetailsInfo.getCollSt()), "yyyy-MM-dd HH:mm"));
            countText.setText("申购列表：");
            dynamicCountText.setText(_crowdDetailsInfo.getNewsCounts() + "");
            commentCountText.setText(_crowdDetailsInfo.getDiscussCounts() + "");
            praiseCountText.setText(_crowdDetailsInfo.getPraisesCounts() + "");
            collectCountText.setText(_crowdDetailsInfo.getFocusCounts() + "");
            listCountText.setText(_crowdDetailsInfo.getRaisedUsers() + "");

            // The description arrives entity-escaped: "&amp;" is deleted and the remaining
            // "quot;", "lt;" and "gt;" are mapped, so "&amp;lt;p&amp;gt;" becomes "lt;pgt;" and
            // then "<p>". Images are stretched to full width, and literal backslash-n sequences
            // and "</br>" become newlines.
            String html = _crowdDetailsInfo.getMvDescH5().replaceAll("&amp;", "").replaceAll("quot;", "\"").replaceAll("lt;", "<").replaceAll("gt;", ">").replace("<img", "<img style=\"width:100%;height:auto\"").replaceAll("\\\\n", "\n").replaceAll("</br>", "\n");
            // Single-column layout with overview mode fits the HTML to the WebView width; the page
            // is loaded with a null base URL.
            introduceWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            introduceWebView.getSettings().setLoadWithOverviewMode(true);
            introduceWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

            // The star block is filled only for another user's item; when starUser is null or is
            // the viewer, the earnings row and its divider are hidden, overriding the visibility
            // set by the source branch above.
            if (starUser != null && !starUser.getUserId().equals(LoginManager.getUserId(activity)))
            {
                ImageLoader2.getInstance().displayImage(activity, starUser.getIconUrl(), authorIcon);
                refreshFocusButton();
                startNameText.setText("" + starUser.getNickName());
            }
            else
            {
                earningsLayout.setVisibility(View.GONE);
                findViewById(R.id.view_temp).setVisibility(View.GONE);
            }

            // Only the first load sets detailsLoaded, which enables the onResume reload.
            if (show)
            {
                LoadingHelper.hideLoading(activity, null);
                detailsLoaded = true;
            }
        }
        catch (Exception whocares)
        {
            if (show)
                LoadingHelper.hideLoading(activity, null);
        }
    }

    /**
     * Back finishes the activity; the right button becomes a share button whose exceptions are
     * caught so a failing share does not propagate.
     */
    private void initTitleBar()
    {
        ((TextView) findViewById(R.id.tv_title)).setText("申购详情");

        LinearLayout leftButton = (LinearLayout) findViewById(R.id.ll_left);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        LinearLayout rightButton = (LinearLayout) findViewById(R.id.ll_more);
        rightButton.setVisibility(View.VISIBLE);

        findViewById(R.id.txtMore).setBackgroundResource(R.mipmap.share_icon);
        rightButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {

                try{
                    share();
                }catch (Exception E){

                }
            }
        });
    }

    /**
     * Sharing needs a non-empty share image URL from crowdDetails; without loaded details or an
     * image it only shows a failure toast.
     */
    private void share()
    {
        WxShareHelper shareHelper = new WxShareHelper(this);
        String imgUrl = "";
        if (crowdDetails != null && crowdDetails.getCrowdShareImg() != null)
            imgUrl = crowdDetails.getCrowdShareImg();

        if (imgUrl != null && !"".equals(imgUrl))
        {
            String shareTitle = "";
            String desc = "";
            String shareUrl = "";

            shareUrl = crowdDetails.getCrowdShareUrl();
            shareTitle = crowdDetails.getCrowdShareTitle();
            desc = crowdDetails.getCrowdShareDesc();

            shareHelper.setShareContent("", imgUrl, shareTitle, desc, shareUrl, 0);
            shareHelper.setShareCallback(new WxShareHelper.ShareCallback()
            {
            });
            shareHelper.showShareDialog();
        }
        else
            ToastUtil.showShortToast(activity, "获取分享图片地址失败,分享失败.");
    }

    /**
     * collNo is read before loadDetails because both the details request and sendPraise post it.
     */
    private void loadFromIntent()
    {
        collNo = getIntent().getStringExtra("collNo");
        loadDetails(true);
    }

    /**
     * Posts the item's chId rather than the star's user id; on success it marks the star followed
     * locally, sets a push tag for the star's user id and redraws the button. The response is
     * parsed as a StartMainDetailBean under the key "getFdChStarInfo".
     */
    private void followStar()
    {
        ResultCallback callback = new ResultCallback()
        {

            public void onSuccess(ResultData result)
            {
                starUser.setIsFocus("1");
                VortexUtil.setPushTag(activity, starUser.getUserId(), true);
                refreshFocusButton();
            }

            public void onFailure(int errorNo, String errorMsg)
            {
                VortexUtil.handleResultError(errorNo, errorMsg, activity.getApplicationContext());
            }

        };

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chId", crowdDetails.getChId());
        ResultData resultData = new StartMainDetailBean();
        VolleyRequestManager.getInstance(activity).sendPost(callback, resultData, "getFdChStarInfo",
                "http://www.crowd-host.example/app-fd/service/starHome/setFdChFocs", params);
    }

    /**
     * Text, background and colour depend only on starUser's isFocus being "1"; callers need a
     * non-null starUser.
     */
    public void refreshFocusButton()
    {
        if (starUser.getIsFocus().equals("1"))
        {
            focusText.setText("已关注");
            focusText.setBackgroundResource(R.drawable.btn_default_style3);
            focusText.setTextColor(getResources().getColor(R.color.gray));
        }
        else
        {
            focusText.setText("＋关注");
            focusText.setTextColor(getResources().getColor(R.color.default_style_color0));
            focusText.setBackgroundResource(R.drawable.btn_default_style4);
        }
    }

    /**
     * Only request 101 from the support button is handled, and it reloads without checking
     * resultCode, so leaving the subscribe screen in any way refreshes the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 101:
                loadDetails(false);
                break;
            default:
                break;
        }
    }

    /**
     * Re-checks login on every resume after the first render; a logged-in user on a showing item
     * not yet paid for gets a silent reload, which picks up a purchase or login made on another
     * screen.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (detailsLoaded)
        {
            loggedIn = LoginManager.isLogin(getApplication());
            if (loggedIn && "SHOWING".equals(crowdDetails.getState()) && !isPaid)
                loadDetails(false);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {

        super.onPause();
    }
}
