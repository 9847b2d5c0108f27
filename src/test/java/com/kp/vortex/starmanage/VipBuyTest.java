package com.kp.vortex.starmanage;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PayPasswordActivity;
import com.kp.vortex.activity.VipBuyActivity;
import com.kp.vortex.controls.gridpasswordview.GridPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.kp.vortex.starmanage.Stars.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIP of a star page: the grades from the stand-in, bought from the balance with the trade password. */
@RunWith(RobolectricTestRunner.class)
public class VipBuyTest {
    private VipBuyActivity vip;

    /** As the star page (StartHomePageFragment) opens it, once the grades have come. */
    private void open(String user) {
        Stars.login(user);
        vip = Stars.open(VipBuyActivity.class, new Intent().putExtra("chId", Stars.CHANNEL));
        RecyclerView grades = vip.findViewById(R.id.rylView);
        Waits.until("the grades", () -> grades.getChildCount() == 1);
    }

    private void buy(String password) {
        RecyclerView grades = vip.findViewById(R.id.rylView);
        grades.getChildAt(0).findViewById(R.id.tv_buy).performClick();
        Waits.idle(100);
        GridPasswordView input = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        for (int i = 0; i < input.getChildCount(); i++) {
            if (input.getChildAt(i) instanceof EditText) {
                ((EditText) input.getChildAt(i)).setText(password);
            }
        }
    }

    private static double balance(String userId) {
        return Stars.row("moneyAccounts", "userId", userId).get("balance").getAsDouble();
    }

    @Test
    public void buysTheGradeFromTheBalance() {
        open(Stars.FAN);
        assertEquals("南风", text(vip, R.id.tv_name));
        View grade = ((RecyclerView) vip.findViewById(R.id.rylView)).getChildAt(0);
        assertEquals("(30/)", ((android.widget.TextView) grade.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("查看星主全部写真与视频", ((android.widget.TextView) grade.findViewById(R.id.tv_permission)).getText().toString());
        double before = balance("16002");

        buy("123456");
        Waits.until("the payment's result", vip::isFinishing);
        assertEquals(before - 30, balance("16002"), 0.001);
        assertEquals("16201", Stars.row("vipMembers", "userId", "16002").get("gdId").getAsString());
        open(Stars.FAN);
        Waits.until("the grade held", () -> !text(vip, R.id.tv_day).isEmpty());
        assertTrue(text(vip, R.id.tv_day).matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void aWrongPasswordPaysNothingAndNoPasswordLeadsToSettingOne() {
        open(Stars.FAN);
        double before = balance("16002");
        buy("654321");
        Waits.until("the refusal", () -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, balance("16002"), 0.001);
        assertTrue(!vip.isFinishing());

        // the star has set no trade password
        open(Stars.STAR);
        ((RecyclerView) vip.findViewById(R.id.rylView)).getChildAt(0).findViewById(R.id.tv_buy).performClick();
        Waits.idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(PayPasswordActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
    }
}
