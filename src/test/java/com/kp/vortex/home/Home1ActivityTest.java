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
        Home.waitText(root, R.id.txtUserName, "小星");
    }
}
