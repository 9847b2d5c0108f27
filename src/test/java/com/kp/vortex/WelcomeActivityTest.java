/*
 * Drives the launcher screen WelcomeActivity under Robolectric and checks where it leads: the
 * guide, the login screen or the home screen, depending on the saved guide version and a stored
 * login. It also checks that the server's advert is cached, that a deep link's screen is started
 * above the home screen, and that missing permissions are asked for through PermissionsActivity.
 * setUp clears the login and grants the permissions, so each test sets up only the state it needs.
 */
package com.kp.vortex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.TextView;

import com.kp.vortex.activity.GuideActivity;
import com.kp.vortex.activity.Home1Activity;
import com.kp.vortex.activity.PermissionsActivity;
import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.activity.UserLoginActivity;
import com.kp.vortex.bean.AdvertBean;
import com.kp.vortex.bean.UserInfoBean;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.util.LocationUtil;
import com.kp.vortex.util.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Logging out first means each test starts with no stored user, so the splash chooses only
        // by guide state until a test calls storeLogin.
        LoginManager.logout(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Saves a logged-in user through LoginManager, the store the splash reads when it chooses the
     * home screen over the login screen.
     */
    static void storeLogin(Application app) {
        UserInfoBean user = new UserInfoBean();
        user.setUserId("10001");
        user.setUserName("13800000000");
        user.setUserType("USER");
        user.setTicketChr("t");
        user.setLogin(true);
        LoginManager.saveUserInfo(app, user);
    }

    private static Intent launcher(Uri data) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), WelcomeActivity.class.getName());
        intent.setData(data);
        return intent;
    }

    /**
     * Creates, starts and resumes the splash, then advances the main looper by 3000 ms so its
     * timed step has run before the started intents are read.
     */
    private static ShadowActivity runSplash(Uri data) {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class, launcher(data)).setup().get();
        Waits.idle(3000);
        return shadowOf(splash);
    }

    @Test
    public void firstRunShowsVersionThenGuideWithForcedLogin() {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class, launcher(null)).setup().get();
        TextView version = splash.findViewById(R.id.txtVersion);
        assertEquals("版本 1.0.0", version.getText().toString());
        Waits.idle(3000);
        // No guide version is saved, so the first run goes to GuideActivity with forceLogin set,
        // and the splash finishes itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("forceLogin", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void seenGuideOpensLoginOrHome() {
        // saveGuideVersion marks the guide as seen, so the splash skips it; with no stored login
        // it opens the login screen with forceLogin.
        WelcomeActivity.saveGuideVersion(app);
        Intent next = runSplash(null).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("forceLogin", false));

        storeLogin(app);
        next = runSplash(null).getNextStartedActivity();
        assertEquals(Home1Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInSplashCachesTheServerAdvert() {
        storeLogin(app);
        WelcomeActivity.saveGuideVersion(app);
        runSplash(null);
        DataCacheHandler cache = new DataCacheHandler(app);
        // The advert is written under cache key 4097 only after the server answers on Volley's
        // threads, so the cache is polled rather than read at once.
        Waits.until("the advert in the cache", () -> cache.getCacheData(4097).getData() != null);
        AdvertBean advert = (AdvertBean) cache.getCacheData(4097).getData();
        assertFalse(advert.getResult().getData().isEmpty());
    }

    @Test
    public void deepLinkOpensItsDetailAboveTheHomeScreen() {
        storeLogin(app);
        WelcomeActivity.saveGuideVersion(app);
        ShadowActivity splash = runSplash(Uri.parse("vortex://open?type=COLL&value=C100"));
        // the latest started comes first: the link's screen, started after (above) the home screen
        Intent link = splash.getNextStartedActivity();
        assertEquals(ProjectDetailsActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("C100", link.getStringExtra("collNo"));
        assertEquals(Home1Activity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());

        // a link without its value opens nothing above the home screen
        splash = runSplash(Uri.parse("vortex://open?type=COLL"));
        // Without a value, only one screen is started: the first read gives the home screen's
        // intent and the second finds nothing.
        assertNotNull(splash.getNextStartedActivity());
        assertEquals(null, splash.getNextStartedActivity());
    }

    @Test
    public void missingPermissionsAreAskedThenAGrantedLocationIsReadAndARefusedPhoneClosesTheApp() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        // Zeroing the static latitude first makes the later 39.9 check prove a fresh read, not a
        // value left behind by an earlier test.
        LocationUtil.latitude = 0;

        Activity splash = Robolectric.buildActivity(WelcomeActivity.class, launcher(null)).setup().get();
        // the latest started comes first: the phone permission (onResume), then the location one (onCreate)
        ShadowActivity.IntentForResult phone = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), phone.intent.getComponent().getClassName());
        assertEquals(0, phone.requestCode);
        ShadowActivity.IntentForResult location = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(1, location.requestCode);

        // Granting fine location before returning result 0 for request code 1 lets the splash read
        // the simulated fix, and the screen stays open.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(splash).callOnActivityResult(location.requestCode, 0, null);
        assertEquals(39.9, LocationUtil.latitude, 1e-9);
        assertFalse(splash.isFinishing());
        // Result 1 for the phone request makes the splash finish.
        shadowOf(splash).callOnActivityResult(phone.requestCode, 1, null);
        assertTrue(splash.isFinishing());
    }
}
