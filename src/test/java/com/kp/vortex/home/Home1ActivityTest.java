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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen after login (opened as UserLoginActivity does) and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class Home1ActivityTest {

    @Before
    public void setUp() {
        Home.login(Logins.USER, Logins.PASSWORD);
        org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
    }

    private static void tab(Home1Activity home, int i) {
        ((ViewGroup) home.findViewById(R.id.tabBar)).getChildAt(i).performClick();
        Waits.idle(500);
    }

    @Test
    public void opensOnTheHomeCardsAndSwitchesTabs() {
        Home1Activity home = Home.open(Home1Activity.class, new Intent());
        View root = home.getWindow().getDecorView();
        List<String> texts = Home.texts(home.findViewById(R.id.tabBar));
        assertEquals(List.of("首页", "星广场", "星券", "我的"), texts);
        // the market tab: the home cards, titled by the card shown
        ViewPager cards = home.findViewById(R.id.view_pager);
        Home.waitText(root, R.id.tv_title, "林晓星券");
        assertTrue(Home.texts(cards).contains("立即求购"));

        tab(home, 1);
        RecyclerView ugc = home.findViewById(R.id.rvStartHPDetail);
        Home.waitItems(ugc, 10);
        Home.waitShown(home.findViewById(R.id.gridViewHotStar), "林晓");

        tab(home, 2);
        Home.waitShown(root, "孵化项目");
        Home.waitShown(root, "电影《星光》");

        tab(home, 3);
        try {
            com.kp.vortex.bean.UserContentBean b = (com.kp.vortex.bean.UserContentBean) Logins.call(home, new com.kp.vortex.bean.UserContentBean(), "personal/app/baseinfo", new java.util.HashMap<>());
            System.out.println("DEBUG bean " + new com.google.gson.Gson().toJson(b));
        } catch (Throwable t) {
            System.out.println("DEBUG fail " + t);
        }
        System.out.println("DEBUG texts " + Home.texts(root));
        final Object[] ans = new Object[1];
        com.kp.fmk.net.VolleyRequestManager.getInstance(home).sendPost(new com.kp.fmk.net.ResultCallback() {
            public void onSuccess(com.kp.fmk.net.ResultData r) { ans[0] = "ok"; }
            public void onFailure(int c, String m) { ans[0] = c + " " + m; }
        }, new com.kp.vortex.bean.UserContentBean(), "x", "https://www.appserver.example/kp-web/service/personal/app/baseinfo", new java.util.HashMap<>());
        Waits.until("https", () -> ans[0] != null);
        System.out.println("DEBUG https " + ans[0]);
        try {
            for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.kp.vortex.fragment.UserContentFragment) {
                    java.lang.reflect.Field fi = f.getClass().getDeclaredField("userInfo"); fi.setAccessible(true);
                    java.lang.reflect.Field nt = f.getClass().getDeclaredField("nameText"); nt.setAccessible(true);
                    java.lang.reflect.Field lg = f.getClass().getDeclaredField("isLoggedIn"); lg.setAccessible(true);
                    android.widget.TextView tv = (android.widget.TextView) nt.get(f);
                    System.out.println("DEBUG uc userInfo=" + fi.get(f) + " name=" + tv.getText() + " shown=" + tv.isShown() + " logged=" + lg.get(f) + " same=" + (tv == f.getView().findViewById(R.id.txtUserName)));
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) System.out.println("DEBUG frag " + f + " resumed=" + f.isResumed() + " hidden=" + f.isHidden() + " view=" + f.getView());
        Waits.idle(2000);
        System.out.println("DEBUG texts2 " + Home.texts(root));
        Home.waitText(root, R.id.txtUserName, "小星");
    }
}
