/*
 * Checks three message screens against the backend's data. SysMessageActivity shows ten messages
 * per page and asks for the next page when its scroll view reaches the bottom.
 * SystemMessageActivity reloads on a pull and opens a chat from a private-message row.
 * MessageReciverActivity sends each row to its screen, but only for a logged-in user. pull fires
 * the SwipeRefreshLayout's listener directly through reflection, since no touch gesture is
 * simulated.
 */
package com.kp.vortex.messages;

import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.kp.fmk.net.ResultData;
import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.MessageReciverActivity;
import com.kp.vortex.activity.PriceMessageActivity;
import com.kp.vortex.activity.ScreatMessageChatActivity;
import com.kp.vortex.activity.SysMessageActivity;
import com.kp.vortex.activity.SystemMessageActivity;
import com.kp.vortex.activity.UserLoginActivity;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import static com.kp.vortex.messages.Msgs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** System messages: SysMessageActivity (paged by lastTm), SystemMessageActivity (pull to refresh) and the message centre. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessagesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Calls the OnRefreshListener the screen set on the layout, read from SwipeRefreshLayout's
     * private mListener field; this is the callback a finished pull gesture would invoke, reached
     * without touch events.
     */
    private static void pull(SwipeRefreshLayout swipe) {
        try {
            java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test as an assertion, so the test methods need
            // not declare a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void sysMessagesLoadTheNextPageAfterTheLastSendTime() {
        Msgs.login(Msgs.DAVID);
        SysMessageActivity screen = Robolectric.buildActivity(SysMessageActivity.class, new Intent(app, SysMessageActivity.class)).setup().get();
        assertEquals("系统消息", text(screen, R.id.title_text));
        GridView grid = screen.findViewById(R.id.message_grid);
        // The load completes asynchronously, so the test waits for the first page of ten.
        Waits.until("the first page", () -> grid.getAdapter().getCount() == 10);
        View footer = screen.findViewById(R.id.default_layout);
        // After a full page of ten the footer stays visible with its load-more text, since more
        // may follow.
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals("上拉加载更多", text(screen, R.id.footer_text));
        View first = grid.getAdapter().getView(0, null, grid);
        // Newest first: the first row is notice 12, so this user has twelve notices and the second
        // page can hold only the remaining two.
        assertEquals("系统通知12", text(first, R.id.tv_content));
        assertEquals("第12条系统通知的内容", text(first, R.id.tv_details));

        // scrolled to the bottom: the page after the last one shown (its send time as lastTm)
        ScrollBottomScrollView scroll = screen.findViewById(R.id.scrollview);
        // Lets layout settle so the scroll view knows its content height; the large scrollTo then
        // clamps to the bottom, which triggers the next load.
        Waits.idle(300);
        scroll.scrollTo(0, 100000);
        // The second request passes the last shown row's send time as lastTm and gets the two
        // older notices: 10 + 2 = 12 rows, the last being notice 1.
        Waits.until("the next page", () -> grid.getAdapter().getCount() == 12);
        assertEquals("系统通知1", text(grid.getAdapter().getView(11, null, grid), R.id.tv_content));
        // A page shorter than ten hides the footer to mark the end of the list, while the footer
        // text is left unchanged.
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals("上拉加载更多", text(screen, R.id.footer_text));

        // a refresh starts from the newest again
        pull(screen.findViewById(R.id.refresh_layout));
        // The refresh replaces the list instead of appending to it, so the count falls back from
        // 12 to 10.
        Waits.until("the first page again", () -> grid.getAdapter().getCount() == 10);
    }

    @Test
    public void systemMessagesRefreshOnPullAndOpenWhatTheyName() {
        Msgs.login(Msgs.XIAOLIN);
        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class, new Intent(app, SystemMessageActivity.class)).setup().get();
        assertEquals("系统提醒", text(screen, R.id.tvTitle));
        ListView list = screen.findViewById(R.id.listView);
        Waits.until("the messages", () -> list.getAdapter().getCount() > 0);
        // Captured after the first load, so the later wait can expect exactly one more row.
        int before = list.getAdapter().getCount();
        assertTrue(Msgs.items(list).stream().anyMatch(v -> text(v, R.id.tv_content).equals("系统通知3")));

        // a fan writes to this user: after a pull the new message is on top, and opens the chat
        Msgs.login(Msgs.XIAOMI);
        // The message is sent as the user logged in just above, addressed to the other user's id
        // on channel 23104, which the opened chat is later expected to carry.
        HashMap<String, String> params = new HashMap<>();
        params.put("chId", "23104");
        params.put("userId", Msgs.XIAOLIN);
        params.put("content", "你好小林");
        Logins.call(app, new ResultData(), "starHome/sendChPriMsg", params);
        // Logging back in as the receiver before the pull makes the refresh load that user's
        // messages.
        Msgs.login(Msgs.XIAOLIN);
        pull(screen.findViewById(R.id.srlRefresh));
        Waits.until("the new message", () -> list.getAdapter().getCount() == before + 1);
        List<View> rows = Msgs.items(list);
        // The new message lands in row 0, so the list is ordered newest first.
        assertEquals("小米给您发来私信", text(rows.get(0), R.id.tv_content));
        assertEquals("你好小林", text(rows.get(0), R.id.tv_details));
        // Tapping rl_message opens the chat with the channel, the sender's id and the sender's
        // name taken from the message.
        rows.get(0).findViewById(R.id.rl_message).performClick();
        Intent chat = Waits.started(screen);
        assertEquals(ScreatMessageChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("23104", chat.getStringExtra("chId"));
        assertEquals(Msgs.XIAOMI, chat.getStringExtra("userId"));
        assertEquals("小米", chat.getStringExtra("userName"));
    }

    @Test
    public void theMessageCentreOpensEachKindAndNeedsALogin() {
        LoginManager.logout(app);
        MessageReciverActivity out = Robolectric.buildActivity(MessageReciverActivity.class, new Intent(app, MessageReciverActivity.class)).setup().get();
        // Without a login the centre redirects to the login screen and finishes itself at once.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        assertTrue(out.isFinishing());

        Msgs.login(Msgs.XIAOLIN);
        MessageReciverActivity centre = Robolectric.buildActivity(MessageReciverActivity.class, new Intent(app, MessageReciverActivity.class)).setup().get();
        assertEquals("消息列表", text(centre, R.id.img_titlebar_title));
        centre.findViewById(R.id.rel_system).performClick();
        assertEquals(SystemMessageActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        centre.findViewById(R.id.rel_pricereminder).performClick();
        assertEquals(PriceMessageActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        centre.findViewById(R.id.rel_movie).performClick();
        // The rel_movie row starts no activity, so this click is expected to do nothing.
        assertNull(shadowOf(centre).getNextStartedActivity());
        centre.findViewById(R.id.lay_titlebar_left).performClick();
        assertTrue(centre.isFinishing());
    }
}
