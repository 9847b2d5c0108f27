/*
 * Robolectric tests that log in as a seeded user, open LeavelDeclareActivity with a channel, star
 * name and role type, and read texts out of its two pager tabs. open must run first in each test,
 * because it sets the rules field that tab and text both read. tab finds a pager fragment by its
 * tag, and text reads a TextView inside that fragment's view. The second test calls open twice, so
 * later reads see only the second screen.
 */
package com.kp.vortex.starmanage;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.LeavelDeclareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Medal rules: the fans and major shareholder tabs, both filled from one answer. */
@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {
    /**
     * Set by open; a second open replaces it, and earlier screens are no longer read.
     */
    private LeavelDeclareActivity rules;

    /** As the fans' ranking (StartFansListActivity) opens it. */
    private void open(String user, String roleType) {
        Stars.login(user);
        rules = Stars.open(LeavelDeclareActivity.class, new Intent().putExtra("chId", Stars.CHANNEL)
                .putExtra("starName", "北辰").putExtra("userRoleType", roleType));
        // The && checks tab(1) before text reads it, so a fragment that isn't added yet keeps the
        // wait going instead of throwing. The wait ends only once tab 1's tv_name has text.
        Waits.until("the medals", () -> tab(1) != null && !text(1, R.id.tv_name).isEmpty());
    }

    private Fragment tab(int index) {
        // For index 1 the tag is "tab:" + the pagerProject id + ":1"; null comes back when no
        // fragment was added under that tag.
        return rules.getSupportFragmentManager().findFragmentByTag("tab:" + R.id.pagerProject + ":" + index);
    }

    private String text(int tab, int id) {
        View v = tab(tab).getView();
        // A fragment whose view isn't created yet gives "" rather than throwing, which lets open's
        // wait poll it. A null fragment still throws.
        return v == null ? "" : ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFansMedalsAndTheShareholdersOnTwoTabs() {
        open(Stars.FAN, "0");
        // The first child of sliding_tabs holds one child per tab, in pager order: the fans tab,
        // then the shareholders tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) rules.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals("粉丝", ((TextView) strip.getChildAt(0).findViewById(R.id.tabName)).getText().toString());
        assertEquals("大股东", ((TextView) strip.getChildAt(1).findViewById(R.id.tabName)).getText().toString());
        assertEquals("南风", text(0, R.id.tv_name));
        assertEquals("您是“北辰”的天使粉丝", text(0, R.id.tv_me));
        assertEquals("您是“北辰”的股东粉丝", text(1, R.id.tv_me));
        assertTrue(text(0, R.id.tv_content2).startsWith("1.参与星主星券数申购，即可成为初代粉丝"));
        // Clicking the second level swaps tv_content2 to that level's text and moves the dot from
        // iv_dot1 to iv_dot2, which the next asserts check.
        tab(0).getView().findViewById(R.id.ll_leavel2).performClick();
        assertTrue(text(0, R.id.tv_content2).startsWith("1.参与星主星券数申购数量越多，成为天使粉丝概率越大"));
        assertEquals(View.VISIBLE, tab(0).getView().findViewById(R.id.iv_dot2).getVisibility());
        assertEquals(View.GONE, tab(0).getView().findViewById(R.id.iv_dot1).getVisibility());
    }

    @Test
    public void noMedalsAndTheStarsOwnViewShowNoClaim() {
        // On their own page the star holds no medals, so both tabs show the unlit texts.
        open(Stars.STAR, "0");
        assertEquals("未点亮申购勋章", text(0, R.id.tv_me));
        assertEquals("未点亮股东勋章", text(1, R.id.tv_me));
        // With role type "1" tv_me is INVISIBLE, which keeps its space, rather than GONE.
        open(Stars.STAR, "1");
        assertEquals(View.INVISIBLE, tab(0).getView().findViewById(R.id.tv_me).getVisibility());
    }
}
