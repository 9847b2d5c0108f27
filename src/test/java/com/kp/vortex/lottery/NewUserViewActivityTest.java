/*
 * Robolectric tests of the new-users screen, opened with a plain intent. The first reads the guide
 * grid, taps the second title tab and checks that the pager has moved and what the web view
 * loaded. The second taps the first guide, checks that the image browser was started, then builds
 * the browser from that same intent to check its pages, its dots and how back behaves.
 */
package com.kp.vortex.lottery;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.NewUserViewActivity;
import com.kp.vortex.controls.imagebrowsing.ImageBrowsingDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.kp.vortex.lottery.Lottery.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewUserViewActivityTest {

    @After
    public void tearDown() {
        Lottery.closeAll();
    }

    @Test
    public void showsTheNewUsersZoneAndTheAboutPage() {
        // as the home screen's find page opens it
        NewUserViewActivity zone = Lottery.open(NewUserViewActivity.class, Lottery.intent(NewUserViewActivity.class));
        assertEquals("新手专区", Lottery.text(zone, R.id.img_titlebar_title));
        GridView grid = zone.findViewById(R.id.fragment_new_user_grid);
        // After the adapter has items, the idle lets the grid lay out its cells, since texts reads
        // only children that exist.
        Waits.until("the zone", () -> grid.getAdapter().getCount() > 0);
        Waits.idle(100);
        assertEquals("如何参与夺宝\n如何充值\n中奖后如何领奖\n", texts(grid));

        // The title bar's first child holds one view per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) zone.findViewById(R.id.layout_titlebar)).getChildAt(0);
        assertEquals("新手专区\n关于我们\n", texts(tabs));
        tabs.getChildAt(1).performClick();
        // Gives the pager time to move to the tapped tab.
        Waits.idle(500);
        assertEquals(1, ((ViewPager) zone.findViewById(R.id.viewpager_campdetail)).getCurrentItem());
        WebView about = zone.findViewById(R.id.about_xf_webview);
        // the about page's address as the stand-in gives it (seed/lotteries.json: greenhandKnowKp)
        assertEquals("http://www.lottery-service.example/h5/about.html", shadowOf(about).getLastLoadedUrl());
    }

    @Test
    public void aPictureOpensInTheImageBrowser() {
        NewUserViewActivity zone = Lottery.open(NewUserViewActivity.class, Lottery.intent(NewUserViewActivity.class));
        GridView grid = zone.findViewById(R.id.fragment_new_user_grid);
        Waits.until("the zone", () -> grid.getAdapter().getCount() > 0);
        Waits.idle(100);
        // Clicking a cell needs the layout done above; child 0 is the first guide.
        grid.getChildAt(0).performClick();
        Intent browse = Waits.started(zone);
        assertEquals(ImageBrowsingDetailActivity.class.getName(), browse.getComponent().getClassName());

        // the first guide's two pictures (seed/lotteries.json), a page and a dot each
        ImageBrowsingDetailActivity browser = Lottery.open(ImageBrowsingDetailActivity.class, browse);
        ViewPager pages = browser.findViewById(R.id.Img_pager);
        assertEquals(2, pages.getAdapter().getCount());
        // viewGroup holds one dot per page, so both counts are 2.
        assertEquals(2, ((ViewGroup) browser.findViewById(R.id.viewGroup)).getChildCount());
        assertEquals(0, pages.getCurrentItem());
        pages.setCurrentItem(1);
        Waits.idle(100);
        // Checked before the back press, so the finish below comes from the back press alone.
        assertFalse(browser.isFinishing());
        browser.onBackPressed(); // not the page it opened on: it closes at once
        assertTrue(browser.isFinishing());
    }
}
