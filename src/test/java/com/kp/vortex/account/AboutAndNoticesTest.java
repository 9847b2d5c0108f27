/*
 * Checks three account screens against the stub server. AboutActivity shows the package version,
 * reports that it is current or offers an upgrade dialog once the version name is lowered, and
 * opens a contact web page. SystemInfoActivity loads system messages ten to a page and fetches the
 * rest from its footer row. UserFeedBackActivity counts down a 140-character limit, refuses text
 * that is too short or too long, and stores accepted feedback under the logged-in user.
 */
package com.kp.vortex.account;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.AboutActivity;
import com.kp.vortex.activity.BaseWebActivity;
import com.kp.vortex.activity.SystemInfoActivity;
import com.kp.vortex.activity.UserFeedBackActivity;
import com.kp.vortex.bean.MessageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.kp.vortex.account.Accounts.click;
import static com.kp.vortex.account.Accounts.text;
import static com.kp.vortex.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About and notices: AboutActivity (version, upgrade), SystemInfoActivity (system messages), UserFeedBackActivity. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndNoticesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aboutShowsTheVersionAndOffersANewerOne() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
        assertEquals("版本 1.0.0", text(screen, R.id.txtVersionsInfo));
        click(screen, R.id.rlVersions);
        // With the package at 1.0.0 the check answers that this is the latest version, and the row
        // stays enabled for another check.
        Accounts.toast("当前是最新版本！");
        assertTrue(screen.findViewById(R.id.rlVersions).isEnabled());

        // Lowering the package's version name to 0.9.0 makes the same check offer an upgrade;
        // resetting the toasts stops the earlier toast from matching anything later.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        ShadowToast.reset();
        click(screen, R.id.rlVersions);
        Waits.until("the upgrade dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertFalse(text(upgrade.getWindow().getDecorView(), R.id.txtTitle).isEmpty());
        assertEquals(screen.getString(R.string.update_now_button), text(upgrade.getWindow().getDecorView(), R.id.txtLeft));
        assertEquals(screen.getString(R.string.update_next), text(upgrade.getWindow().getDecorView(), R.id.txtRight));
        // The right button carries update_next; clicking it dismisses the dialog without
        // upgrading.
        upgrade.findViewById(R.id.ll_right).performClick();
        assertFalse(upgrade.isShowing());

        click(screen, R.id.rlAbout);
        Intent contact = shadowOf(screen).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("联系我们", contact.getStringExtra("title"));
    }

    @Test
    public void systemMessagesArePagedByTheirSendTime() {
        // User 13100000009 has twelve system messages; the first page holds ten, the latest sent
        // first, so row 0 is 系统消息12.
        Accounts.login("13100000009");
        SystemInfoActivity screen = Robolectric.buildActivity(SystemInfoActivity.class, new Intent(app, SystemInfoActivity.class)).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // The list wraps its adapter with a footer row, so getWrappedAdapter gives the message
        // count, while rows.getCount() includes the footer.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        Waits.until("the first page", () -> rows.getWrappedAdapter().getCount() == 10);
        assertEquals("系统消息12", ((MessageInfo) rows.getItem(0)).getTitle());
        shadowOf(list).populateItems();
        assertEquals("系统消息12", text(list.getChildAt(0), R.id.tv_content));
        assertEquals("第12条系统通知", text(list.getChildAt(0), R.id.tv_details));

        // Clicking the last row, the footer, loads the next page: the two remaining messages bring
        // the count to 12, with 系统消息1 last.
        rows.getView(rows.getCount() - 1, null, list).performClick();
        Waits.until("the next page", () -> rows.getWrappedAdapter().getCount() == 12);
        assertEquals("系统消息1", ((MessageInfo) rows.getItem(11)).getTitle());
    }

    @Test
    public void feedbackNeedsFiveToOneHundredFortyCharactersAndIsStored() {
        Logins.login(app);
        UserFeedBackActivity screen = Robolectric.buildActivity(UserFeedBackActivity.class,
                new Intent(app, UserFeedBackActivity.class)).setup().get();
        // The hint counts down from 140, so three typed characters leave 137.
        assertEquals("您可以输入140个字符", text(screen, R.id.user_center_feedback_hintTv));
        type(screen, R.id.user_center_feedbackEt, "太短了");
        assertEquals("您可以输入137个字符", text(screen, R.id.user_center_feedback_hintTv));
        click(screen, R.id.tv_commit);
        assertEquals("请输入内容，不能少于5个字", ShadowToast.getTextOfLatestToast());
        // 141 copies of one character exceed the limit by one: the hint stops at 0 and the commit
        // is refused.
        type(screen, R.id.user_center_feedbackEt, new String(new char[141]).replace('\0', '长'));
        assertEquals("您还可以输入0个字符", text(screen, R.id.user_center_feedback_hintTv));
        click(screen, R.id.tv_commit);
        assertEquals("您已输入超过140个字符，请删除部分字符", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.user_center_feedbackEt, "希望能增加夜间模式");
        click(screen, R.id.tv_commit);
        Accounts.toast("感谢您的意见反馈！");
        assertTrue(screen.isFinishing());
        assertEquals("10001", Accounts.field("feedbacks", "content", "希望能增加夜间模式", "userId"));
    }
}
