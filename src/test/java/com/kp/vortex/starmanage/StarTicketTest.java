package com.kp.vortex.starmanage;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.StarTicketPublishActivity;
import com.kp.vortex.binding.StarTicketPub0Binding;
import com.kp.vortex.fragment.StarTicketPubFragment4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issuing star tickets. The screen hands its channel to the conditions step under a key that the code
 * hides (""), where the step reads "chId": the conditions are refused, so no ticket can be issued
 * (README, "Parts that can't run").
 */
@RunWith(RobolectricTestRunner.class)
public class StarTicketTest {

    @Test
    public void openedAsThePublishingScreenOpensItTheConditionsAreRefused() {
        Stars.login(Stars.STAR);
        // as PublishCollSelectActivity opens it
        StarTicketPublishActivity publish = Stars.open(StarTicketPublishActivity.class,
                new Intent().putExtra("chId", Stars.CHANNEL).putExtra("starName", "北辰"));
        Waits.toast("星主页不存在");
        Waits.idle(100);
        StarTicketPub0Binding conditions = DataBindingUtil.getBinding(publish.getSupportFragmentManager().getFragments().get(0).getView());
        assertEquals(null, conditions.getInfo());
    }

    @Test
    public void aCollectionTimeInHoursSubmitsThePriceItShows() {
        StarTicketPublishActivity publish = filled("5", 60, 40, 100, 2.0);
        View step = lastStep(publish);
        step.findViewById(R.id.txtHourValue).performClick();
        // the hour picker, confirmed as it opens: 1 hour, at (168 - 1) * 2% + 1 times the unit price
        ShadowDialog.getLatestDialog().findViewById(R.id.txtTrue).performClick();
        Waits.idle(100);
        ViewGroup column = (ViewGroup) step.findViewById(R.id.textView3).getParent();
        TextView shown = (TextView) column.getChildAt(column.indexOfChild(step.findViewById(R.id.textView3)) + 1);
        assertEquals("8.6800", shown.getText().toString());
        step.findViewById(R.id.btnSubmit).performClick();
        assertEquals("8.6800", shadowOf(publish).getNextStartedActivity().getStringExtra("unitPrice"));
    }

    @Test
    public void anAmountTheSellScaleDoesNotDivideSubmitsTheWholeSelfHeldSize() {
        StarTicketPublishActivity publish = filled("5", 97, 3, 50, 10.0);
        lastStep(publish).findViewById(R.id.btnSubmit).performClick();
        // 50 units for 3%, so 50 * 97 / 3 units for 97%
        assertEquals("1616", shadowOf(publish).getNextStartedActivity().getStringExtra("selfSize"));
    }

    @Test
    public void aLargeTypedValueHalfSoldSubmitsTheAmountOffered() {
        StarTicketPublishActivity publish = filled("5000", 50, 50, 1000, 10.0);
        lastStep(publish).findViewById(R.id.btnSubmit).performClick();
        // 5000 (ten thousands) typed in the value box, 50% sold: 5000 * 10000 * 50 / 100
        assertEquals("25000000", shadowOf(publish).getNextStartedActivity().getStringExtra("billAmt"));
    }

    /** Opens the publishing screen and gives each step what the step before hands on to it (the conditions step refuses, above). */
    private static StarTicketPublishActivity filled(String price, int holdScale, int sellScale, int amount, double unitPrice) {
        Stars.login(Stars.STAR);
        StarTicketPublishActivity publish = Stars.open(StarTicketPublishActivity.class,
                new Intent().putExtra("chId", Stars.CHANNEL).putExtra("starName", "北辰"));
        Bundle name = new Bundle();
        name.putString("starName", "北辰");
        publish.setStepData(1, name);
        Bundle value = new Bundle();
        value.putString("productPrice", price);
        publish.setStepData(2, value);
        Bundle scales = new Bundle();
        scales.putInt("holdScale", holdScale);
        scales.putInt("sellScale", sellScale);
        publish.setStepData(3, scales);
        Bundle count = new Bundle();
        count.putInt("publishAmount", amount);
        count.putDouble("unitPrice", unitPrice);
        publish.setStepData(4, count);
        Waits.idle(100);
        return publish;
    }

    private static View lastStep(StarTicketPublishActivity publish) {
        for (Fragment f : publish.getSupportFragmentManager().getFragments()) {
            if (f instanceof StarTicketPubFragment4) {
                return f.getView();
            }
        }
        return null;
    }
}
