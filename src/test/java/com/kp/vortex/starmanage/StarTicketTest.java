package com.kp.vortex.starmanage;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PublishCollActivity;
import com.kp.vortex.activity.StarTicketPublishActivity;
import com.kp.vortex.activity.StarVerifyEditActivity;
import com.kp.vortex.binding.StarTicketPub0Binding;
import com.kp.vortex.binding.StarTicketPub3Binding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.kp.vortex.starmanage.Stars.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issuing star tickets: the conditions from the stand-in, then price, shares, lots and time, handed to the publishing screen. */
@RunWith(RobolectricTestRunner.class)
public class StarTicketTest {
    private StarTicketPublishActivity publish;

    /** The ticket screen as PublishCollSelectActivity opens it, once the conditions have come. */
    private StarTicketPub0Binding open(String star) {
        Stars.login(star);
        publish = Stars.open(StarTicketPublishActivity.class, new Intent().putExtra("chId", Stars.CHANNEL).putExtra("starName", "北辰"));
        StarTicketPub0Binding conditions = DataBindingUtil.getBinding(step(0).getView());
        Waits.until("the conditions", () -> conditions.getInfo() != null);
        return conditions;
    }

    private Fragment step(int index) {
        Waits.idle(100);
        return publish.getSupportFragmentManager().getFragments().get(index);
    }

    private void click(int step, int id) {
        step(step).getView().findViewById(id).performClick();
        Waits.idle(100);
    }

    private void price(int valueView) {
        click(1, R.id.rlSetValue);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(valueView).performClick();
        dialog.findViewById(R.id.btnOK).performClick();
    }

    @Test
    public void conditionsMetTheTicketsGoToPublishing() {
        StarTicketPub0Binding conditions = open(Stars.STAR);
        assertEquals(View.GONE, conditions.includedWaitingView.getRoot().getVisibility());
        click(0, R.id.btnApply);
        assertEquals("你的价值，从此体现", text(publish, R.id.tv_title));
        price(R.id.txtValue2);
        click(1, R.id.btnNext);
        assertEquals("你的价值，粉丝支持", text(publish, R.id.tv_title));
        click(2, R.id.btnNext);

        // 5 (ten thousand yuan), 1% for the fans: 500 yuan, 50 lots at 10 each to start
        EditText lots = ((StarTicketPub3Binding) DataBindingUtil.getBinding(step(3).getView())).editCount;
        assertEquals("50", lots.getText().toString());
        lots.setText("6000");
        assertEquals("根据设置初始身价，当前的最大发行量为 :5000手", ShadowToast.getTextOfLatestToast());
        assertEquals("5000", lots.getText().toString());
        lots.setText("100");
        click(3, R.id.btnNext);
        click(4, R.id.btnSubmit);

        Intent next = shadowOf(publish).getNextStartedActivity();
        assertEquals(PublishCollActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("北辰", next.getStringExtra("name"));
        assertEquals("500", next.getStringExtra("billAmt"));
        assertEquals("100", next.getStringExtra("total"));
        assertEquals("9900", next.getStringExtra("selfSize"));
        assertEquals("5.0000", next.getStringExtra("unitPrice"));
        assertEquals("7", next.getStringExtra("collDay"));
    }

    @Test
    public void unmetConditionsAndMissingValuesStopTheSteps() {
        // a new star: no info, no pictures, two posts
        StarTicketPub0Binding conditions = open("13800016003");
        assertEquals(0, conditions.getInfo().getINFO());
        assertEquals(0, conditions.getInfo().getUGC());
        click(0, R.id.btnApply);
        assertEquals("还不满足发行条件哦！", ShadowToast.getTextOfLatestToast());
        click(0, R.id.llUgc);
        assertEquals("请您先回星主页发布六条优质动态吧！", ShadowToast.getTextOfLatestToast());
        click(0, R.id.llInfo);
        Intent edit = shadowOf(publish).getNextStartedActivity();
        assertEquals(StarVerifyEditActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("edit", false));

        // the star 北辰 meets them; a price must be set, of at least 1, and lots must be given
        conditions = open(Stars.STAR);
        click(0, R.id.btnApply);
        click(1, R.id.btnNext);
        assertEquals("先要设置初始身价，才可以下一步哦！", ShadowToast.getTextOfLatestToast());
        click(1, R.id.rlSetValue);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.edtNum).performClick();
        ((EditText) dialog.findViewById(R.id.edtNum)).setText("0");
        dialog.findViewById(R.id.btnOK).performClick();
        click(1, R.id.btnNext);
        assertEquals("身价最小为1万元！", ShadowToast.getTextOfLatestToast());
        price(R.id.txtValue1);
        click(1, R.id.btnNext);
        click(2, R.id.btnNext);
        ((StarTicketPub3Binding) DataBindingUtil.getBinding(step(3).getView())).editCount.setText("");
        click(3, R.id.btnNext);
        assertEquals("请输入发行量！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(publish).getNextStartedActivity());
    }
}
