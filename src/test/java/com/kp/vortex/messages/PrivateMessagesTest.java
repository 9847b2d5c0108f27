/*
 * Robolectric tests of private messages between a star and fans in a channel. Each builds the list
 * or chat screen with the extras the app passes and waits on adapter counts. Rows are laid out
 * through Msgs.items and read with row, which tells one's own messages from the other side's.
 * After a send, the tests check the shown list, the priMsgs rows in the store and, for a fan's
 * message, the push record for the star. The asFound rule puts the priMsgs table back after each
 * test, and pullDown drags the chat to page in older messages.
 */
package com.kp.vortex.messages;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.kp.vortex.R;
import com.kp.vortex.Stub;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.ScreatListActivity;
import com.kp.vortex.activity.ScreatMessageChatActivity;
import com.kp.vortex.controls.xcpulltoloadmorelistview.XCPullToLoadMoreListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.kp.vortex.messages.Msgs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Private messages: a star's conversations (ScreatListActivity) and a conversation (ScreatMessageChatActivity). */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessagesTest {

    /**
     * No call of the app takes back a message sent or makes a read one unread again, and a conversation's time
     * ("N分钟前") can't be made anew, so the messages go back after each test for a run again.
     */
    @Rule
    public final TestRule asFound = Stub.asFound("priMsgs");

    /** The chat as the star's page opens it for a fan (StartHomePageFragment, llLetter): the star's name and id. */
    private static ScreatMessageChatActivity chatWithStar(String chId, String message) {
        // chId is the channel, userName is shown as the title and userId is the other side, here
        // always the star.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreatMessageChatActivity.class)
                .putExtra("chId", chId).putExtra("userName", "阿光").putExtra("userId", Msgs.STAR);
        // The optional message extra is sent as soon as the chat opens, as the exchange test
        // shows.
        if (message != null) {
            intent.putExtra("message", message);
        }
        return Robolectric.buildActivity(ScreatMessageChatActivity.class, intent).setup().get();
    }

    private static ListView messages(ScreatMessageChatActivity chat) {
        return ((XCPullToLoadMoreListView) chat.findViewById(R.id.list)).getListView();
    }

    private static void waitCount(ListView list, int count) {
        // Waits for an exact count, e.g. 3 for two conversations plus the list's footer.
        Waits.until(count + " rows", () -> list.getAdapter().getCount() == count);
    }

    /** The user's own rows show on the right (rl_me), the other one's on the left. */
    private static String row(View item) {
        // Each row holds both sides' layouts; only the sender's side is visible, and rl_me marks
        // one's own.
        return item.findViewById(R.id.rl_me).getVisibility() == View.VISIBLE
                ? "me:" + text(item, R.id.tv_text_me) : "face:" + text(item, R.id.tv_text_face);
    }

    private static void send(ScreatMessageChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chatmessage_et)).setText(text);
        chat.findViewById(R.id.btnSendMessage).performClick();
    }

    @Test
    public void theStarReadsAConversationFromTheListAndReplies() {
        Msgs.login(Msgs.STAR);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ScreatListActivity.class).putExtra("chId", Msgs.CHANNEL);
        ActivityController<ScreatListActivity> controller = Robolectric.buildActivity(ScreatListActivity.class, open).setup();
        ScreatListActivity screen = controller.get();
        assertEquals("私信列表", text(screen, R.id.tv_title));
        ListView list = screen.findViewById(R.id.listView);
        // The count includes the footer.
        Waits.until("the conversations", () -> list.getAdapter().getCount() == 3); // two and the footer
        List<View> rows = Msgs.items(list);
        assertEquals("小米", text(rows.get(0), R.id.tv_name));
        assertEquals("新歌什么时候发布？", text(rows.get(0), R.id.tv_count));
        // The time is relative, so only its form, digits and a fixed suffix, is checked.
        assertTrue(text(rows.get(0), R.id.bt_vote).matches("\\d+分钟前"));
        // The dot shows on unread conversations and is gone on read ones.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.iv_dot).getVisibility());
        assertEquals("大卫", text(rows.get(1), R.id.tv_name));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.iv_dot).getVisibility());

        rows.get(0).findViewById(R.id.layoutBg).performClick();
        Intent chatIntent = Waits.started(screen);
        assertEquals(Msgs.XIAOMI, chatIntent.getStringExtra("userId"));
        // The list is paused and stopped, not destroyed, so the same controller can bring it back
        // at the end.
        controller.pause().stop();
        // Robolectric records the started intent but opens nothing, so the chat is built from it
        // here.
        ScreatMessageChatActivity chat = Robolectric.buildActivity(ScreatMessageChatActivity.class, chatIntent).setup().get();
        assertEquals("小米", text(chat, R.id.tv_title));
        ListView talk = messages(chat);
        waitCount(talk, 3);
        rows = Msgs.items(talk);
        assertEquals("face:阿光你好，我是你的粉丝", row(rows.get(0)));
        assertEquals("me:谢谢支持！", row(rows.get(1)));
        assertEquals("face:新歌什么时候发布？", row(rows.get(2)));

        // Sent with spaces around it: the shown row and the stored content are trimmed, and the
        // input is cleared.
        send(chat, "  下个月就发布  ");
        waitCount(talk, 4);
        assertEquals("me:下个月就发布", row(Msgs.items(talk).get(3)));
        assertEquals("", ((EditText) chat.findViewById(R.id.chatmessage_et)).getText().toString());
        assertEquals(1, Msgs.rows("priMsgs", "fromId", Msgs.STAR, "toId", Msgs.XIAOMI, "content", "下个月就发布").size());

        // back on the list: the conversation is read and shows the reply
        chat.finish();
        // Resuming the list makes it show the reply as the latest text and drop the dot.
        controller.start().resume();
        Waits.until("the reply in the list", () -> "下个月就发布".equals(text(Msgs.items(list).get(0), R.id.tv_count)));
        assertEquals(View.GONE, Msgs.items(list).get(0).findViewById(R.id.iv_dot).getVisibility());
    }

    @Test
    public void aFanWritesToTheStarButNotAnEmptyMessage() {
        Msgs.login(Msgs.XIAOMI);
        ScreatMessageChatActivity chat = chatWithStar("23102", null);
        assertEquals("阿光", text(chat, R.id.tv_title));
        ListView talk = messages(chat);
        waitCount(talk, 2);
        assertEquals("me:阿光的新频道开张啦", row(Msgs.items(talk).get(0)));
        assertEquals("face:欢迎来到我的新频道", row(Msgs.items(talk).get(1)));

        int before = Msgs.rows("priMsgs").size();
        // A blank message is refused at once with a toast; after the idle the stored count is
        // unchanged, so nothing reached the server.
        send(chat, "   ");
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        Waits.idle(500);
        assertEquals(before, Msgs.rows("priMsgs").size());

        send(chat, "期待新歌");
        waitCount(talk, 3);
        assertEquals("me:期待新歌", row(Msgs.items(talk).get(2)));
        assertEquals(1, Msgs.rows("priMsgs", "fromId", Msgs.XIAOMI, "toId", Msgs.STAR, "content", "期待新歌").size());
        // the star is told as its push says: code 15 with the conversation to open
        com.google.gson.JsonObject told = Msgs.rows("appMessages", "userId", Msgs.STAR, "description", "期待新歌")
                .get(0).getAsJsonObject("customContent");
        // The star's push record carries code 15 and a value of channel, sender id and sender
        // name, joined with commas.
        assertEquals("15", told.get("code").getAsString());
        assertEquals("23102,23002,小米", told.get("value").getAsString());
    }

    @Test
    public void anExchangeMessageIsSentFirstAndARefusedOneIsNotShown() {
        Msgs.login(Msgs.XIAOLIN);
        // The message extra goes out on opening, so the chat starts with it as its one row.
        ScreatMessageChatActivity chat = chatWithStar("23103", "\"小林\"兑换了您的签名照");
        ListView talk = messages(chat);
        waitCount(talk, 1);
        assertEquals("me:\"小林\"兑换了您的签名照", row(Msgs.items(talk).get(0)));
        assertEquals(1, Msgs.rows("priMsgs", "fromId", Msgs.XIAOLIN, "chId", "23103").size());

        // a message to oneself is refused by the server: its text is shown, nothing is added
        Intent self = new Intent(RuntimeEnvironment.getApplication(), ScreatMessageChatActivity.class)
                .putExtra("chId", "23103").putExtra("userId", Msgs.XIAOLIN);
        ScreatMessageChatActivity mine = Robolectric.buildActivity(ScreatMessageChatActivity.class, self).setup().get();
        assertEquals("私信", text(mine, R.id.tv_title));
        send(mine, "自言自语");
        Msgs.toast("不能给自己发私信");
        // The refusal adds nothing to the list or to the store.
        assertEquals(0, messages(mine).getAdapter().getCount());
        assertEquals(0, Msgs.rows("priMsgs", "content", "自言自语").size());
    }

    @Test
    public void olderMessagesComeOnPullingDownUntilNoneAreLeft() {
        Msgs.login(Msgs.DAVID);
        ScreatMessageChatActivity chat = chatWithStar(Msgs.CHANNEL, null);
        ListView talk = messages(chat);
        // The first page holds ten messages, numbered 3 to 12 in their texts, oldest at the top;
        // one pull adds the last two, 1 and 2, above them.
        waitCount(talk, 10);
        assertEquals("me:第3条私信", row(Msgs.items(talk).get(0)));
        assertEquals("face:第12条私信", row(Msgs.items(talk).get(9)));

        XCPullToLoadMoreListView pull = chat.findViewById(R.id.list);
        pullDown(pull);
        waitCount(talk, 12);
        assertEquals("me:第1条私信", row(Msgs.items(talk).get(0)));
        assertEquals("face:第2条私信", row(Msgs.items(talk).get(1)));

        // Clears older toasts so the wait below can only pass on one from the last pull.
        ShadowToast.reset();
        pullDown(pull);
        Msgs.toast("没有更多数据了");
        assertEquals(12, talk.getAdapter().getCount());
    }

    /** A finger dragging the list down from its top, past the header's height. */
    static void pullDown(View view) {
        // Lets the list settle first; all events share the down time t.
        Waits.idle(500);
        long t = SystemClock.uptimeMillis();
        float x = 10; // within the list, which Msgs.items may have laid out narrow
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Eleven moves, y 40 to 640 in steps of 60, drag the finger 630 pixels down from the touch
        // at y 10.
        for (int y = 40; y <= 640; y += 60) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifting at y 640, past the header's height, sets off the load of older messages.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 640, 0));
    }
}
