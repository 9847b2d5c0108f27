/*
 * Drives the virtual coin screens: the home list of two coin rows with its risk notice, the
 * deposit screen, the transfer-out form with its SMS code and trade password, and the paged
 * records with their detail. Tests log in through Money and compare the screens with the coins and
 * coinRecords rows the Stub store keeps for user 12201. home waits for both rows and accepts the
 * notice. click then taps a row's button and returns the intent it started, and open turns that
 * intent into the next screen. The transfer-out test changes the stored FLM amount and address, so
 * it reads the before values from the store rather than fixed numbers.
 */
package com.kp.vortex.money;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PayPasswordActivity;
import com.kp.vortex.activity.UserLoginActivity;
import com.kp.vortex.activity.VirtualCurrencyDetailActivity;
import com.kp.vortex.activity.VirtualCurrencyDetailsListActivity;
import com.kp.vortex.activity.VirtualCurrencyHomeActivity;
import com.kp.vortex.activity.VirtualCurrencyIntoActivity;
import com.kp.vortex.activity.VirtualCurrencyOutActivity;
import com.kp.vortex.bean.VirtualDetailsInfo;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.util.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Virtual coins: balances, transfers in and out, records. */
@RunWith(RobolectricTestRunner.class)
public class CoinTest {

    /**
     * Points the intent at the screen class and runs Robolectric's setup through create, start,
     * resume and visible, so views and data loaded in onCreate exist on return.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Looks the id up through the activity's own findViewById; the cast throws ClassCastException
     * for a view that is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The coin screen with its rows laid out and the risk notice accepted. */
    private static VirtualCurrencyHomeActivity home() {
        VirtualCurrencyHomeActivity home = open(VirtualCurrencyHomeActivity.class, new Intent());
        RecyclerView coins = home.findViewById(R.id.rylView);
        // Once the coins arrive the RecyclerView has two laid-out children; the tests take child 0
        // as KPC and child 1 as FLM.
        Waits.until("the coins", () -> coins.getChildCount() == 2);
        // The risk notice is the latest dialog, and it is accepted before any row button is used.
        Money.dialog().findViewById(R.id.tv_sure).performClick();
        return home;
    }

