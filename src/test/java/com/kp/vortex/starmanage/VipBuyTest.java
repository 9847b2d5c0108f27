package com.kp.vortex.starmanage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.VipBuyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * VIP of a star page. The screen reads its channel under a key that the code hides (""), which no
 * caller gives: its grades are refused, so nothing can be bought (README, "Parts that can't run").
 */
@RunWith(RobolectricTestRunner.class)
public class VipBuyTest {

    @Test
    public void openedAsTheStarPageOpensItTheGradesAreRefused() {
        Stars.login(Stars.FAN);
        // as the star page (StartHomePageFragment) opens it
        VipBuyActivity vip = Stars.open(VipBuyActivity.class, new Intent().putExtra("chId", Stars.CHANNEL));
        Waits.toast("星主页不存在");
        assertEquals(0, ((RecyclerView) vip.findViewById(R.id.rylView)).getChildCount());
    }
}
