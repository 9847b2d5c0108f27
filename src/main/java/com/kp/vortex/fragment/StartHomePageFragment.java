/*
 * Shows one channel's star home page: a header with avatar, banner, nickname, stock quote, counts
 * and member badge, over two tabbed child list fragments held in a ViewPager inside a
 * ScrollableLayout. onActivityCreated shows the loading view, wires every listener in initViews,
 * then loadData binds UploadService and picks one of three ways to load. The usual path is
 * loadDetail, which posts chId to the server, keeps the reply in homePageBean and lets
 * bindHomePage push it to the header views, userRole, the banner and both child fragments through
 * their handlers. chId, homePageBean and userRole are shared state that the click handlers read
 * later, and bindPersonage overwrites chId with the server's value. setParams or setChannelId must
 * run before onActivityCreated, because loadData reads fromTab and pendingRefresh only once.
 */
package com.kp.vortex.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.log.AppLogger;
import com.kp.fmk.net.BaseBean;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.net.NetWorkCallback;
import com.kp.vortex.R;
import com.kp.vortex.adapter.HomePagerAdapter;
import com.kp.vortex.activity.FensListActivity;
import com.kp.vortex.activity.PublishCollSelectActivity;
import com.kp.vortex.activity.PublishDynamicSelectActivity;
import com.kp.vortex.activity.PublishImageSelectActivity;
import com.kp.vortex.activity.PublishVideoSelectActivity;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.activity.ScreatListActivity;
import com.kp.vortex.activity.ScreatMessageChatActivity;
import com.kp.vortex.activity.StarContentActivity;
import com.kp.vortex.activity.StartFansListActivity;
import com.kp.vortex.activity.VipBuyActivity;
import com.kp.vortex.bean.SdkParamsBean;
import com.kp.vortex.bean.StartBannerInfo;
import com.kp.vortex.bean.StartHomePageBean;
import com.kp.vortex.bean.StartMainDetailBean;
import com.kp.vortex.bean.StartMainPersonageInfo;
import com.kp.vortex.bean.StartSigninBean;
import com.kp.vortex.bean.StartUserMemberInfo;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.PublishMenuBar;
import com.kp.vortex.controls.observablescrollview.SlidingTabLayout;
import com.kp.vortex.controls.scrollablelayout.ScrollableLayout;
import com.kp.vortex.controls.videoselectview.PublishSelectDialog;
import com.kp.vortex.service.UploadService;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;


/**
 * 星频道的主页
 */
public class StartHomePageFragment extends BaseFragment implements View.OnClickListener {
    static final String TAG = StartHomePageFragment.class.getName();

    private HomePagerAdapter pagerAdapter;

    private ViewPager viewPager;

    /**
     * Collapsing container for the header; its helper is told which child fragment holds the list
     * that currently scrolls, so it must track the selected tab.
     */
    ScrollableLayout scrollLayout;

    private ImageView avatarView;

    private ImageView bannerView;

    /**
     * publishView toggles the menu, publishMenuView is the overlay that is animated and closes the
     * menu when tapped, and publishMenuBar is the menu itself.
     */
    View publishView;
    View publishMenuView;
    PublishMenuBar publishMenuBar;

    TextView nicknameView;

    /**
     * Set by setChannelId and cleared after loadData has used it once, so only the first load
     * after a channel change skips the cache path.
     */
    private boolean pendingRefresh = false;

    SwipeRefreshLayout refreshLayout;

    /**
     * When 1, loadData fetches the channel straight away instead of taking the cache path.
     */
    int fromTab; // 是否从其他tab跳入

    /**
     * Last banner list received; setBanners shows only its first entry.
     */
    ArrayList<StartBannerInfo> bannerInfos;

    /**
     * Kept after showPublishSelect so onActivityResult can forward results to the dialog.
     */
    PublishSelectDialog publishDialog;

    /**
     * Created on the first showFocusFragment call and reused after that, so repeated opens replace
     * the same instance.
     */
    StartFocusMainFragment focusFragment;

    /**
     * Messages come from startRequest, from onActivityResult and from child fragments given this
     * handler. 4192 refreshes the cache with the current bean, and 20500 reloads the page without
     * hiding the loading view. Returning false leaves the message to Handler's own handleMessage
     * as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4192:
                    // The message code is passed on unchanged as the cache type for
                    // DataCacheHandler.
                    updateLoader(msg.what);
                    break;
                case 20500:
                    // false keeps bindHomePage from calling hideLoading, because this reload does
                    // not start from the loading view.
                    loadDetail(false);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * startRequest posts through this accessor, so it and the child fragments deliver to the same
     * queue.
     */
    @Override
    public Handler getMessageHandler() {
        return handler;
    }

    /**
     * Null means no channel is chosen: loadDetail then opens the focus layer instead of
     * requesting, and several click handlers stop early.
     */
    String chId = null;

    /**
     * The star's follow flag from the last bindPersonage; "1" makes updateFollowState show the
     * follow layout.
     */
    String isFocus;

    /**
     * Sign-in flag read by updateFollowState; "0" makes the follow button read 签到, and that text
     * makes a tap send a sign-in request.
     */
    private String isSign;

