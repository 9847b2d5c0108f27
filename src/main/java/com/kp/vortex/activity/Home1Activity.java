/*
 * Hosts the main screen: a bottom tab bar switches among four fragments kept in one container, and
 * a flex frame shows star broadcasts above an upload progress strip. onCreate builds the views,
 * then initData sends the launch intent's "code" and "value" extras to a tab or a detail screen,
 * loads a cached advert, asks the server about upgrades, binds the socket service and registers
 * one receiver for upload progress and star notices. Star notices reach the flex frame through the
 * shared handler, which every tab fragment also receives. The static currentTab outlives an
 * instance and is reset to 0 in onDestroy.
 */
package com.kp.vortex.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kp.fmk.toast.Logger;
import com.kp.fmk.toast.ToastUtil;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.update.UpgradeDialog;
import com.kp.vortex.R;
import com.kp.vortex.bean.AdvertBean;
import com.kp.vortex.bean.StarBroadcastBean;
import com.kp.vortex.bean.UpgradeBean;
import com.kp.vortex.bean.UpgradeInfo;
import com.kp.vortex.controls.CustomAdvertView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.ViewFlexFrame;
import com.kp.vortex.controls.tabbar.BottomTabBar;
import com.kp.vortex.controls.tabbar.TabListener;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.fragment.HomeMarket4Fragment;
import com.kp.vortex.fragment.HomeStarSquareFragment;
import com.kp.vortex.fragment.UserContentFragment;
import com.kp.vortex.fragment.XQHomeFragment;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.push.PushSettings;
import com.kp.vortex.service.SocketLongService;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class Home1Activity extends BaseFragmentActivity implements
        TabListener {

    /**
     * Index of the visible tab, 0 to 3 as handled in switchTab. Because it is static, a new
     * instance opens on the tab stored here; onDestroy resets it to 0.
     */
    public static int currentTab = 0;

    private static final String TAG = Home1Activity.class.getCanonicalName();
    /**
     * Assigned in onCreate, so it refers to the most recently created instance.
     */
    public static Home1Activity current = null;
    private BottomTabBar tabBar;
    private ViewFlexFrame flexFrame;
    /**
     * Time of the last back press that showed the exit hint. A second press within 2000 ms of it
     * finishes the activity.
     */
    private long lastBackPressTime;
    public BroadcastReceiver progressReceiver;

    private CustomAdvertView advertView;
    private DataCacheHandler advertManager;
    private ProgressBar uploadProgressBar;
    private TextView uploadText;
    private FragmentManager fragmentManager;
    private BaseFragment currentFragment;

    private BaseFragment marketFragment;
    private BaseFragment starSquareFragment;
    private BaseFragment xqHomeFragment;
    private BaseFragment userContentFragment;

    /**
     * Given to all four tab fragments and to the advert view. Only what 5122 is acted on: its obj
     * is cast to StarBroadcastBean and passed to the flex frame. Returning false lets the
     * Handler's own handleMessage run, which this Handler does not override.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 5122:
                    StarBroadcastBean starBean = (StarBroadcastBean) msg.obj;
                    // Null when the notice broadcast carried no StarBroadcastBean extra.
                    if (starBean != null) {
                        flexFrame.showBroadcast(starBean);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Only logs connection changes and never uses the binder. The binding itself keeps
     * SocketLongService running while this activity is bound.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info(TAG, "onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info(TAG, "onServiceConnected");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks up views by id. initViews must run before
        // initData, because handleIntent and switchTab use the tab bar, the fragments and the flex
        // frame.
        setContentView(R.layout.home_main_act);
        current = this;
        initViews();
        initData();
    }

    /**
     * Reads extra "code" to choose a target and extra "value" as that target's id. Codes 1-4 open
     * stock rights detail; MARKET_STAR, and 15 with no value, select tab 1 and send 69633 to the
     * star square fragment; 8 and 9 select tab 3; 10 and 11 open assets; 12 opens news; 13
     * dispatches on the "type" extra; 14 selects tab 2; 15 with a value opens a chat. A missing or
     * unknown code does nothing. Only initData calls this, so only the launch intent is routed.
     */
    private void handleIntent(Intent intent) {
        String code = intent.getStringExtra("code");
        if (code != null) {
            String messageCode = intent.getStringExtra("value");
            switch (code) {
                case "1":
                case "2":
                case "3":
                case "4":
                    Intent stockDetailIntent = new Intent(this.getApplication(), RightsDetailNewActivity.class);
                    stockDetailIntent.putExtra("stockCode", messageCode);
                    startActivity(stockDetailIntent);
                    break;
                case "MARKET_STAR":
                    currentTab = 1;
                    // switchTab changes the content and setSelectTab changes the bar highlight, so
                    // both are called to keep them in step.
                    switchTab(currentTab);
                    tabBar.setSelectTab(currentTab);
                    if (!TextUtils.isEmpty(messageCode)) {
                    }
                    // Runs after the fragment is shown. Only the code 69633 is sent; the value
                    // extra is not passed on.
                    VortexUtil.sendFragmentMessageCode(this, starSquareFragment, 69633);
                    break;
                case "8":
                case "9":
                    currentTab = 3;
                    switchTab(currentTab);
                    tabBar.setSelectTab(currentTab);
                    break;
                case "10":
                case "11":
                    Intent assetsIntent = new Intent(this.getApplication(), MyAssetsDetailsActivity.class);
                    startActivity(assetsIntent);
                    break;
                case "12":
                    Intent newsIntent = new Intent(this.getApplication(), NewsDetailActivity.class);
                    newsIntent.putExtra("newsId", messageCode);
                    startActivity(newsIntent);
                    break;
                case "13":
                    // The type string is mapped to an int, then the int picks the screen. For
                    // example, "PIC" gives 7 and opens photo details with value as photoId. An
                    // unknown type gives -1, which no case matches, so nothing opens.
                    int type = 0;
                    String stypeStr = intent.getStringExtra("type");
                    switch (stypeStr) {
                        case "STOCK":
                            type = 1;
                            break;
                        case "COLL":
                            type = 0;
                            break;
                        case "ACT-VOTE":
                            type = 2;
                            break;
                        case "ACT-REPORT":
                            type = 3;
                            break;
                        case "H5":
                            type = 4;
                            break;
                        case "UC":
                            type = 5;
                            break;
                        case "DIV":
                            type = 6;
                            break;
                        case "PIC":
                            type = 7;
                            break;
                        case "VIDEOS":
                            type = 8;
                            break;
                        case "UGC":
                            type = 9;
                            break;
                        case "MSG":
                            type = 10;
                            break;
                        default:
                            type = -1;
                            break;
                    }
                    switch (type) {
                        case 0:
                            Intent projectIntent = new Intent(this.getApplication(), ProjectDetailsActivity.class);
                            projectIntent.putExtra("collNo", messageCode);
                            startActivity(projectIntent);
                            break;
                        case 1:
                            Intent rightsIntent = new Intent(this.getApplication(), RightsDetailNewActivity.class);
                            rightsIntent.putExtra("stockCode", messageCode);
                            startActivity(rightsIntent);
                            break;
                        case 2:
                            Intent campMarketIntent = new Intent(this.getApplication(), CampMarketActivity.class);
                            campMarketIntent.putExtra("actNo", messageCode);
                            startActivity(campMarketIntent);
                            break;
                        case 3:
                            Intent campRecruitIntent = new Intent(this.getApplication(), CampRecuritActivity.class);
                            campRecruitIntent.putExtra("parentNo", messageCode);
                            startActivity(campRecruitIntent);
                            break;
                        case 4:
                            // For H5 the value is treated as a page address. It opens in a web
                            // page only when VortexUtil does not classify it as a phone number.
                            if (!VortexUtil.isPhoneNumber(messageCode)) {
                                VortexUtil.openWebPage(activity, messageCode, "详情");
                            }
                            break;
                        case 5:
                            currentTab = 3;
                            switchTab(currentTab);
                            tabBar.setSelectTab(currentTab);
                            break;
                        case 6:
                            Intent incomeIntent = new Intent(this.getApplication(), IncomeActivity.class);
                            startActivity(incomeIntent);
                            break;
                        case 7:
                            Intent photoIntent = new Intent(this.getApplication(), StartPhotoDetailsActivity.class);
                            photoIntent.putExtra("photoId", messageCode);
                            startActivity(photoIntent);
                            break;
                        case 8:
                            Intent videoIntent = new Intent(this.getApplication(), StartVideoDetailsActivity.class);
                            videoIntent.putExtra("videoId", messageCode);
                            startActivity(videoIntent);
                            break;
                        case 9:
                        // UGC and MSG both open the information detail screen with value as
                        // ugcMsgId.
                        case 10:
                            Intent informationIntent = new Intent(this.getApplication(), StartInformationDetailsActivity.class);
                            informationIntent.putExtra("ugcMsgId", messageCode);
                            startActivity(informationIntent);
                            break;
                    }
                    break;
                case "14":
                    currentTab = 2;
                    switchTab(currentTab);
                    tabBar.setSelectTab(currentTab);
                    break;
                case "15":
                    // With no value, code 15 behaves like MARKET_STAR and returns early, skipping
                    // the chat.
                    if (TextUtils.isEmpty(messageCode)) {
                        currentTab = 1;
                        switchTab(currentTab);
                        tabBar.setSelectTab(currentTab);
                        if (!TextUtils.isEmpty(messageCode)) {
                        }
                        VortexUtil.sendFragmentMessageCode(this, starSquareFragment, 69633);
                        return;
                    }

                    // value format: chId,userId,userName
                    Intent chatIntent = new Intent(this.getApplication(), ScreatMessageChatActivity.class);
                    // Index 2 is the name, 0 the channel id and 1 the user id. For example,
                    // "7,42,amy" gives chId "7", userId "42" and userName "amy".
                    chatIntent.putExtra("userName", messageCode.split(",")[2]);
                    chatIntent.putExtra("chId", messageCode.split(",")[0]);
                    chatIntent.putExtra("userId", messageCode.split(",")[1]);
                    startActivity(chatIntent);
                    break;
            }
        }

    }

    /**
     * Stores the index in the static field, sets the flex frame padding and shows that tab's
     * fragment. Padding is 0 for tabs 0 and 3 and 40 for tabs 1 and 2. Indexes outside 0-3 only
     * update the field.
     */
    private void switchTab(int currentTab) {
        Home1Activity.currentTab = currentTab;
        switch (Home1Activity.currentTab) {
            case 0:
                flexFrame.setPadding(0);
                showFragment(marketFragment);
                break;
            case 1:
                flexFrame.setPadding(40);
                showFragment(starSquareFragment);
                break;
            case 2:
                flexFrame.setPadding(40);
                showFragment(xqHomeFragment);
                break;
            case 3:
                flexFrame.setPadding(0);
                showFragment(userContentFragment);
                break;
        }
    }

    /**
     * The fragments are created here but are added to the manager only when first shown. The flex
     * frame starts collapsed with zero padding.
     */
    private void initViews() {
        fragmentManager = getSupportFragmentManager();
        uploadProgressBar = (ProgressBar) findViewById(R.id.proBarUploading);
        uploadText = (TextView) findViewById(R.id.txtUploading);



        initTabBar();
        initFragments();

        flexFrame = (ViewFlexFrame) findViewById(R.id.viewFlexFrame);
        flexFrame.setExpanded(false);
        flexFrame.setPadding(0);
    }

    /**
     * handleIntent may already show a tab. In that case the final switchTab reaches showFragment
     * with the same fragment and returns early; otherwise it shows the tab stored in currentTab.
     */
    private void initData() {
        handleIntent(this.getIntent());

        advertManager = new DataCacheHandler(this.getApplication());
        loadAdvert();

        checkUpgrade();

        // BIND_AUTO_CREATE creates the service if needed. onDestroy unbinds it.
        Intent intent = new Intent(activity, SocketLongService.class);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // One receiver handles both actions. Progress broadcasts update the upload strip. Star
        // page notices are forwarded to the handler as what 5122, so the flex frame is updated on
        // the handler's thread.
        progressReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.broadcast.getprogress")) {
                    boolean isComplete = intent.getBooleanExtra("isComplete", false);

                    // On completion the strip is hidden and the star square fragment gets code
                    // 20500. The progress and url extras are not read in this case.
                    if (isComplete) {
                        findViewById(R.id.rlUploading).setVisibility(View.GONE);
                        VortexUtil.sendFragmentMessageCode(Home1Activity.this, starSquareFragment,
                                20500);
                        return;
                    }

                    findViewById(R.id.rlUploading).setVisibility(View.VISIBLE);

                    int progress = intent.getIntExtra("progress", 0);

                    ArrayList<String> urlList = intent.getStringArrayListExtra("urlList");
                    int position = intent.getIntExtra("position", 0);

                    uploadProgressBar.setProgress(progress);

                    // Expects urlList to be present and position to index into it. The text runs
                    // from one character before the last underscore up to, but not including, the
                    // last dot. For example, "img/a_b3_7.jpg" gives "3_7".
                    String imgName = urlList.get(position).substring(
                            urlList.get(position).lastIndexOf("_") - 1,
                            urlList.get(position).lastIndexOf("."));

                    uploadText.setText(imgName + " 上传中...");
                } else if (intent.getAction().equals("com.broadcast.starpage.notice")) {
                    StarBroadcastBean starBean = (StarBroadcastBean) intent
                            .getSerializableExtra("StarBroadcastBean");
                    Message msg = new Message();
                    msg.what = 5122;
                    msg.obj = starBean;
                    handler.sendMessage(msg);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.broadcast.getprogress");
        filter.addAction("com.broadcast.starpage.notice");
        VortexUtil.registerAppReceiver(this, progressReceiver, filter);

        // Push tags are read back from the JSON stored under key "tag" in the tag_list preferences
        // and parsed by Gson into a raw Set.
        SharedPreferences sharedPreferences = this.getSharedPreferences("tag_list", Context.MODE_PRIVATE);
        String tag = sharedPreferences.getString("tag", "");
        PushSettings.pushTags = new Gson().fromJson(tag, Set.class);

        switchTab(currentTab);
    }

    private void initTabBar() {
        tabBar = (BottomTabBar) findViewById(R.id.tabBar);
        // The title and icon arrays match tabs 0-3 by index, the same indexes switchTab uses.
        tabBar.setTitles(
                new String[]{"首页", "星广场", "星券", "我的"})
                .setNormalIcons(new int[]{R.mipmap.homepage_normal,
                        R.mipmap.star_normal, R.mipmap.trade_normal,
                        R.mipmap.me_normal})
                .setSelectedIcons(new int[]{R.mipmap.homepage_press,
                        R.mipmap.star_press, R.mipmap.trade_press,
                        R.mipmap.me_press}).build();

        tabBar.updateTab(0, 50);
        tabBar.refreshTab(0);
        tabBar.updateTab(0, 0);
        tabBar.setTabListener(this);
    }

    /**
     * Each fragment receives the activity's handler, so a fragment can post what 5122 with a
     * StarBroadcastBean to show a broadcast.
     */
    private void initFragments() {
        marketFragment = new HomeMarket4Fragment();
        starSquareFragment = new HomeStarSquareFragment();
        xqHomeFragment = new XQHomeFragment();
        userContentFragment = new UserContentFragment();
        marketFragment.setParentHandler(handler);
        starSquareFragment.setParentHandler(handler);
        xqHomeFragment.setParentHandler(handler);
        userContentFragment.setParentHandler(handler);
    }

    @Override
    public void onTabSelected(int newSelectedPosition) {
        switchTab(newSelectedPosition);
    }

    /**
     * Posts the platform tag and the installed version name to the upgrade endpoint. Whenever data
     * comes back, the download address is saved. Flag 0 then stops; flag 2 prompts only when the
     * server version differs from the saved one; any other flag prompts on every launch. Failures
     * are ignored.
     */
    private void checkUpgrade() {
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData result) {
                // The result is cast to the UpgradeBean type that was passed to sendPost.
                UpgradeBean upgradeBean = (UpgradeBean) result;
                final UpgradeInfo info = upgradeBean.getResult().getData();

                if (info == null) {
                    return;
                }


                VortexUtil.saveDownloadAddress(Home1Activity.this.getApplication(), info.getUrl());
                if ("0".equals(info.getFlg()))
                    return;

                if ("2".equals(info.getFlg())) {
                    String savedVersion = VortexUtil
                            .getVersionNew(Home1Activity.this.getApplication());

                    // For example, server version 2.1 with 2.0 saved shows the dialog and saves
                    // 2.1, so a later launch with the same answer shows nothing.
                    if (!savedVersion.equals(info.getVersion())) {
                        new UpgradeDialog(Home1Activity.this, 0, info);
                        VortexUtil.saveVersionNew(Home1Activity.this.getApplication(),
                                info.getVersion());
                    }
                } else {
                    new UpgradeDialog(Home1Activity.this, 0, info);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        };
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("sec_type", "and");
        map.put("sec_ver",
                com.kp.fmk.toast.AppInfo.getVersionName(Home1Activity.this
                        .getApplicationContext()));

        VolleyRequestManager.getInstance(this).sendPost(callback,
                new UpgradeBean(), "doUpdateVersion",
                "http://www.appserver.example/kp-web/service/systemConstant/app/findAppUpgradeList", map);
    }

    /**
     * Fragments are never replaced; visibility is toggled, so each tab keeps its state once added.
     * On the first showing the current fragment is hidden and the target is added. On later
     * showings both are done in one transaction. The early return skips work when the same tab is
     * chosen again.
     */
    public void showFragment(BaseFragment target) {
        if (currentFragment == target) {
            return;
        }
        if (!target.isAdded()) {
            if (currentFragment != null) {
                fragmentManager.beginTransaction().hide(currentFragment).commit();
            }
            fragmentManager.beginTransaction().add(R.id.main_view, target).commit();
        } else {
            fragmentManager.beginTransaction().hide(currentFragment).show(target).commit();
        }
        currentFragment = target;
    }

    /**
     * Handles back on key down. The first press shows the exit hint and records the time; a second
     * within 2 seconds finishes. For example, presses at 10000 and 11500 ms finish, while presses
     * at 10000 and 12500 ms only show the hint again. Returning true consumes the event, so
     * default back handling does not run. Other keys go to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            long currTime = System.currentTimeMillis();
            if (currTime - lastBackPressTime < 2000) {
                finish();
            } else {
                ToastUtil.showShortToast(this, getString(R.string.exitHint));
                lastBackPressTime = currTime;
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Reads advert cache entry 4097 on a worker thread. The result is then used on the UI thread,
     * because the advert view may only be touched there. A null entry or data of another type
     * falls into the empty catch, so no advert shows.
     */
    public void loadAdvert() {
        new Thread() {
            public void run() {
                final DataCacheHandler.CacheEntry entry = advertManager.getCacheData(4097);

                Home1Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AdvertBean bean = (AdvertBean) entry.getData();
                            long lastadTime = LoginManager
                                    .getLastAdvertTime(Home1Activity.this);
                            // Shows the advert only after more than 600 seconds. For example, a
                            // last showing at 1,000,000 ms and now at 1,700,000 ms gives 700
                            // seconds, so it shows and the new time is stored.
                            long elapsedSeconds = (System.currentTimeMillis() - lastadTime) / 1000;
                            if (elapsedSeconds > 600) {
                                advertView = (CustomAdvertView) findViewById(R.id.customAdvertView);
                                advertView.showAdvert(Home1Activity.this, handler,
                                        bean.getResult().getData());
                                LoginManager.saveLastAdvertTime(Home1Activity.this,
                                        System.currentTimeMillis());
                            }
                        } catch (Exception e) {
                        }
                    }
                });

            }
        }.start();
    }

    /**
     * Resets currentTab so the next instance starts on tab 0. It then unbinds the socket service,
     * clears the image loader cache and unregisters the receiver.
     */
    @Override
    protected void onDestroy() {
        currentTab = 0;
        activity.unbindService(serviceConnection);
        super.onDestroy();
        ImageLoader2.getInstance().clearCache(this);
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
        }
    }

    /**
     * Only the "exit" flag is checked here; an intent with it set finishes this activity. Other
     * extras are not routed through handleIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getBooleanExtra("exit", false)) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Required by TabListener; middle clicks are ignored.
     */
    @Override
    public void onClickMiddle(View iv) {
    }
}
