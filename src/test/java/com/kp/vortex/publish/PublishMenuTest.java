/*
 * Logs in as the star, opens the star's detail page for channel CH and works its publish button
 * through each of the three menu items, checking the intent that each one starts. choose opens the
 * menu afresh every time, because after a choice the publish layout is hidden again. Robolectric's
 * shadow of the page records started activities instead of launching them, so each intent is read
 * back from that shadow.
 */
package com.kp.vortex.publish;

import android.content.Intent;
import android.view.View;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PublishDynamicActivity;
import com.kp.vortex.activity.PublishImageActivity;
import com.kp.vortex.activity.PublishVideoActivity;
import com.kp.vortex.modules.starpage.activity.StartDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.kp.vortex.publish.Pub.CH;
import static com.kp.vortex.publish.Pub.STAR_ID;
import static com.kp.vortex.publish.Pub.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The publish menu of a star's own page: it opens the post, photo set and video screens for the page. */
@RunWith(RobolectricTestRunner.class)
public class PublishMenuTest {

    @Test
    public void theStarsMenuOpensEachPublishingScreenForThePage() {
        Pub.login(Pub.STAR);
        // VortexUtil.openStartDetail's intent
        StartDetailActivity page = Pub.open(StartDetailActivity.class, new Intent().putExtra("chId", CH));
        // Waiting for the star's name to appear lets the page's data arrive before the button and
        // menu items are checked.
        Waits.until("the star page", () -> "云朵".equals(text(page, R.id.txtStartName)));
        View button = page.findViewById(R.id.imgViewPublishView);
        assertEquals(View.VISIBLE, button.getVisibility());
        // the star's own page offers no collection item
        assertEquals(View.GONE, page.findViewById(R.id.llMenuType4).getVisibility());

        Intent post = choose(page, button, R.id.llMenuType1, PublishDynamicActivity.class);
        assertEquals(CH, post.getStringExtra("chId"));
        assertEquals(STAR_ID, post.getStringExtra("userId"));
        // The stock code must be an empty string, not missing, because getStringExtra would give
        // null for an absent extra and the check would fail.
        assertEquals("", post.getStringExtra("stockCode"));
        // Once an item is chosen the menu layout is gone, which is why each later choice opens it
        // again through the button.
        assertEquals(View.GONE, page.findViewById(R.id.llPublishLayout).getVisibility());

        Intent photos = choose(page, button, R.id.llMenuType2, PublishImageActivity.class);
        assertEquals(CH, photos.getStringExtra("chId"));
        // The type extra is read with -1 as its default, so if the extra is missing the check
        // fails rather than passing.
        assertEquals(1, photos.getIntExtra("type", -1));
        assertEquals("0", photos.getStringExtra("size"));

        Intent video = choose(page, button, R.id.llMenuType3, PublishVideoActivity.class);
        assertEquals(STAR_ID, video.getStringExtra("userId"));
        assertEquals(1, video.getIntExtra("type", -1));
    }

    /** Opens the menu with the publish button and taps the item; the intent of the screen it starts. */
    private static Intent choose(StartDetailActivity page, View button, int item, Class<?> screen) {
        button.performClick();
        // The idle lets the menu finish showing before its visibility is asserted. The same idle
        // after the item tap lets the start be recorded.
        Waits.idle(600);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llPublishLayout).getVisibility());
        page.findViewById(item).performClick();
        Waits.idle(600);
        // getNextStartedActivity takes the oldest recorded start, so each call reads the intent
        // from its own tap. If no screen was started this is null and the next line throws.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
