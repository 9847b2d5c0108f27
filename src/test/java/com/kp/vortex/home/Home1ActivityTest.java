/*
 * Robolectric tests of Home1Activity, the main screen reached after login, run against the stub
 * server and its seeded store. Every test starts from setUp, which logs in the shared test user
 * with an empty push-tag list and resets the static tab index. Each test then opens the screen
 * through Home.open, which also routes bindService to UploadService, and drives it by tab clicks,
 * push intents, broadcasts or a changed app version. Results load asynchronously, so assertions go
 * through Home's and Waits' polling helpers rather than reading views right after an action.
 */
package com.kp.vortex.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.Home1Activity;
import com.kp.vortex.activity.MyAssetsDetailsActivity;
import com.kp.vortex.activity.TradeActivity;
import com.kp.vortex.activity.UserSettingActivity;
import com.kp.vortex.activity.ScreatMessageChatActivity;
import com.kp.vortex.bean.StarBroadcastBean;
import com.kp.vortex.controls.guideview.GuideView;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.push.PushSettings;
import com.kp.vortex.util.VortexUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen after login (opened as UserLoginActivity does) and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class Home1ActivityTest {

    /**
     * Runs before every test, so each one starts logged in as Logins.USER on tab 0, whatever an
     * earlier test left behind.
     */
    @Before
    public void setUp() {
        Home.login(Logins.USER, Logins.PASSWORD);
        // pushCodesOpenTheirScreensAndTabs leaves this static at 2, and the screen would otherwise
        // open on that tab instead of the market cards.
        Home1Activity.currentTab = 0; // a new process: the screen remembers its tab in a static
    }

    /**
     * Clicks the i-th child of the tab bar, then lets queued work run for 500 ms so the chosen
     * tab's fragment can start loading before the caller reads it.
     */
    private static void tab(Home1Activity home, int i) {
        ((ViewGroup) home.findViewById(R.id.tabBar)).getChildAt(i).performClick();
        Waits.idle(500);
    }

    @Test
    public void opensOnTheHomeCardsAndSwitchesTabs() {
        Home1Activity home = Home.open(Home1Activity.class, new Intent());
        // Home.texts keeps only visible, non-empty TextViews in layout order, so the tab icons add
        // nothing and exactly the four labels are compared.
        assertEquals(List.of("首页", "星广场", "星券", "我的"), Home.texts(home.findViewById(R.id.tabBar)));
        // the market tab: the home cards, titled by the card shown
        ViewPager cards = home.findViewById(R.id.view_pager);
        // The cards load from the stub server after setup, so the title is polled until it matches
        // rather than read once.
        Home.waitText(home.findViewById(R.id.rlTitle), R.id.tv_title, "林晓星券");
        assertTrue(Home.texts(cards).contains("立即求购"));

        // The star square tab: waits for at least 10 UGC items, then for the hot-star grid to show
        // the seeded star's name.
        tab(home, 1);
        RecyclerView ugc = home.findViewById(R.id.rvStartHPDetail);
        Home.waitItems(ugc, 10);
        Home.waitShown(home.findViewById(R.id.gridViewHotStar), "林晓");

        tab(home, 2);
        // The tab's views are searched from the window's root view, so waitShown finds the texts
        // wherever the fragment placed them.
        View xq = home.findViewById(R.id.coll_title).getRootView();
        Home.waitShown(xq, "孵化项目");
        Home.waitShown(xq, "电影《星光》");

        tab(home, 3);
        View me = home.findViewById(R.id.sc_layout);
        Home.waitText(me, R.id.txtUserName, "小星");
        // The seeded balance is shown with a thousands separator and four decimals.
        assertEquals("2,000.0000", Home.text(me, R.id.txtValue));
        // the first-run shades come one at a time: the me tab's in place of the star square's
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // Counts GuideView children added straight to the decor view; exactly one proves the me
        // tab's shade replaced the star square's instead of stacking on it.
        assertEquals(1, java.util.stream.IntStream.range(0, decor.getChildCount())
                .filter(i -> decor.getChildAt(i) instanceof GuideView).count());
        // the entries to the account screens
        me.findViewById(R.id.rlMyAsset).performClick();
        // Each click is checked right after it is made, so the started intent compared is the one
        // that click produced.
        assertEquals(MyAssetsDetailsActivity.class.getName(), Waits.started(home).getComponent().getClassName());
        me.findViewById(R.id.rlTrade).performClick();
        assertEquals(TradeActivity.class.getName(), Waits.started(home).getComponent().getClassName());
        home.findViewById(R.id.ll_right).performClick();
        assertEquals(UserSettingActivity.class.getName(), Waits.started(home).getComponent().getClassName());

        // back once warns, twice within two seconds leaves
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        // The first back press only shows the exit hint toast and leaves the screen running.
        home.dispatchKeyEvent(back);
        assertEquals(home.getString(R.string.exitHint), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!home.isFinishing());
        // The two presses are dispatched back to back, well inside the two-second window, so this
        // one finishes the screen.
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }

    /**
     * Builds a launch intent that clears the task and makes Home1Activity its new root, carrying
     * the push's code, type and value extras.
     */
    private static Intent push(String code, String type, String value) {
        // as JPushReceiver opens a notification: the home screen as a new task's root, with code/value/type
        return Intent.makeRestartActivityTask(new android.content.ComponentName(RuntimeEnvironment.getApplication(), Home1Activity.class))
                .putExtra("code", code).putExtra("type", type).putExtra("value", value);
    }

    @Test
    public void pushCodesOpenTheirScreensAndTabs() {
        // Code 13 with type STOCK: the value is handed on unchanged as the stockCode extra of the
        // rights detail screen.
        Home1Activity home = Home.open(Home1Activity.class, push("13", "STOCK", "800001"));
        Intent detail = Waits.started(home);
        assertEquals(RightsDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("800001", detail.getStringExtra("stockCode"));

        // Code 15: the value is a comma-separated triple, whose first part becomes chId and third
        // part userName; the middle part is not checked here.
        home = Home.open(Home1Activity.class, push("15", null, "14101,14001,林晓"));
        Intent chat = Waits.started(home);
        assertEquals(ScreatMessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("14101", chat.getStringExtra("chId"));
        assertEquals("林晓", chat.getStringExtra("userName"));

        // Code 14 with an empty value starts no screen; it switches to tab index 2 and records
        // that in the static currentTab.
        home = Home.open(Home1Activity.class, push("14", null, ""));
        assertEquals(2, Home1Activity.currentTab);
        Home.waitShown(home.findViewById(R.id.coll_title).getRootView(), "孵化项目");
    }

    @Test
    public void restoresPushTagsAndShowsBroadcastsAndUploads() {
        // Overwrites the empty tag list setUp stored, as a JSON array string under "tag", before
        // the screen opens and reads it back into PushSettings.pushTags.
        RuntimeEnvironment.getApplication().getSharedPreferences("tag_list", 0).edit().putString("tag", "[\"TAG_14001\"]").commit();
        Home1Activity home = Home.open(Home1Activity.class, new Intent());
        assertTrue(PushSettings.pushTags.contains("TAG_14001"));
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size()); // SocketLongService

        StarBroadcastBean notice = new com.google.gson.Gson().fromJson(
                "{type:'MSG',nickName:'小星',starName:'林晓',content:'签名照'}", StarBroadcastBean.class);
        // The notice bean is built with Gson from JSON, and the flex frame shows a sentence built
        // from its nickName, quoted starName and content.
        home.sendBroadcast(new Intent("com.broadcast.starpage.notice").putExtra("StarBroadcastBean", notice));
        Home.waitShown(home.findViewById(R.id.viewFlexFrame), "小星兑换了'林晓'签名照");

        java.util.ArrayList<String> urls = new java.util.ArrayList<>(java.util.List.of("/sdcard/a/photo_1.png"));
        // An upload progress of 40 for the file at position 0 of the URL list; the asserted label
        // is built from that path.
        home.sendBroadcast(new Intent("com.broadcast.getprogress").putExtra("progress", 40)
                .putStringArrayListExtra("urlList", urls).putExtra("position", 0));
        Waits.idle(300);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlUploading).getVisibility());
        assertEquals("o_1 上传中...", Home.text(home.findViewById(R.id.rlUploading), R.id.txtUploading));
        // A broadcast with isComplete true hides the uploading bar.
        home.sendBroadcast(new Intent("com.broadcast.getprogress").putExtra("isComplete", true));
        Waits.idle(300);
        assertEquals(View.GONE, home.findViewById(R.id.rlUploading).getVisibility());
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdateOnce() {
        // First start with the app's real version, which matches the server's, so no dialog may
        // appear.
        Home1Activity home = Home.open(Home1Activity.class, new Intent());
        Home.waitText(home.findViewById(R.id.rlTitle), R.id.tv_title, "林晓星券");
        assertEquals(null, ShadowDialog.getLatestDialog()); // the current version: nothing offered

        // Lowers the installed versionName through the package manager shadow, so the next start
        // sees itself older than the server's 1.0.0.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9.0";
        Home.open(Home1Activity.class, new Intent());
        Waits.until("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("发现新版本", Home.text(dialog, R.id.txtTitle));
        assertEquals("1.0.0", VortexUtil.getVersionNew(RuntimeEnvironment.getApplication()));
        // Dismisses through ll_right, then resets ShadowDialog so the following null check sees
        // only a dialog shown after this point.
        dialog.findViewById(R.id.ll_right).performClick();
        ShadowDialog.reset();

        // a free update (flg 2) is offered once a version: the next start asks again, and says nothing
        home = Home.open(Home1Activity.class, new Intent());
        Home.waitText(home.findViewById(R.id.rlTitle), R.id.tv_title, "林晓星券");
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
