package com.kp.vortex.money;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Stub;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;


/** What the money tests share: the seeded money users, the stand-in's store, the pay-password dialog. */
final class Money {
    /** Real name verified, trade password 123456, balance, a bank card, a bound Alipay account. */
    static final String RICH = "13800002201";
    /** Neither a verified real name nor a trade password. */
    static final String NEW = "13800002202";
    static final String TRADE_PASSWORD = "123456";

    private Money() {
    }

    static void login(String mobile) {
        Logins.login(RuntimeEnvironment.getApplication(), mobile, Logins.PASSWORD);
    }

    /** The stand-in's answer (its "result") to a test-only route. */
    static JsonElement stub(String route) {
        return Stub.get(route);
    }

    /** The rows of a store table that belong to the user. */
    static List<JsonObject> rows(String table, String userId) {
        return Stub.rows(table, "userId", userId);
    }

    static double balance(String userId) {
        List<JsonObject> a = rows("moneyAccounts", userId);
        return a.isEmpty() ? 0 : a.get(0).get("balance").getAsDouble();
    }

    /** The SMS code the stand-in last made for the phone. */
    static String smsCode(String phone) {
        JsonElement code = stub("sms?phone=" + phone);
        return code.isJsonNull() ? null : code.getAsString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types the trade password into the shown pay-password dialog, as a user does. */
    static void typePassword(String password) {
        ViewGroup grid = dialog().findViewById(R.id.gpv_normal);
        ((EditText) grid.getChildAt(1)).setText(password);
    }

    static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
