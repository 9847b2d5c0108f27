/*
 * Tests the recruiting page: its details, liking and unliking it, sharing, and the role dialog
 * that must have a choice before the sign-up form opens. The open helper passes one value as both
 * actNo and parentNo and waits for the name to load. The sign-up count is read from the store
 * rather than fixed, since the sign-up test raises it. Ended and missing recruitings are checked
 * for the toasts they give.
 */
package com.kp.vortex.camps;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.CampRecuritActivity;
import com.kp.vortex.activity.CampUserDataEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 营员招募 (CampRecuritActivity): the recruiting, its like, and the role chosen for the sign-up. */
@RunWith(RobolectricTestRunner.class)
public class CampRecuritTest {

    @Before
    public void setUp() {
        Camps.login();
    }

    /** As the splash's deep link (type ACT-REPORT) opens it: the value as both actNo and parentNo. */
    private static CampRecuritActivity open(String actNo) {
        CampRecuritActivity screen = Camps.open(CampRecuritActivity.class, new Intent().putExtra("actNo", actNo).putExtra("parentNo", actNo));
        // An empty name means the details have not arrived yet.
        Waits.until("the recruiting", () -> Camps.text(screen, R.id.tv_name).length() > 0);
        return screen;
    }

    @Test
    public void showsTheRecruitingAndKeepsTheLike() {
        CampRecuritActivity screen = open("R2001");
        assertEquals("星光学园", Camps.text(screen, R.id.tv_title));
        assertEquals("星光学园营员招募", Camps.text(screen, R.id.tv_name));
        String count = Camps.field("voteActs", "actNo", "R2001", "count");
        assertEquals(count + "人报名", Camps.text(screen, R.id.tv_ammount));
        assertEquals("剩余20天", Camps.text(screen, R.id.tv_endtime));
        assertEquals("15", Camps.text(screen, R.id.tv_praise));

        // Tapping the like icon updates the count in the view at once. The store is then polled
        // until it matches; the second tap returns both to 15.
        Camps.click(screen, R.id.iv_praise);
        assertEquals("16", Camps.text(screen, R.id.tv_praise));
        Waits.until("the like kept", () -> "16".equals(Camps.field("voteActs", "actNo", "R2001", "likes")));
        Camps.click(screen, R.id.iv_praise);
        assertEquals("15", Camps.text(screen, R.id.tv_praise));
        Waits.until("the like taken back", () -> "15".equals(Camps.field("voteActs", "actNo", "R2001", "likes")));

        Camps.click(screen, R.id.ll_more);
        // The more button opens a dialog, here the share sheet.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());   // the share sheet
    }

    @Test
    public void theSignUpNeedsAChosenRole() {
        CampRecuritActivity screen = open("R2001");
        Camps.click(screen, R.id.tv_vote);
        Dialog roles = ShadowDialog.getLatestDialog();
        // Committing before a role is picked is refused with a toast and opens nothing.
        roles.findViewById(R.id.bt_commit).performClick();
        assertEquals("没有选择的角色报名类型", ShadowToast.getTextOfLatestToast());
        GridView grid = roles.findViewById(R.id.lv_type_list);
        assertEquals(3, Camps.count(grid));
        // Position 1 is 女主角, which reaches the form as roleId "2".
        View woman = Camps.item(grid, 1);
        assertEquals("女主角", Camps.text(woman, R.id.tv_name));
        woman.findViewById(R.id.tv_name).performClick();
        Waits.idle(50);
        roles.findViewById(R.id.bt_commit).performClick();
        Intent form = Waits.started(screen);
        assertEquals(CampUserDataEditActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("R2001", form.getStringExtra("actNo"));
        assertEquals("2", form.getStringExtra("roleId"));
    }

    @Test
    public void anEndedRecruitingTakesNoSignUpAndAMissingOneSaysSo() {
        // R2002 has ended: the sign-up is refused and, with no share address, sharing too.
        CampRecuritActivity ended = open("R2002");
        assertEquals("已结束", Camps.text(ended, R.id.tv_endtime));
        Camps.click(ended, R.id.tv_vote);
        assertEquals("报名已结束", ShadowToast.getTextOfLatestToast());
        Camps.click(ended, R.id.ll_more);
        assertEquals("分享地址不存在", ShadowToast.getTextOfLatestToast());

        // Only parentNo is set for the missing recruiting R9999.
        Camps.open(CampRecuritActivity.class, new Intent().putExtra("parentNo", "R9999"));
        Waits.toast("活动不存在");
    }
}
