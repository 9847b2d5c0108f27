/*
 * Drives StarVerifyActivity as the star through its steps: name, profile, social platforms, live
 * platforms and introduction. Each step advances on a click, and step checks the title it lands
 * on. addPlatform picks a platform in the dialog grid, fills the account form and adds it to the
 * step. submitted types the introduction, submits, waits for AddVResultActivity to be started,
 * keeps that intent, and returns the star's netAuths row. The second test opens with firstLoad
 * false, so the stored application fills the steps.
 */
package com.kp.vortex.starmanage;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.AddVResultActivity;
import com.kp.vortex.activity.StarVerifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.kp.vortex.starmanage.Stars.click;
import static com.kp.vortex.starmanage.Stars.text;
import static com.kp.vortex.starmanage.Stars.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Star verification: name, profile, social and live platforms, introduction, sent to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StarVerifyTest {
    /**
     * Each test sets this before step, addPlatform or submitted reads it.
     */
    private StarVerifyActivity verify;
    /**
     * Kept so that the first test can open the result screen with the very intent the activity
     * started.
     */
    private Intent resultScreen;

    @Before
    public void setUp() {
        Stars.login(Stars.STAR);
    }

    private void step(int id, String title) {
        click(verify, id);
        // Idling lets the next step's views settle before its title is read.
        Waits.idle(100);
        assertEquals(title, text(verify, R.id.tv_title));
    }

    /** Picks the platform at that place of the dialog and fills in its account and counts. */
    private void addPlatform(int index, String account, String fans, String posts) {
        click(verify, R.id.tv_name);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.showShareType_GView);
        // The item view comes from the adapter, and both position and id are the index. The
        // asserts show index 0 is Weibo and index 3 is YY.
        grid.performItemClick(grid.getAdapter().getView(index, null, grid), index, index);
        click(verify, R.id.tv_count);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_id)).setText(account);
        ((EditText) form.findViewById(R.id.et_count)).setText(fans);
        ((EditText) form.findViewById(R.id.et_other_count)).setText(posts);
        form.findViewById(R.id.et_id).requestFocus();
        form.findViewById(R.id.bt_commit).performClick();
        Waits.idle(100);
        // tv_add puts the filled platform into the step's list. On the social step tv_step1 stays
        // disabled until a platform is there.
        click(verify, R.id.tv_add);
    }

    private JsonObject submitted(String intro) {
        type(verify, R.id.et_desc, intro);
        click(verify, R.id.tv_step1);
        // Peeking leaves the started intent queued, so getNextStartedActivity on the next line
        // still gets it.
        Waits.until("the application's answer", () -> shadowOf(verify).peekNextStartedActivity() != null);
        resultScreen = shadowOf(verify).getNextStartedActivity();
        assertEquals(AddVResultActivity.class.getName(), resultScreen.getComponent().getClassName());
        assertEquals("1", resultScreen.getStringExtra("isVerify"));
        // Read only after the answer, so the row already holds the submitted application.
        return Stars.row("netAuths", "userId", "16001");
    }

    @Test
    public void stepsThroughAndSubmitsTheApplication() {
        // as the personal center opens it the first time
        verify = Stars.open(StarVerifyActivity.class, new Intent().putExtra("firstLoad", true).putExtra("name", "北辰"));
        Waits.idle(100);
        assertEquals("北辰", text(verify, R.id.et_name));
        // A name of spaces alone is refused with a toast, and the screen stays on the name step.
        type(verify, R.id.et_name, "  ");
        click(verify, R.id.tv_step1);
        assertEquals("星主页名称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("星主页名称", text(verify, R.id.tv_title));
        type(verify, R.id.et_name, "北辰之星");
        step(R.id.tv_step1, "编辑档案");
        step(R.id.ll_more, "社交平台选择");
        assertTrue(!verify.findViewById(R.id.tv_step1).isEnabled());
        addPlatform(0, "beichen2", "15000", "320");
        assertTrue(verify.findViewById(R.id.tv_step1).isEnabled());
        step(R.id.tv_step1, "直播平台选择");
        // YY is added with an empty count of posts; only its account and fan count are checked
        // later.
        addPlatform(3, "yy001", "800", "");
        step(R.id.tv_step1, "个人介绍");
        // The introduction step reuses the et_name id for the title. The second test reads "歌手"
        // back from it and finds it stored as selfTitle.
        type(verify, R.id.et_name, "歌手");

        JsonObject auth = submitted("热爱音乐");
        assertEquals("北辰之星", auth.get("nickName").getAsString());
        // Social platforms are stored in fdNetAuthSjAccList and live platforms in
        // fdNetAuthZbAccList; each test added one, so element 0 is it.
        JsonObject weibo = auth.getAsJsonArray("fdNetAuthSjAccList").get(0).getAsJsonObject();
        assertEquals("WEIBO", weibo.get("zbCode").getAsString());
        assertEquals("beichen2", weibo.get("zbAcc").getAsString());
        assertEquals("15000", weibo.get("fansCount").getAsString());
        assertEquals("320", weibo.get("fansOtherCount").getAsString());
        JsonObject yy = auth.getAsJsonArray("fdNetAuthZbAccList").get(0).getAsJsonObject();
        assertEquals("YY", yy.get("zbCode").getAsString());
        assertEquals("YY", yy.get("zbName").getAsString());
        assertEquals("yy001", yy.get("zbAcc").getAsString());
        assertEquals("800", yy.get("fansCount").getAsString());
        assertEquals("热爱音乐", auth.get("selfInfo").getAsString());
        AddVResultActivity result = Stars.open(AddVResultActivity.class, resultScreen);
        assertTrue(text(result, R.id.tv_virify_top).startsWith("您已成功入驻星主页"));
    }

    @Test
    public void anUpdateCarriesTheStoredPlatformsAndRefusesOneTwice() {
        // as the personal center's star page settings open it
        verify = Stars.open(StarVerifyActivity.class, new Intent().putExtra("firstLoad", false));
        Waits.until("the stored application", () -> verify.findViewById(R.id.et_name) != null);
        // Captured before any edit, so the list sizes can be compared after the update.
        JsonObject before = Stars.row("netAuths", "userId", "16001");
        type(verify, R.id.et_name, "北辰");
        step(R.id.tv_step1, "编辑档案");
        step(R.id.ll_more, "社交平台选择");
        // the stored Weibo account is there already, so the step goes on; Weibo a second time is refused
        assertTrue(verify.findViewById(R.id.tv_step1).isEnabled());
        click(verify, R.id.tv_name);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.showShareType_GView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        click(verify, R.id.tv_count);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_id)).setText("other");
        form.findViewById(R.id.bt_commit).performClick();
        // With no fan count the commit is refused and the form stays open, so the same dialog is
        // filled in again.
        assertEquals("粉丝数不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_count)).setText("1");
        ((EditText) form.findViewById(R.id.et_other_count)).setText("1");
        form.findViewById(R.id.et_id).requestFocus();
        form.findViewById(R.id.bt_commit).performClick();
        Waits.idle(100);
        click(verify, R.id.tv_add);
        // A second Weibo account is refused. The lists sent later therefore keep the sizes stored
        // before.
        assertEquals("相同平台仅需填写一个", ShadowToast.getTextOfLatestToast());
        step(R.id.tv_step1, "直播平台选择");
        step(R.id.tv_step1, "个人介绍");
        assertEquals("歌手", text(verify, R.id.et_name));

        // a title with no introduction is sent as such
        JsonObject auth = submitted("");
        assertEquals("歌手", auth.get("selfTitle").getAsString());
        assertEquals("", auth.get("selfInfo").getAsString());
        // Equal sizes show that the stored platforms were carried into the update and that the
        // refused one was not added.
        assertEquals(before.getAsJsonArray("fdNetAuthSjAccList").size(), auth.getAsJsonArray("fdNetAuthSjAccList").size());
        assertEquals(before.getAsJsonArray("fdNetAuthZbAccList").size(), auth.getAsJsonArray("fdNetAuthZbAccList").size());
    }
}
