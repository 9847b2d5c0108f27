/*
 * Drives sharing end to end under Robolectric: either a star's page menu or a ShareHelper opens a
 * two-item share sheet, a pick on it sends a SendMessageToWX.Req, and the tests read back what
 * WXAPIFactory recorded. pick and waitSent are the steps both tests share. pick clicks an item of
 * whichever dialog ShadowDialog saw last. waitSent polls until the recorded request count reaches
 * the expected number and returns the newest request. WXAPIFactory's recorded state is static, so
 * it is reset around every test.
 */
package com.kp.vortex.messages;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.modules.starpage.activity.StartDetailActivity;
import com.kp.vortex.service.UploadService;
import com.kp.vortex.util.IShareHelperCallback;
import com.kp.vortex.util.ShareHelper;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.kp.vortex.messages.Msgs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing through the WeChat stand-in: SharePopupMenu (a star's page), WxShareHelper's share sheet, ShareHelper's callback. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the requests and install state WXAPIFactory keeps between tests, so waitSent's
        // counts start at zero and WeChat reads as not installed until a test calls
        // setInstalledForTest(true).
        WXAPIFactory.resetForTest();
    }

    @After
    public void tearDown() {
        // Reset again after the test, so the static state does not carry into other test classes
        // running in the same process.
        WXAPIFactory.resetForTest();
    }

    /** Picks a target of the share sheet showing now (0 WeChat friends, 1 timeline). */
    private static void pick(int target) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView targets = sheet.findViewById(R.id.showShareType_GView);
        // The sheet must offer exactly two targets; a changed sheet fails here rather than by
        // clicking the wrong item.
        assertEquals(2, targets.getAdapter().getCount());
        // Goes through the GridView's item-click listener as a tap would, with a row view the
        // adapter builds for that position.
        targets.performItemClick(targets.getAdapter().getView(target, null, targets), target, 0);
    }

    private static SendMessageToWX.Req waitSent(int count) {
        // Sending may finish off the test thread, so the count is polled rather than read once;
        // count is 1-based, so waitSent(2) returns the request at index 1.
        Waits.until(count + " requests taken by WeChat", () -> WXAPIFactory.getSentForTest().size() == count);
        return (SendMessageToWX.Req) WXAPIFactory.getSentForTest().get(count - 1);
    }

    @Test
    public void aStarsPageIsSharedToWeChatFromItsMenu() {
        Msgs.login(Msgs.XIAOMI);
        WXAPIFactory.setInstalledForTest(true);
        // the host's part: the page binds the upload service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UploadService.class),
                Robolectric.buildService(UploadService.class).create().get().onBind(new Intent()));
        StartDetailActivity page = Robolectric.buildActivity(StartDetailActivity.class,
                new Intent(app, StartDetailActivity.class).putExtra("chId", "14101")).setup().get();
        // The expected share title is built from this name, so the test waits for the page's data
        // to arrive before sharing.
        Waits.until("the star's page", () -> "林晓".equals(text(page, R.id.txtStartName)));

        // llShare11 opens a popup menu whose first row is the share entry; clicking that row's
        // bgLayout closes the popup, and the idle wait lets the dismissal run before the check.
        page.findViewById(R.id.llShare11).performClick();
        ListView menu = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        View share = Msgs.items(menu).get(0);
        assertEquals("分  享", text(share, R.id.txtName));
        share.findViewById(R.id.bgLayout).performClick();
        Waits.idle(200);
        assertTrue(!shadowOf(app).getLatestPopupWindow().isShowing());

        // Target 0 sends to a chat (WXSceneSession) and target 1 to the timeline
        // (WXSceneTimeline); both picks use the same sheet, which still takes a second click.
        pick(0);
        SendMessageToWX.Req req = waitSent(1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("林晓的星主页", req.message.title);
        assertEquals("来看看林晓", req.message.description);
        assertEquals("http://wap.stars.example/share/star", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertNotNull(req.message.thumbData);

        pick(1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, waitSent(2).scene);
    }

    @Test
    public void withoutWeChatNothingIsSharedAndShareHelperAnswersWhatWeChatSaid() {
        // A bare Activity is enough as host, since ShareHelper only needs a screen to show its
        // sheet and toast from.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        List<JSONObject> done = new ArrayList<>();
        ShareHelper helper = new ShareHelper(screen);
        helper.setCallback(new IShareHelperCallback() {
            @Override
            public void shareResult(boolean success, String msg) {
                answers.add(success + " " + msg);
            }
        });
        helper.setShareListener(new ShareHelper.BaseUiListenerForSA() {
            @Override
            protected void doComplete(JSONObject values) {
                done.add(values);
            }
        });
        helper.setShareContent("", null, "哇！ 看到好的东西，必须拿出来分享！", "一元夺宝", "http://www.app.example/share?gameNo=1", 0);

        // WeChat is not installed after the reset, so this pick only shows the noWx toast: no
        // request is recorded and the callback is not called.
        helper.share();
        pick(0);
        assertEquals(screen.getString(R.string.noWx), ShadowToast.getTextOfLatestToast());
        assertTrue(WXAPIFactory.getSentForTest().isEmpty());
        assertTrue(answers.isEmpty());

        // The same sheet is picked again once WeChat reads as installed; a successful send reaches
        // both the callback, with true, and the listener, whose transaction begins with webPage.
        WXAPIFactory.setInstalledForTest(true);
        pick(0);
        assertEquals("http://www.app.example/share?gameNo=1", ((WXWebpageObject) waitSent(1).message.mediaObject).webpageUrl);
        assertEquals(List.of("true 分享成功"), answers);
        assertTrue(done.get(0).optString("transaction").startsWith("webPage"));

        // a request WeChat cannot take (no link) is refused, and the callback says so
        helper.setShareContent("", null, "标题", "描述", "", 0);
        // Content with an empty link is refused: the callback gets false, while no new request is
        // recorded and the listener is not called, so both counts stay at one.
        pick(1);
        assertEquals(List.of("true 分享成功", "false 分享失败"), answers);
        assertEquals(1, WXAPIFactory.getSentForTest().size());
        assertEquals(1, done.size());
    }
}
