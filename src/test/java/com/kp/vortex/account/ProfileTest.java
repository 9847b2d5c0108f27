/*
 * Drives the profile editor and its sub-screens under Robolectric against the server the Accounts
 * helpers reach. The main test logs in as a seeded account and checks the loaded nickname, sex,
 * signature and region. It then changes the avatar through the pick-then-crop flow and the sex
 * through a dialog. The nickname and signature change through child activities whose results are
 * fed back by hand, and tearDown restores that account's seeded values. Two more tests each use a
 * fresh user: one picks a province and city, the other moves the account to a new phone with an
 * SMS code.
 */
package com.kp.vortex.account;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PlaceChooseActivity;
import com.kp.vortex.activity.UserDataEditActivity;
import com.kp.vortex.activity.UserLoginActivity;
import com.kp.vortex.activity.UserNickNameActivity;
import com.kp.vortex.activity.UserNickPhoneActivity;
import com.kp.vortex.activity.UserNickSignActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.kp.vortex.account.Accounts.click;
import static com.kp.vortex.account.Accounts.text;
import static com.kp.vortex.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile: UserDataEditActivity (avatar, sex) and its editors UserNickNameActivity, UserNickSignActivity, UserNickPhoneActivity, PlaceChooseActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Set in setUp before each test, so every test uses the current Robolectric application.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted before any screen starts, so the permission checks in
        // the avatar flow pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The profile test changes 13100000007's profile: it goes back as seeded (the call its editors make) for the next run. */
    @After
    public void tearDown() {
        // Runs after every test, the two that use other users too, so the seeded account is logged
        // in again before the update call.
        Accounts.login("13100000007");
        Accounts.call("base/app/updateUser", "nickName", "阿文", "sex", "M", "selfInfo", "爱看电影",
                "iconUrl", "http://www.service-host.example/files/user13007.png");
    }

    /**
     * Reads one column of the seeded account's row in the users table, to check what the server
     * stored.
     */
    private static String user(String field) {
        return Accounts.field("users", "mobile", "13100000007", field);
    }

    @Test
    public void theProfileShowsItsDataAndTakesANewAvatarSexNicknameAndSignature() throws Exception {
        Accounts.login("13100000007");
        UserDataEditActivity screen = Robolectric.buildActivity(UserDataEditActivity.class,
                new Intent(app, UserDataEditActivity.class)).setup().get();
        // The profile loads asynchronously, so the test waits for the nickname before checking the
        // other fields.
        Waits.until("the profile", () -> "阿文".equals(text(screen, R.id.txtNickname)));
        assertEquals("男", text(screen, R.id.txtSex));
        assertEquals("爱看电影", text(screen, R.id.txtSign));
        assertEquals("北京市", text(screen, R.id.txtRegion));

        // avatar: picked from the gallery, cropped by the crop screen into its output file, then scaled and uploaded
        click(screen, R.id.rlPortrait);
        // The avatar choice is a dialog, and its rlPicture row leads to the ACTION_PICK request
        // checked next.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlPicture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returning a media-store uri makes the screen start the crop intent next.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop intent names its output file in the output extra; no crop app runs here, so the
        // test writes that file itself.
        File output = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
        output.getParentFile().mkdirs();
        // A 560 by 560 green bitmap is written as a quality-90 JPEG into the output file.
        Bitmap cropped = Bitmap.createBitmap(560, 560, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(output)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty OK result is enough: the screen reads the image back from the output file, then
        // scales and uploads it.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The check is made on the server row, whose icon url must point into the upload folder
        // once the upload ends; String.valueOf keeps a null field from throwing.
        Waits.until("the uploaded avatar", () -> String.valueOf(user("iconUrl")).contains("/files/upload/"));
        Accounts.toast("用户资料修改成功");

        click(screen, R.id.rlSex);
        ShadowDialog.getLatestDialog().findViewById(R.id.rlWomen).performClick();
        Waits.until("the new sex", () -> "女".equals(text(screen, R.id.txtSex)));
        // The stored sex code for the women option is W, the counterpart of the M that tearDown
        // restores.
        assertEquals("W", user("sex"));

        click(screen, R.id.rlNickname);
        ShadowActivity.IntentForResult nick = shadowOf(screen).getNextStartedActivityForResult();
        // The child screen is built from the exact intent the profile sent, so it starts with the
        // current nickname.
        UserNickNameActivity name = Robolectric.buildActivity(UserNickNameActivity.class, nick.intent).setup().get();
        assertEquals("阿文", text(name, R.id.user_center_nickName));
        // A single space counts as empty and is refused with a toast before any request is made.
        type(name, R.id.user_center_nickName, " ");
        click(name, R.id.ll_more);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(name, R.id.user_center_nickName, "文仔");
        click(name, R.id.ll_more);
        Waits.until("the nickname saved", () -> name.isFinishing());
        // The nickname editor's result intent is handed back to the profile by hand, as the system
        // would do on return.
        shadowOf(screen).receiveResult(nick.intent, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        Waits.until("the new nickname", () -> "文仔".equals(text(screen, R.id.txtNickname)));

        click(screen, R.id.rlSign);
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UserNickSignActivity.class.getName(), edit.intent.getComponent().getClassName());
        UserNickSignActivity sign = Robolectric.buildActivity(UserNickSignActivity.class, edit.intent).setup().get();
        assertEquals("爱看电影", text(sign, R.id.user_center_nickName));
        // The hint starts at 66 remaining: the limit of 70 minus the four characters of the
        // current signature.
        assertEquals("您还可以输入66个字符", text(sign, R.id.user_center_nickname_hint));
        // new String(new char[71]) is 71 NUL characters, and replace makes them 71 copies of one
        // character, one over the limit of 70; the hint stops at zero rather than going negative.
        type(sign, R.id.user_center_nickName, new String(new char[71]).replace('\0', '好'));
        assertEquals("您还可以输入0个字符", text(sign, R.id.user_center_nickname_hint));
        click(sign, R.id.ll_more);
        assertEquals("您已输入超过70个字符，请删除部分字符", ShadowToast.getTextOfLatestToast());
        type(sign, R.id.user_center_nickName, "周末去看首映");
        click(sign, R.id.ll_more);
        Waits.until("the signature saved", () -> sign.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        // The signature result carries no data, yet the new text appears, so the profile gets it
        // some way other than the result intent.
        shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_OK, null);
        Waits.until("the new signature", () -> "周末去看首映".equals(text(screen, R.id.txtSign)));

        screen.onBackPressed();
        // Leaving the profile sets result code 4 for its caller.
        assertEquals(4, shadowOf(screen).getResultCode());
    }

    @Test
    public void aProvinceThenACityIsChosenAndSaved() {
        String phone = Accounts.newUser(); // the run's own, whose city is not yet 深圳市
        Accounts.login(phone);
        Intent intent = new Intent(app, PlaceChooseActivity.class);
        intent.putExtra("regin", "北京市");
        PlaceChooseActivity screen = Robolectric.buildActivity(PlaceChooseActivity.class, intent).setup().get();
        assertEquals("北京市", text(screen, R.id.tv_currentPosition));

        // showPlaces fills both lists: three provinces, and a city list that starts with one
        // entry.
        Accounts.showPlaces(screen);
        ListView provinces = screen.findViewById(R.id.listView);
        ListView cities = screen.findViewById(R.id.listView2);
        assertEquals(3, provinces.getCount());
        assertEquals(1, cities.getCount());
        // Tapping the third province refills the city list; populateItems lays out its new rows so
        // getChildAt can reach them.
        provinces.getChildAt(2).performClick();
        shadowOf(cities).populateItems();
        assertEquals(3, cities.getCount());
        assertEquals("深圳市", ((TextView) cities.getChildAt(1)).getText().toString());
        cities.getChildAt(1).performClick();
        Waits.idle(500);
        // The current-position text joins the province and the city with a space.
        assertEquals("广东 深圳市", text(screen, R.id.tv_currentPosition));

        click(screen, R.id.ll_more);
        Waits.until("the saved city", () -> screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent carries the chosen codes, and the users row stores the names.
        assertEquals("440300", result.getStringExtra("cityCode"));
        assertEquals("440000", result.getStringExtra("provinceCode"));
        assertEquals("深圳市", Accounts.field("users", "mobile", phone, "cityName"));
        assertEquals("广东", Accounts.field("users", "mobile", phone, "provinceName"));
    }

    @Test
    public void thePhoneIsChangedWithTheCodeSentToTheNewPhone() {
        // the run's own user and new phone: the phone moves once
        Accounts.login(Accounts.newUser());
        String phone = Accounts.newPhone();
        Intent intent = new Intent(app, UserNickPhoneActivity.class);
        // An empty nickPhone extra opens the screen with no current phone.
        intent.putExtra("nickPhone", "");
        UserNickPhoneActivity screen = Robolectric.buildActivity(UserNickPhoneActivity.class, intent).setup().get();
        // Rows are phone, password, code and the expected toast; fields are checked in that order,
        // and each row fills the earlier ones so only one field is empty.
        String[][] cases = {
                {"", "x", "1", "手机号不能为空"},
                {"13200000010", "", "1", "登录密码不能为空"},
                {"13200000010", "x", "", "验证码不能为空"},
        };
        for (String[] c : cases) {
            type(screen, R.id.et_phone, c[0]);
            type(screen, R.id.et_pwd, c[1]);
            type(screen, R.id.et_code, c[2]);
            click(screen, R.id.tv_commit);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // A ten-digit number is refused before any code is sent, and the send button stays
        // enabled.
        type(screen, R.id.et_phone, "2320000001");
        click(screen, R.id.bt_send);
        assertEquals(screen.getString(R.string.plinput_rightPhone), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.bt_send).isEnabled());

        type(screen, R.id.et_phone, phone);
        click(screen, R.id.bt_send);
        // Accounts.smsCode fetches the code the server issued for the new phone.
        type(screen, R.id.et_code, Accounts.smsCode(phone));
        type(screen, R.id.et_pwd, "wrong1234");
        click(screen, R.id.tv_commit);
        // A wrong login password is refused even with a valid code.
        Accounts.toast("登录密码错误");
        type(screen, R.id.et_pwd, Accounts.PASSWORD);
        click(screen, R.id.tv_commit);
        // Success sends the user to log in again and finishes this screen; the last login shows
        // the account now answers to the new phone.
        assertEquals(UserLoginActivity.class.getName(), Waits.started(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        Logins.login(screen, phone, Accounts.PASSWORD);
    }
}
