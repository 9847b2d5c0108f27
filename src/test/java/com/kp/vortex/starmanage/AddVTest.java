/*
 * Robolectric tests of the V application as the fan user, driven through the Stars helpers (open,
 * click, next, back, text). The home screen loads the user's profile and refuses to submit while
 * identities or a long enough introduction are missing. Identities and platform accounts come back
 * from their picker screens, and a submitted application opens the result screen. The stored
 * netAuths row is then checked. A second test covers the pickers' limits, a platform handed in
 * through the Intent, and the rejected state of the result screen.
 */
package com.kp.vortex.starmanage;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.AddVHomeActivity;
import com.kp.vortex.activity.AddVPlatformActivity;
import com.kp.vortex.activity.AddVResultActivity;
import com.kp.vortex.activity.AddVTypeActivity;
import com.kp.vortex.activity.StarVerifyActivity;
import com.kp.vortex.bean.AddVPlatformInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.kp.vortex.starmanage.Stars.back;
import static com.kp.vortex.starmanage.Stars.click;
import static com.kp.vortex.starmanage.Stars.next;
import static com.kp.vortex.starmanage.Stars.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The V application: identities, platforms and an introduction sent, then its state shown. */
@RunWith(RobolectricTestRunner.class)
public class AddVTest {

    /**
     * Every test runs as Stars.FAN, whose user id 16002 is the one looked up in netAuths.
     */
    @Before
    public void setUp() {
        Stars.login(Stars.FAN);
    }

    /**
     * Polls the child count rather than the adapter count, because callers then use getChildAt,
     * which needs rows that are laid out.
     */
    private static GridView loaded(android.app.Activity screen, int count) {
        GridView grid = screen.findViewById(R.id.lv_type);
        Waits.until("the list", () -> grid.getChildCount() == count);
        return grid;
    }

