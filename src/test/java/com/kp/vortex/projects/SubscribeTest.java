/*
 * Drives the project subscription screens under Robolectric against the seeded server data,
 * checking both what each screen shows and what the server's store holds after a payment.
 * project() and tier() build the intents that the project detail and the tier lists would pass on,
 * tierRow waits for a tier row to be bound, remainder reads a tier's remaining shares from the
 * store, and pay completes the password dialog and checks that the screen closed as paid. Every
 * test logs in first, because the screens' requests go out as the logged-in user. The payment
 * tests read the balance and the remainder before paying and compare against those readings
 * afterwards.
 */
package com.kp.vortex.projects;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.PayPasswordActivity;
import com.kp.vortex.activity.ProjectEntryActivity;
import com.kp.vortex.activity.ProjectEntrySubscribeActivity;
import com.kp.vortex.activity.ProjectEntrysActivity;
import com.kp.vortex.activity.ProjectPayActivity;
import com.kp.vortex.bean.CrowdDetailsInfo;
import com.kp.vortex.bean.ProjectSubscriptionEntryBenfitInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subscribing to a project: its return tiers, the star ticket, and paying from the balance. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    /** The project as ProjectDetailsActivity hands it on ("CrowdetailsInfo"). */
    private static Intent project() {
        CrowdDetailsInfo info = new CrowdDetailsInfo().setCollNo("C18001").setTitle("星光之城")
                .setRaisedAmount("25000").setTtlAmt("100000").setSurplusTime("3");
        // Twelve raised users here is what tiersOfAProjectOpenThePayment expects as the count line
        // "申购人数 12 人".
        info.setRaisedUsers("12");
        return new Intent().putExtra("CrowdetailsInfo", info);
    }

    /** Tier B18001 (100 a share, 60 left of 100) as the tier lists hand it to ProjectPayActivity. */
    private static Intent tier(String isTradePwd, float userAmt) {
        // Price 100 with 60 of 100 left drives the pay tests: 3 shares come to 300, 61 is refused
        // and cut back to 60, and the screen shows 40 for this tier, which is the total of 100
        // less the 60 left.
        ProjectSubscriptionEntryBenfitInfo tier = new ProjectSubscriptionEntryBenfitInfo().setBenfitId("B18001")
                .setBenfitPrice("100").setTotal("100").setRemainderCount("60").setBenfitDesc("电影票两张");
        tier.setMinGit("1");
        // The pay screen takes the trade-password flag and the balance from these extras. The
        // tests pass "1" for FAN and "0" for NEW, and tier("1", 250) makes 3 shares of 100 (300)
        // fail the balance check as soon as the count is typed.
        return new Intent().putExtra("benfitInfo", tier).putExtra("movName", "星光之城")
                .putExtra("isTradePwd", isTradePwd).putExtra("userAmt", userAmt);
    }

    /**
     * A row's view holder exists only after the tier list has come back from the server and been
     * laid out, so findViewHolderForAdapterPosition is polled until it stops returning null.
     */
    private static View tierRow(Activity screen, int i) {
        RecyclerView list = screen.findViewById(R.id.rylView);
        Waits.until("tier " + i, () -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Reads the live store rather than the seed, so the tests compare before-and-after counts that
     * stay valid however many earlier runs have lowered them.
     */
    private static int remainder(String benfitId) {
        return Projects.row("projectBenfits", "benfitId", benfitId).get("remainderCount").getAsInt();
    }

    /** Pays with the trade password in the dialog and waits for the screen to close as paid. */
    private static void pay(Activity screen) {
        // Nothing is clicked after the password is typed, so entering the digits is what sends the
        // payment. Waits.toast then covers the server's answer.
        Projects.typePassword(Projects.TRADE_PASSWORD);
        Waits.toast("支付完成！");
        // Both checks come after the success toast, so they see the screen once it has handled the
        // answer: finishing, with RESULT_OK for its caller.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void tiersOfAProjectOpenThePayment() {
        Projects.login(Projects.FAN);
        ProjectEntrysActivity screen = Projects.open(ProjectEntrysActivity.class, project());
        assertEquals("申购人数 12 人", Projects.text(screen, R.id.tv_count));
        // Row 1 is the project's second tier, B18002, as the extra checked below confirms. The row
        // is awaited because the list is filled from the server.
        View row = tierRow(screen, 1);
        assertEquals("500", Projects.text(row, R.id.txtBenfitPrice));
        assertEquals("片尾鸣谢署名\n首映礼门票一张", Projects.text(row, R.id.txtBenfitDesc));
        assertEquals("共20份", Projects.text(row, R.id.txtTotal));
        row.findViewById(R.id.layoutBg).performClick();
        Intent pay = Waits.started(screen);
        assertEquals(ProjectPayActivity.class.getName(), Projects.started(pay));
        assertEquals("B18002", ((ProjectSubscriptionEntryBenfitInfo) pay.getSerializableExtra("benfitInfo")).getBenfitId());
        // FAN has a trade password, so the list passes "1". The balance travels as a float, which
        // is why it is compared with the store's double within 0.001.
        assertEquals("1", pay.getStringExtra("isTradePwd"));
        assertEquals(Projects.balance(Projects.FAN_ID), pay.getFloatExtra("userAmt", -1), 0.001);
    }

    @Test
    public void supportPageShowsTheRiskAndHandsOnTheBalance() {
        Projects.login(Projects.FAN);
        // Unlike ProjectEntrysActivity, this screen takes the project number and film name as
        // plain extras instead of the CrowdDetailsInfo bean.
        ProjectEntryActivity screen = Projects.open(ProjectEntryActivity.class,
                new Intent().putExtra("collNo", "C18001").putExtra("movName", "星光之城"));
        View row = tierRow(screen, 0);
        assertEquals("影视项目有风险，申购需谨慎。", Projects.text(screen, R.id.txtRiskHint));
        assertEquals("100", Projects.text(row, R.id.txtBenfitPrice));
        row.findViewById(R.id.layoutBg).performClick();
        Intent pay = Waits.started(screen);
        assertEquals("星光之城", pay.getStringExtra("movName"));
        // ProjectPayActivity reads the balance as a float
        assertEquals(Projects.balance(Projects.FAN_ID), pay.getFloatExtra("userAmt", -1), 0.001);
    }

    @Test
    public void starTicketIsPaidFromTheBalance() {
        Projects.login(Projects.FAN);
        ProjectEntrySubscribeActivity screen = Projects.open(ProjectEntrySubscribeActivity.class, project());
        Projects.waitText(screen, R.id.txtTitle, "星光之城");
        assertEquals("0.5/张", Projects.text(screen, R.id.txtPrice));
        double balance = Projects.balance(Projects.FAN_ID);
        // The star ticket is tier B18009. Its remainder and the balance are read before buying so
        // that the checks at the end hold on any run.
        int left = remainder("B18009");

        Projects.type(screen, R.id.edtBuyNum, "2");
        // Two units at the 0.5 price shown come to 100.00元. That is 100 taken from the balance and
        // 2 taken from B18009's remainder, as the last two asserts check.
        assertEquals("100.00元", Projects.text(screen, R.id.txtAmount));
        // This button is bound through ButterKnife, so it is clicked through clickBound. With the
        // agreement box still unchecked, the click only brings up the agreement hint.
        Projects.clickBound(screen.findViewById(R.id.btnSubscription));
        assertEquals(screen.getString(R.string.agreeProjectEntryHint), ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(true);
        Projects.clickBound(screen.findViewById(R.id.btnSubscription));
        // The second click opens the password dialog, which repeats the amount before anything is
        // paid.
        assertEquals("100.00元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_value)).getText().toString());
        pay(screen);
        assertEquals(balance - 100, Projects.balance(Projects.FAN_ID), 0.001);
        assertEquals(left - 2, remainder("B18009"));
    }

    @Test
    public void tierIsPaidFromTheBalance() {
        Projects.login(Projects.FAN);
        double balance = Projects.balance(Projects.FAN_ID);
        int left = remainder("B18001");
        // The balance handed in is the store's own, so the screen's local balance check agrees
        // with what the server will charge.
        ProjectPayActivity screen = Projects.open(ProjectPayActivity.class, tier("1", (float) balance));
        assertEquals("星光之城", Projects.text(screen, R.id.txtTitle));
        assertEquals("40", Projects.text(screen, R.id.txtRemainderCount));
        Projects.type(screen, R.id.et_count, "3");
        // 3 shares at 100 show as 300.0, a float's formatting, as soon as the count is typed; no
        // click is needed.
        assertEquals("300.0", Projects.text(screen, R.id.tv_value));
        screen.findViewById(R.id.btnSubscription).performClick();
        pay(screen);
        assertEquals(balance - 300, Projects.balance(Projects.FAN_ID), 0.001);
        assertEquals(left - 3, remainder("B18001"));
        // The new holding is found by the tier id and records the 3 shares bought as gitNum.
        JsonObject holding = Projects.row("projectHoldings", "collBenId", "B18001");
        assertEquals("3", holding.get("gitNum").getAsString());
    }

    @Test
    public void paymentsAreRefusedAsTheScreensRefuseThem() {
        Projects.login(Projects.FAN);
        double balance = Projects.balance(Projects.FAN_ID);
        // A balance of 100000 keeps the balance check from firing while the count rules are tried.
        ProjectPayActivity screen = Projects.open(ProjectPayActivity.class, tier("1", 100000));
        screen.findViewById(R.id.btnSubscription).performClick();
        assertEquals("请输入申购份数！", ShadowToast.getTextOfLatestToast());
        Projects.type(screen, R.id.et_count, "0");
        // A count of 0 is refused as it is typed, before any click.
        assertEquals("不可输入0", ShadowToast.getTextOfLatestToast());
        // at most the shares left
        Projects.type(screen, R.id.et_count, "61");
        assertEquals("份额不足，最大支持认购份数为60", ShadowToast.getTextOfLatestToast());
        // The field is reset to the 60 shares that tier() says are left.
        assertEquals("60", Projects.text(screen, R.id.et_count));
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(false);
        screen.findViewById(R.id.btnSubscription).performClick();
        assertEquals(screen.getString(R.string.agreeProjectEntryHint), ShadowToast.getTextOfLatestToast());

        // a wrong trade password: the server refuses, nothing is paid
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(true);
        Projects.type(screen, R.id.et_count, "1");
        screen.findViewById(R.id.btnSubscription).performClick();
        // The checks pass on the client, so the wrong password reaches the server. Its refusal
        // comes back as a toast and the balance is unchanged.
        Projects.typePassword("654321");
        Waits.toast("支付密码错误");
        assertEquals(balance, Projects.balance(Projects.FAN_ID), 0.001);

        // more than the balance: refused with the recharge dialog
        screen = Projects.open(ProjectPayActivity.class, tier("1", 250));
        Projects.type(screen, R.id.et_count, "3");
        // 3 shares cost 300, which is above the 250 passed in. The refusal comes on typing, and a
        // dialog is left showing as well.
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // no trade password yet: the user is asked to set one
        Projects.login(Projects.NEW);
        // NEW has no trade password, so the caller's flag is "0". The prompt's confirm button
        // starts PayPasswordActivity.
        screen = Projects.open(ProjectPayActivity.class, tier("0", 100));
        Projects.type(screen, R.id.et_count, "1");
        screen.findViewById(R.id.btnSubscription).performClick();
        assertEquals("请先设置支付密码！", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals(PayPasswordActivity.class.getName(), Projects.started(Waits.started(screen)));
    }

    @Test
    public void starTicketRefusesTheOwnerAndTooFewShares() {
        Projects.login(Projects.NEW);
        ProjectEntrySubscribeActivity screen = Projects.open(ProjectEntrySubscribeActivity.class, project());
        Projects.waitText(screen, R.id.txtTitle, "星光之城");
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(true);
        Projects.type(screen, R.id.edtBuyNum, "3");
        // NEW's balance is 100. Two units cost 100.00 in starTicketIsPaidFromTheBalance, so 3
        // units (150) are refused as soon as they are typed.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        Projects.type(screen, R.id.edtBuyNum, "");
        Projects.clickBound(screen.findViewById(R.id.btnSubscription));
        // With the count left empty, the missing trade password is reported, so that check comes
        // before the count check.
        assertEquals("请先设置支付密码！", ShadowToast.getTextOfLatestToast());

        Projects.login("13800018010");
        screen = Projects.open(ProjectEntrySubscribeActivity.class, project());
        Projects.waitText(screen, R.id.txtTitle, "星光之城");
        Projects.clickBound(screen.findViewById(R.id.btnSubscription));
        // This seeded user gets a message of its own even though the agreement box was never
        // checked, so this check comes before the agreement check.
        assertEquals("星券申购是让您粉丝成为您天使投资人的过程，请号集您的粉丝参与！", ShadowToast.getTextOfLatestToast());

        Projects.login(Projects.FAN);
        screen = Projects.open(ProjectEntrySubscribeActivity.class, project());
        Projects.waitText(screen, R.id.txtTitle, "星光之城");
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(true);
        Projects.clickBound(screen.findViewById(R.id.btnSubscription));
        // FAN passes the earlier checks, so only the count rules are left: an empty count, then 0
        // against the minimum of 1.
        assertEquals("请输入申购手数！", ShadowToast.getTextOfLatestToast());
        Projects.type(screen, R.id.edtBuyNum, "0");
        Projects.clickBound(screen.findViewById(R.id.btnSubscription));
        assertEquals("最少申购手数1", ShadowToast.getTextOfLatestToast());
    }
}
