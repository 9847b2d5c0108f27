/*
 * Walks a star through publishing a subscription and checks the price rules of a return tier. The
 * first test goes from the star page's subscription grid to the ticket screen's intent, then
 * through PublishCollActivity's checks, the tier list and the tier editor, and on to the upload;
 * it ends by reading the published row from the store and seeing the grid pick it up. The second
 * test opens the tier editor directly with tierEditor and traces how a typed price is trimmed and
 * turned into a number of lots. Both run as STAR, logged in by setUp, and the rule puts the
 * "projects" table back after each test.
 */
package com.kp.vortex.publish;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.kp.vortex.R;
import com.kp.vortex.Stub;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PublishChooseBackActivity;
import com.kp.vortex.activity.PublishChooseBackEditActivity;
import com.kp.vortex.activity.PublishCollActivity;
import com.kp.vortex.activity.PublishCollSelectActivity;
import com.kp.vortex.activity.StarTicketPublishActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.kp.vortex.publish.Pub.CH;
import static com.kp.vortex.publish.Pub.STAR;
import static com.kp.vortex.publish.Pub.STAR_ID;
import static com.kp.vortex.publish.Pub.click;
import static com.kp.vortex.publish.Pub.text;
import static com.kp.vortex.publish.Pub.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A star page's subscriptions and publishing a new one with its return tiers. */
@RunWith(RobolectricTestRunner.class)
public class CollPublishTest {

    /**
     * No call of the app takes back a subscription under review, and none other may be published meanwhile, so the
     * subscriptions go back after the test for a run again.
     */
    @Rule
    public final TestRule asFound = Stub.asFound("projects");

    @Before
    public void setUp() {
        // Every screen here sends its requests as the logged-in user, so STAR is logged in before
        // each test.
        Pub.login(STAR);
    }

    private static PublishChooseBackEditActivity tierEditor() {
        // "value" is the unit price of one lot, 0.05. Lots are the tier price divided by it and
        // cut down to a whole number: 1.2 gives 24, 0.5 gives 10, 5 gives 100, and 1.2345 gives
        // 24.
        return Pub.open(PublishChooseBackEditActivity.class, new Intent().putExtra("position", 0).putExtra("value", "0.05"));
    }

