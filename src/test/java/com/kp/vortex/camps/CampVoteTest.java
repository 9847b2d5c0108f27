/*
 * Votes for entrant 19105 from the vote screen, opened by tapping the fifth entrant's vote button
 * on the V1001 page. Paying with tickets must lower the voter's tickets and raise the entrant's
 * votes and points in step. Asking for more tickets than are held offers the project dialog
 * instead. Paying with the balance caps the count at what the balance buys and needs the trade
 * password. A voter with nothing left is offered a recharge.
 */
package com.kp.vortex.camps;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.CampMarketActivity;
import com.kp.vortex.activity.CampVoteActivity;
import com.kp.vortex.activity.ProjectDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 投票 (CampVoteActivity), reached from an entrant's 投票 on the vote page: votes with tickets or
 * with the balance (0.1 yuan a vote, after the trade password). The voter 19003 votes for 许诺
 * (19105), whose place stays the same in both rankings.
 */
@RunWith(RobolectricTestRunner.class)
public class CampVoteTest {
    private static final String VOTER = "13800019003";
    private static final String VOTER_ID = "19003";
    private static final String ENTRANT = "19105";

    /**
     * Logs in as the given mobile first, so the screen shows that voter's tickets and balance.
     */
    private static CampVoteActivity open(String mobile) {
        Camps.login(mobile);
        CampMarketActivity market = CampMarketTest.open("V1001");
        Camps.item((GridView) market.findViewById(R.id.efFinish), 4).findViewById(R.id.tv_commit).performClick();
        CampVoteActivity vote = Camps.open(CampVoteActivity.class, Waits.started(market));
        // The balance text fills in last, so once it shows, the screen is loaded.
        Waits.until("the balance", () -> Camps.text(vote, R.id.txtBalance).length() > 0);
        return vote;
    }

    private static long tickets() {
        return Long.parseLong(Camps.field("campTickets", "userId", VOTER_ID, "num"));
    }

    private static long votes() {
        return Long.parseLong(Camps.field("actors", "voteSignId", ENTRANT, "counts"));
    }

    private static double balance() {
        return Double.parseDouble(Camps.field("moneyAccounts", "userId", VOTER_ID, "balance"));
    }

    @Test
    public void votesWithTicketsAndOffersTheProjectWhenTooFew() {
        CampVoteActivity screen = open(VOTER);
        long tickets = tickets();
        long votes = votes();
        long points = Long.parseLong(Camps.field("actors", "voteSignId", ENTRANT, "sumPoints"));
        assertEquals(String.valueOf(tickets), Camps.text(screen, R.id.txtBalanceTicket));
        Camps.click(screen, R.id.rlPayTicket);
        Camps.type(screen, R.id.txtPayNum, "5");
        // One ticket pays for one vote, so 5 votes cost 5.
        assertEquals("5", Camps.text(screen, R.id.txtPayValue));
        Camps.click(screen, R.id.btnPay);
        Waits.until("the tickets left", () -> Camps.text(screen, R.id.txtBalanceTicket).equals(String.valueOf(tickets - 5)));
        assertEquals(tickets - 5, tickets());
        assertEquals(votes + 5, votes());
        // Each vote adds 20 points, so 5 votes add 100.
        assertEquals(String.valueOf(points + 100), Camps.field("actors", "voteSignId", ENTRANT, "sumPoints"));

        // Asking for 60 more votes than the tickets left opens the project dialog and spends
        // nothing.
        Camps.type(screen, R.id.txtPayNum, "60");
        Camps.click(screen, R.id.btnPay);
        Waits.until("the project dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_toBuy) != null);
        Dialog lack = ShadowDialog.getLatestDialog();
        assertEquals("星光学园", Camps.text(lack.findViewById(android.R.id.content), R.id.txtName));
        assertEquals("可以通过以下项目申购获取票数", Camps.text(lack.findViewById(android.R.id.content), R.id.tv_content));
        lack.findViewById(R.id.tv_toBuy).performClick();
        Intent project = Waits.started(screen);
        assertEquals(ProjectDetailsActivity.class.getName(), project.getComponent().getClassName());
        assertEquals("C3001", project.getStringExtra("collNo"));
        assertEquals(tickets - 5, tickets());
    }

    /**
     * Opens the password dialog and types the password into the second child of its grid, which
     * submits it.
     */
    private static void pay(CampVoteActivity screen, String password) {
        Camps.click(screen, R.id.btnPay);
        ViewGroup grid = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
        ((EditText) grid.getChildAt(1)).setText(password);
    }

    @Test
    public void votesWithTheBalanceAfterTheTradePassword() {
        CampVoteActivity screen = open(VOTER);
        double balance = balance();
        long votes = votes();
        assertEquals("0.1", Camps.text(screen, R.id.txt));
        Camps.type(screen, R.id.txtPayNum, "5000");
        // At 0.1 a vote, a balance of 100.00 gives round(10000) / 10 = 1000 votes, shown as
        // 100.00.
        long most = Math.round(balance * 100) / 10;   // no more than the balance buys (1000 as seeded)
        assertEquals(String.valueOf(most), Camps.text(screen, R.id.txtPayNum));
        assertEquals(String.format("%.2f", most / 10.0), Camps.text(screen, R.id.txtPayValue));
        Camps.type(screen, R.id.txtPayNum, "3");
        assertEquals("0.30", Camps.text(screen, R.id.txtPayValue));

        // A wrong password leaves the balance unchanged; the right one closes the screen with
        // RESULT_OK.
        pay(screen, "654321");
        Waits.toast("支付密码错误");
        assertEquals(balance, balance(), 0.001);
        pay(screen, Camps.TRADE_PASSWORD);
        Waits.until("the vote paid", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(balance - 0.3, balance(), 0.001);
        assertEquals(votes + 3, votes());
    }

    @Test
    public void anEmptyBalanceOffersARecharge() {
        // Voter 13800019002 has no tickets. Typing a count clears the field and opens a dialog
        // whose confirm button leads to recharging.
        CampVoteActivity screen = open("13800019002");
        assertEquals("0", Camps.text(screen, R.id.txtBalanceTicket));
        Camps.type(screen, R.id.txtPayNum, "5");
        assertEquals("", Camps.text(screen, R.id.txtPayNum));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("com.kp.vortex.activity.RechargeActivity", Waits.started(screen).getComponent().getClassName());
    }
}