    FragmentActivity activity;

    /** 是否显示聚焦层 */
    public static boolean focusShown = false;

    RelativeLayout headerLayout;
    RelativeLayout stockLayout;
    LinearLayout publishLayout;
    LinearLayout followLayout;
    TextView followText;
    private TextView supportText;

    /**
     * Derived in updateMemberState: 1 or 2 come from the member's userType, 3 covers a null member
     * and any other value. The publish click branch goes on only for 1.
     */
    int userRole; // 用户角色，控制发布入口
    View rootView;
    DataCacheHandler dataLoader;
    /**
     * Latest successful server reply, null until the first load finishes; click handlers test it
     * before reading the star's user id.
     */
    StartHomePageBean homePageBean;

    /**
     * Index order must match tabTitles and the ViewPager positions (0 for allFragment, 1 for
     * starFragment), because onPageSelected looks up fragments by page position.
     */
    ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
    StartHomePageDetailFragment allFragment = new StartHomePageDetailFragment();
    StartHomePageDetailFragment starFragment = new StartHomePageDetailFragment();

    /**
     * Must be called before the activity is created, since loadData reads fromTab only once.
     */
    public void setParams(String chId, int fromTab, Handler pHandler) {
        this.chId = chId;
        this.fromTab = fromTab;
        this.parentHandler = pHandler;
    }

    /**
     * 设置channelId，通常是从其他页面直接进入此Fragment
     */
    public void setChannelId(String chId) {
        // Call before the fragment is shown; pendingRefresh makes the next loadData hide the focus
        // layer and fetch this channel directly.
        this.chId = chId;
        pendingRefresh = true;
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_start_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView and activity have to be assigned before initViews and loadData, since both
        // dereference them at once.
        rootView = getView();
        activity = getActivity();
        LoadingHelper.showLoading(activity, handler);

        initViews();
        loadData();
    }