    /** Clicks a button of a coin's row and returns the screen it starts. */
    private static Intent click(VirtualCurrencyHomeActivity home, int row, int button) {
        ((RecyclerView) home.findViewById(R.id.rylView)).getChildAt(row).findViewById(button).performClick();
        // getNextStartedActivity returns and removes the oldest started intent, so each click's
        // intent is read once, and any earlier starts must already have been taken.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void coinsNeedALogin() {
        // Logged out, the home screen starts the login screen and finishes itself.
        LoginManager.logout(RuntimeEnvironment.getApplication());
        VirtualCurrencyHomeActivity home = open(VirtualCurrencyHomeActivity.class, new Intent());
        assertEquals(UserLoginActivity.class.getName(), Money.started(shadowOf(home).getNextStartedActivity()));
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeListsTheBalancesAndOpensEachAction() {
        Money.login(Money.RICH);
        VirtualCurrencyHomeActivity home = open(VirtualCurrencyHomeActivity.class, new Intent());
        RecyclerView coins = home.findViewById(R.id.rylView);
        Waits.until("the coins", () -> coins.getChildCount() == 2);
        View kpc = coins.getChildAt(0);
        assertEquals("星币(KPC)", ((TextView) kpc.findViewById(R.id.tv_name)).getText().toString());
        // The KPC row shows a frozen amount of 500.
        assertEquals("500", ((TextView) kpc.findViewById(R.id.tv_freeze)).getText().toString());
        // the risk notice shows until it is accepted
        Money.dialog().findViewById(R.id.tv_sure).performClick();
        // Accepting stores "1" under isCheck in the virtualRisk preferences; "0" is the default
        // read when nothing is stored.
        assertEquals("1", home.getSharedPreferences("virtualRisk", 0).getString("isCheck", "0"));

        // The transfer-in intent carries the address under the key "adress", spelled as in the
        // code.
        Intent into = click(home, 0, R.id.tv_into);
        assertEquals(VirtualCurrencyIntoActivity.class.getName(), Money.started(into));
        assertEquals("0x9f3c2a17d4e5b6a7c8d9e0f1a2b3c4d5e6f7a8b9", into.getStringExtra("adress"));
        // The FLM transfer-out intent carries the coin code and pwd "1", the value sent when the
        // user has a trade password; the no-password test sends "0".
        Intent out = click(home, 1, R.id.tv_out);
        assertEquals(VirtualCurrencyOutActivity.class.getName(), Money.started(out));
        assertEquals("FLM", out.getStringExtra("withdrawCode"));
        assertEquals("1", out.getStringExtra("pwd"));
        home.findViewById(R.id.ll_more).performClick();
        assertEquals(VirtualCurrencyDetailsListActivity.class.getName(), Money.started(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void transferInShowsTheDepositAddress() {
        Money.login(Money.RICH);
        // Opens the deposit screen from the intent that FLM's transfer-in button started, so
        // tv_code shows FLM's deposit address.
        VirtualCurrencyIntoActivity into = open(VirtualCurrencyIntoActivity.class, click(home(), 1, R.id.tv_into));
        assertEquals("0x1b2c3d4e5f60718293a4b5c6d7e8f90a1b2c3d4e", text(into, R.id.tv_code));
        assertTrue(text(into, R.id.tv_schudle).startsWith("重要提示"));
    }

    @Test
    public void transferOutChecksEachFieldThenTakesTheCoins() {
        Money.login(Money.RICH);
        VirtualCurrencyHomeActivity home = home();
        VirtualCurrencyOutActivity out = open(VirtualCurrencyOutActivity.class, click(home, 1, R.id.tv_out));
        // the FLM coin before: its address is the last one transferred to (seeded, or an earlier run's)
        JsonObject flm = Money.rows("coins", "12201").get(1);
        assertEquals(flm.get("drawAddress").getAsString(), text(out, R.id.et_adress));
        // With this coin's data the notice has two clauses: the fee and a limit of three transfers
        // a day.
        assertEquals("1.转出手续费0.2%，请仔细确认后再操作；2.每天转出次数最多为3次。", text(out, R.id.tv_schudle));
        EditText address = out.findViewById(R.id.et_adress);
        // The form checks in order address, amount, then code, each refused by a toast before
        // anything is sent.
        address.setText("");
        out.findViewById(R.id.btnNext).performClick();
        assertEquals("转出地址不能为空", ShadowToast.getTextOfLatestToast());
        // Formats the clock in hex, zero-padded to 40 digits after 0x: a value of 255 gives "0x",
        // then 38 zeros, then "ff".
        String to = String.format("0x%040x", System.currentTimeMillis()); // each run's own
        address.setText(to);
        out.findViewById(R.id.btnNext).performClick();
        assertEquals("转出数量不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) out.findViewById(R.id.et_count)).setText("100");
        out.findViewById(R.id.btnNext).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        out.findViewById(R.id.btnGetVerify).performClick();
        // Requesting a code turns the button into a countdown ending in 秒后重发, which marks the
        // request as sent.
        Waits.until("the code sent", () -> text(out, R.id.btnGetVerify).endsWith("秒后重发"));
        EditText code = out.findViewById(R.id.edtVerifyCode);
        // Chooses a code sure to differ from the one sent: 111111 when the real code is 000000,
        // otherwise 000000.
        code.setText("000000".equals(Money.smsCode(Money.RICH)) ? "111111" : "000000");
        out.findViewById(R.id.btnNext).performClick();
        // The password dialog comes after the form's own checks but before the code is verified,
        // so even a wrong code needs the password typed before its toast appears.
        Money.typePassword(Money.TRADE_PASSWORD);
        Waits.toast("验证码错误");
        code.setText(Money.smsCode(Money.RICH));
        out.findViewById(R.id.btnNext).performClick();
        Money.typePassword(Money.TRADE_PASSWORD);
        Waits.toast("虚拟货币提现成功");
        // Success finishes the screen with RESULT_OK for its caller.
        assertTrue(out.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(out).getResultCode());

        // The stored amount falls by exactly 100, with zero tolerance, so no fee is added to the
        // amount taken.
        assertEquals(flm.get("amount").getAsDouble() - 100, Money.rows("coins", "12201").get(1).get("amount").getAsDouble(), 0);
        // Record row 0 is the newest: a WITHD_BI record carrying the address just used.
        JsonObject record = Money.rows("coinRecords", "12201").get(0);
        assertEquals("WITHD_BI", record.get("type").getAsString());
        assertEquals(to, record.get("address").getAsString());
    }

    @Test
    public void transferOutWithoutATradePasswordAsksToSetOneFirst() {
        Money.login(Money.RICH);
        // as the coin screen sends it for a user without a trade password
        Intent intent = new Intent().putExtra("pwd", "0").putExtra("withdrawCode", "KPC").putExtra("withdrawAdress", "null")
                .putExtra("withdrawFee", "0.002").putExtra("withdrawCount", "0");
        // The string "null" as withdrawAdress leaves the address field empty.
        VirtualCurrencyOutActivity out = open(VirtualCurrencyOutActivity.class, intent);
        assertEquals("", text(out, R.id.et_adress));
        // With withdrawCount "0" the notice carries only the fee clause.
        assertEquals("1.转出手续费0.2%，请仔细确认后再操作。", text(out, R.id.tv_schudle));
        // Without a trade password, submitting shows a toast asking for one and a dialog whose
        // confirm starts PayPasswordActivity.
        out.findViewById(R.id.btnNext).performClick();
        assertEquals("请先设置支付密码！", ShadowToast.getTextOfLatestToast());
        Money.dialog().findViewById(R.id.tv_sure).performClick();
        Intent set = shadowOf(out).getNextStartedActivity();
        assertEquals(PayPasswordActivity.class.getName(), Money.started(set));
        // once the password is set the form goes on to its own checks
        shadowOf(out).receiveResult(set, Activity.RESULT_OK, null);
        // Once RESULT_OK is delivered for that start, the next submit passes the password step and
        // reaches the address check.
        out.findViewById(R.id.btnNext).performClick();
        assertEquals("转出地址不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordsComeTenAPageAndOpenTheirDetail() {
        Money.login(Money.RICH);
        VirtualCurrencyDetailsListActivity records = open(VirtualCurrencyDetailsListActivity.class, new Intent());
        ListView list = ((CustomListView) records.findViewById(R.id.clvincomestatement)).getListView();
        // As with bank statements, the row adapter is unwrapped from the HeaderViewListAdapter.
        // The first page must hold exactly 10 rows, and the footer, the outer adapter's last
        // position, loads the next page. The wait ends at min(stored, 20), for example 20 when 35
        // records are stored.
        BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        Waits.until("the first page", () -> rows.getCount() > 0);
        assertEquals(10, rows.getCount());
        List<JsonObject> stored = Money.rows("coinRecords", "12201");
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Waits.until("the next page", () -> rows.getCount() == Math.min(stored.size(), 20));
        // Each loaded row must match store row i by recordId, so the list keeps the store's order.
        for (int i = 0; i < rows.getCount(); i++) {
            assertEquals(stored.get(i).get("recordId").getAsString(), ((VirtualDetailsInfo) rows.getItem(i)).getRecordId());
        }

        // The last loaded row is record 30001, a +1200 entry; clicking it passes the whole record
        // as the serializable "info" extra.
        int last = rows.getCount() - 1;
        View row = rows.getView(last, null, list);
        assertEquals("+1200", ((TextView) row.findViewById(R.id.txtMonAmt)).getText().toString());
        row.findViewById(R.id.llIncomeStatement).performClick();
        Intent intent = shadowOf(records).getNextStartedActivity();
        assertEquals(VirtualCurrencyDetailActivity.class.getName(), Money.started(intent));
        assertEquals("30001", ((VirtualDetailsInfo) intent.getSerializableExtra("info")).getRecordId());
    }

    @Test
    public void aRecordsDetailShowsItsTransfer() {
        Money.login(Money.RICH);
        VirtualDetailsInfo recharge = null;
        VirtualDetailsInfo withdrawal = null;
        // Turns each stored row into the bean the detail screen takes, using Gson; recharge and
        // withdrawal stay null if 30011 or 30012 is absent.
        for (JsonObject r : Money.rows("coinRecords", "12201")) {
            VirtualDetailsInfo info = new com.google.gson.Gson().fromJson(r, VirtualDetailsInfo.class);
            if (info.getRecordId().equals("30011")) {
                recharge = info;
            } else if (info.getRecordId().equals("30012")) {
                withdrawal = info;
            }
        }
        // The detail screen reads everything from the "info" extra. The amount's sign and the type
        // label differ by direction: -100 and 转出星币 for the withdrawal, +200 and 转入星币 for the
        // recharge.
        VirtualCurrencyDetailActivity out = open(VirtualCurrencyDetailActivity.class, new Intent().putExtra("info", withdrawal));
        assertEquals("-100", text(out, R.id.txtPsMny));
        assertEquals("转出星币", text(out, R.id.tvType));
        assertEquals("0x5aeda56215b167893e80b4fe645ba6d5bab767de", text(out, R.id.tvAdress));
        assertEquals("tx30012", text(out, R.id.tvId));
        VirtualCurrencyDetailActivity in = open(VirtualCurrencyDetailActivity.class, new Intent().putExtra("info", recharge));
        assertEquals("+200", text(in, R.id.txtPsMny));
        assertEquals("转入星币", text(in, R.id.tvType));
    }
}