    /** Taps the platform row and gives the account in the dialog that opens. */
    private static void account(GridView grid, int row, String account) {
        // Tapping a platform row's layout opens the account dialog that getLatestDialog returns.
        grid.getChildAt(row).findViewById(R.id.rl_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_id)).setText(account);
        dialog.findViewById(R.id.et_id).requestFocus();
        // Committing stores the typed account on that row, which then shows it with an "ID:"
        // prefix.
        dialog.findViewById(R.id.bt_commit).performClick();
    }

    @Test
    public void applicationIsSentAndItsStateShown() {
        // firstLoad true makes the home screen load the user's data, which is awaited through the
        // nickname before sex and region are read.
        AddVHomeActivity home = Stars.open(AddVHomeActivity.class, new Intent().putExtra("firstLoad", true));
        Waits.until("the user's data", () -> "南风".equals(text(home, R.id.txtNickname)));
        assertEquals("男", text(home, R.id.txtSex));
        assertEquals("北京市", text(home, R.id.txtRegion));
        // Submitting with nothing chosen must stop at the first missing field, the identities.
        click(home, R.id.tvCommit);
        assertEquals("身份不能为空", ShadowToast.getTextOfLatestToast());

        click(home, R.id.rlChooseType);
        AddVTypeActivity types = next(home, AddVTypeActivity.class);
        // Five identity rows are expected, the first of them the singer box.
        GridView typeGrid = loaded(types, 5);
        assertEquals("歌手", ((CheckBox) typeGrid.getChildAt(0).findViewById(R.id.item_cb_section)).getText().toString());
        // Tapping rows 0 and 1 picks two identities; the home screen later joins them with a
        // trailing space each.
        typeGrid.getChildAt(0).performClick();
        typeGrid.getChildAt(1).performClick();
        click(types, R.id.ll_more);
        // back returns the picker's result to home, which only then updates its fields.
        back(home, types);
        assertEquals("歌手 演员 ", text(home, R.id.txtType));

        click(home, R.id.rlPlatform);
        AddVPlatformActivity platforms = next(home, AddVPlatformActivity.class);
        GridView platformGrid = loaded(platforms, 5);
        account(platformGrid, 1, "hj16002");
        // A short idle lets the row redraw with the account before it is read.
        Waits.idle(100);
        assertEquals("ID:hj16002", ((TextView) platformGrid.getChildAt(1).findViewById(R.id.tv_id)).getText().toString());
        click(platforms, R.id.ll_more);
        back(home, platforms);
        assertEquals("花椒 ", text(home, R.id.tv_platform));

        // An introduction under 20 characters is refused with a toast; the longer one below is
        // accepted.
        Stars.type(home, R.id.etIntroduce, "我是南风");
        click(home, R.id.tvCommit);
        assertEquals("个人简介不能少于20字", ShadowToast.getTextOfLatestToast());
        Stars.type(home, R.id.etIntroduce, "我是南风，一名热爱唱歌和表演的大学生，希望入驻星主页");
        click(home, R.id.tvCommit);
        // The submit is asynchronous, so the test waits for the result screen's intent to be
        // recorded.
        Waits.until("the application's answer", () -> shadowOf(home).peekNextStartedActivity() != null);
        AddVResultActivity result = next(home, AddVResultActivity.class);
        // "0" is the pending state, matching state "0" in the stored row.
        assertEquals("0", result.getIntent().getStringExtra("isVerify"));
        JsonObject auth = Stars.row("netAuths", "userId", "16002");
        assertEquals("0", auth.get("state").getAsString());
        // Two jobs are stored in tap order, so the second tapped row is ACTOR.
        assertEquals(2, auth.getAsJsonArray("jobList").size());
        assertEquals("ACTOR", auth.getAsJsonArray("jobList").get(1).getAsJsonObject().get("jobCode").getAsString());
        // The only platform given, row 1, is stored as the HJ account hj16002.
        JsonObject hj = auth.getAsJsonArray("fdNetAuthZbAccList").get(0).getAsJsonObject();
        assertEquals("HJ", hj.get("zbCode").getAsString());
        assertEquals("hj16002", hj.get("zbAcc").getAsString());

        assertEquals("您的入驻星主页申请已提交审核，请耐心等待。", text(result, R.id.tv_virify_top));
        // The reset button opens the verify screen; firstLoad defaults to true here, so reading
        // false proves the extra was sent as false.
        click(result, R.id.tv_verify_reset);
        Intent update = shadowOf(result).getNextStartedActivity();
        assertEquals(StarVerifyActivity.class.getName(), update.getComponent().getClassName());
        assertFalse(update.getBooleanExtra("firstLoad", true));
    }

    @Test
    public void choicesAreLimitedAndAHandedOverChoiceCanBeTakenBack() {
        // An empty list in "data" means no identity starts chosen.
        AddVTypeActivity types = Stars.open(AddVTypeActivity.class, new Intent().putExtra("data", new ArrayList<>()));
        GridView grid = loaded(types, 5);
        // Tapping all five rows picks four, and the fifth is refused with the limit toast and
        // stays unchecked.
        for (int i = 0; i < 5; i++) {
            grid.getChildAt(i).performClick();
        }
        assertEquals("至多选中4个身份", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) grid.getChildAt(4).findViewById(R.id.item_cb_section)).isChecked());
        // Tapping the first four again unchecks them, so confirming with nothing chosen must show
        // the at-least-one toast.
        for (int i = 0; i < 4; i++) {
            grid.getChildAt(i).performClick();
        }
        click(types, R.id.ll_more);
        assertEquals("至少选择一个职业", ShadowToast.getTextOfLatestToast());

        // the platform chosen before comes back in the Intent as a copy: it shows checked, and deleting it unchecks it
        AddVPlatformInfo chosen = new AddVPlatformInfo();
        // The key YK matches the first platform row, so that row must start checked.
        chosen.setKey("YK");
        chosen.setDescription("映客");
        chosen.setNickName("nf001");
        ArrayList<AddVPlatformInfo> data = new ArrayList<>();
        data.add(chosen);
        AddVPlatformActivity platforms = Stars.open(AddVPlatformActivity.class, new Intent().putExtra("data", data));
        GridView rows = loaded(platforms, 5);
        assertTrue(((CheckBox) rows.getChildAt(0).findViewById(R.id.item_cb_section)).isChecked());
        rows.getChildAt(0).findViewById(R.id.rl_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens filled with the handed-in nickname.
        assertEquals("nf001", ((EditText) dialog.findViewById(R.id.et_id)).getText().toString());
        dialog.findViewById(R.id.et_id).requestFocus();
        // Cancel in this dialog deletes the account, so after an idle the row shows unchecked and
        // confirming is refused.
        dialog.findViewById(R.id.bt_cancel).performClick();
        Waits.idle(100);
        assertFalse(((CheckBox) rows.getChildAt(0).findViewById(R.id.item_cb_section)).isChecked());
        click(platforms, R.id.ll_more);
        assertEquals("至少选择一个平台", ShadowToast.getTextOfLatestToast());

        // isVerify "2" with a reason shows the reason with its prefix and offers a re-apply label
        // on the reset button.
        AddVResultActivity rejected = Stars.open(AddVResultActivity.class,
                new Intent().putExtra("isVerify", "2").putExtra("isVerifyReason", "资料不全"));
        assertEquals("驳回原因:资料不全", text(rejected, R.id.tv_virify_reason));
        assertEquals("重新申请", text(rejected, R.id.tv_verify_reset));
    }
}