    /**
     * uploadService stays null until the bind completes, which is why requestUploadParams checks
     * it before use.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            uploadService = ((UploadService.ServiceBinder)service).getService();
        }
    };

    /**
     * 初始化头部信息
     */
    private void initHeader() {
        // 消息入口
        ((LinearLayout)rootView.findViewById(R.id.ll_receive_message)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the focus layer for the current chId, which may still be null.
                showFocusFragment(chId);
            }
        });

        followLayout = (LinearLayout)rootView.findViewById(R.id.ll_focuschannel);
        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's text is its state: while it reads 签到 a tap signs in; otherwise it
                // opens a private chat with the star, which needs chId and a loaded homePageBean.
                if (followText.getText().toString().equals("签到")) {
                    requestSignin();
                    return;
                }
                if (chId == null || homePageBean == null)
                    return;
                Intent intent = new Intent();
                intent.setClass(activity, ScreatMessageChatActivity.class);
                intent.putExtra("chId", chId);
                intent.putExtra("userName", homePageBean.getResult().getStar().getNickName());
                intent.putExtra("userId", homePageBean.getResult().getStar().getUserId());
                startActivity(intent);
            }
        });

        headerLayout = (RelativeLayout)rootView.findViewById(R.id.md_tl_header);
        // The header starts fully transparent; the scroll listener in initViews fades its
        // background in.
        headerLayout.getBackground().setAlpha(0);
    }

    /**
     * Makes the container visible, slides the shared focusFragment in with the handler and channel
     * id, and commits with commitAllowingStateLoss so the commit does not throw if the activity
     * state is already saved.
     */
    private void showFocusFragment(String chId) {
        rootView.findViewById(R.id.ll_focuslayout_null).setVisibility(View.VISIBLE);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down);
        if (focusFragment == null)
            focusFragment = new StartFocusMainFragment();
        focusFragment.setParentHandler(handler);
        focusFragment.setChannelId(chId);
        transaction.replace(R.id.ll_focuslayout_null, focusFragment);
        transaction.commitAllowingStateLoss();
        focusShown = true;
    }

    private void initViews() {
        initHeader();

        // 初始化各Fragment
        allFragment.setParentHandler(handler); // 自己的Fragment也需要添加监听，才能在内部监听滚动
        starFragment.setParentHandler(handler);

        // Adding order fixes the tab positions: allFragment is page 0 and starFragment page 1.
        fragments.add(allFragment);
        fragments.add(starFragment);

        ArrayList<String> tabTitles = new ArrayList<String>();
        tabTitles.add("全部");
        tabTitles.add("星本人");
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), tabTitles, fragments);

        viewPager = (ViewPager)rootView.findViewById(R.id.mViewPager);
        viewPager.setAdapter(pagerAdapter);
        SlidingTabLayout tabLayout = (SlidingTabLayout)rootView.findViewById(R.id.sliding_tabs);
        tabLayout.setCustomTabView(R.layout.view_titles, R.id.alllist_name);
        // 设置Tab Indicator的颜色
        tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.tab_selected_strip));
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 滚动布局跟随当前页签的列表
                scrollLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));
            }
        });

        scrollLayout = (ScrollableLayout)rootView.findViewById(R.id.scrollableLayout);
        // Page 0 is shown first, so allFragment is the first scroll target.
        scrollLayout.getHelper().setCurrentScrollableContainer(allFragment);
        scrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

            @Override
            public void onScroll(int currentY, int maxY) {
                // Alpha rises linearly over the first 60 px of scroll: currentY 30 gives 30 * 255
                // / 60 = 127 with integer division; 0 or less gives 0, and above 60 stays at 255.
                int bgAlpha;
                if (currentY <= 0) {
                    bgAlpha = 0;
                } else if (currentY <= 60) {
                    bgAlpha = currentY * 255 / 60;
                } else {
                    bgAlpha = 255;
                }
                headerLayout.getBackground().setAlpha(bgAlpha);
            }
        });

        refreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 500 ms the spinner is set off and then on again before loadDetail(true);
                // both loadDetail callbacks stop it once the request ends.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setRefreshing(true);
                        loadDetail(true);
                    }
                }, 500);
            }
        });

        // 设置Header内容
        avatarView = (ImageView)rootView.findViewById(R.id.civ_start_detail_avatar);
        bannerView = (ImageView)rootView.findViewById(R.id.topic_avatar);

        // These four views share the publish branch in onClick.
        rootView.findViewById(R.id.md_iv_home).setOnClickListener(this);
        rootView.findViewById(R.id.iv_add_book).setOnClickListener(this);
        rootView.findViewById(R.id.iv_add_book_bottm).setOnClickListener(this);
        bannerView.setOnClickListener(this);

        nicknameView = (TextView)rootView.findViewById(R.id.tv_start_nickname);
        publishView = rootView.findViewById(R.id.ll_start_publish);
        publishMenuView = rootView.findViewById(R.id.ll_start_menu_parent);
        publishMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hidePublishMenu();
            }
        });
        publishMenuBar = (PublishMenuBar)rootView.findViewById(R.id.start_publish_menu);
        // The menu bar gets both the trigger view and the overlay so it can drive them as it
        // expands and collapses.
        publishMenuBar.init(activity, publishView, publishMenuView);
        publishView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles on the menu's current visibility, so each tap on the publish entry flips
                // it.
                if (publishMenuBar.isShown())
                    hidePublishMenu();
                else
                    showPublishMenu();
            }
        });

        rootView.findViewById(R.id.rl_homepage_feelnum).setOnClickListener(this);
        rootView.findViewById(R.id.rl_homepage_fansnum).setOnClickListener(this);
        rootView.findViewById(R.id.tv_ugc_subt).setOnClickListener(this);

        rootView.findViewById(R.id.rl_rights_stock_comment).setOnClickListener(this);
        rootView.findViewById(R.id.rl_rights_stock_praise).setOnClickListener(this);
        rootView.findViewById(R.id.rl_rights_stock_bean).setOnClickListener(this);
        rootView.findViewById(R.id.rl_rights_stock_active).setOnClickListener(this);
        rootView.findViewById(R.id.tv_rights_stock_comment).setOnClickListener(this);
        rootView.findViewById(R.id.tv_rights_stock_praise).setOnClickListener(this);
        rootView.findViewById(R.id.tv_rights_stock_bean).setOnClickListener(this);
        rootView.findViewById(R.id.tv_rights_stock_active).setOnClickListener(this);

        supportText = (TextView)rootView.findViewById(R.id.support_tv);
        rootView.findViewById(R.id.tv_start_fans_num).setOnClickListener(this);
        stockLayout = (RelativeLayout)rootView.findViewById(R.id.rl_stock_container);
        stockLayout.setOnClickListener(this);
        publishLayout = (LinearLayout)rootView.findViewById(R.id.ll_start_main_chat);
        followText = (TextView)rootView.findViewById(R.id.tv_start_main_chat);

        publishLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requires login. The star is sent to the message list with request code 3, so a
                // RESULT_OK there reloads the page through onActivityResult; other users open a
                // chat with the star.
                if (LoginManager.getUserInfo(activity).isLogin()) {
                    if (chId == null) {
                        AppLogger.showMessage(activity, "标的号不存在");
                        return;
                    }
                    if (homePageBean == null)
                        return;
                    if (LoginManager.getUserId(activity).equals(homePageBean.getResult().getStar().getUserId())) {
                        Intent intent = new Intent();
                        intent.setClass(activity, ScreatListActivity.class);
                        intent.putExtra("chId", chId);
                        startActivityForResult(intent, 3);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(activity, ScreatMessageChatActivity.class);
                        intent.putExtra("chId", chId);
                        intent.putExtra("userName", homePageBean.getResult().getStar().getNickName());
                        intent.putExtra("userId", homePageBean.getResult().getStar().getUserId());
                        startActivity(intent);
                    }
                } else {
                    AppLogger.showMessage(activity, "请先登录...");
                }
            }
        });
    }

    UploadService uploadService;
    /**
     * Result of bindService; onDestroy unbinds only when it is true.
     */
    private boolean serviceBound;

    /**
     * pendingRefresh takes priority over fromTab. On the cache path with no bean yet, message 4192
     * is posted so updateLoader runs with the current bean; with a bean already held it is bound
     * again, which also hides the loading view.
     */
    protected void loadData() {
        Intent intent = new Intent(activity, UploadService.class);
        serviceBound = activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        if (pendingRefresh) {
            // 已指定频道，直接加载
            rootView.findViewById(R.id.ll_focuslayout_null).setVisibility(View.GONE);
            loadDetail(true);
            pendingRefresh = false;
        } else if (fromTab == 1) {
            // 从其他页面加载
            loadDetail(true);
        } else {
            // 首次加载
            if (dataLoader == null)
                dataLoader = new DataCacheHandler(activity);
            if (homePageBean == null)
                startRequest(4192);
            else
                bindHomePage(homePageBean, true);
        }
    }

    /**
     * The view is made visible right after the animation starts, so the slide-in plays on a shown
     * view; the listener callbacks do nothing.
     */
    final void showPublishMenu() {
        Animation animShow = AnimationUtils.loadAnimation(activity, R.anim.slide_in_down);
        animShow.setAnimationListener(new Animation.AnimationListener() {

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
        publishMenuView.startAnimation(animShow);
        publishMenuView.setVisibility(View.VISIBLE);
        publishMenuBar.expandMenu();
    }

    /**
     * Visibility drops to GONE only in onAnimationEnd, so the slide-out can play before the
     * overlay disappears.
     */
    final void hidePublishMenu() {
        Animation animHide = AnimationUtils.loadAnimation(activity, R.anim.slide_out_up);
        animHide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                publishMenuView.setVisibility(View.GONE);
            }
        });
        publishMenuView.startAnimation(animHide);
        publishMenuBar.collapseMenu();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // 本人且为签约角色时弹出发布选择
            case R.id.md_iv_home:
            case R.id.topic_avatar:
            case R.id.iv_add_book_bottm:
            case R.id.iv_add_book:
                // Publishing goes ahead only when the viewer is logged in, is the star of the
                // loaded page, has userRole 1 and chId is set, and the upload cache entry under
                // key 94 is empty; each failed check ends the case.
                if (LoginManager.getUserInfo(activity).isLogin()) {

                    if (homePageBean != null && LoginManager.getUserId(activity).equals(homePageBean.getResult().getStar().getUserId())) {
                        if (userRole != 1)
                            break;
                        if (chId == null) {
                            AppLogger.showMessage(activity, "网红编号为空");
                            break;
                        }
                        if (UploadService.publishCache.get(94) != null && UploadService.publishCache.get(94).size() > 0) {
                            AppLogger.showMessage(activity, "已在上传列表请稍后...");
                            break;
                        }
                        showPublishSelect();
                    }

                } else {
                    AppLogger.showMessage(activity, "请先登录...");
                }
                break;
            case R.id.tv_ugc_subt:
                Intent intentHome = new Intent();
                intentHome.setClass(activity, StarContentActivity.class);
                // userId is the star id from the last bindPersonage, an empty string before the
                // first load.
                intentHome.putExtra("userId", userId);
                intentHome.putExtra("chId", chId);
                startActivity(intentHome);
                break;
            case R.id.rl_rights_stock_comment:
            case R.id.tv_rights_stock_comment:
                // The four publish shortcuts each start a picker activity and pass chId as
                // fromWhere.
                Intent intent = new Intent();
                intent.setClass(activity, PublishImageSelectActivity.class);
                intent.putExtra("fromWhere", chId);
                startActivity(intent);
                break;
            case R.id.rl_rights_stock_praise:
            case R.id.tv_rights_stock_praise:
                Intent intentCollection = new Intent();
                intentCollection.setClass(activity, PublishCollSelectActivity.class);
                intentCollection.putExtra("type", "");
                intentCollection.putExtra("fromWhere", chId);
                startActivity(intentCollection);
                break;
            case R.id.rl_rights_stock_bean:
            case R.id.tv_rights_stock_bean:
                Intent intentVideo = new Intent();
                intentVideo.setClass(activity, PublishVideoSelectActivity.class);
                intentVideo.putExtra("fromWhere", chId);
                startActivity(intentVideo);
                break;
            case R.id.rl_rights_stock_active:
            case R.id.tv_rights_stock_active:
                Intent intent1 = new Intent();
                intent1.setClass(activity, PublishDynamicSelectActivity.class);
                intent1.putExtra("type", "");
                intent1.putExtra("fromWhere", chId);
                startActivity(intent1);
                break;
            /** 主页粉丝列表入口 */
            case R.id.tv_start_fans_num:
                if (chId == null) {
                    AppLogger.showMessage(activity, "chId为空");
                    return;
                }
                Intent intentFans = new Intent(activity, StartFansListActivity.class);
                intentFans.putExtra("chId", chId);
                intentFans.putExtra("userRoleType", 2);
                activity.startActivity(intentFans);
                break;
            case R.id.rl_homepage_fansnum:
                if (chId == null) {
                    AppLogger.showMessage(activity, "网红编号为空");
                    return;
                }
                if (homePageBean == null)
                    break;
                // The star opens the fan list; anyone else gets the VIP purchase page for the same
                // channel.
                if (homePageBean.getResult().getStar().getUserId().equals(LoginManager.getUserId(activity))) {
                    Intent intentMember = new Intent();
                    intentMember.setClass(activity, FensListActivity.class);
                    intentMember.putExtra("chId", chId);
                    startActivity(intentMember);
                } else {
                    Intent intentVipCtr = new Intent();
                    intentVipCtr.setClass(activity, VipBuyActivity.class);
                    intentVipCtr.putExtra("chId", chId);
                    startActivity(intentVipCtr);
                }
                break;
            //聊天
            case R.id.rl_homepage_feelnum:
                if (chId == null) {
                    AppLogger.showMessage(activity, "网红编号为空");
                    return;
                }
                if (homePageBean == null)
                    break;
                // Same split as the header chat button: the star gets the message list with
                // request code 3, others a chat with the star.
                if (homePageBean.getResult().getStar().getUserId().equals(LoginManager.getUserId(activity))) {
                    Intent intentChat = new Intent();
                    intentChat.setClass(activity, ScreatListActivity.class);
                    intentChat.putExtra("chId", chId);
                    startActivityForResult(intentChat, 3);
                } else {
                    Intent intentChat = new Intent();
                    intentChat.setClass(activity, ScreatMessageChatActivity.class);
                    intentChat.putExtra("chId", chId);
                    intentChat.putExtra("userName", homePageBean.getResult().getStar().getNickName());
                    intentChat.putExtra("userId", homePageBean.getResult().getStar().getUserId());
                    startActivity(intentChat);
                }
                break;
            case R.id.rl_stock_container:
                Intent intentRightsDetail = new Intent(activity, RightsDetailNewActivity.class);
                // stockCode is set by bindPersonage and stays an empty string until then.
                intentRightsDetail.putExtra("stockCode", stockCode);
                activity.startActivity(intentRightsDetail);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the publish dialog first, if one has been created, before this
        // fragment checks its own request code.
        if (publishDialog != null)
            publishDialog.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is used for the message list; on RESULT_OK message 20500 reloads the page
        // data.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            handler.sendEmptyMessage(20500);
        }
    }

    /**
     * A new thread only posts the message, so the handling runs later on the handler's looper
     * thread and never inside this call.
     */
    public void startRequest(final int requestId) {
        new Thread() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = requestId;
                getMessageHandler().sendMessage(msg);
            }
        }.start();
    }

    /**
     * dataLoader is created here only when a bean exists; on the cache path loadData has already
     * created it before posting.
     */
    private void updateLoader(int cacheType) {
        if (homePageBean != null && dataLoader == null) {
            dataLoader = new DataCacheHandler(activity);
        }
        dataLoader.updateCacheData(cacheType, homePageBean);
    }

    /** 加载主页数据，没有频道编号时显示选择层 */
    private void loadDetail(final boolean isRefreshLayout) {
        // On success the non-null reply replaces homePageBean and is bound; null shows an error
        // and keeps the old bean. The spinner stops in both callbacks. Error 100 shows the network
        // message, any other the server message.
        NetWorkCallback callback = new NetWorkCallback() {

            @Override
            public void onSuccess(BaseBean result) {
                if (result != null) {
                    homePageBean = (StartHomePageBean)result;
                    bindHomePage(homePageBean, isRefreshLayout);
                } else {
                    AppLogger.showMessage(activity, "获取主页数据失败");
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(int errorNo, String msg) {
                if (errorNo == 100) {
                    AppLogger.showMessage(activity, "网络异常，请检查后重试");
                } else {
                    AppLogger.showMessage(activity, "服务器异常");
                }
                refreshLayout.setRefreshing(false);
                LoadingHelper.hideLoading(activity, null);
            }
        };

        // Without a channel there is nothing to request, so the loading view is hidden and the
        // user is sent to the focus layer to pick one.
        if (chId == null) {
            LoadingHelper.hideLoading(activity, null);
            showFocusFragment(chId);
        } else {
            HashMap<String, String> reqParams = new HashMap<String, String>();
            reqParams.put("chId", chId);
            // The only request parameter is chId, and the reply is parsed into a
            // StartHomePageBean.
            VolleyRequestManager.getInstance(activity).sendPost(callback, new StartHomePageBean(), "getFdChStarInfo",
                "http://www.starhome.example/kp-fd/service/starHome/getFdChStarInfoNew", reqParams);
        }
    }

    /** 解析返回数据 */
    private void bindHomePage(StartHomePageBean homePageBean, boolean isRefreshLayout) {
        StartMainPersonageInfo personage = homePageBean.getResult().getStar();
        if (homePageBean.getResult().getUser() != null) {
            try {
                String useType = homePageBean.getResult().getUser().getUserType();
                TextView dataview = (TextView)rootView.findViewById(R.id.cnTime);
                ImageView imageView = (ImageView)rootView.findViewById(R.id.userIdentfyView3);
                // Only userType "3" shows the membership row. A non-empty level other than "0"
                // with isValid 1 gets the VIP image and an expiry date built from billEd as epoch
                // millis; all other cases show 未开通会员. A non-numeric billEd makes Long.valueOf
                // throw, and the empty catch then skips the rest of this block.
                if ("3".equals(useType)) {
                    String level = homePageBean.getResult().getUser().getGdLevel();
                    dataview.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(homePageBean.getResult().getUser().getGdLevel())
                        && !homePageBean.getResult().getUser().getGdLevel().equals("0")) {
                        if (homePageBean.getResult().getUser().getIsValid() == 1) {
                            String pattern = DateUtils.formatNow("yyyy-MM-dd/HH:mm:ss");
                            String againTime = homePageBean.getResult().getUser().getBillEd();
                            imageView.setBackgroundResource(R.drawable.vipgif1);
                            dataview.setText(DateUtils.formatMillis(Long.valueOf(homePageBean.getResult().getUser().getBillEd()),
                                "yyyy-MM-dd") + "到期");
                        } else {
                            dataview.setText("未开通会员");
                            imageView.setBackgroundResource(R.drawable.vip);

                        }

                    } else {
                        dataview.setText("未开通会员");
                        imageView.setBackgroundResource(R.drawable.vip);

                    }

                } else {
                    dataview.setVisibility(View.GONE);
                    imageView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }

        }

        // updateMemberState runs first so userRole is current for later clicks, and bindPersonage
        // overwrites chId from the server before the child fragments receive it below.
        updateMemberState(homePageBean.getResult().getUser());
        bindPersonage(personage);
        setBanners(homePageBean.getResult().getBanner());
        // Every bind resets the header scroll to the top.
        scrollLayout.setScrollY(0);

        allFragment.setChannelId(chId);
        starFragment.setChannelId(chId);
        if (personage != null)
            starFragment.setStarUserId(personage.getUserId());

        // 更新allFragment内容
        Message msgAll = new Message();
        // allFragment gets message 34 carrying the reply's UGC list; starFragment gets message 33
        // with no payload.
        msgAll.what = 34;
        msgAll.obj = homePageBean.getResult().getUgc();
        allFragment.getMessageHandler().sendMessage(msgAll);

        // 显示Star的账本内容
        Message msgStar = new Message();
        msgStar.what = 33;
        starFragment.getMessageHandler().sendMessage(msgStar);

        // Only callers passing true want the loading view hidden; the 20500 reload passes false.
        if (isRefreshLayout) {
            LoadingHelper.hideLoading(activity, null);
        }
    }

    /**
     * Null or empty leaves bannerView as it is. Otherwise the first banner's image load starts
     * after bindPersonage has started loading the star's icon into the same view.
     */
    public void setBanners(ArrayList<StartBannerInfo> bannerInfos) {
        this.bannerInfos = bannerInfos;
        if (bannerInfos != null && bannerInfos.size() > 0) {
            // 如果有多张，只展示一张
            ImageLoader2.getInstance().loadImage(activity, bannerInfos.get(0).getImgUrl(), bannerView);

        }
    }

    /** 弹出发布选择对话框 */
    public void showPublishSelect() {
        ArrayList<String> stockCodes = new ArrayList<String>();

        // The stock code list is empty and the mode is set to (false, 1); a selection hands the
        // chosen paths to requestUploadParams.
        publishDialog = new PublishSelectDialog(activity, activity, this, stockCodes, 0);
        Window dialogWindow = publishDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialogWindow.setWindowAnimations(R.style.BottomInAndOutStyle);

        publishDialog.setCanceledOnTouchOutside(true);
        publishDialog.setCancelable(true);
        publishDialog.setMode(false, 1);
        publishDialog.setOnSelectListener(new PublishSelectDialog.OnSelectListener() {
            @Override
            public void onSelected(ArrayList<String> paths) {
                requestUploadParams(paths);
            }
        });
        publishDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        publishDialog.show();
    }

    /**
     * Posts an empty parameter map. A reply with status "200" is passed to resetTokenBean when the
     * service is bound; other statuses are dropped without a message, while a null reply or a
     * network failure is reported.
     */
    private void requestUploadParams(final ArrayList<String> imagePaths) {
        NetWorkCallback callback = new NetWorkCallback() {

            @Override
            public void onSuccess(final BaseBean result) {
                if (result != null) {
                    SdkParamsBean tokenResultBean = (SdkParamsBean)result;
                    if ("200".equals(tokenResultBean.getStatus())) {
                        if (uploadService != null)
                            uploadService.resetTokenBean(tokenResultBean);
                    }
                } else {
                    AppLogger.showMessage(activity, "请求上传参数失败");
                }

            }

            @Override
            public void onFailure(int errorNo, String msg) {
                if (errorNo == 100) {
                    AppLogger.showMessage(activity, "网络异常，请检查后重试.");
                } else {
                    AppLogger.showMessage(activity, "服务器异常");
                }

            }
        };
        HashMap<String, String> reqParams = new HashMap<String, String>();
        VolleyRequestManager.getInstance(activity).sendPost(callback, new SdkParamsBean(), "requestSdkParam",
            "http://www.starhome.example/kp-web/service/app/getOssStsToKen", reqParams);
    }

    /**
     * 根据用户角色控制发布入口权限
     */
    private void updateMemberState(StartUserMemberInfo member) {
        // Maps the member's userType to userRole and pushes it to the publish menu: "1" gives 1,
        // "2" gives 2, a null member or any other value gives 3.
        if (member == null) {
            userRole = 3;
        } else if ("1".equals(member.getUserType())) {
            userRole = 1;
        } else if ("2".equals(member.getUserType())) {
            userRole = 2;
        } else {
            userRole = 3;
        }

        publishMenuBar.setShowPublishMenu(userRole);
    }

    /**
     * Empty-string defaults mean intents sent before the first bind carry "" rather than null.
     */
    String userId = "";
    String stockCode = "";
    int offPoints;

    /** 更新个人信息UI */
    private void bindPersonage(StartMainPersonageInfo personage) {
        // A null personage leaves every header field and cached id unchanged. isSign must be
        // assigned before updateFollowState, because that method reads it to choose the button
        // text.
        if (personage != null) {
            userId = personage.getUserId();
            chId = personage.getChId();
            stockCode = personage.getStockCode();
            isFocus = personage.getIsFocus();
            isSign = personage.getIsSign();
            updateFollowState(isFocus);

            ImageLoader2.getInstance().loadImage(activity, personage.getIconUrl(), avatarView);
            ImageLoader2.getInstance().loadImage(activity, personage.getIconUrl(), bannerView);
            nicknameView.setText(personage.getNickName());
            if (TextUtils.isEmpty(personage.getJobName())) {
                rootView.findViewById(R.id.user_job_tv).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.user_job_tv).setVisibility(View.VISIBLE);
                ((TextView)rootView.findViewById(R.id.user_job_tv)).setText(personage.getJobName());
            }

            // The red message dot shows only when msgReadState is exactly "1".
            if (!TextUtils.isEmpty(personage.getMsgReadState()) && personage.getMsgReadState().equals("1")) {
                rootView.findViewById(R.id.message_point).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.message_point).setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(personage.getJobName())) {
                ((TextView)rootView.findViewById(R.id.user_job_tv)).setVisibility(View.GONE);
            } else {
                ((TextView)rootView.findViewById(R.id.user_job_tv)).setVisibility(View.VISIBLE);
                ((TextView)rootView.findViewById(R.id.user_job_tv)).setText(personage.getJobName());
            }

            if (TextUtils.isEmpty(personage.getStockCode())) {
                stockLayout.setVisibility(View.GONE);
            } else {
                stockLayout.setVisibility(View.VISIBLE);
                TextView stockName = (TextView)rootView.findViewById(R.id.stock_name_tv);
                TextView stockIncrease = (TextView)rootView.findViewById(R.id.stock_price_raise_tv);
                TextView stockIncreaseRate = (TextView)rootView.findViewById(R.id.stock_price_rate_tv);
                // Non-empty price fields must be numeric strings, since Double.valueOf throws
                // otherwise. The rate is multiplied by 100 before formatting, so "0.0123" becomes
                // 1.23 and is shown with a % suffix.
                stockName.setText(TextUtils.isEmpty(personage.getCurPrice()) ? "" : VortexUtil.formatDecimal(Double.valueOf(personage.getCurPrice()), 4));
                stockIncrease.setText(TextUtils.isEmpty(personage.getIncrease()) ? "" : VortexUtil.formatDecimal(Double.valueOf(personage.getIncrease()), 2));
                stockIncreaseRate.setText(TextUtils.isEmpty(personage.getIncreaseRate()) ? "" : VortexUtil.formatDecimal(Double.valueOf(personage.getIncreaseRate()) * 100, 2) + "%");
                // Text colour follows the sign of the rate: above 0 red, below 0 green, zero or
                // empty black.
                if (!TextUtils.isEmpty(personage.getIncreaseRate()) && Double.valueOf(personage.getIncreaseRate()) > 0) {
                    stockName.setTextColor(getResources().getColor(R.color.chart_text_start_red));
                    stockIncrease.setTextColor(getResources().getColor(R.color.chart_text_start_red));
                    stockIncreaseRate.setTextColor(getResources().getColor(R.color.chart_text_start_red));
                } else if (!TextUtils.isEmpty(personage.getIncreaseRate()) && Double.valueOf(personage.getIncreaseRate()) < 0) {
                    stockName.setTextColor(getResources().getColor(R.color.chart_text_start_green));
                    stockIncrease.setTextColor(getResources().getColor(R.color.chart_text_start_green));
                    stockIncreaseRate.setTextColor(getResources().getColor(R.color.chart_text_start_green));
                } else {
                    stockName.setTextColor(getResources().getColor(R.color.chart_text_start_black));
                    stockIncrease.setTextColor(getResources().getColor(R.color.chart_text_start_black));
                    stockIncreaseRate.setTextColor(getResources().getColor(R.color.chart_text_start_black));
                }

            }
            ((TextView)rootView.findViewById(R.id.tv_start_fans_num)).setText("" + personage.getFocuCount());
            rootView.findViewById(R.id.fensi_ll).setVisibility(View.VISIBLE);
            // The star sees 粉丝贡献 on the support label, other viewers 支持TA.
            if (personage.getUserId().equals(LoginManager.getUserId(activity))) {
                supportText.setText("粉丝贡献");
            } else {
                supportText.setText("支持TA");
            }
            // Narrowed to int and kept in offPoints before being written to the points label.
            offPoints = (int) personage.getOffPoints();
            ((TextView)rootView.findViewById(R.id.tv_homepage_feelnum)).setText("" + offPoints);

        }

    }

    /**
     * Only "0" gives the 签到 text; any other value, null included, shows 已签到. The flag is stored so
     * updateFollowState stays consistent with it.
     */
    private void updateSignState(String signStatus) {

        if ("0".equals(signStatus)) {
            followText.setText("签到");
        } else {
            followText.setText("已签到");
        }
        isSign = signStatus;
    }

    /**
     * Not "1" hides the follow layout. "1" shows it, with 签到 when isSign is "0" and 已签到 otherwise,
     * so after a follow the button text depends on the last known sign-in flag.
     */
    private void updateFollowState(String followStatus) {
        if (!"1".equals(followStatus)) {
            followLayout.setVisibility(View.GONE);
            followText.setText("关注");
        } else if ("1".equals(followStatus) && "0".equals(isSign)) {// 已关注
            followLayout.setVisibility(View.VISIBLE);
            followText.setText("签到");
        } else if ("1".equals(followStatus) && !"0".equals(isSign)) {
            followLayout.setVisibility(View.VISIBLE);
            followText.setText("已签到");
        }

    }

    /**
     * Posts chId; a "200" status updates the button from the returned isSign, and every other
     * outcome shows the same error text.
     */
    final void requestSignin() {
        NetWorkCallback callback = new NetWorkCallback() {

            @Override
            public void onSuccess(BaseBean result) {
                if (result != null) {
                    StartSigninBean signinStatus = (StartSigninBean)result;

                    if ("200".equals(signinStatus.getStatus())) {
                        updateSignState(signinStatus.getIsSign());
                    } else {
                        AppLogger.showMessage(activity, "签到请求出错");
                    }

                } else
                    AppLogger.showMessage(activity, "签到请求出错");
            }

            @Override
            public void onFailure(int errorNo, String msg) {
                AppLogger.showMessage(activity, "签到请求出错");
            }
        };

        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("chId", chId);
        VolleyRequestManager.getInstance(activity).sendPost(callback, new StartSigninBean(), "getFdChStarInfo",
            "http://www.starhome.example/kp-fd/service/starHome/signin", reqParams);
    }

    /**
     * On a "200" reply the follow state is set to "1", which shows the follow layout with text
     * taken from the current isSign.
     */
    final void requestFollow() {
        NetWorkCallback callback = new NetWorkCallback() {

            @Override
            public void onSuccess(BaseBean result) {
                if (result != null) {
                    StartMainDetailBean detailInfo = (StartMainDetailBean)result;
                    if ("200".equals(detailInfo.getStatus())) {
                        updateFollowState("1");
                    } else {
                        AppLogger.showMessage(activity, "关注失败(1)");
                    }
                } else
                    AppLogger.showMessage(activity, "关注失败(2)");
            }

            @Override
            public void onFailure(int errorNo, String msg) {
                AppLogger.showMessage(activity, "关注失败(3)");
            }
        };

        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("chId", chId);
        VolleyRequestManager.getInstance(activity).sendPost(callback, new StartMainDetailBean(), "getFdChStarInfo",
            "http://www.starhome.example/kp-fd/service/starHome/setFdChFocs", reqParams);
    }

    /**
     * On a "200" reply the follow state is set to "0", which hides the follow layout.
     */
    final void requestUnfollow() {
        NetWorkCallback callback = new NetWorkCallback() {

            @Override
            public void onSuccess(BaseBean result) {
                if (result != null) {
                    StartMainDetailBean detailInfo = (StartMainDetailBean)result;
                    if ("200".equals(detailInfo.getStatus())) {
                        updateFollowState("0");
                    } else {
                        AppLogger.showMessage(activity, "取消关注失败(4)");
                    }
                } else
                    AppLogger.showMessage(activity, "取消关注失败(5)");
            }

            @Override
            public void onFailure(int errorNo, String msg) {
                AppLogger.showMessage(activity, "取消关注失败(6)");
            }
        };

        HashMap<String, String> reqParams = new HashMap<String, String>();
        reqParams.put("chId", chId);
        VolleyRequestManager.getInstance(activity).sendPost(callback, new StartMainDetailBean(), "getFdChStarInfo",
            "http://www.starhome.example/kp-fd/service/starHome/resetFdChFocs", reqParams);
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
        // Unbinds only if bindService returned true, matching the bind in loadData.
        if (serviceBound) {
            activity.unbindService(serviceConnection);
        }

    }

    /**
     * Handler passed in through setParams.
     */
    private Handler parentHandler;

}
