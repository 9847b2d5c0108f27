/*
 * Opens each chooser that the photo set screen reaches, as the logged-in star, and checks both
 * sides of the hand-off. It looks at the chooser's own rows and check boxes, then at the label the
 * set screen shows once Pub.back has delivered the chooser's result. photoSet() varies only the
 * fan count in the size extra, and that count decides whether a red pack may be chosen. The last
 * test opens the star selection screen directly and follows a hot star to its page.
 */
package com.kp.vortex.publish;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PublishChooseRelateActivity;
import com.kp.vortex.activity.PublishChooseVisibility;
import com.kp.vortex.activity.PublishImageActivity;
import com.kp.vortex.activity.PublishStarSelectActivity;
import com.kp.vortex.modules.starpage.activity.StartDetailActivity;
import com.kp.vortex.fragment.StartFocusMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.kp.vortex.publish.Pub.CH;
import static com.kp.vortex.publish.Pub.STAR_ID;
import static com.kp.vortex.publish.Pub.click;
import static com.kp.vortex.publish.Pub.text;
import static com.kp.vortex.publish.Pub.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The publishing screens' pickers: each returns its pick to the screen that opened it. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Before
    public void setUp() {
        // Every test starts logged in as the star, with storage granted and the upload service
        // bound.
        Pub.login(Pub.STAR);
    }

    /**
     * fans is passed as the size extra; the red pack test opens one screen with 29 fans and
     * another with 30.
     */
    private static PublishImageActivity photoSet(String fans) {
        return Pub.open(PublishImageActivity.class,
                new Intent().putExtra("chId", CH).putExtra("type", 1).putExtra("userId", STAR_ID).putExtra("size", fans));
    }

    @Test
    public void aRelatedSubscriptionIsPickedFromThePagesOnes() {
        PublishImageActivity set = photoSet("0");
        click(set, R.id.rlPbRelate);
        PublishChooseRelateActivity relate = Pub.next(set, PublishChooseRelateActivity.class);
        assertEquals("关联申购", text(relate, R.id.tv_title));
        ListView list = relate.findViewById(R.id.lv_relate);
        // The rows come from the page's subscriptions and are waited for; the first row is the
        // page's 星券申购 entry, titled 云朵星券.
        Waits.until("the page's subscriptions", () -> list.getAdapter().getCount() >= 2);
        assertEquals("星券申购", text(Pub.items(list).get(0), R.id.tv_style));
        assertEquals("云朵星券", text(Pub.items(list).get(0), R.id.tv_title));
        Pub.items(list).get(0).performClick();
        // A click on a row finishes the chooser at once, with no confirm step, and its result
        // carries the pick.
        assertTrue(relate.isFinishing());
        Pub.back(set, relate);
        assertEquals("云朵星券", text(set, R.id.tv_relate_choose));
    }

    @Test
    public void aRedPackNeedsThirtyFansAndAnAmountAndComesBackWithIt() {
        PublishImageActivity few = photoSet("29");
        click(few, R.id.rlPbVisibility);
        PublishChooseVisibility refused = Pub.next(few, PublishChooseVisibility.class);
        // With 29 fans the red pack row is refused with a toast, and the first visibility box
        // stays checked.
        click(refused, R.id.rlLayout2);
        assertEquals("粉丝数达到30开启", ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) refused.findViewById(R.id.item_cb_section1)).isChecked());

        PublishImageActivity set = photoSet("30");
        click(set, R.id.rlPbVisibility);
        PublishChooseVisibility visibility = Pub.next(set, PublishChooseVisibility.class);
        click(visibility, R.id.rlLayout2);
        // Confirming is checked step by step: an empty amount and then a zero amount such as 0.00
        // are each refused with their own toast.
        click(visibility, R.id.txtMore);
        assertEquals("红包数额不能为空", ShadowToast.getTextOfLatestToast());
        type(visibility, R.id.et_value, "0.00");
        click(visibility, R.id.txtMore);
        assertEquals("红包数额不能为0", ShadowToast.getTextOfLatestToast());
        // The amount field rewrites what is typed: 05.678 loses its leading zero and is cut, not
        // rounded, to two decimals, so it becomes 5.67 and not 5.68.
        type(visibility, R.id.et_value, "05.678");
        assertEquals("5.67", text(visibility, R.id.et_value));
        click(visibility, R.id.txtMore);
        Pub.back(set, visibility);
        assertEquals("红包", text(set, R.id.tv_permission_visibility));

        // opened again, the picker shows the red pack with its amount
        click(set, R.id.rlPbVisibility);
        // The set screen passes its current pick into the picker when it opens it again, so the
        // red pack's box and amount come back.
        PublishChooseVisibility again = Pub.next(set, PublishChooseVisibility.class);
        assertTrue(((CheckBox) again.findViewById(R.id.item_cb_section2)).isChecked());
        assertEquals("5.67", text(again, R.id.et_value));
    }

    @Test
    public void aStarPickedFromTheHotOnesOpensItsPage() {
        // the star square's intents: the hot stars, or the user's follows (tab 1)
        PublishStarSelectActivity follows = Pub.open(PublishStarSelectActivity.class, new Intent().putExtra("selectTab", 1));
        Fragment main = follows.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(main instanceof StartFocusMainFragment);
        // The follows tab is page 1 of the pager.
        assertEquals(1, ((ViewPager) main.getView().findViewById(R.id.pagerProject)).getCurrentItem());

        PublishStarSelectActivity stars = Pub.open(PublishStarSelectActivity.class, new Intent());
        ViewPager pager = stars.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.pagerProject);
        // Without selectTab the pager starts on page 0, the hot stars.
        assertEquals(0, pager.getCurrentItem());
        RecyclerView hot = pager.findViewById(R.id.mRecyclerView);
        // The list fills later, so the wait covers the adapter, its items and the laid-out
        // children before the first child is read.
        Waits.until("the hot stars", () -> hot.getAdapter() != null && hot.getAdapter().getItemCount() > 0 && hot.getChildCount() > 0);
        String name = text(hot.getChildAt(0), R.id.txtName);
        hot.getChildAt(0).findViewById(R.id.layoutBg).performClick();
        Pub.idle();
        // The click only records the started activity; its intent names the star page screen and
        // carries the star's chId.
        Intent page = org.robolectric.Shadows.shadowOf(stars).getNextStartedActivity();
        assertEquals(StartDetailActivity.class.getName(), page.getComponent().getClassName());
        // The shown name is checked against the nickName of the stars table row with the chId that
        // the intent carries.
        assertEquals(name, Pub.rows("stars", "chId", page.getStringExtra("chId")).get(0).get("nickName").getAsString());
    }
}
