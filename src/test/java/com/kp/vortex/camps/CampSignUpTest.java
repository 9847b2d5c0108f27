/*
 * Fills in and submits the sign-up form for recruiting R2001, role 2. Photos are added through the
 * gallery flow in addPhoto, which hands the screen a generated JPEG via a registered content URI
 * and waits for its slot. The SMS code is read from the stub once requested, then the stored
 * application and the raised sign-up count are checked. A second test checks the refusals: no
 * photo, a short phone number, an empty stage name and a wrong code.
 */
package com.kp.vortex.camps;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.CampUserDataEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 报名 (CampUserDataEditActivity): the entrant's photos, uploaded, and data, sent with the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class CampSignUpTest {
    /**
     * Typed as the phone number and also used as the key for the stubbed SMS code and the stored
     * application.
     */
    private static final String PHONE = "13900019001";
    private CampUserDataEditActivity screen;

    @Before
    public void setUp() {
        Camps.login();
        // Grants storage permissions and mounts external storage so the photo picking path can
        // run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // as the role dialog of the recruiting opens it
        screen = Camps.open(CampUserDataEditActivity.class, new Intent().putExtra("actNo", "R2001").putExtra("roleId", "2"));
    }

    /**
     * The first child of lv_horizon holds the photo slots; the last slot is the one that adds a
     * photo.
     */
    private ViewGroup slots() {
        return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.lv_horizon)).getChildAt(0);
    }

    /** Taps the last photo slot and picks a photo from the gallery; waits for its upload. */
    private void addPhoto(int color) {
        int before = slots().getChildCount();
        // Each added photo inserts a slot before the last, so the tapped slot is always the add
        // slot.
        slots().getChildAt(before - 1).performClick();
        Waits.idle(50);
        ShadowDialog.getLatestDialog().findViewById(R.id.rlPicture).performClick();
        // The gallery is opened for a result, and that request is what the picked photo is
        // returned to.
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The color is part of the URI, so each photo gets its own content entry.
        Uri uri = Uri.parse("content://media/external/images/media/camp" + color);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // One more slot means the upload finished and the photo was placed.
        Waits.until("the uploaded photo", () -> slots().getChildCount() == before + 1);
    }

    private void fill() {
        Camps.type(screen, R.id.et_name, "李青");
        // The phone number goes into edtVerifyCode.
        Camps.type(screen, R.id.edtVerifyCode, PHONE);
        Camps.type(screen, R.id.et_number, "lq2016");
        Camps.type(screen, R.id.et_blog_number, "liqing");
        Camps.type(screen, R.id.et_art_name, "青青");
        Camps.type(screen, R.id.et_high, "168cm");
        Camps.type(screen, R.id.et_like, "舞蹈");
        Camps.type(screen, R.id.et_grade, "北京舞蹈学院");
        Camps.type(screen, R.id.et_skill, "民族舞");
        Camps.type(screen, R.id.et_introduce, "热爱表演");
        Camps.type(screen, R.id.et_report, "签名照");
    }

    @Test
    public void signsUpWithPhotosAndTheSmsCode() {
        assertEquals("报名", Camps.text(screen, R.id.tv_title));
        addPhoto(Color.RED);
        addPhoto(Color.GREEN);
        fill();
        Camps.click(screen, R.id.tv_sex);
        // Choosing 女 in the dialog is stored as sex "W" in the application.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlWomen).performClick();
        assertEquals("女", Camps.text(screen, R.id.tv_sex));
        Camps.click(screen, R.id.tv_constellation);
        ListView signs = ShadowDialog.getLatestDialog().findViewById(R.id.lv_collect_list);
        // Position 2 in the list of signs is 双子座.
        Camps.item(signs, 2).findViewById(R.id.tv_name).performClick();
        Waits.idle(50);
        assertEquals("双子座", Camps.text(screen, R.id.tv_constellation));

        Camps.click(screen, R.id.btnGetVerify);
        // Polls the stub until a code exists for this phone; the button then counts down and stays
        // disabled.
        Waits.until("the SMS code", () -> !Camps.stub("sms?phone=" + PHONE).isJsonNull());
        Waits.until("the countdown", () -> Camps.text(screen, R.id.btnGetVerify).endsWith("秒后重发"));
        assertFalse(screen.findViewById(R.id.btnGetVerify).isEnabled());
        String code = Camps.stub("sms?phone=" + PHONE).getAsString();
        Camps.type(screen, R.id.et_code, code);
        // The count is taken just before commit, so sign-ups from earlier runs don't matter.
        String count = Camps.field("voteActs", "actNo", "R2001", "count");
        Camps.click(screen, R.id.bt_commit);
        Waits.toast("报名成功");
        assertTrue(screen.isFinishing());

        JsonObject apply = Camps.row("campApplies", "phoneNo", PHONE);
        assertNotNull(apply);
        assertEquals("R2001", apply.get("actId").getAsString());
        assertEquals("2", apply.get("actRoleId").getAsString());
        assertEquals("W", apply.get("sex").getAsString());
        assertEquals("双子座", apply.get("xinCode").getAsString());
        assertEquals("青青", apply.get("stageName").getAsString());
        // Uploaded photos are stored comma-joined, one URL per photo added.
        String[] photos = apply.get("img").getAsString().split(",");
        assertEquals(2, photos.length);
        assertTrue(photos[0], photos[0].startsWith("http://www.service-host.example/files/upload/"));
        assertEquals(String.valueOf(Integer.parseInt(count) + 1), Camps.field("voteActs", "actNo", "R2001", "count"));
    }

    @Test
    public void refusesAMissingPhotoOrFieldAndAWrongCode() {
        // With nothing filled in, the first refusal is the missing photo.
        Camps.click(screen, R.id.bt_commit);
        assertEquals("头像不能为空", ShadowToast.getTextOfLatestToast());
        // A seven-digit number is refused before any code is requested.
        Camps.type(screen, R.id.edtVerifyCode, "1390001");
        Camps.click(screen, R.id.btnGetVerify);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        addPhoto(Color.BLUE);
        fill();
        Camps.type(screen, R.id.et_art_name, "");
        // A wrong code is entered now so the next commit fails only on it once the stage name is
        // restored.
        Camps.type(screen, R.id.et_code, "000000");
        Camps.click(screen, R.id.bt_commit);
        assertEquals("艺名不能为空", ShadowToast.getTextOfLatestToast());
        Camps.type(screen, R.id.et_art_name, "青青");
        Camps.click(screen, R.id.bt_commit);
        Waits.toast("验证码错误");
        // After the code is refused the button is enabled again and the form stays open.
        assertTrue(screen.findViewById(R.id.bt_commit).isEnabled());
        assertFalse(screen.isFinishing());
    }
}
