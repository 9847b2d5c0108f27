/*
 * Runs the launch screen. onCreate lays out the view, starts a fade animation on the background
 * and shows the version name. initData then loads the push flags, starts BackstageService for a
 * logged-in user, fetches and caches an advert, reads a deep link from the launch URI and asks for
 * location permission. When the fade ends, a handler waits 800 ms and goToNextScreen picks the
 * guide, home or login screen, opens any deep link and finishes. onResume asks for phone
 * permission whenever it is denied, and onActivityResult closes the screen if that request returns
 * 1, or refreshes location once location is granted.
 */
package com.kp.vortex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.AppInfo;
import com.kp.vortex.activity.BaseActivity;
import com.kp.vortex.activity.CampMarketActivity;
import com.kp.vortex.activity.CampRecuritActivity;
import com.kp.vortex.activity.GuideActivity;
import com.kp.vortex.activity.Home1Activity;
import com.kp.vortex.activity.PermissionsActivity;
import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.activity.StartInformationDetailsActivity;
import com.kp.vortex.activity.StartPhotoDetailsActivity;
import com.kp.vortex.activity.StartVideoDetailsActivity;
import com.kp.vortex.activity.UserLoginActivity;
import com.kp.vortex.bean.AdvertBean;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.push.JPushReceiver;
import com.kp.vortex.service.BackstageService;
import com.kp.vortex.util.LocationUtil;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.PermissionChecker;

import java.util.HashMap;

public class WelcomeActivity extends BaseActivity {
    /**
     * Permission sets passed to PermissionChecker and PermissionsActivity; the phone set is
     * checked on every resume and the location set once in initData.
     */
    static final String[] phonePermissions = new String[] {Manifest.permission.READ_PHONE_STATE};
    static final String[] locationPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private Animation shadeAnimation;
    private PermissionChecker permissionChecker;

    private boolean firstResume = true;
    /**
     * Filled only from the launch URI's type and value query parameters; goToNextScreen calls
     * openLink only when both are non-null.
     */
    private String linkType;
    private String linkValue;

    /**
     * Reads the version name saved as having seen the guide, defaulting to "0" when nothing is
     * stored, so needsGuide reports true until saveGuideVersion has recorded the current version
     * name.
     */
    public static String getGuideVersion(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("system_version_info", 0);
        String ver = sp.getString("version_guide", "0");
        return ver;
    }

    //显示广告
    private void cacheAdvert(AdvertBean adBean)
    {
        DataCacheHandler dataHanlder = new DataCacheHandler(this);
        // A null advert leaves the existing cache entry untouched.
        if (adBean != null) {
            dataHanlder.updateCacheData(4097,adBean);
        }
    }

    /**
     * Maps a deep-link type to a detail screen and passes value under the extra that screen reads;
     * for example, type COLL with value X opens ProjectDetailsActivity with collNo X. An unknown
     * type opens nothing.
     */
    private void openLink(String type, String value) {
        if("COLL".equals(type)){
            Intent intent = new Intent();
            intent.setClass(getApplication(), ProjectDetailsActivity.class);
            intent.putExtra("collNo", value);
            startActivity(intent);
        }else if("STOCK".equals(type)){
            Intent intent = new Intent();
            intent.setClass(getApplication(),RightsDetailNewActivity.class);
            intent.putExtra("stockCode", value);
            startActivity(intent);
        }else if("ACT-VOTE".equals(type)){
            Intent intent = new Intent();
            intent.setClass(getApplication(), CampMarketActivity.class);
            intent.putExtra("actNo", value);
            startActivity(intent);
        }else if("ACT-REPORT".equals(type)){
            Intent intent = new Intent();
            intent.setClass(getApplication(), CampRecuritActivity.class);
            intent.putExtra("actNo", value);
            // ACT-REPORT sends the same value as both actNo and parentNo.
            intent.putExtra("parentNo", value);
            startActivity(intent);
        }else if("PIC".equals(type)){
            Intent intent = new Intent(getApplication(), StartPhotoDetailsActivity.class);
            intent.putExtra("photoId", value);
            startActivity(intent);
        }else if("MSG".equals(type)){
            Intent intent = new Intent(getApplication(), StartInformationDetailsActivity.class);
            intent.putExtra("ugcMsgId", value);
            startActivity(intent);
        }else if("VIDEOS".equals(type)){
            Intent intent = new Intent(getApplication(), StartVideoDetailsActivity.class);
            intent.putExtra("videoId", value);
            startActivity(intent);
        }
    }

