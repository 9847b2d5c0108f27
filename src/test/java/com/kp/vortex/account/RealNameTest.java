/*
 * Runs the real-name flow under Robolectric. openState opens the state screen for an authFlag
 * value, and pickPhoto feeds a generated JPEG to one side of the ID card through the gallery and
 * the content resolver. The main test uses a fresh user and goes from the unverified state to the
 * upload screen. It sends both photos, sets the income and asset ranges, confirms the risk dialog,
 * then checks the rows the server stored. The other tests check the order of the upload form's
 * rules and how states 1, 2 and 3 are shown.
 */
package com.kp.vortex.account;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.NameVerifyActivity;
import com.kp.vortex.activity.VerifyUploadActivity;
import com.kp.vortex.util.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static com.kp.vortex.account.Accounts.click;
import static com.kp.vortex.account.Accounts.text;
import static com.kp.vortex.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name verification: NameVerifyActivity (the state) and VerifyUploadActivity (ID photos, then the form). */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /**
     * Set per test in setUp.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // External storage is reported as mounted before any screen starts, for the photo steps
        // that check it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** As UserContentFragment opens it: "isVerify" is the user's authFlag. */
    private static NameVerifyActivity openState(String state) {
        // In these tests "0" shows the unverified view, "1" the completed title, "2" the
        // under-review title and "3" the refused title with a reset link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NameVerifyActivity.class);
        intent.putExtra("isVerify", state);
        return Robolectric.buildActivity(NameVerifyActivity.class, intent).setup().get();
    }

    /** Picks a photo for one side of the ID card from the gallery, as a user does. */
    private void pickPhoto(VerifyUploadActivity screen, int side, int color) {
        // side is the id of the tap target, ll_upload_front or ll_upload_back.
        click(screen, side);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.rlPicture).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // A 64 by 40 bitmap of the given colour is compressed to JPEG bytes.
        Bitmap photo = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The colour goes into the uri so the front and back photos get different uris, each
        // registered with its own stream.
        Uri uri = Uri.parse("content://media/external/images/media/" + color);
        // registerInputStream makes the shadow content resolver return these bytes when the screen
        // opens the uri.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void theIdPhotosAndTheFormAreSentAndTheStateBecomesUnderReview() {
        // the run's own user: a user's real name is sent once
        String phone = Accounts.newUser();
        Accounts.login(phone);
        NameVerifyActivity state = openState("0");
        assertEquals(View.VISIBLE, state.findViewById(R.id.name_notverify).getVisibility());
        assertEquals(View.GONE, state.findViewById(R.id.name_verify).getVisibility());
        click(state, R.id.tv_to_verify);
        ShadowActivity.IntentForResult request = shadowOf(state).getNextStartedActivityForResult();
        assertEquals(VerifyUploadActivity.class.getName(), request.intent.getComponent().getClassName());

        VerifyUploadActivity screen = Robolectric.buildActivity(VerifyUploadActivity.class, request.intent).setup().get();
        TextView income = screen.findViewById(R.id.tv_income);
        // The ranges come from the server and the first entry of each list is shown once loaded,
        // so the test waits for the income default.
        Waits.until("the income ranges", () -> "10万以下".equals(income.getText().toString()));
        assertEquals("50万以下", text(screen, R.id.tv_allvalue));

        type(screen, R.id.et_name, "张三");
        type(screen, R.id.et_no, "11010119900101123X");
        click(screen, R.id.tv_upload_commit);
        // The name and number pass but no photo is set yet, so the photo rule stops the submit.
        assertEquals("身份证正反面照片必须提交", ShadowToast.getTextOfLatestToast());
        pickPhoto(screen, R.id.ll_upload_front, Color.RED);
        // Once a photo loads, the placeholder for that side is hidden.
        Waits.until("the front photo", () -> screen.findViewById(R.id.rl_upload_front_content).getVisibility() == View.GONE);
        pickPhoto(screen, R.id.ll_upload_back, Color.BLUE);
        Waits.until("the back photo", () -> screen.findViewById(R.id.rl_upload_back_content).getVisibility() == View.GONE);
        click(screen, R.id.tv_upload_commit);
        // With both photos present, the same screen swaps its image section for the confirm
        // section.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_ensure).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_imageInfo).getVisibility());

        click(screen, R.id.tv_allvalue);
        // Tapping the asset field opens a list dialog, and the second row is chosen.
        ListView ranges = ShadowDialog.getLatestDialog().findViewById(R.id.lv_income_list);
        shadowOf(ranges).populateItems();
        ranges.getChildAt(1).findViewById(R.id.tv_name).performClick();
        Waits.idle(100);
        assertEquals("50万-300万", text(screen, R.id.tv_allvalue));

        click(screen, R.id.tv_ensure_commit);
        // The confirm button checks the risk checkbox first.
        assertEquals("请先阅读并勾选同意风险提示内容", ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(true);
        click(screen, R.id.tv_ensure_commit);
        Dialog risk = ShadowDialog.getLatestDialog();
        EditText confirm = risk.findViewById(R.id.et_sure);
        // The confirmation text goes into the dialog's field before tv_sure submits it.
        confirm.requestFocus();
        confirm.setText("是");
        risk.findViewById(R.id.tv_sure).performClick();
        Waits.until("the submitted state", () -> screen.findViewById(R.id.ll_result).getVisibility() == View.VISIBLE);

        String userId = Accounts.field("users", "mobile", phone, "userId");
        // An authFlg of 2 is the under-review value openState("2") shows. The realnames row holds
        // the card number and the codes of the chosen ranges: AI01 for the default income and AS02
        // for the second asset row.
        assertEquals("2", Accounts.field("users", "userId", userId, "authFlg"));
        assertEquals("11010119900101123X", Accounts.field("realnames", "userId", userId, "idCardNum"));
        assertEquals("AI01", Accounts.field("realnames", "userId", userId, "annualIncomeCode"));
        assertEquals("AS02", Accounts.field("realnames", "userId", userId, "assetCode"));
        String front = Accounts.field("realnames", "userId", userId, "idForwardSideUrl");
        // The stored url is the assertion message, so a failure shows what was saved.
        assertTrue(front, front.startsWith("http://www.service-host.example/files/upload/"));

        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Handing the OK result back to the state screen makes it finish.
        shadowOf(state).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(state.isFinishing());
    }

    @Test
    public void theFormIsCheckedInOrder() {
        Accounts.login("13100000006");
        VerifyUploadActivity screen = Robolectric.buildActivity(VerifyUploadActivity.class,
                new Intent(app, VerifyUploadActivity.class)).setup().get();
        // Rows are name, card number and the expected toast. A space-only name counts as empty,
        // and a 16-character number or one ending in Y fails the format. A valid 18-character
        // number reaches the photo rule, which fails because no photo was picked.
        String[][] cases = {
                {" ", "11010119900101123X", "姓名不能为空"},
                {"张三", "", "身份证号不能为空"},
                {"张三", "1101011990010112", "身份证格式错误"},
                {"张三", "11010119900101123Y", "身份证格式错误"},
                {"张三", "110101199001011234", "身份证正反面照片必须提交"},
        };
        for (String[] c : cases) {
            ((EditText) screen.findViewById(R.id.et_name)).setText(c[0]);
            ((EditText) screen.findViewById(R.id.et_no)).setText(c[1]);
            click(screen, R.id.tv_upload_commit);
            assertEquals(c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        // No row got past the rules, so the confirm section stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_ensure).getVisibility());
    }

    @Test
    public void aSubmittedOrRefusedStateShowsTheStoredNameAndCard() {
        Accounts.login("13100000006");
        // The state screen reads the name and the masked number from the authInfo preferences
        // keyed by user id; commit writes them at once, before the screen opens.
        app.getSharedPreferences("authInfo" + LoginManager.getUserId(app), 0).edit()
                .putString("name", "张三").putString("no", "110101********123X").commit();
        NameVerifyActivity review = openState("2");
        assertEquals(View.VISIBLE, review.findViewById(R.id.name_verify).getVisibility());
        assertEquals("实名认证审核中", text(review, R.id.tv_virify_top));
        assertEquals("张三", text(review, R.id.tv_virify_name));
        assertEquals("110101********123X", text(review, R.id.tv_verify_no));
        // The reset link is hidden while under review and appears for the refused state.
        assertEquals(View.GONE, review.findViewById(R.id.tv_verify_reset).getVisibility());

        NameVerifyActivity refused = openState("3");
        assertEquals("实名认证审核未通过", text(refused, R.id.tv_virify_top));
        click(refused, R.id.tv_verify_reset);
        // Reset starts the upload screen for a result again.
        assertNotNull(shadowOf(refused).getNextStartedActivityForResult());
        assertEquals("实名认证已完成", text(openState("1"), R.id.tv_virify_top));
    }
}
