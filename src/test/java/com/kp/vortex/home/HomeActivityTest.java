/*
 * Robolectric tests of HomeActivity, a pager of four tabs, and of StartDetailActivity, a star's
 * channel page. The page helper settles the pager's scroll animation and returns the child now in
 * view, so tab contents are read only after a tab click has finished scrolling. The tests log in
 * as the default user, as a seeded star, or as a fresh user with no sign-ins, and check loaded
 * lists against the stub's store tables and the intents that clicks start.
 */
package com.kp.vortex.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.HomeActivity;
import com.kp.vortex.activity.IndianaMainActivity;
import com.kp.vortex.activity.StarHotListActivity;
import com.kp.vortex.activity.StartDetailActivity;
import com.kp.vortex.activity.UserSettingActivity;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other main screen (HomeActivity, in the manifest) and its tabs: market, star page, play-and-earn, me; and the older channel page. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Runs 40 frames of 50 ms to finish any page-change scroll, then returns the child whose left
     * edge equals the pager's scrollX, that is the page on screen; for example, with pages 1080
     * wide, the third page sits at left 2160 while scrollX is 2160. The index only labels the
     * failure message.
     */
    private static View page(ViewPager pager, int i) {
        Home.settlePagers(pager);
        for (int c = 0; c < pager.getChildCount(); c++) {
            View child = pager.getChildAt(c);
            if (child.getLeft() - pager.getScrollX() == 0) {
                return child;
            }
        }
        throw new AssertionError("no page " + i);
    }

    @Test
    public void opensWithItsTabsMarketAndPlayEarn() {
        Home.login(Logins.USER, Logins.PASSWORD);
        HomeActivity home = Home.open(HomeActivity.class, new Intent());
        ViewGroup bar = home.findViewById(R.id.home_tab_bar);
        assertEquals(List.of("首页", "星主页", "玩赚", "我的"), Home.texts(bar));
        // the icons the code names by number: the selected one on the first tab
        ImageView icon = (ImageView) ((LinearLayout) ((FrameLayout) bar.getChildAt(0)).getChildAt(0)).getChildAt(0);
        // The shadow reports the resource a drawable came from, which shows the first tab's icon
        // is its selected variant.
        assertEquals(R.mipmap.tab_home_selected, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // 首页: banners, categories, at most four hot stars, the UGC list
        ViewPager pager = home.findViewById(R.id.fragment_pager);
        View market = page(pager, 0);
        GridView stars = market.findViewById(R.id.gridview_market_item_brand);
        // The grid fills after the stub answers, so its count is polled; four is the most it
        // shows.
        Waits.until("hot stars", () -> stars.getAdapter().getCount() == 4);
        market.findViewById(R.id.btn_market_item_brand_more).performClick();
        assertEquals(StarHotListActivity.class.getName(), Waits.started(home).getComponent().getClassName());

        // 玩赚: the rise list and the projects
        bar.getChildAt(2).performClick();
        View earn = page(pager, 2);
        assertEquals("玩赚", Home.text(earn, R.id.pay_earn_title_text));
        GridView rise = earn.findViewById(R.id.pay_earn_grid);
        // The rise list is expected to hold one entry per row of the store's stocks table.
        Waits.until("the rise list", () -> rise.getAdapter().getCount() == Home.table("stocks").size());
        GridView projects = earn.findViewById(R.id.pay_earn_top_grid);
        Waits.until("projects", () -> projects.getAdapter().getCount() == 4);
        // Builds row 0 fresh through the adapter and clicks its background, the same way the
        // list's own rows would respond.
        rise.getAdapter().getView(0, null, rise).findViewById(R.id.layoutBg).performClick();
        assertEquals(RightsDetailNewActivity.class.getName(), Waits.started(home).getComponent().getClassName());
        earn.findViewById(R.id.pay_earn_finicial_mall).performClick();
        assertEquals(IndianaMainActivity.class.getName(), Waits.started(home).getComponent().getClassName());

        bar.getChildAt(3).performClick();
        View me = page(pager, 3);
        Home.waitText(me, R.id.txtUserName, "小星");
    }

    @Test
    public void loggingOutInTheSettingsEmptiesTheMeTabOfAStar() {
        // Star 14001 logs in as mobile "1390000" plus the four digits of 14001 - 14001 + 1401,
        // that is 13900001401, with password "star14001".
        Home.loginStarUser(14001);
        HomeActivity home = Home.open(HomeActivity.class, new Intent());
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(3).performClick();
        View me = page(home.findViewById(R.id.fragment_pager), 3);
        Home.waitText(me, R.id.txtUserName, "林晓");
        // The rlGod block is shown only because the logged-in user is a star.
        assertEquals(View.VISIBLE, me.findViewById(R.id.rlGod).getVisibility());

        // The settings screen is opened on its own; logging out there must reach the me tab
        // already on screen, which is not reopened.
        UserSettingActivity settings = Home.open(UserSettingActivity.class, new Intent());
        settings.findViewById(R.id.ll_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_right).performClick();
        Waits.idle(100);
        assertEquals("", Home.text(me, R.id.txtUserName));
        assertEquals(View.GONE, me.findViewById(R.id.rlGod).getVisibility());
    }

    @Test
    public void theOlderChannelPageShowsTheStarAndSignsIn() {
        // A fresh user has no sign-ins from earlier runs, so the count checked at the end can be
        // exactly one.
        String me = Home.loginNewUser();
        // Follows channel 14102 directly through the server route before the page opens, with a
        // ResultData only to receive the answer.
        com.kp.vortex.Logins.call(org.robolectric.RuntimeEnvironment.getApplication(), new com.kp.fmk.net.ResultData(),
                "starHome/setFdChFocs", new java.util.HashMap<>(java.util.Map.of("chId", "14102")));
        StartDetailActivity page = Home.open(StartDetailActivity.class, new Intent().putExtra("chId", "14102"));
        View root = page.getWindow().getDecorView();
        Home.waitText(root, R.id.tv_start_nickname, "陈默");
        assertEquals("支持TA", Home.text(root, R.id.support_tv));
        // The fans count is at least one because of the follow just made; other users' follows in
        // the store may raise it further.
        assertTrue(Integer.parseInt(Home.text(root, R.id.tv_start_fans_num)) >= 1);
        Home.waitText(root, R.id.tv_start_main_chat, "签到");
        // Signing in changes the label and must store exactly one starSignins row for this channel
        // and this user.
        page.findViewById(R.id.ll_focuschannel).performClick();
        Home.waitText(root, R.id.tv_start_main_chat, "已签到");
        assertEquals(1, Home.rows("starSignins", "chId", "14102", "userId", me).size());
    }
}
