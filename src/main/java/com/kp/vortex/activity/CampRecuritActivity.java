/*
 * Shows a recruitment vote page. It runs only for a logged-in user, fetches the vote details for
 * the parentNo intent extra, and fills the banner, title, sign-up count, end date, like count and
 * two HTML bodies. The user can like or unlike, open a role-choosing vote dialog, or share. The
 * request callback fills voteInfo, roles and ended, and the like, vote and share handlers read
 * that shared state, so they depend on a successful load. On failure the loading view is stopped
 * with reloadHandler, which repeats the request when it receives message 9952.
 */
package com.kp.vortex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.RoleInfo;
import com.kp.vortex.bean.VoteMarketBean;
import com.kp.vortex.bean.VoteMarketInfo;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.WxShareHelper;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 营员招募
 *
 */
public class CampRecuritActivity extends BaseActivity {
    /**
     * 顶部banner图片
     */
    private ImageView bannerImage;
    /**
     * 点赞按钮
     */
    private ImageView praiseIcon;
    /**
     * 名称
     */
    private TextView nameText;
    /**
     * 报名人数
     */
    private TextView amountText;
    /**
     * 点赞数
     */
    private TextView praiseCountText;
    /**
     * 剩余时间
     */
    private TextView endTimeText;
    /**
     * 结束日期
     */
    private TextView endDateText;
    /**
     * 详情Web
     */
    private WebView detailWebView;
    /**
     * 简介Web
     */
    private WebView introduceWebView;

    /**
     * 投票按钮  *
     */
    private TextView voteButton;
    /**
     * Set only by bindVoteInfo: true when the server's endTime is empty or not positive. It stays
     * false until details load, so the vote dialog can open before then.
     */
    private boolean ended = false;
    private Dialog voteDialog;
    /**
     * Null until the first successful findVote response. The like click reads it directly; share
     * guards it only through its catch-all.
     */
    private VoteMarketInfo voteInfo;
    /**
     * Role list from the same response, handed unchanged to the choose-role dialog.
     */
    private ArrayList<RoleInfo> roles;

