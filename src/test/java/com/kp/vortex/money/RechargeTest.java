/*
 * Covers the recharge screen: the amount check that comes before any order, Alipay and WeChat
 * payments that each store a payOrders row first, and the signature Alipay receives. setUp logs
 * the RICH user in and opens the screen with 50 before each test. tearDown switches the PayTask
 * paid flag off again, because tests switch it on to take the success path. payWith is the click
 * sequence the payment tests share: the pay button, then a channel in the dialog it shows.
 */
package com.kp.vortex.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.RechargeActivity;
import com.kp.vortex.bean.PayDetailBean;
import com.kp.vortex.bean.PayDetailInfo;
import com.kp.vortex.pay.AlipayPayer;
import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * Opened afresh in setUp before each test, with 50 as the amount.
     */
    private RechargeActivity recharge;

    @Before
    public void setUp() {
        Money.login(Money.RICH);
        // CampVoteActivity opens the screen with the amount it lacks; ProjectPayActivity without one
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class).putExtra("value", "50");
        // Built with an explicit intent; setup runs the lifecycle through visible before the test
        // starts.
        recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        // Resets the flag so a test that set it paid does not change the Alipay answers in the
        // next test.
        PayTask.setPaidForTest(false);
    }

    private void payWith(int channel) {
        recharge.findViewById(R.id.btnPay).performClick();
        // The channel id is a view in the latest dialog, rlAli or rlWx.
        Money.dialog().findViewById(channel).performClick();
    }

    @Test
    public void alipayRechargeOrdersAndShowsWhatAlipayAnswers() {
        assertEquals("50", ((EditText) recharge.findViewById(R.id.txtRecharge)).getText().toString());
        int before = Money.rows("payOrders", "12201").size();
        payWith(R.id.rlAli);
        // With the flag off, Alipay answers 支付终止 and the screen stays open, yet the order has
        // already been stored.
        Waits.toast("支付终止");
        List<JsonObject> orders = Money.rows("payOrders", "12201");
        // Exactly one new order per payment; row 0 is the newest, marked ZFB with the full 50.0.
        assertEquals(before + 1, orders.size());
        assertEquals("ZFB", orders.get(0).get("payPlatform").getAsString());
        assertEquals(50.0, orders.get(0).get("totalFee").getAsDouble(), 0);
        assertFalse(recharge.isFinishing());

        // With the flag on, the same steps end in 支付成功 and the screen finishes with RESULT_OK.
        PayTask.setPaidForTest(true);
        payWith(R.id.rlAli);
        Waits.toast("支付成功");
        assertTrue(recharge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
    }

    @Test
    public void wechatRechargeOrdersThenWaitsForWechatsAnswer() {
        payWith(R.id.rlWx);
        // Without WeChat installed the screen shows a toast, but the WX order is already stored.
        Waits.toast("没有安装微信");
        assertEquals("WX", Money.rows("payOrders", "12201").get(0).get("payPlatform").getAsString());

        // WeChat's pay callback answers by this broadcast: 0 paid, -1 cancelled, -2 failed
        recharge.sendBroadcast(new Intent("com.broadcast.failurepay").putExtra("msg", -2));
        Waits.idle(100);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        recharge.sendBroadcast(new Intent("com.broadcast.failurepay").putExtra("msg", 0));
        // Waits longer after the paid code than after the failure before reading its toast and
        // result.
        Waits.idle(600);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void anEmptyOrTooSmallAmountMakesNoOrder() {
        int before = Money.rows("payOrders", "12201").size();
        EditText amount = recharge.findViewById(R.id.txtRecharge);
        amount.setText("");
        // Empty text and "." are both refused as no amount, and 9.9 falls below the minimum of 10.
        // No dialog is shown and the order count is unchanged.
        recharge.findViewById(R.id.btnPay).performClick();
        assertEquals("请输入金额!", ShadowToast.getTextOfLatestToast());
        amount.setText(".");   // not a number either
        recharge.findViewById(R.id.btnPay).performClick();
        assertEquals("请输入金额!", ShadowToast.getTextOfLatestToast());
        amount.setText("9.9");
        recharge.findViewById(R.id.btnPay).performClick();
        assertEquals("充值金额不能低于10元", ShadowToast.getTextOfLatestToast());
        assertNull(Money.dialog());
        assertEquals(before, Money.rows("payOrders", "12201").size());
    }

    @Test
    public void alipayGetsTheOrderSignedWithTheMerchantKey() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("sec_totalFee", "88");
        params.put("sec_orderType", "RECHARGE");
        // Asks the backend through Logins.call for an 88 recharge order, whose data gives the
        // partner, seller, key, trade number and notify path used below.
        PayDetailInfo order = ((PayDetailBean) Logins.call(recharge, new PayDetailBean(), "app/alipay/order", params))
                .getResult().getData();

        // the Alipay stand-in, set paid, hands the pay info it got back in its result
        PayTask.setPaidForTest(true);
        AtomicReference<String> answer = new AtomicReference<>();
        new AlipayPayer(recharge, new Handler(Looper.getMainLooper(), msg -> {
            // The handler takes AlipayPayer's answer string from msg.obj and stores it for the
            // wait below.
            answer.set((String) msg.obj);
            return true;
        })).pay(order.getPartner(), order.getSeller_email(), order.getKey(), "充值", "充值", "88",
                order.getTrade_no(), "http://www.app.example/kp-web/service" + order.getNotify_url());
        Waits.until("Alipay's answer", () -> answer.get() != null);
        // Cuts out the pay info between "result={" (8 characters, hence +8) and the last
        // "&success=".
        String payInfo = answer.get().substring(answer.get().indexOf("result={") + 8, answer.get().lastIndexOf("&success="));
        // The signed part is everything before &sign=". That marker is 7 characters long, so the
        // sign value runs from at + 7 to the next quote and is URL-decoded before Base64 decoding.
        int at = payInfo.indexOf("&sign=\"");
        String orderInfo = payInfo.substring(0, at);
        assertTrue(orderInfo.contains("out_trade_no=\"" + order.getTrade_no() + "\""));
        assertTrue(orderInfo.contains("total_fee=\"88\""));
        assertTrue(payInfo.endsWith("&sign_type=\"RSA\""));
        String sign = URLDecoder.decode(payInfo.substring(at + 7, payInfo.indexOf('"', at + 7)), "UTF-8");

        // The order's key is a Base64 PKCS#8 RSA private key; the matching public key is rebuilt
        // from its modulus and public exponent.
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(order.getKey())));
        Signature verify = Signature.getInstance("SHA1withRSA");
        verify.initVerify(KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())));
        verify.update(orderInfo.getBytes("UTF-8"));
        // Verification with SHA1withRSA over the UTF-8 order info passes only if AlipayPayer
        // signed exactly that text with the order's key.
        assertTrue(verify.verify(Base64.getDecoder().decode(sign)));
    }
}
