package com.kp.vortex.starmanage;

import android.content.Intent;
import android.databinding.DataBindingUtil;

import com.kp.vortex.Waits;
import com.kp.vortex.activity.StarTicketPublishActivity;
import com.kp.vortex.binding.StarTicketPub0Binding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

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
}
