/*
 * Hosts the app's main screen: a four-tab bottom bar tied to a ViewPager of four fragments, plus
 * routing of launch intents, an upgrade check and a download-progress indicator. onCreate builds
 * the views first. initTabBar must run before initViewPager, because initViewPager hands the pager
 * to the tab bar. Next, initIntentAndPush routes the intent's "code", "type" and "value" extras to
 * a page or detail screen, requests upgrade info and registers progressReceiver. Static fields
 * such as currentTab, instance and the activity lists are shared with other screens; onDestroy
 * resets currentTab and unregisters the receiver. Back presses are intercepted, so the app exits
 * only on a second press within two seconds.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kp.fmk.log.AppLogger;
import com.kp.fmk.toast.AppInfo;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.net.ResultListener;
import com.kp.vortex.R;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.bean.UpgradeBean;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.controls.CustomAdvertView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.FragmentListAdapter;
import com.kp.vortex.controls.SpecialViewPager;
import com.kp.vortex.controls.tabbar.BottomTabBar;
import com.kp.vortex.controls.tabbar.TabListener;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.fragment.HomeMarket1Fragment;
import com.kp.vortex.fragment.PlayEarnFragment;
import com.kp.vortex.fragment.StartHomePageFragment;
import com.kp.vortex.fragment.UserContentFragment;
import com.kp.fmk.update.UpgradeDialog;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;

public class HomeActivity extends BaseFragmentActivity implements TabListener {

    /**
     * 当前被选中的Fragment
     */
    public static int currentTab = 0;


    private static final String TAG = HomeActivity.class.getCanonicalName();
    /**
     * Static lists created once in the static block and shared by every screen. AdressEditActivity
     * adds itself to activityList.
     */
    public static LinkedList<Activity> activityStack;
    public static LinkedList<Activity> activityList;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Set in initViewsAndData. It is used as the context for the upgrade dialog and web pages, and
     * when exiting the app.
     */
    public static HomeActivity instance=null;
    private FragmentListAdapter pagerAdapter;
    /**
     * The order in which fragments are added below fixes the page indices: 0 market, 1
     * StartHomePage, 2 play-earn, 3 user. These match the four tab titles.
     */
    private ArrayList<Fragment> fragments=new ArrayList<>();
    private HomeMarket1Fragment marketFragment=new HomeMarket1Fragment();
    private PlayEarnFragment playEarnFragment=new PlayEarnFragment();
    StartHomePageFragment homeFragment=new StartHomePageFragment();
    private UserContentFragment userFragment=new UserContentFragment();
    SpecialViewPager viewPager;
    CustomAdvertView advertView;
    DataCacheHandler cacheHandler;
    ProgressBar progressBar;
    TextView progressText;
    static{
        // Runs once when the class loads, so the lists outlive any single HomeActivity instance.
        activityStack = new LinkedList<>();
        activityList = new LinkedList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AppManager.getInstance().addActivity(this);
        // The pager and fragments must exist before initIntentAndPush, because handleIntent may
        // switch pages or message homeFragment.
        initViewsAndData();
        initIntentAndPush();



    }

    private void initViewsAndData() {
        instance = this;
        progressBar=(ProgressBar)findViewById(R.id.download_progress);
        progressText=(TextView)findViewById(R.id.download_progress_text);
        initTabBar();
        initViewPager();
    }




    private void initIntentAndPush() {
        // Routes the launching intent before the upgrade request and the receiver registration.
        handleIntent(getIntent());
        cacheHandler = new DataCacheHandler(getApplication());

        checkUpdateInBackground();
        requestUpgradeInfo();
        IntentFilter filter=new IntentFilter();
        // Listens for the "com.broadcast.getprogress" broadcast, which progressReceiver reads for
        // its "downloadProgress" extra.
        filter.addAction("com.broadcast.getprogress");
        VortexUtil.registerAppReceiver(this, progressReceiver, filter);

        // Restores the push tags saved as JSON under "tag" in the "tag_list" preferences.
        SharedPreferences sp = getSharedPreferences("tag_list", MODE_PRIVATE);
        String jsonStr = sp.getString("tag", "");
        Gson gson = new Gson();

        // Set.class is a raw type, so Gson does not check the element type of the tags.
        com.kp.vortex.push.PushSettings.pushTags= gson.fromJson(jsonStr, Set.class);



    }




    private void initTabBar() {
        tabBar=(BottomTabBar) findViewById(R.id.home_tab_bar);
        // Titles and icon arrays are parallel, with index i describing tab i, and their order
        // matches the fragment order in initViewPager.
        tabBar.setTitles(new String[]{"首页", "星主页", "玩赚", "我的"})
				.setIcons(new int[]{2130903126, 2130903328, 2130903084, 2130903208})
				.setSelectedIcons(2130903127, 2130903329, 2130903085, 2130903209)
				.build();
        // After these two calls the badge on tab 0 ends at 0.
        tabBar.setBadgeCount(0, 50);
        tabBar.setCurrentTab(0);
        tabBar.setBadgeCount(0,0);
        // Tab selections arrive in onTabSelected.
        tabBar.setTabListener(this);
    }

    private void initViewPager() {
        viewPager = (SpecialViewPager) findViewById(R.id.fragment_pager);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
        // With four pages, a limit of 3 keeps every fragment alive whichever page is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCanScroll(false);
        fragments.add(marketFragment);
        fragments.add(homeFragment);
        fragments.add(playEarnFragment);
        fragments.add(userFragment);
        // All four fragments get the same handler, whose callback returns false for every message.
        marketFragment.setParentHandler(handler);
        playEarnFragment.setParentHandler(handler);
        homeFragment.setParentHandler(handler);
        userFragment.setParentHandler(handler);
        pagerAdapter.setFragments(fragments);

        viewPager.setAdapter(pagerAdapter);
        // Returning false lets every touch continue to the pager.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Links the tab bar to the pager. This needs tabBar, which initTabBar set up earlier.
        tabBar.setContainer(viewPager);
    }





    @Override
    public void onTabSelected(int position) {
        setTab(position);
    }

    @Override
    public void onClickMiddle(View v) {

    }

    private BottomTabBar tabBar;
    /**
     * Stores the position in the static currentTab. Every case only breaks, so nothing else
     * changes here.
     */
    private void setTab(int position) {
        currentTab = position;
        switch (currentTab){
            case 0: {

                break;
            }

            case 1: {
                break;
            }

            case 2: {
                break;
            }



            case 3: {
                break;

            }

            case 4:{
                break;
            }

        }
    }
    private void setCurrentPage(int position){
       // Passing false switches pages without the smooth-scroll animation.
       viewPager.setCurrentItem(position,false);
    }



    /**
     * Posts the platform tag "and" and the installed version name. The dialog appears only when
     * the code is "0", an app record is present and its upgradeLevel is at least 1, so level 0
     * shows nothing.
     */
    private void requestUpgradeInfo() {
        ResultListener resultListener = new ResultListener() {
            @Override
            public void onHandleResult(Object o, int flag) {
                UpgradeBean resultData = (UpgradeBean) o;
                String resultCode = resultData.getCode();
                if (resultCode.equals("0")&&resultData.getApp()!=null) {
                    UpgradeBean upgradeBean=resultData;

                    if(upgradeBean!=null&&(resultData.getApp().getUpgradeLevel()>=1)){
                        new UpgradeDialog(instance, 0, upgradeBean.getApp());
                    }

                }
            }
        };

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("sec_type", "and");
        requestParams.put("sec_ver", AppInfo.getVersionName(getApplicationContext()));
        VolleyRequestManager.getInstance(this).sendPost(resultListener, new UpgradeBean(),"doUpdateVersion", "http://www.shop-api.example/web/service/systemConstant/app/findAppUpgradeList", requestParams);
    }

    private void handleIntent(Intent intent) {
        String code = intent.getStringExtra("code");

        // An intent without a "code" extra, such as a normal launch, is not routed.
        if(code==null){
            return;
        }
        String value=intent.getStringExtra("value");
        String type=intent.getStringExtra("type");
        switch (code) {

            // Codes 8 and 9 store tab index 4 and ask the pager for that item.
            case "8":
            case "9":

                currentTab = 4;
                setCurrentPage(currentTab);
                break;
            // Moves to page 1, hands a non-empty value to homeFragment as its channel id, then
            // sends message code 4353 to that fragment.
            case "MARKET_STAR":

                currentTab=1;
                setCurrentPage(currentTab);
                if(!TextUtils.isEmpty(value)) {
                    homeFragment.setChannelId(value);
                }
                VortexUtil.sendFragmentMessageCode(this,homeFragment,4353);
                break;
            // Codes 1 to 4 open the rights detail with value as stockCode.
            case "1":
            case "2":
            case "3":
            case "4":
                Intent stockDetailIntent = new Intent(this.getApplication(), RightsDetailNewActivity.class);
                stockDetailIntent.putExtra("stockCode",value);
                startActivity(stockDetailIntent);
                break;
            // Codes 10 and 11 open the assets detail screen and ignore value.
            case "10":
            case "11":
                startActivity(new Intent(this.getApplication(), MyAssetsDetailsActivity.class));
                break;
            // For code 13, type chooses the target and value holds either a URL or an id. The
            // outer switch accepts the listed types and the inner one dispatches them, so an
            // unlisted type does nothing.
            case "13":
                String url=value;
                switch (type){
                    case "H5":
                    case "UC":
                    case "COLL":
                    case "STOCK":
                    case "ACT-REPORT":
                    case "ACT-VOTE":
                    case "PIC":
                    case "VIDEOS":
                    case "DIV":
                    case "UGC":
                    case "MSG":

                    switch (type){
                        case "H5":
                            // H5 opens the URL only when it is not empty, titled "详情".
                            if(!TextUtil.isEmpty(url))
                                VortexUtil.openWebPage(instance, url, "详情");
                            break;
                        case "UC":
                            currentTab = 4;
                            setCurrentPage(currentTab);
                            break;
                        case "COLL":
                            Intent projectIntent = new Intent(this.getApplication(), ProjectDetailsActivity.class);
                            projectIntent.putExtra("collNo", value);
                            startActivity(projectIntent);
                            break;

                        case "STOCK":
                            Intent rightsIntent = new Intent(this.getApplication(), RightsDetailNewActivity.class);
                            rightsIntent.putExtra("stockCode",value);
                            startActivity(rightsIntent);
                            break;
                        case "ACT-VOTE":
                            Intent campMarketIntent = new Intent(this.getApplication(), CampMarketActivity.class);
                            campMarketIntent.putExtra("actNo",value);
                            startActivity(campMarketIntent);
                            break;
                        case "ACT-REPORT":
                            Intent campRecruitIntent = new Intent(this.getApplication(), CampRecuritActivity.class);
                            campRecruitIntent.putExtra("parentNo",value);
                            startActivity(campRecruitIntent);
                            break;
                        case "PIC":
                            Intent photoIntent = new Intent(this.getApplication(), StartPhotoDetailsActivity.class);
                            photoIntent.putExtra("photoId", value);
                            startActivity(photoIntent);
                            break;
                        case "VIDEOS":
                            Intent videoIntent = new Intent(this.getApplication(), StartVideoDetailsActivity.class);
                            videoIntent.putExtra("videoId", value);
                            startActivity(videoIntent);
                            break;
                        case "UGC":
                        case "MSG":
                            Intent informationIntent = new Intent(this.getApplication(), StartInformationDetailsActivity.class);
                            informationIntent.putExtra("ugcMsgId", value);
                            startActivity(informationIntent);
                            break;
                        case "DIV":
                            startActivity(new Intent(this.getApplication(), IncomeActivity.class));
                            break;
                        default:
                            break;
                    }



                     break;
                    default:
                        break;
                }
                break;


            // Code 12 opens the news detail with value as newsId.
            case "12":


                Intent newsIntent = new Intent(this.getApplication(), NewsDetailActivity.class);
                newsIntent.putExtra("newsId",value);
                startActivity(newsIntent);
                break;
            default:
                break;

        }

    }


    public void checkUpdateInBackground() {
        new Thread() {
            @Override
            public void run() {

            }
        }.start();
    }






    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of back is intercepted. Other keys and actions go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // While homeFragment reports focusShown, back sends it code 4352 and returns
                // without counting toward the exit.
                if(StartHomePageFragment.focusShown){
                  VortexUtil.sendFragmentMessageCode(this,homeFragment,4352);
                  return false;
                }else {
                    // 两次返回间隔小于2秒则退出应用
                    long currentTime = System.currentTimeMillis();
                    // Example: a press at 10,000 ms shows the toast and is recorded. A press at
                    // 11,500 ms (1,500 apart) exits. A second press at 12,500 ms instead would
                    // show the toast again and reset the time.
                    if (currentTime - lastBackPressTime < 2000) {
                        AppManager.getInstance().exitApp(instance);
                    } else {
                        AppLogger.showToast(this, getString(R.string.exit_app));
                        lastBackPressTime = currentTime;
                    }
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The parent handler given to all four fragments. Its callback handles no message.
     */
    Handler handler=new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });


    @Override
    public void onResume(){
        super.onResume();

    }

    /**
     * Reads "downloadProgress" as an integer. Below 100 it shows the bar and the number, and at
     * 100 or above it hides both. A missing or empty value is ignored.
     */
    public BroadcastReceiver progressReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String progress=intent.getStringExtra("downloadProgress");
            if(TextUtil.isEmpty(progress)){
                return;
            }
            if(Integer.valueOf(progress)<100){
                progressBar.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                progressText.setText(progress);
            }else{
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
            }

        }
    };
    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    protected void onDestroy() {
        // currentTab is static and outlives this activity, so it is reset for the next
        // HomeActivity.
        currentTab=0;
        super.onDestroy();
        // Unregisters the receiver that initIntentAndPush registered.
        if(progressReceiver!=null){

            unregisterReceiver(progressReceiver);
        }
    }


}