    @Test
    public void aSubscriptionWithATierIsUploadedPublishedAndThenUnderReview() {
        // the star page's intent
        PublishCollSelectActivity list = Pub.open(PublishCollSelectActivity.class, new Intent().putExtra("type", "")
                .putExtra("fromWhere", CH).putExtra("userId", STAR_ID).putExtra("starName", STAR));
        GridView grid = list.findViewById(R.id.mGridView);
        // STAR starts with two subscriptions, and while none is under review the publish button is
        // shown.
        Waits.until("the page's subscriptions", () -> grid.getAdapter().getCount() == 2);
        assertEquals("转让中", text(Pub.items(grid).get(0), R.id.txtStatus));
        View publish = list.findViewById(R.id.tv_coll);
        assertEquals(View.VISIBLE, publish.getVisibility());
        publish.performClick();
        // The looper is run so that the click's startActivity is recorded before the next started
        // activity is read.
        Pub.idle();
        Intent ticket = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(StarTicketPublishActivity.class.getName(), ticket.getComponent().getClassName());
        assertEquals(CH, ticket.getStringExtra("chId"));

        // as the ticket screen (StarTicketPubFragment4) opens it
        PublishCollActivity coll = Pub.open(PublishCollActivity.class, new Intent().putExtra("billAmt", "500").putExtra("collDay", "7")
                .putExtra("collHour", "0").putExtra("total", "100").putExtra("selfSize", "9900").putExtra("unitPrice", "0.05")
                .putExtra("name", "云朵").putExtra("chId", CH));
        // The title is filled in from the "name" extra with "星券" added.
        assertEquals("云朵星券", text(coll, R.id.et_title));
        // Each click shows only the first thing missing, in this order: cover, slogan,
        // introduction, return tiers. So each field is filled just before the next click.
        click(coll, R.id.tv_support);
        assertEquals("还没选择相片", ShadowToast.getTextOfLatestToast());
        // A picture is put in the media store so that the picker has something to hand back when
        // Pub.pick chooses item 1.
        Pub.mediaStore(Pub.picture("cover.jpg"));
        click(coll, R.id.ivCover);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        Pub.pick(1);
        click(coll, R.id.tv_support);
        assertEquals("申购标语不能为空", ShadowToast.getTextOfLatestToast());
        type(coll, R.id.et_hot, "支持云朵的新专辑");
        click(coll, R.id.tv_support);
        assertEquals("项目简介不能为空", ShadowToast.getTextOfLatestToast());
        type(coll, R.id.etIntroduce, "云朵的第二张专辑");
        click(coll, R.id.tv_support);
        assertEquals("回报设置不能为空", ShadowToast.getTextOfLatestToast());
        type(coll, R.id.et_title, "云朵第二期星券");

        click(coll, R.id.rlPbBack);
        PublishChooseBackActivity tiers = Pub.next(coll, PublishChooseBackActivity.class);
        assertEquals("回报设置", text(tiers, R.id.tv_title));
        click(tiers, R.id.iv_add_item);
        PublishChooseBackEditActivity tier = Pub.next(tiers, PublishChooseBackEditActivity.class);
        assertEquals("申购星券价格：0.05元一手", text(tier, R.id.tv_temp));
        // A price of 1.2 at 0.05 a lot gives the "24手星券" that the tier list shows below.
        // etPerson's 2 appears as "兑换手数：2".
        type(tier, R.id.etTitle, "1.2");
        type(tier, R.id.et_content, "签名照一张");
        type(tier, R.id.etPerson, "2");
        // the tier's picture, picked and then cropped by the device's crop screen
        click(tier, R.id.ivCover);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
        Pub.pick(1);
        Pub.crop(tier);
        click(tier, R.id.ll_more);
        // Pub.back hands the editor's result back to the tier list, which then holds the new tier
        // as its first child.
        Pub.back(tiers, tier);
        LinearLayout added = (LinearLayout) ((LinearLayout) tiers.findViewById(R.id.ll_content)).getChildAt(0);
        assertEquals("24手星券", text(added, R.id.tv_back));
        assertEquals("兑换手数：2", text(added, R.id.tv_count));
        click(tiers, R.id.ll_more);
        Pub.back(coll, tiers);
        assertEquals("已设置", text(coll, R.id.tv_back_choose));

        click(coll, R.id.tv_support);
        // The publish screen closes before the upload has run. Pub.deliverStart is called after it
        // closes, and only then is the row the upload writes looked for.
        Waits.until("the hand-off to the upload", coll::isFinishing);
        Pub.deliverStart();
        JsonObject published = Pub.waitRow("the subscription", "projects", "title", "云朵第二期星券");
        Waits.until("the toast", () -> "申购发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // A new subscription is stored as DRAFT, and the grid later shows it as "审核中".
        assertEquals("DRAFT", published.get("state").getAsString());
        assertEquals("支持云朵的新专辑", published.get("shortTitle").getAsString());
        assertEquals("100", published.get("ttlNum").getAsString());
        JsonObject back = published.getAsJsonArray("collBack").get(0).getAsJsonObject();
        // benfitCount is the lot count worked out from 1.2 / 0.05, and ttlNum is the "total"
        // extra.
        assertEquals("24", back.get("benfitCount").getAsString());
        assertEquals("1.2", back.get("benfitPrice").getAsString());
        // the tier's picture went up after the cover, and the tier names its address
        String tierPicture = back.get("benfitUrl").getAsString();
        assertTrue(tierPicture, tierPicture.endsWith("c1_2.jpg"));
        assertTrue(Pub.size(tierPicture) > 0);
        assertTrue(Pub.size(published.get("smaImg").getAsString()) > 0);

        // the list hears of it: the new one is under review, and no other may be published meanwhile
        Waits.until("the list with the new one", () -> grid.getAdapter().getCount() == 3);
        // Once a subscription is under review, the publish button is hidden.
        assertEquals(View.GONE, publish.getVisibility());
        Pub.items(grid);
        assertEquals(1, Pub.withText(grid, "审核中").size());
    }

    @Test
    public void aTiersPriceIsKeptToFourDecimalsAndItsLotsFollow() {
        PublishChooseBackEditActivity tier = tierEditor();
        click(tier, R.id.ll_more);
        assertEquals("预售价格不能为空", ShadowToast.getTextOfLatestToast());
        // The price is cut to four decimals, not rounded: 1.23456 becomes 1.2345 rather than
        // 1.2346, and 1.2345 / 0.05 = 24.69 gives 24 lots.
        type(tier, R.id.etTitle, "1.23456");
        assertEquals("1.2345", text(tier, R.id.etTitle));
        assertEquals("24", text(tier, R.id.tv_size2));
        // A bare point gets a leading 0, and a leading zero before a digit is dropped. The lot
        // count follows each change.
        type(tier, R.id.etTitle, ".");
        assertEquals("0.", text(tier, R.id.etTitle));
        assertEquals("0", text(tier, R.id.tv_size2));
        type(tier, R.id.etTitle, ".5");
        assertEquals("0.5", text(tier, R.id.etTitle));
        assertEquals("10", text(tier, R.id.tv_size2));
        type(tier, R.id.etTitle, "05");
        assertEquals("5", text(tier, R.id.etTitle));
        assertEquals("100", text(tier, R.id.tv_size2));
        type(tier, R.id.et_content, "海报");
        type(tier, R.id.etPerson, "0");
        // The price is 5 here, so only the zero lot count is refused. The next attempt has 3 lots
        // and a 0 price, so the price check shows up on its own.
        click(tier, R.id.ll_more);
        assertEquals("兑换手数不能为0", ShadowToast.getTextOfLatestToast());
        type(tier, R.id.etTitle, "0");
        type(tier, R.id.etPerson, "3");
        click(tier, R.id.ll_more);
        assertEquals("预售价格不能为0", ShadowToast.getTextOfLatestToast());
    }
}
