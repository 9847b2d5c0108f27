/*
 * Logs in as the fan, opens MyTicketActivity, and waits for a first page of ten records before it
 * checks the total of 120. A click on the footer loads the rest. The second page brings two more,
 * so the list reaches twelve and the footer is hidden. Records come newest first: the first child
 * is the 12th sign-in and adapter item 11 is the 1st.
 */
package com.kp.vortex.starmanage;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.MyTicketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.kp.vortex.starmanage.Stars.text;
import static org.junit.Assert.assertEquals;

/** The subscription quota: its total and its records, ten a page, paged by the last record's opTm. */
@RunWith(RobolectricTestRunner.class)
public class MyTicketTest {

    @Test
    public void showsTheQuotaAndPagesItsRecords() {
        Stars.login(Stars.FAN);
        // as the personal center opens it
        MyTicketActivity tickets = Stars.open(MyTicketActivity.class, new Intent());
        GridView list = tickets.findViewById(R.id.efFinish);
        // The total is read only after this wait, since the count and the records come in
        // together.
        Waits.until("the first page", () -> list.getAdapter().getCount() == 10);
        assertEquals("120", text(tickets, R.id.tvCount));
        View footer = tickets.findViewById(R.id.layoutBg);
        assertEquals(View.VISIBLE, footer.getVisibility());

        footer.performClick();
        Waits.until("the next page", () -> list.getAdapter().getCount() == 12);
        // The second page holds two records, fewer than ten, so no further page is offered.
        assertEquals(View.GONE, footer.getVisibility());
        // This gives the GridView time to lay out, so getChildAt(0) has a row to read. Item 11 is
        // read from the adapter because it may not be laid out as a child.
        Waits.idle(100);
        assertEquals("签到获得申购额度 第12次", text(list.getChildAt(0), R.id.tv_thing));
        assertEquals("签到获得申购额度 第1次", ((com.kp.vortex.bean.TicketInfo) list.getAdapter().getItem(11)).getOpComment());
    }
}
