/*
 * Shows the profile page of one channel, identified by chId, and lets the owner change its
 * background image. Loading binds the upload service, then either requests the details from the
 * backend or renders a cached copy first and fetches again when that copy is stale. A successful
 * response is kept in detailBean and passed to renderDetail, which fills every section and sets
 * chId, userRole, focusState, signState and the point counters. The click handlers wired in
 * initViews read those fields when clicked. While chId is unknown, a selection fragment is shown
 * in an overlay; it reports back through messageHandler, which sets chId and reloads.
 */
package com.kp.vortex.fragment;

import android.animation.ObjectAnimator;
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.Logger;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.adapter.StartCollAdapter;
import com.kp.vortex.adapter.StartNewsAdapter;
import com.kp.vortex.adapter.StartPhotoAdapter2;
import com.kp.vortex.adapter.StartVideoAdapter;
import com.kp.vortex.activity.PublishCollSelectActivity;
import com.kp.vortex.activity.PublishDynamicSelectActivity;
import com.kp.vortex.activity.PublishImageSelectActivity;
import com.kp.vortex.activity.PublishVideoSelectActivity;
import com.kp.vortex.activity.ScreatListActivity;
import com.kp.vortex.activity.StartFansListActivity;
import com.kp.vortex.activity.VipBuyActivity;
import com.kp.vortex.bean.PublishCatchInfo;
import com.kp.vortex.bean.SdkParamsBean;
import com.kp.vortex.bean.SdkParamsInfo;
import com.kp.vortex.bean.StartBannerInfo;
import com.kp.vortex.bean.StartCollInfo;
import com.kp.vortex.bean.StartFansInfo;
import com.kp.vortex.bean.StartInfo;
import com.kp.vortex.bean.StartInformationInfo;
import com.kp.vortex.bean.StartMainDetailBean;
import com.kp.vortex.bean.StartMainPersonageInfo;
import com.kp.vortex.bean.StartNoticeInfo;
import com.kp.vortex.bean.StartPhotoInfo;
import com.kp.vortex.bean.StartSigninBean;
import com.kp.vortex.bean.StartUserMemberInfo;
import com.kp.vortex.bean.StartVideoInfo;
import com.kp.vortex.bean.UploadInfo;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.PublishMenuBar;
import com.kp.vortex.controls.StartFansListView;
import com.kp.vortex.controls.horizenview.PullLeftToRefreshLayout;
import com.kp.vortex.controls.videoselectview.ImgBean;
import com.kp.vortex.controls.videoselectview.PhotoChoiceDialog;
import com.kp.vortex.service.UploadService;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.MiscUtils;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.StoragePaths;
import com.kp.vortex.util.VortexUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StartDetailFragment extends BaseFragment
{
    /**
     * Prefix for the log line written when reading the cache fails in loadCacheAsync.
     */
    private static final String TAG = StartDetailFragment.class.getName();

    private FragmentActivity activity;
    private View rootView;
    private TextView nameText;
    private TextView noticeText;
    private ImageView userIcon;
    private ImageView bgImage;
    private StartFansListView fansListView;
    private RecyclerView photoList;
    private RecyclerView collList;
    private CustomGridView videoGrid;
    private CustomGridView informationGrid;

    private LinearLayout focusLayout;
    private TextView focusText;
    private LinearLayout signInLayout;
    private TextView signInText;
    private LinearLayout buyMemberLayout;
    /**
     * Last detail response, from the network or from the cache; null until the first load
     * completes. The background-image and publish-icon click handlers dereference it.
     */
    private StartMainDetailBean detailBean;

    private StartPhotoAdapter2 photoAdapter;
    private StartCollAdapter collAdapter;
    private StartVideoAdapter videoAdapter;
    private StartNewsAdapter informationAdapter;

    /**
     * Null until a selection message arrives or renderPersonage copies the id from a response;
     * while null, loadDetail opens the selection overlay instead of sending a request.
     */
    private String chId = null;

    private int userRole;//1-我的主页，2-星主页，3-非粉丝查看

    private View publishIcon;
    private View publishLayout;
    private PublishMenuBar publishMenuBar;
    /**
     * Created on the first showFocusMain call and reused afterwards, so every selection overlay
     * shows the same fragment instance.
     */
    StartFocusMainFragment focusFragment;
    /**
     * Static, so it is shared by all instances of this fragment; set true when the overlay opens
     * and false when a 4352 message closes it.
     */
    public static boolean focusMainShowing = false;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * When true, the next loadData hides the selection overlay and loads from the network once,
     * bypassing the cache, then clears the flag.
     */
    private boolean skipNextResume = false;
    /**
     * Created lazily in loadData or refreshCacheView; entries are stored and read under the key
     * 4192.
     */
    private DataCacheHandler cacheManager;
    PullLeftToRefreshLayout photoMoreLayout;
    PullLeftToRefreshLayout collMoreLayout;
    /**
     * Kept as a field so onActivityResult can pass results to the most recently created picker
     * dialog.
     */
    PhotoChoiceDialog imageSelectDialog;

    /**
     * A value of 1 shows the back button, hides the switch button, always loads from the network
     * and writes no cache; any other value uses the cache and offers channel switching.
     */
    private int mode;

    /**
     * Both counters start from the personage values and are raised locally after a sign-in,
     * without fetching the details again.
     */
    private int offPoints;
    private int myOffPoints;

    /**
     * Receives message 4608 when the back button is tapped in mode 1; if it is null, the tap does
     * nothing.
     */
    private Handler handler;
    /**
     * Handed to the selection fragment, the fans list and LoadingHelper, so their messages are
     * handled here on the thread whose looper created this fragment.
     */
    private Handler messageHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message message)
        {
            switch (message.what)
            {
                // Adopts the channel only when none is set yet, so an existing selection is kept;
                // no loading indicator is shown for this reload.
                case 4354:
                    if (chId == null)
                    {
                        StartInfo startInfo = (StartInfo) message.obj;
                        chId = startInfo.getChId();
                        loadDetail(true);
                    }
                    break;
                // Switches to the given channel even if one is already set, closing the overlay
                // and showing the loading indicator before the request.
                case 4353:
                    rootView.findViewById(R.id.rlLayoutFocusMain).setVisibility(View.GONE);
                    StartInfo startInfo = (StartInfo) message.obj;
                    chId = startInfo.getChId();
                    LoadingHelper.showLoading(activity, messageHandler);
                    loadDetail(true);
                    break;
                // Closes the overlay and leaves chId unchanged.
                case 4352:
                    rootView.findViewById(R.id.rlLayoutFocusMain).setVisibility(View.GONE);
                    focusMainShowing = false;
                    break;
                // This code and 20500 both reload the current channel with no other change.
                case 9951:
                    loadDetail(true);
                    break;
                case 20500:
                    loadDetail(true);
                    break;
            }
            // Returning false makes the Handler also call its own handleMessage, which a plain
            // Handler leaves empty.
            return false;
        }
    });

    /**
     * Last list passed to renderBanner; uploadBanner reads its first entry to choose the upload
     * tag and target id.
     */
    ArrayList<StartBannerInfo> banners;

    private UploadService uploadService;
    /**
     * Stores the service instance once the bind completes; uploadBanner calls methods on
     * uploadService, so it relies on this callback having run.
     */
    ServiceConnection connection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            uploadService = ((UploadService.ServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
        }
    };

    /**
     * Result of bindService, so onDestroy unbinds only when the bind was accepted.
     */
    private boolean serviceBound;

    @Override
    protected void loadData()
    {
        // Binds again on every call; BIND_AUTO_CREATE creates the service if it is not running.
        Intent intent = new Intent(activity, UploadService.class);
        serviceBound = activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // One-off forced reload: the overlay is hidden and the network is used even outside mode
        // 1.
        if (skipNextResume)
        {
            rootView.findViewById(R.id.rlLayoutFocusMain).setVisibility(View.GONE);
            loadDetail(true);
            skipNextResume = false;
        }
        else
        {
            // Mode 1 never reads the cache, so every load goes to the network.
            if (mode == 1)
            {
                loadDetail(true);
            }
            else
            {
                if (cacheManager == null)
                {
                    cacheManager = new DataCacheHandler(activity);
                }
                // With no data in memory, the cache is read on a worker thread, which renders it
                // and may fetch again. Otherwise the data in memory is rendered again with no
                // request.
                if (detailBean == null)
                {
                    loadCacheAsync(4192);
                }
                else
                {
                    renderDetail(detailBean, true);
                }
            }
        }
    }

    /**
     * Exposes messageHandler so other components can post the message codes handled above.
     */
    @Override
    public Handler getMessageHandler()
    {
        return messageHandler;
    }

    /**
     * This fragment reports no scrollable view to its base class.
     */
    @Override
    public View getScrollableView()
    {
        return null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.start_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // rootView and activity must be assigned before initViews, because every view lookup and
        // listener uses them. The loading indicator shown here is hidden by renderDetail with
        // loading true, or stopped by a failed request.
        super.onActivityCreated(savedInstanceState);

        rootView = getView();
        activity = getActivity();
        LoadingHelper.showLoading(activity, messageHandler);

        initViews();
        loadData();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Unbinding is tied to the bindService result; the same connection object is used for every
     * bind.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (serviceBound)
        {
            activity.unbindService(connection);
        }
    }

    /**
     * Mode 1 shows a back button that forwards to the outer handler and hides the switch button.
     * Other modes show a switch button that opens the selection overlay for the current chId.
     */
    private void initTitleBar()
    {
        ((TextView) rootView.findViewById(R.id.tv_title)).setText("星主页");
        LinearLayout leftIconLayout = (LinearLayout) rootView.findViewById(R.id.ll_left);
        leftIconLayout.setVisibility(View.GONE);
        if (mode == 1)
        {
            leftIconLayout.setVisibility(View.VISIBLE);
            leftIconLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (handler != null)
                    {
                        // Message code 4608 goes to the outer handler, which the back action
                        // relies on.
                        Message message = new Message();
                        message.what = 4608;
                        handler.sendMessage(message);
                    }
                }
            });
        }
        LinearLayout ll_more = (LinearLayout) rootView.findViewById(R.id.ll_more);
        if (mode == 1)
        {
            ll_more.setVisibility(View.GONE);
        }
        else
        {
            ll_more.setVisibility(View.VISIBLE);
            TextView txtMore = (TextView) rootView.findViewById(R.id.txtMore);
            // The switch label is red and has no background of its own; the surrounding layout
            // supplies the button background.
            txtMore.setText("切换");
            txtMore.setTextColor(getResources().getColor(R.color.chart_red));
            txtMore.setBackgroundResource(0);
            ll_more.setBackgroundResource(R.drawable.btn_reply_bg);
            ll_more.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // chId is read when the button is tapped, so the overlay receives the channel
                    // currently shown.
                    showFocusMain(chId);
                }
            });
        }
    }

    /**
     * Finds the views and wires the listeners. Most click handlers read chId, userRole and
     * detailBean when clicked rather than at setup, so they use whatever the latest load produced.
     */
    private void initViews()
    {
        initTitleBar();

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Passes false, so a refresh neither shows nor hides the full-screen loading
                // indicator; the spinner is cleared by the response callbacks.
                loadDetail(false);
                // Fallback that stops the spinner after 5000 ms even if neither callback has run
                // by then.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        swipeRefresh.setRefreshing(false);
                    }
                }, 5000);
            }
        });

        nameText = (TextView) rootView.findViewById(R.id.txtStartName);
        noticeText = (TextView) rootView.findViewById(R.id.txtNotice);
        userIcon = (ImageView) rootView.findViewById(R.id.imgViewUserIcon);
        bgImage = (ImageView) rootView.findViewById(R.id.imgViewBg);
        bgImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The background can be replaced only by a logged-in user who owns this page (same
                // user id as the star and role 1), once chId is known and no banner upload is
                // pending.
                if (!LoginManager.getUserInfo(activity).isLogin())
                {
                    ToastUtil.showShortToast(activity, "请先登录...");
                    return;
                }
                if (!LoginManager.getUserId(activity).equals(detailBean.getResult().getStar().getUserId()) || userRole != 1)
                {
                    return;
                }
                String chId = StartDetailFragment.this.chId;
                if (chId == null)
                {
                    ToastUtil.showShortToast(activity, "网红编号为空");
                    return;
                }

                // Slot 94 of publishCache is the entry uploadBanner fills, so a non-empty entry
                // means an upload is still in progress.
                if (UploadService.publishCache.get(94) != null && UploadService.publishCache.get(94).size() > 0)
                {
                    ToastUtil.showShortToast(activity, "已在上传列表请稍后...");
                    return;
                }
                showImagePicker();
            }
        });

        fansListView = (StartFansListView) rootView.findViewById(R.id.startFansListView);

        buyMemberLayout = (LinearLayout) rootView.findViewById(R.id.llBuyMember);
        videoGrid = (CustomGridView) rootView.findViewById(R.id.gridViewVideo);
        informationGrid = (CustomGridView) rootView.findViewById(R.id.gridViewInformation);
        photoList = (RecyclerView) rootView.findViewById(R.id.recViewPhotoList);
        collList = (RecyclerView) rootView.findViewById(R.id.recViewCollList);
        photoList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        collList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager photoLayoutManage = new LinearLayoutManager(activity);
        photoLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoList.setLayoutManager(photoLayoutManage);
        LinearLayoutManager collLayoutManage = new LinearLayoutManager(activity);
        collLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        collList.setLayoutManager(collLayoutManage);


        // Each "more" link opens a list screen for the current channel, passing chId as "chId"
        // here and as "fromWhere" in the next three.
        rootView.findViewById(R.id.tv_market_more_image).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(activity, ScreatListActivity.class);
                intent.putExtra("chId", chId);
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.tv_market_more_coll).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(activity, PublishCollSelectActivity.class);
                // The type "FD" is passed as is to the collection screen.
                intent.putExtra("type", "FD");
                intent.putExtra("fromWhere", chId);
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.tv_market_more_video).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(activity, PublishVideoSelectActivity.class);
                intent.putExtra("fromWhere", chId);
                startActivity(intent);
            }
        });
        rootView.findViewById(R.id.tv_market_more_news).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(activity, PublishDynamicSelectActivity.class);
                intent.putExtra("fromWhere", chId);
                startActivity(intent);
            }
        });

        // The icon tag holds a Boolean expanded flag; until the first tap it is null, which counts
        // as collapsed.
        publishIcon = rootView.findViewById(R.id.imgViewPublishView);
        publishLayout = rootView.findViewById(R.id.llPublishLayout);
        // Tapping the dimmed overlay always collapses the menu: it resets the tag, rotates the
        // icon from 135 back to 0 degrees and hides the menu.
        publishLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                publishIcon.setTag(false);
                ObjectAnimator animator = ObjectAnimator.ofFloat(publishIcon, "rotation", 135, 0);
                animator.setDuration(500);
                animator.start();

                hidePublishMenu();
            }
        });

        publishIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The tag is read before the guards, but a tap that returns early leaves both the
                // tag and the menu unchanged.
                Boolean isExpand = (Boolean) v.getTag();

                if (chId == null)
                {
                    ToastUtil.showShortToast(activity, "网红编号为空");
                    return;
                }
                if (detailBean == null)
                {
                    return;
                }
                // The menu is given fresh values on each tap, because a reload can change the
                // role, owner id, fan count or stock code.
                publishMenuBar.setChid(chId, userRole, userId, detailBean.getResult().getStar().getFocuCount() + "", detailBean.getResult().getStar().getStockCode());

                // Toggles the menu. Expanded: rotate 135 to 0 degrees and hide. Collapsed: rotate
                // 0 to 135 degrees and show. Each runs for 500 ms.
                if (isExpand != null && isExpand)
                {
                    v.setTag(false);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", 135, 0);
                    animator.setDuration(500);
                    animator.start();

                    hidePublishMenu();
                }
                else
                {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", 0, 135);
                    animator.setDuration(500);
                    animator.start();

                    v.setTag(true);
                    showPublishMenu();
                }
            }
        });

        // Opens the full fans list with the channel and the current role; a null chId only shows a
        // toast.
        rootView.findViewById(R.id.rlFansListView).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (chId == null)
                {
                    ToastUtil.showShortToast(activity, "chId为空");
                }
                else
                {
                    Intent intent = new Intent(activity, StartFansListActivity.class);
                    intent.putExtra("chId", chId);
                    intent.putExtra("userRoleType", userRole);
                    activity.startActivity(intent);
                }
            }
        });

        focusLayout = (LinearLayout) rootView.findViewById(R.id.llStartFocus);
        focusText = (TextView) rootView.findViewById(R.id.txtFocus);
        focusLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only a viewer with role 3 who is not yet following ("1") can send a follow
                // request; for anyone else the tap does nothing.
                if (userRole == 3 && !"1".equals(focusState))
                {
                    focusStar();
                }
            }
        });

        buyMemberLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getContext(), VipBuyActivity.class);
                intent.putExtra("chId", chId);
                startActivity(intent);
            }
        });

        // The menu bar receives the icon and the overlay so both can be driven from within the
        // bar.
        publishMenuBar = (PublishMenuBar) rootView.findViewById(R.id.mPublishMenuBar);
        publishMenuBar.init(activity, publishIcon, publishLayout);

        // Pulling past the left edge of the photo strip opens the full image list; renderPhotos
        // turns this on only when there are at least three photos.
        photoMoreLayout = (PullLeftToRefreshLayout) rootView.findViewById(R.id.plrPhotoMore);
        photoMoreLayout.setOnRefreshListener(new PullLeftToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                Intent intent = new Intent();
                intent.setClass(activity, PublishImageSelectActivity.class);
                intent.putExtra("fromWhere", chId);
                startActivity(intent);
            }
        });

        // Same pull-to-open behaviour for the collection strip, enabled under the same three-item
        // rule in renderCollections.
        collMoreLayout = (PullLeftToRefreshLayout) rootView.findViewById(R.id.plrCollMore);
        collMoreLayout.setOnRefreshListener(new PullLeftToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                Intent intent = new Intent();
                intent.setClass(activity, PublishCollSelectActivity.class);
                intent.putExtra("type", "FD");
                intent.putExtra("fromWhere", chId);
                startActivity(intent);
            }
        });

        signInLayout = (LinearLayout) rootView.findViewById(R.id.llSignIn);
        signInText = (TextView) rootView.findViewById(R.id.txtSignIn);
        signInLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A sign-in request is sent only when signState is exactly "0"; null or any other
                // value ignores the tap.
                if ("0".equals(signState))
                {
                    signIn();
                }
            }
        });
    }

    /**
     * The overlay is made visible at once while the fade-in animation runs on it.
     */
    private void showPublishMenu()
    {
        Animation shadeAnim = AnimationUtils.loadAnimation(activity, R.anim.shade1);
        shadeAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        publishLayout.startAnimation(shadeAnim);
        publishLayout.setVisibility(View.VISIBLE);
        publishMenuBar.expandMenu();
    }

    /**
     * Visibility is set to GONE only when the fade-out ends, so the animation stays visible; the
     * menu collapses at once.
     */
    private void hidePublishMenu()
    {
        Animation shadeAnim = AnimationUtils.loadAnimation(activity, R.anim.shade2);
        shadeAnim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                publishLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        publishLayout.startAnimation(shadeAnim);
        publishMenuBar.collapseMenu();
    }

    /**
     * focusState "1" means the viewer follows the channel; signState "0" means not yet signed in;
     * userId is the star's id passed to the publish menu.
     */
    private String focusState;
    private String signState;
    private String userId = "";

    /**
     * Spreads one response over all sections. renderUserMember runs first so userRole is set
     * before the member view and publish menu use it. renderBanner runs after renderPersonage, so
     * a banner image replaces the icon drawn as the background. The loading flag hides the
     * indicator at the end.
     */
    private void renderDetail(StartMainDetailBean detailBean, boolean loading)
    {
        StartMainPersonageInfo personage = detailBean.getResult().getStar();
        ArrayList<StartBannerInfo> banners = detailBean.getResult().getBanner();
        StartNoticeInfo notice = detailBean.getResult().getGg();
        ArrayList<StartFansInfo> fans = detailBean.getResult().getFspm();
        ArrayList<StartPhotoInfo> photos = detailBean.getResult().getPhoto();
        ArrayList<StartCollInfo> colls = detailBean.getResult().getColl();
        ArrayList<StartVideoInfo> videos = detailBean.getResult().getVideo();
        ArrayList<StartInformationInfo> informations = detailBean.getResult().getRddt();
        renderUserMember(detailBean.getResult().getUser());
        renderPersonage(personage);
        // Static flag, so the value taken from this response is visible outside this fragment.
        MiscUtils.blurFlag = detailBean.getResult().getIsGag();
        renderPhotos(photos);
        renderCollections(colls);
        renderVideos(videos);
        renderInformation(informations);
        renderBanner(banners);

        // The fans list receives messageHandler, so its messages arrive in the handler above.
        fansListView.populate(activity, messageHandler, fans, false);
        // A null notice leaves the notice views as the previous render left them.
        if (notice != null)
        {
            String title = notice.getTitle();
            if (title != null && title.length() > 0)
            {
                noticeText.setText(title);
                noticeText.setSelected(true);
                // createTm is parsed as epoch milliseconds; a non-numeric value makes Long.valueOf
                // throw NumberFormatException. For example, "86400000" formats as 1970-01-02 in
                // UTC, depending on the default time zone.
                String time = DateUtils.formatMillis(Long.valueOf(notice.getCreateTm()), "yyyy-MM-dd");
                ((TextView) rootView.findViewById(R.id.txtNoticeTime)).setText(time);
            }
            else
            {
                noticeText.setText("暂无");
            }
        }
        if (loading)
        {
            LoadingHelper.hideLoading(activity, null);
        }
    }

    /**
     * The label and background show whether the user has signed in; any value other than "0",
     * including null, shows the signed-in style. The value is stored for the sign-in click check.
     */
    private void renderSignState(String isSign)
    {
        if ("0".equals(isSign))
        {
            signInText.setText("签到");
            signInLayout.setBackgroundResource(R.drawable.btn_default_style0);
        }
        else
        {
            signInText.setText("已签到");
            signInLayout.setBackgroundResource(R.drawable.btn_default_style5);
        }
        signState = isSign;
    }

    /**
     * Overwrites chId, userId and focusState with the values in the response; a null personage
     * leaves all previous values and texts in place.
     */
    private void renderPersonage(StartMainPersonageInfo personage)
    {
        if (personage != null)
        {
            userId = personage.getUserId();
            chId = personage.getChId();
            focusState = personage.getIsFocus();
            renderFocusState(focusState);
            ImageLoader2.getInstance().loadImage(activity, personage.getIconUrl(), userIcon);
            // The icon URL is drawn into both the avatar and the background; renderBanner may
            // replace the background afterwards.
            ImageLoader2.getInstance().loadImage(activity, personage.getIconUrl(), bgImage);
            String isSign = personage.getIsSign();
            renderSignState(isSign);
            nameText.setText(personage.getNickName());
            ((TextView) rootView.findViewById(R.id.txtFansNum)).setText(getString(R.string.startFans, personage.getFocuCount()));
            // The personage value is narrowed to int with a cast.
            offPoints = (int) personage.getOffPoints();
            myOffPoints = personage.getMyOffPoints();
            ((TextView) rootView.findViewById(R.id.txtPoint)).setText(getString(R.string.startOffPoint, offPoints + ""));
            ((TextView) rootView.findViewById(R.id.txtMyOffPoints)).setText(myOffPoints + "");
        }
    }

    /**
     * Only "1" shows the following label; null or any other value shows the follow button text.
     */
    private void renderFocusState(String state)
    {
        if ("1".equals(state))
        {
            focusText.setText("已关注");
        }
        else
        {
            focusText.setText("+关注");
        }
    }

    /**
     * The section is hidden when the list is null or empty. Fewer than three photos disables
     * pull-to-open and adds 10 px of right padding. For example, two photos give padding (14, 0,
     * 10, 0) with no pull. Three or more give a right padding of 0 and enable the pull.
     */
    private void renderPhotos(ArrayList<StartPhotoInfo> photos)
    {
        if (photos != null && photos.size() > 0)
        {
            rootView.findViewById(R.id.rlPhotoLayout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.plrPhotoMore).setVisibility(View.VISIBLE);
            if (photos.size() < 3)
            {
                photoMoreLayout.setCanRefresh(false);
                photoList.setPadding(14, 0, 10, 0);
            }
            else
            {
                photoList.setPadding(14, 0, 0, 0);
                photoMoreLayout.setCanRefresh(true);
            }
        }
        else
        {
            rootView.findViewById(R.id.rlPhotoLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.plrPhotoMore).setVisibility(View.GONE);
        }
        // A null list becomes an empty one, so the adapter never receives null.
        if (photos == null)
        {
            photos = new ArrayList<StartPhotoInfo>();
        }
        // The adapter is created and attached once; later renders only swap its list.
        if (photoAdapter == null)
        {
            photoAdapter = new StartPhotoAdapter2(getActivity(), photos);
            photoList.setAdapter(photoAdapter);
            photoAdapter.setPhotos(photos);
        }
        else
        {
            photoAdapter.setPhotos(photos);
        }
    }

    /**
     * Same rules as renderPhotos: the section is hidden when the list is empty, and pull-to-open
     * plus flush padding need at least three items.
     */
    private void renderCollections(ArrayList<StartCollInfo> colls)
    {
        if (colls != null && colls.size() > 0)
        {
            rootView.findViewById(R.id.rlCollLayout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.plrCollMore).setVisibility(View.VISIBLE);
            if (colls.size() < 3)
            {
                collMoreLayout.setCanRefresh(false);
                collList.setPadding(14, 0, 10, 0);
            }
            else
            {
                collList.setPadding(14, 0, 0, 0);
                collMoreLayout.setCanRefresh(true);
            }
        }
        else
        {
            rootView.findViewById(R.id.rlCollLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.plrCollMore).setVisibility(View.GONE);
        }
        if (colls == null)
        {
            colls = new ArrayList<StartCollInfo>();
        }
        // On first use the list reaches the adapter only through its constructor; later renders
        // call setCollList.
        if (collAdapter == null)
        {
            collAdapter = new StartCollAdapter(getActivity(), colls);
            collList.setAdapter(collAdapter);
        }
        else
        {
            collAdapter.setCollList(colls);
        }
    }

    /**
     * The video section is shown only for a non-empty list; the grid adapter is created once and
     * then given new items.
     */
    private void renderVideos(ArrayList<StartVideoInfo> videos)
    {
        if (videos != null && videos.size() > 0)
        {
            rootView.findViewById(R.id.rlVideoLayout).setVisibility(View.VISIBLE);
        }
        else
        {
            rootView.findViewById(R.id.rlVideoLayout).setVisibility(View.GONE);
        }
        if (videos == null)
        {
            videos = new ArrayList<StartVideoInfo>();
        }
        if (videoAdapter == null)
        {
            videoAdapter = new StartVideoAdapter(getActivity(), videos);
            videoGrid.setAdapter(videoAdapter);
        }
        else
        {
            videoAdapter.setItems(videos);
        }
    }

    /**
     * The news section follows the same rules as the video section: it is shown only when the list
     * is non-empty, and the adapter is created once.
     */
    private void renderInformation(ArrayList<StartInformationInfo> informations)
    {
        if (informations != null && informations.size() > 0)
        {
            rootView.findViewById(R.id.rlInformationLayout).setVisibility(View.VISIBLE);
        }
        else
        {
            rootView.findViewById(R.id.rlInformationLayout).setVisibility(View.GONE);
        }
        if (informations == null)
        {
            informations = new ArrayList<StartInformationInfo>();
        }
        if (informationAdapter == null)
        {
            informationAdapter = new StartNewsAdapter(getActivity(), informations);
            informationGrid.setAdapter(informationAdapter);
        }
        else
        {
            informationAdapter.setItems(informations);
        }
    }

    /**
     * Maps the member info to userRole: null gives 3, "1" gives 1, "2" gives 2, anything else
     * gives 3. For example, a userType of "5" gives 3. The result then drives the publish menu and
     * the member row.
     */
    private void renderUserMember(StartUserMemberInfo memberInfo)
    {
        if (memberInfo == null)
        {
            userRole = 3;
        }
        else if ("1".equals(memberInfo.getUserType()))
        {
            userRole = 1;
        }
        else if ("2".equals(memberInfo.getUserType()))
        {
            userRole = 2;
        }
        else
        {
            userRole = 3;
        }
        publishMenuBar.setShowPublishMenu(userRole);
        updateMemberView(memberInfo);
    }

    /**
     * Requests the details for the current chId. hideLoading is passed on to renderDetail on
     * success, while a failure always stops the loading indicator and the refresh spinner.
     */
    private void loadDetail(final boolean hideLoading)
    {
        ResultCallback callback = new ResultCallback()
        {
            @Override
            public void onSuccess(ResultData data)
            {
                detailBean = (StartMainDetailBean) data;
                swipeRefresh.setRefreshing(false);
                renderDetail(detailBean, hideLoading);
                // Outside mode 1 each successful response is cached under 4192, the key loadData
                // reads from.
                if (mode != 1)
                {
                    refreshCacheView(4192);
                }
            }

            @Override
            public void onFailure(int errCode, String errDesc)
            {
                VortexUtil.handleResultError(errCode, errDesc, activity.getApplicationContext());
                LoadingHelper.stopComplete(activity, messageHandler);
                swipeRefresh.setRefreshing(false);
            }
        };
        // Without a channel there is nothing to request, so the selection overlay opens; its reply
        // message sets chId and calls this method again.
        if (chId == null)
        {
            showFocusMain(chId);
        }
        else
        {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("chId", chId);
            // POSTs chId as the only form parameter; the response is parsed into a
            // StartMainDetailBean.
            VolleyRequestManager.getInstance(activity).sendPost(callback, new StartMainDetailBean(), "getFdChStarInfo", "http://www.app-backend.example/fd/service/starHome/getFdChStarInfoNew", params);
        }

    }

    /**
     * On success the follow state is set to "1" locally, without reloading, and a push tag is
     * registered for the star's user id.
     */
    private void focusStar()
    {
        ResultCallback callback = new ResultCallback()
        {
            @Override
            public void onSuccess(ResultData data)
            {
                focusState = "1";
                renderFocusState(focusState);
                VortexUtil.setPushTag(activity, detailBean.getResult().getStar().getUserId(), true);
                ToastUtil.showShortToast(activity, "关注成功！");
            }

            @Override
            public void onFailure(int errCode, String errDesc)
            {
                VortexUtil.handleResultError(errCode, errDesc, activity.getApplicationContext());
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chId", chId);
        // Sends chId only; the reply is parsed into a StartMainDetailBean and only its success or
        // failure is used.
        VolleyRequestManager.getInstance(activity).sendPost(callback, new StartMainDetailBean(), "getFdChStarInfo", "http://www.app-backend.example/fd/service/starHome/setFdChFocs", params);

    }

    /**
     * On success the awarded points are added to both counters locally. For example, offPoints
     * 100, myOffPoints 20 and an award of 5 give 105 and 25 on screen.
     */
    private void signIn()
    {
        ResultCallback callback = new ResultCallback()
        {
            @Override
            public void onSuccess(ResultData data)
            {
                StartSigninBean signinBean = (StartSigninBean) data;
                myOffPoints = myOffPoints + signinBean.getResult().getData();
                offPoints = offPoints + signinBean.getResult().getData();
                ((TextView) rootView.findViewById(R.id.txtPoint)).setText(getString(R.string.startOffPoint, offPoints + ""));
                ((TextView) rootView.findViewById(R.id.txtMyOffPoints)).setText(myOffPoints + "");
                ToastUtil.showShortToast(activity, "签到完成！");
                // Marking the state "1" makes further taps on the sign-in button do nothing.
                renderSignState("1");
            }

            @Override
            public void onFailure(int errCode, String errDesc)
            {
                VortexUtil.handleResultError(errCode, errDesc, activity.getApplicationContext());
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chId", chId);
        VolleyRequestManager.getInstance(activity).sendPost(callback, new StartSigninBean(), "getFdChStarInfo", "http://www.app-backend.example/fd/service/starHome/signin", params);
    }

    /**
     * Writes the current detailBean to the cache under cacheType; cacheManager is created first
     * when detailBean is present.
     */
    private void refreshCacheView(int cacheType)
    {
        if (detailBean != null)
        {
            if (cacheManager == null)
            {
                cacheManager = new DataCacheHandler(activity);
            }
        }
        cacheManager.updateCacheData(cacheType, detailBean);
    }

    /**
     * The owner (role 1) sees neither the membership row nor the follow button. Everyone else sees
     * both: the level name when the membership is valid, otherwise "暂无" plus the buy button.
     */
    private void updateMemberView(StartUserMemberInfo user)
    {
        if (userRole == 1)
        {
            rootView.findViewById(R.id.rlMyMember).setVisibility(View.GONE);
            focusLayout.setVisibility(View.GONE);
        }
        else
        {
            rootView.findViewById(R.id.rlMyMember).setVisibility(View.VISIBLE);
            focusLayout.setVisibility(View.VISIBLE);
            if (user != null)
            {
                if (user.getIsValid() == 1)
                {
                    ((TextView) rootView.findViewById(R.id.txtGdName)).setText(user.getGdName());
                }
                else
                {
                    ((TextView) rootView.findViewById(R.id.txtGdName)).setText("暂无");
                    buyMemberLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Every result is forwarded to the most recent picker dialog, without checking requestCode;
     * nothing happens before a dialog has been created.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (imageSelectDialog != null)
        {
            imageSelectDialog.handleResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a new picker dialog on each call, anchored to the bottom and cancelable by touching
     * outside it. It passes this fragment so results come back through onActivityResult. Either
     * callback uses at most one image.
     */
    public void showImagePicker()
    {
        ArrayList<String> array = new ArrayList<>();
        imageSelectDialog = new PhotoChoiceDialog(activity, activity, this, array, 0);
        Window window = imageSelectDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogEnter);
        imageSelectDialog.setCanceledOnTouchOutside(true);
        imageSelectDialog.setCancelable(true);
        imageSelectDialog.setCropMode(false, 1);
        imageSelectDialog.setCallback(new PhotoChoiceDialog.PhotoCallback()
        {
            @Override
            public void onImagesSelected(List<ImgBean> images)
            {
                ArrayList<String> paths = new ArrayList<String>();
                if (images.size() > 0)
                {
                    // The local copy always goes to uploadSaveDir + userId +
                    // "/banner/banner/1/banner.jpg", so a new pick replaces the previous copy for
                    // that user. For example, user "42" gives
                    // <uploadSaveDir>42/banner/banner/1/banner.jpg.
                    File file = new File(StoragePaths.uploadSaveDir + LoginManager.getUserId(activity) + "/banner/", "banner/" + 1 + "/" + "banner.jpg");
                    VortexUtil.downloadFile(images.get(0).getPath(), file);
                    paths.add(file.getAbsolutePath());
                    uploadBanner(paths);
                }
                // The dialog is closed whether or not an image was chosen.
                imageSelectDialog.dismiss();
            }

            @Override
            public void onPathSelected(String url)
            {
                ArrayList<String> paths = new ArrayList<String>();
                // An empty or null path skips the copy and upload but still closes the dialog.
                if (!TextUtils.isEmpty(url))
                {
                    File file = new File(StoragePaths.uploadSaveDir + LoginManager.getUserId(activity) + "/banner/", "banner/" + 1 + "/" + "banner.jpg");
                    VortexUtil.downloadFile(url, file);
                    paths.add(file.getAbsolutePath());
                    uploadBanner(paths);
                }
                imageSelectDialog.dismiss();
            }
        });
        imageSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
            }
        });
        imageSelectDialog.show();
    }

    /**
     * First requests upload credentials with no parameters. On success it builds one
     * PublishCatchInfo with one UploadInfo per path, stores it under publishCache key 94, and then
     * hands the paths and credentials to the upload service.
     */
    private void uploadBanner(final ArrayList<String> paths)
    {
        //获取sts accessId
        ResultCallback callback = new ResultCallback()
        {
            @Override
            public void onSuccess(ResultData data)
            {
                SdkParamsInfo sdkParamsInfo = ((SdkParamsBean) data).getResult().getData();
                ArrayList<PublishCatchInfo> catchInfo = new ArrayList<PublishCatchInfo>();
                PublishCatchInfo info = new PublishCatchInfo();
                ArrayList<UploadInfo> uploadInfos = new ArrayList<UploadInfo>();
                for (int i = 0; i < paths.size(); i++)
                {
                    UploadInfo uploadInfo = new UploadInfo();
                    uploadInfo.setPath(paths.get(i));
                    // With a first banner that has an image, the tag is "banner1" and the target
                    // id is that banner's id. With no banners, the tag is "banner0" and the target
                    // id is this channel. A first banner with an empty image URL sets neither.
                    if (banners != null && banners.size() > 0 && !TextUtils.isEmpty(banners.get(0).getImgUrl()))
                    {
                        uploadInfo.setTag("banner1");
                        uploadInfo.setContent(banners.get(0).getLinkUrl());
                        info.setChId(banners.get(0).getId());
                    }
                    else if (banners == null || banners.size() == 0)
                    {
                        uploadInfo.setTag("banner0");
                        info.setChId(chId);
                    }
                    uploadInfo.setContent("");
                    uploadInfos.add(uploadInfo);
                }

                info.setUploadInfos(uploadInfos);
                info.setPathList(paths);

                catchInfo.add(info);
                // Filling key 94 is what makes the background click refuse another pick until the
                // entry is cleared.
                UploadService.publishCache.put(94, catchInfo);
                // If the bound service is not ready, it is started with the credentials, paths,
                // "banner" origin and action 0 as extras; otherwise the same values go straight to
                // startUpload.
                if (!uploadService.isReady())
                {
                    Intent intent = new Intent(activity, UploadService.class);
                    intent.putExtra("sdkParamsInfo", sdkParamsInfo);
                    intent.putStringArrayListExtra("uploadPath", paths);
                    intent.putExtra("fromWhere", "banner");
                    intent.putExtra("action_type", 0);
                    activity.startService(intent);
                }
                else
                {
                    uploadService.startUpload(paths, 0, "banner", sdkParamsInfo);
                }
            }

            @Override
            public void onFailure(int errCode, String errDesc)
            {
                VortexUtil.handleResultError(errCode, errDesc, activity);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        VolleyRequestManager.getInstance(activity).sendPost(callback, new SdkParamsBean(), "requestSdkParam", "http://www.app-backend.example/web/service/app/getOssStsToKen", params);
    }

    /**
     * Makes the overlay visible and puts the reused selection fragment into it, after giving it
     * messageHandler and the channel id. commitAllowingStateLoss lets the commit go through even
     * after the activity state is saved, at the cost of losing it on restore.
     */
    private void showFocusMain(String chId)
    {
        rootView.findViewById(R.id.rlLayoutFocusMain).setVisibility(View.VISIBLE);
        FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
        if (focusFragment == null)
        {
            focusFragment = new StartFocusMainFragment();
        }
        focusFragment.setParentHandler(messageHandler);
        focusFragment.setChannelId(chId);
        trans.replace(R.id.rlLayoutFocusMain, focusFragment);
        trans.commitAllowingStateLoss();

        focusMainShowing = true;
    }

    /**
     * Reads the cache on a new thread and renders on the UI thread. A cached bean is shown at once
     * and fetched again when more than one minute old. For example, a copy cached three minutes
     * ago is shown and then refreshed, while a copy cached one minute ago is not. No bean, or an
     * exception, leads straight to a network load.
     */
    public void loadCacheAsync(final int cacheType)
    {
        new Thread()
        {
            public void run()
            {
                final DataCacheHandler.CacheEntry cacheEntry = cacheManager.getCacheData(cacheType);
                // If activity is null, nothing is rendered and no request is sent.
                if (activity != null)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                // A null cacheEntry makes getData throw a NullPointerException,
                                // which the catch below turns into a network load.
                                StartMainDetailBean bean = (StartMainDetailBean) cacheEntry.getData();
                                if (bean != null)
                                {
                                    detailBean = bean;
                                    renderDetail(detailBean, true);

                                    long minutesSinceCached = DateUtils.minutesSince(cacheEntry.getDateTime());
                                    if (minutesSinceCached > 1)
                                    {
                                        loadDetail(true);
                                    }
                                }
                                else
                                {
                                    loadDetail(true);
                                }
                            }
                            catch (Exception e)
                            {
                                Logger.info(TAG, ".......getCacheData() Exception=" + e);
                                loadDetail(true);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Stores the list for uploadBanner and draws the first banner's image over the background that
     * renderPersonage filled with the icon; an empty or null list leaves the background unchanged.
     */
    public void renderBanner(ArrayList<StartBannerInfo> banners)
    {
        this.banners = banners;
        if (banners != null && banners.size() > 0)
        {
            ImageLoader2.getInstance().loadImage(activity, banners.get(0).getImgUrl(), bgImage);
        }
    }
}