    /**
     * 消息处理
     */
    private Handler reloadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case 9952:
                    requestVoteDetails();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Sent as actNo to findVote and as rec_actNo to the like calls. The default "" is replaced by
     * the intent extra, which is null if the extra is absent.
     */
    private String parentNo = "";
    /**
     * Used only as an argument to the choose-role dialog.
     */
    private String actNo = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_recurit);

        // A logged-out user is sent to login and the activity finishes without setting up views or
        // requesting data.
        loggedIn = LoginManager.isLogin(this);
        if (!loggedIn) {
            VortexUtil.logoutToLogin(this);
            finish();
        } else {
            // The loading view is shown before the request, which bindVoteInfo's caller hides on
            // success.
            LoadingHelper.showComplete(activity, reloadHandler);
            initViews();
            // Runs after initViews because the request's success callback writes into those views.
            readIntentExtras();
        }
    }

    public void initViews() {
        // 标题
        initTitleBar();
        // banner图
        bannerImage = (ImageView) findViewById(R.id.iv_banner);
        // 点赞按钮
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        // 名称
        nameText = (TextView) findViewById(R.id.tv_name);
        // 报名人数
        amountText = (TextView) findViewById(R.id.tv_ammount);
        // 剩余时间
        endTimeText = (TextView) findViewById(R.id.tv_endtime);
        // 结束日期
        endDateText = (TextView) findViewById(R.id.tv_enddata);
        // 点赞数
        praiseCountText = (TextView) findViewById(R.id.tv_praise);
        // 投票按钮
        voteButton = (TextView) findViewById(R.id.tv_vote);
        voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once bindVoteInfo has marked the vote ended, a toast is shown instead of the
                // dialog.
                if (ended) {
                    ToastUtil.showShortToast(activity, "报名已结束");
                } else {
                    // A new dialog is built on every click, so it always uses the latest roles
                    // list.
                    voteDialog = DialogFactory.createChooseRoleDialog(activity, roles, actNo);
                    voteDialog.show();
                }
            }
        });

        // 点赞按钮事件
        praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The toggle is optimistic: the icon, isLiked and count change locally before the
                // request, and they are not rolled back if it fails. Likes is a string parsed as a
                // double and truncated, so "3" becomes "4" on like; a count of 0 is shown as a
                // single space.
                if (voteInfo.getIsLiked().equals("0")) {
                    // 此时用户可以进行点赞也可以取消点赞
                    voteInfo.setIsLiked("1");
                    praiseIcon.setBackgroundResource(R.mipmap.praise_press);
                    voteInfo.setLikes((int) (Double.valueOf(voteInfo.getLikes()) + 1) + "");
                    if ((int) (Double.valueOf(voteInfo.getLikes()) + 0) == 0) {
                        praiseCountText.setText(" ");
                    } else {
                        praiseCountText.setText(voteInfo.getLikes() + "");
                    }
                    praiseVote(parentNo);
                } else {
                    praiseIcon.setBackgroundResource(R.mipmap.praise);
                    voteInfo.setIsLiked("0");
                    voteInfo.setLikes((int) (Double.valueOf(voteInfo.getLikes()) - 1) + "");
                    if ((int) (Double.valueOf(voteInfo.getLikes()) + 0) == 0) {
                        praiseCountText.setText(" ");
                    } else {
                        praiseCountText.setText(voteInfo.getLikes() + "");
                    }
                    cancelPraiseVote(parentNo);
                }
            }
        });
        // 详情Web
        detailWebView = (WebView) findViewById(R.id.wv_introduce);
        // Followed links load inside this same WebView, because it loads the URL itself and
        // returns true. This view shows the details HTML.
        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // 简介Web
        introduceWebView = (WebView) findViewById(R.id.wv_details);
        introduceWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Single-column layout with overview mode makes wide HTML fit the screen width.
        detailWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        detailWebView.getSettings().setLoadWithOverviewMode(true);
        introduceWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        introduceWebView.getSettings().setLoadWithOverviewMode(true);
    }

    public void readIntentExtras() {
        Intent i = getIntent();
        parentNo = i.getStringExtra("parentNo");
        actNo = i.getStringExtra("actNo");
        // Both ids are read before the request is sent.
        requestVoteDetails();
    }

    /**
     * 点赞
     */
    private void praiseVote(String actNo) {
        // The success result is ignored; only failures are reported, through handleResultError.
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData resultData) {

            }

            @Override
            public void onFailure(int statuscode, String statusmsg) {
                VortexUtil.handleResultError(statuscode, statusmsg, getApplicationContext());
            }
        };
        Hashtable<String, String> params = new Hashtable<String, String>();
        // Callers pass parentNo here, despite the parameter name.
        params.put("rec_actNo", actNo);
        params.put("rec_source", "APP");
        VolleyRequestManager.getInstance(activity).sendPost(callback, new ResultData(), "praise",
                "http://api.example/kp-web/service/vote/app/createLikes", params);
    }

    /**
     * 取消点赞
     */
    private void cancelPraiseVote(String actNo) {
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData resultData) {

            }

            @Override
            public void onFailure(int statuscode, String statusmsg) {
                VortexUtil.handleResultError(statuscode, statusmsg, getApplicationContext());
            }
        };
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("rec_actNo", actNo);
        // Unlike praiseVote, this request sends no rec_source.
        VolleyRequestManager.getInstance(activity).sendPost(callback, new ResultData(), "cancelpraise",
                "http://api.example/kp-web/service/vote/app/updateLikes", params);
    }

    /**
     * 标题
     */
    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("星光学园");
        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.ll_left);
        leftLayout.setVisibility(View.VISIBLE);
        LinearLayout rightLayout = (LinearLayout) findViewById(R.id.ll_more);
        rightLayout.setVisibility(View.VISIBLE);
        // 返回
        leftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 分享按钮
        View txtMore = findViewById(R.id.txtMore);
        txtMore.setBackgroundResource(R.mipmap.share_icon);
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void share() {
        try {
            // An empty share URL only shows a toast. A null title or description becomes the text
            // "null" through the "" + concatenation. Any exception, including one from a
            // not-yet-loaded voteInfo, is caught and ignored.
            if (TextUtil.isEmpty(voteInfo.getShareUrl())) {
                ToastUtil.showShortToast(activity, "分享地址不存在");
            } else {
                String picUrl = TextUtil.isEmpty(voteInfo.getShareIconUrl()) ? "" : voteInfo.getShareIconUrl();
                WxShareHelper wxShareHelper = new WxShareHelper(this);
                String shareUrl = voteInfo.getShareUrl();
                wxShareHelper.setShareContent("", picUrl, "" + voteInfo.getShareTitle(), "" + voteInfo.getShareDesc(),
                        shareUrl, 0);
                wxShareHelper.setShareCallback(new WxShareHelper.ShareCallback() {
                });
                wxShareHelper.showShareDialog();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取投票详情
     */
    private void requestVoteDetails() {
        // The result is cast to VoteMarketBean because that is the response object passed to
        // sendPost. On success it stores the data and role list, binds the views, then hides the
        // loading view.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData resultData) {
                VoteMarketBean result = (VoteMarketBean) resultData;
                voteInfo = result.getResult().getData();
                roles = result.getResult().getList();
                bindVoteInfo(voteInfo);
                LoadingHelper.hideComplete(activity, null);
            }

            @Override
            public void onFailure(int statuscode, String statusmsg) {
                VortexUtil.handleResultError(statuscode, statusmsg, activity.getApplicationContext());
                // Stopping with reloadHandler sets up the retry path that leads back into this
                // method.
                LoadingHelper.stopComplete(activity, reloadHandler);
            }
        };
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("actNo", parentNo);
        // Passes parentNo, not actNo, as the activity number.
        params.put("categoryType", "MOV_RECR");
        VolleyRequestManager.getInstance(activity).sendPost(callback, new VoteMarketBean(), "requestVoteDetails",
                "http://api.example/kp-web/service/vote/app/findVote", params);
    }

    public void bindVoteInfo(VoteMarketInfo item) {
        ImageLoader2.getInstance().loadImage(activity, item.getPicUrl(), bannerImage);
        String detailStr = item.getDetails();
        if (detailStr != null) {
            detailWebView.setVisibility(View.VISIBLE);
            // The text is unescaped by plain substring replacement, in order: "&amp;" is removed
            // first. Then "quot;", "lt;" and "gt;" become their characters. For example
            // "&amp;lt;p&amp;gt;" becomes "lt;pgt;" and then "<p>". Every img tag is then given
            // full width and auto height.
            detailStr = detailStr.replaceAll("&amp;", "").replaceAll("quot;", "\"").replaceAll("lt;", "<")
                    .replaceAll("gt;", ">").replace("<img", "<img style=\"width:100%;height:auto\"");
            // With a null base URL, relative links in the HTML have no base to resolve against.
            detailWebView.loadDataWithBaseURL(null, detailStr, "text/html", "utf-8", null);
        } else {
            detailWebView.setVisibility(View.GONE);
        }
        String introduceStr = item.getIntroduces();
        if (introduceStr != null) {
            introduceWebView.setVisibility(View.VISIBLE);
            introduceStr = introduceStr.replaceAll("&amp;", "").replaceAll("quot;", "\"").replaceAll("lt;", "<")
                    .replaceAll("gt;", ">").replace("<img", "<img style=\"width:100%;height:auto\"");
            // Same handling as the details body, shown in the other WebView.
            introduceWebView.loadDataWithBaseURL(null, introduceStr, "text/html", "utf-8", null);
        } else {
            introduceWebView.setVisibility(View.GONE);
        }
        // 判断点赞的状态
        if (item.getIsLiked().equals("0")) {
            praiseIcon.setBackgroundResource(R.mipmap.praise);
        } else {
            // 已经点了
            praiseIcon.setBackgroundResource(R.mipmap.praise_press);
        }
        // 名称
        nameText.setText(item.getTitle() + "");
        // 报名人数
        amountText.setText(item.getCount() + "人报名");
        endDateText.setText(item.getEndDate() + "");
        // As in the like toggle, the count is parsed as a double and truncated; zero shows a blank
        // space instead of "0".
        if ((int) (Double.valueOf(item.getLikes()) + 0) == 0) {
            praiseCountText.setText(" ");
        } else {
            praiseCountText.setText(item.getLikes() + "");
        }
        // endTime is a day count: "5" shows 剩余5天 and keeps voting open, while an empty value or
        // "0" shows 已结束 and sets ended.
        if (!TextUtils.isEmpty(item.getEndTime()) && Double.valueOf(item.getEndTime()) > 0) {
            ended = false;
            endTimeText.setText("剩余" + item.getEndTime() + "天");
        } else {
            ended = true;
            endTimeText.setText("已结束");
        }
    }
}
