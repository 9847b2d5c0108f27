package com.kp.vortex.rights;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.RightsDealActivity;
import com.kp.vortex.bean.RightsInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RightsRulesTest {
    @Before
    public void setUp() {
        Market.login();
    }

    private static JsonObject holding() {
        return Market.rows("stockHolds").get(0);
    }

    @Test
    public void saleLotsStopAtTheHoldingsAndLockedLotsCannotBeSoldTwice() {
        // the older order screen, opened with the extras its code reads
        RightsInfo info = new RightsInfo();
        info.setStockCode(Market.CODE);
        info.setStockName("林星");
        info.setCurPrice(12.5);
        info.setPreClose(12.0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDealActivity.class)
                .putExtra("dealType", 1).putExtra("deaObjInfo", info);
        Activity deal = Robolectric.buildActivity(RightsDealActivity.class, intent).setup().get();
        EditText lots = deal.findViewById(R.id.edtTradeNum);
        int held = holding().get("stockNum").getAsInt();
        Waits.until("the lots held", () -> String.valueOf(held).equals(String.valueOf(lots.getHint())));

        lots.setText(String.valueOf(held + 5));
        assertEquals(String.valueOf(held), lots.getText().toString());
        assertEquals(String.valueOf(held), ShadowToast.getTextOfLatestToast());

        int locked = holding().get("lockStockNum").getAsInt();
        RightsDealTest.type(deal, "12.6", "1");
        RightsDealTest.submit(deal);
        Waits.until("the sale order", deal::isFinishing);
        assertEquals(locked + 1, holding().get("lockStockNum").getAsInt());
        JsonObject order = RightsDealTest.newestOrder();
        assertEquals("WT_SALE", order.get("tradeType").getAsString());
        assertEquals("12.6000", order.get("orderPrice").getAsString());

        // every lot held passes the screen's check, but the locked one is refused by the stand-in
        Activity again = Robolectric.buildActivity(RightsDealActivity.class, intent).setup().get();
        EditText lotsAgain = again.findViewById(R.id.edtTradeNum);
        Waits.until("the lots held", () -> String.valueOf(held).equals(String.valueOf(lotsAgain.getHint())));
        RightsDealTest.type(again, "12.6", String.valueOf(held));
        RightsDealTest.submit(again);
        Waits.until("the refusal", () -> "可卖数量不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(locked + 1, holding().get("lockStockNum").getAsInt());
    }
}
