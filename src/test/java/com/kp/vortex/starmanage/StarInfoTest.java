/*
 * Logs in as the star and binds a real UploadService into the shadow application. The test walks
 * the profile screen into the info editor and three field editors, and Stars.back hands each
 * editor's result to the screen that opened it. It then saves, checks the stored row, and reopens
 * the screens to see the edits. setUp records the star's row and picture URLs before any edit, and
 * tearDown sends them back through the same save call, so each run starts from the seeded values.
 * The test delivers the save to the upload service itself, through onStartCommand.
 */
package com.kp.vortex.starmanage;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Stub;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.StarCommon2EditActivity;
import com.kp.vortex.activity.StarCommon3EditActivity;
import com.kp.vortex.activity.StarCommonEditActivity;
import com.kp.vortex.activity.StarInfoEditActivity;
import com.kp.vortex.activity.StarVerifyEditActivity;
import com.kp.vortex.controls.RulerView;
import com.kp.vortex.service.UploadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.kp.vortex.starmanage.Stars.back;
import static com.kp.vortex.starmanage.Stars.click;
import static com.kp.vortex.starmanage.Stars.next;
import static com.kp.vortex.starmanage.Stars.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The star's info: edited field by field, saved with the profile, and shown again on reopening. */
@RunWith(RobolectricTestRunner.class)
public class StarInfoTest {
    private Application app;
    private UploadService service;
    /** The star's profile and pictures as the test found them: they go back after it (the call the profile's save makes). */
    private JsonObject found;
    private String pictures;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Stars.login(Stars.STAR);
        // publishCache is static, so clearing it keeps entries left by an earlier test out of this
        // test's upload.
        UploadService.publishCache.clear();
        // the host's part: the upload service that the profile screen binds to
        service = Robolectric.buildService(UploadService.class).create().get();
        // When the profile screen binds UploadService, the shadow hands it this instance's binder.
        // The screen and the test then work with the same service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class), service.onBind(null));
        found = Stars.row("starInfos", "userId", "16001");
        List<String> urls = new ArrayList<>();
        for (JsonObject picture : Stub.rows("starPics", "userId", "16001")) {
            urls.add(picture.get("iconUrl").getAsString());
        }
        // The URLs are joined with commas, in the order the store lists the rows, for the picUrls
        // argument of the restoring save.
        pictures = String.join(",", urls);
    }

    @After
    public void tearDown() {
        // Besides the whole row in infoModel, hobby, selfInfo and actingExperience go as separate
        // arguments, read from the row found in setUp.
        Logins.call(app, "personal/user/saveFdChStarPicAndInfo", "infoModel", found.toString(), "picUrls", pictures,
                "hobby", found.get("hobby").getAsString(), "selfInfo", found.get("selfInfo").getAsString(),
                "actingExperience", found.get("actingExperience").getAsString());
    }

    /** The profile screen as StarVerifyAvatorFragment opens it, once its data has come. */
    private StarVerifyEditActivity profile() {
        StarVerifyEditActivity profile = Stars.open(StarVerifyEditActivity.class, new Intent());
        // The interests text serves as the sign that the profile has loaded. If the stored hobby
        // differs from "唱歌 旅行", this wait never ends.
        Waits.until("the star's profile", () -> "唱歌 旅行".equals(text(profile, R.id.tv_intereast)));
        return profile;
    }

    /** The intent that started the upload service with the profile (not the one that bound it). */
    private Intent uploadStarted() {
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            // The fromWhere extra singles out the profile hand-off. Until it is started, null
            // comes back, and the wait in the test relies on that.
            if (i.hasExtra("fromWhere") && UploadService.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    private static void drag(RulerView ruler, float dx) {
        // All three events share down time t. The move comes 50 ms and the lift 100 ms later, both
        // at x shifted by dx, while y stays at 10.
        long t = SystemClock.uptimeMillis();
        ruler.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        ruler.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200 + dx, 10, 0));
        ruler.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200 + dx, 10, 0));
    }

    @Test
    public void editsAreSentAndShownOnReopening() {
        StarVerifyEditActivity profile = profile();
        click(profile, R.id.rl_edit);
        StarInfoEditActivity info = next(profile, StarInfoEditActivity.class);
        assertEquals("北辰", text(info, R.id.tv_name));
        assertEquals("168cm", text(info, R.id.tv_high));

        click(info, R.id.rl_en_name);
        StarCommonEditActivity field = next(info, StarCommonEditActivity.class);
        assertEquals("英文名", text(field, R.id.tv_title));
        assertEquals("Bei Chen", text(field, R.id.user_center_nickName));
        // The value is typed with spaces around it; the expected "North Star" shows that the
        // editor trims them before returning.
        Stars.type(field, R.id.user_center_nickName, "  North Star ");
        click(field, R.id.ll_more);
        // Without handing back the result, info would keep showing the old English name.
        back(info, field);
        assertEquals("North Star", text(info, R.id.tv_en_name));

        click(info, R.id.rl_high);
        StarCommon2EditActivity height = next(info, StarCommon2EditActivity.class);
        assertEquals("168", text(height, R.id.tv_value1));
        // two ticks (8dp each) to the left raise the value by 2
        drag((RulerView) height.findViewById(R.id.ruler_height), -2 * 8 * app.getResources().getDisplayMetrics().density);
        click(height, R.id.ll_more);
        back(info, height);
        assertEquals("170cm", text(info, R.id.tv_high));

        click(info, R.id.rl_three);
        StarCommon3EditActivity three = next(info, StarCommon3EditActivity.class);
        assertEquals("60", text(three, R.id.tv_value_one));
        // Density turns dp into pixels. 26 ticks of 8dp to the left take the first measurement
        // from 60 to 86, as the "86cm,60cm,60cm" check shows.
        drag((RulerView) three.findViewById(R.id.ruler_one), -26 * 8 * app.getResources().getDisplayMetrics().density);
        click(three, R.id.ll_more);
        back(info, three);
        assertEquals("86cm,60cm,60cm", text(info, R.id.tv_three));

        click(info, R.id.ll_more);
        // Only after info's result reaches profile does the profile's save carry the edited
        // fields.
        back(profile, info);
        click(profile, R.id.ll_more);
        Waits.until("the profile handed to the upload service", () -> uploadStarted() != null);
        // The shadow records started services but does not run them, so the found intent is
        // delivered by hand with start id 1.
        service.onStartCommand(uploadStarted(), 0, 1);
        Waits.until("the save's answer", () -> "个人信息保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(profile.isFinishing());
        // The row is read after the success toast, so it holds what the save stored.
        JsonObject stored = Stars.row("starInfos", "userId", "16001");
        assertEquals("North Star", stored.get("englishName").getAsString());
        assertEquals("170cm", stored.get("height").getAsString());
        assertEquals("86cm,60cm,60cm", stored.get("measurements").getAsString());

        // A fresh profile screen reads from the store, so the checks that follow show that the
        // edits survive a reopening.
        StarVerifyEditActivity again = profile();
        click(again, R.id.rl_edit);
        StarInfoEditActivity shown = next(again, StarInfoEditActivity.class);
        assertEquals("North Star", text(shown, R.id.tv_en_name));
        assertEquals("170cm", text(shown, R.id.tv_high));
        assertTrue(text(shown, R.id.tv_three).startsWith("86cm"));
    }
}
