/*
 * Stand-in for the Alipay SDK (com.alipay.sdk), which no Maven repository serves.
 * It does only what the app's calls need: pay() takes no payment and answers at once with the
 * result of a payment the user cancelled, resultStatus={6001}. Only a test's own call to
 * setPaidForTest(true) makes it answer a paid result, resultStatus={9000}. No network is used.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** 用户中途取消 */
    static final String STATUS_CANCELLED = "6001";
    /** 订单支付成功 */
    static final String STATUS_PAID = "9000";

    private static volatile boolean paidForTest = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers in the SDK's form: resultStatus={..};memo={..};result={..}. Called off the main
     * thread by the app; it does not block.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (paidForTest) {
            return "resultStatus={" + STATUS_PAID + "};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={" + STATUS_CANCELLED + "};memo={用户中途取消};result={}";
    }

    /**
     * Test hook, for tests only: true makes pay() answer a paid result, false (the default)
     * the cancelled one.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
