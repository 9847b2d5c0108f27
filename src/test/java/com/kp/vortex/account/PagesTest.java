/*
 * Checks three simple screens under Robolectric. After a login, BaseWebActivity is opened with a
 * url and a title and must load that url with the user id and ticket appended.
 * VortexUtil.openHtmlPage builds a second intent whose escaped HTML ends up loaded as data with
 * plain tags, and its images get a full-width style. ViewPageActivity pages through a list of
 * image urls, hiding its indicator for one image and its banner for none. TestActivity's
 * bubbleSort is checked on a small array.
 */
package com.kp.vortex.account;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.BaseWebActivity;
import com.kp.vortex.activity.TestActivity;
import com.kp.vortex.activity.ViewPageActivity;
import com.kp.vortex.bean.UserInfoBean;
import com.kp.vortex.util.VortexUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static com.kp.vortex.account.Accounts.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pages: BaseWebActivity, ViewPageActivity, TestActivity. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /**
     * Read once per test instance; each test builds its intents from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theWebPageLoadsItsUrlWithTheLoginOrTheGivenHtml() {
        UserInfoBean user = Logins.login(app);
        Intent page = new Intent(app, BaseWebActivity.class);
        page.putExtra("url", "http://www.app-host.example/app-h5/help.html");
        page.putExtra("title", "常见问题");
        BaseWebActivity screen = Robolectric.buildActivity(BaseWebActivity.class, page).setup().get();
        assertEquals("常见问题", text(screen, R.id.tv_title));
        // The login query is appended after a question mark, so a url with no query of its own
        // gets userId and then ticket; the shadow WebView records the last loadUrl argument.
        assertEquals("http://www.app-host.example/app-h5/help.html?userId=10001&ticket=" + user.getTicketChr(),
                shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());

        // The HTML is passed double-escaped, as &amp;lt; and so on, and the expected data below
        // shows it ends up as plain tags.
        VortexUtil.openHtmlPage(screen, "&amp;lt;p&amp;gt;公告&amp;lt;img src=&amp;quot;a.png&amp;quot;&amp;gt;&amp;lt;/p&amp;gt;", "公告");
        // openHtmlPage only starts BaseWebActivity, so the started intent is built into a real
        // screen to see what it loads.
        Intent html = shadowOf(screen).getNextStartedActivity();
        BaseWebActivity htmlScreen = Robolectric.buildActivity(BaseWebActivity.class, html).setup().get();
        assertEquals("<p>公告<img style=\"width:100%;height:auto\" src=\"a.png\"></p>",
                shadowOf((WebView) htmlScreen.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void theImagesArePagedAndATapCloses() {
        Intent intent = new Intent(app, ViewPageActivity.class);
        intent.putStringArrayListExtra("urlList", new ArrayList<>(Arrays.asList(
                "http://www.service-host.example/files/user13007.png", "http://www.service-host.example/files/user10001.png")));
        ViewPageActivity screen = Robolectric.buildActivity(ViewPageActivity.class, intent).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // Two urls give two pages and a visible indicator.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.indicator).getVisibility());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        // A tap on the header finishes the screen; the short idle lets a posted finish run.
        screen.findViewById(R.id.view_pager_header).performClick();
        Waits.idle(100);
        assertTrue(screen.isFinishing());

        // The same intent is reused, and putStringArrayListExtra replaces the earlier urlList.
        intent.putStringArrayListExtra("urlList", new ArrayList<>(Arrays.asList("http://www.service-host.example/files/user13007.png")));
        ViewPageActivity one = Robolectric.buildActivity(ViewPageActivity.class, intent).setup().get();
        assertEquals(View.GONE, one.findViewById(R.id.indicator).getVisibility());
        intent.putStringArrayListExtra("urlList", new ArrayList<String>());
        ViewPageActivity none = Robolectric.buildActivity(ViewPageActivity.class, intent).setup().get();
        // With an empty list the banner itself is hidden.
        assertEquals(View.GONE, none.findViewById(R.id.vpBanner).getVisibility());
    }

    @Test
    public void theTestPageOpensAndSortsInPlace() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals("播放", text(screen, R.id.btnPlay));
        int[] data = {2, 5, 4, 1, 3};
        // The result is read back from the array passed in, which bubbleSort sorts in place.
        screen.bubbleSort(data);
        assertArrayEquals(new int[] {1, 2, 3, 4, 5}, data);
    }
}
