/*
 * Robolectric test of the first-run guide: its start button shows only on the last of four pages
 * and, when pressed, saves guide version 1.0.0, opens the login screen with forceLogin set and
 * finishes the guide.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.kp.vortex.R;
import com.kp.vortex.WelcomeActivity;
import com.kp.vortex.util.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastPageStartButtonSavesTheGuideVersionAndOpensLogin() {
        LoginManager.logout(RuntimeEnvironment.getApplication());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.mViewPager);
        // Four pages, so index 3 is the last; the button is hidden on page 1 and shown on page 3.
        assertEquals(4, pager.getAdapter().getCount());
        View start = guide.findViewById(R.id.llStart);
        pager.setCurrentItem(1);
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        // getGuideVersion reads back what the start button saved.
        assertEquals(WelcomeActivity.getGuideVersion(guide), "1.0.0");
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("forceLogin", false));
        assertTrue(guide.isFinishing());
    }
}