    /**
     * Stores the current version name under the key getGuideVersion reads; commit writes
     * synchronously, so the value is stored by the time this returns.
     */
    public static void saveGuideVersion(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences("system_version_info", 0);
        String ver = AppInfo.getVersionName(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("version_guide", ver);
        editor.commit();
    }

    private void initViews() {
        initAnimation();
        ImageView imgViewBg = (ImageView) findViewById(R.id.imgViewBg);
        // The end listener attached in initAnimation is what moves the app on, so initAnimation
        // must run before the animation starts.
        imgViewBg.startAnimation(shadeAnimation);
        TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
        txtVersion.setText(getString(R.string.versionHint,AppInfo.getVersionName(this)));
    }

    private void initData() {
        // Created here because onResume, which runs after onCreate, also uses it.
        permissionChecker = new PermissionChecker(this);
        loadPushSettings();
        // The background service is started only for a logged-in user.
        if(LoginManager.isLogin(this)){
            startService(new Intent(getApplicationContext(), BackstageService.class));
        }

        // The advert request is asynchronous and the welcome flow does not wait for it; a failure
        // only leaves the cached advert as it was.
        requestAdConfig();
        Uri data = getIntent().getData();
        // Only a launch with a data URI carries a deep link; a missing query parameter leaves its
        // field null, which later skips openLink.
        if (data != null) {
            linkType = data.getQueryParameter("type");
            linkValue = data.getQueryParameter("value");
        }

        // Request code 1 routes the permission screen's answer to the location branch of
        // onActivityResult; if nothing is denied, location is refreshed at once.
        if(permissionChecker.hasDeniedPermission(locationPermissions)){
            PermissionsActivity.startForResult(this, 1,
                    locationPermissions);
        }else {
            LocationUtil.updateLocation(getApplicationContext());
        }
    }

    private void requestAdConfig() {
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData result) {
                AdvertBean adBean = (AdvertBean) result;
                cacheAdvert(adBean);

            }
            @Override
            public void onFailure(int errorType, String errorMsg) {
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        // Posts an empty parameter map; onSuccess casts the result to AdvertBean and caches it,
        // while onFailure does nothing.
        VolleyRequestManager.getInstance(getApplicationContext()).sendPost(callback, new AdvertBean(),
                "doUpdateVersion", "http://www.adserver.example/kp-web/service/system/adconfig", params);
    }

    private void initAnimation() {
        shadeAnimation = AnimationUtils.loadAnimation(this, R.anim.shade);
        shadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                // Waits 800 ms after the fade ends before leaving the splash screen.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        goToNextScreen();
                    }
                }, 800);
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
    }

    private void goToNextScreen() {
        Intent intent = new Intent();
        // Logged-in users go to the home screen; all others go to login with forceLogin set.
        if (LoginManager.isLogin(activity)) {
            intent.setClass(getApplication(), Home1Activity.class);
        } else {
            intent.setClass(getApplication(), UserLoginActivity.class);
            intent.putExtra("forceLogin", true);
        }
        // A pending guide replaces either target class, so the guide takes precedence over both
        // home and login.
        if (needsGuide()) {
            intent.setClass(getApplicationContext(), GuideActivity.class);
        }
        startActivity(intent);
        // The deep-link screen is started after the main screen, so it opens on top of it; finish
        // then removes the welcome screen from the back stack.
        if(linkType != null && linkValue != null){
            openLink(linkType, linkValue);
        }
        finish();
    }

    private boolean needsGuide(){
        // True when the stored guide version differs from the current version name; for example,
        // stored 1.2 and app 1.3 returns true.
        if(!AppInfo.getVersionName(this).equals(getGuideVersion(getApplicationContext()))){
            return true;
        }else{
            return false;
        }
    }

    public void loadPushSettings() {
        // Each push category flag is a static field on JPushReceiver and defaults to true when no
        // preference has been stored.
        SharedPreferences sp = getSharedPreferences("message_reciver", Context.MODE_PRIVATE);
        JPushReceiver.messageEnabled = sp.getBoolean("message", true);
        JPushReceiver.systemEnabled = sp.getBoolean("system", true);
        JPushReceiver.sharesEnabled = sp.getBoolean("shares", true);
        JPushReceiver.pushEnabled = sp.getBoolean("user", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from the phone permission request in onResume, and a result of 1
        // closes this screen.
        super.onActivityResult(requestCode, resultCode, data);
        // 权限请求结果；requestCode:请求码，resultCode:请求结果
        // 读取电话权限
        if (requestCode == 0 && resultCode == 1) {
            // 放弃授权，关闭程序
            finish();
        }
        // 读取定位权限
        if (requestCode == 1) {
            // PermissionsActivity answers 0 when the location permission is granted.
            if(resultCode == 0){
                LocationUtil.updateLocation(getApplicationContext());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        initViews();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(activity);
        // Runs on every resume, so returning from PermissionsActivity with the permission still
        // denied opens it again; request code 0 routes the answer to onActivityResult.
        if(permissionChecker.hasDeniedPermission(phonePermissions)){
            PermissionsActivity.startForResult(this,
                    0, phonePermissions);
        }
        if (firstResume) {
            firstResume = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
