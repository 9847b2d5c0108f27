/*
 * Runs the shipping-address screens for user 13100000009 against the stub server, checking both
 * what the screens show and what the stub store holds. openList logs in, opens the address list
 * with a given intent and waits for its rows; row and line find a contact's row and read its text
 * lines by position. Because the test builds each screen itself, it hands results between screens
 * with receiveResult.
 */
package com.kp.vortex.account;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.widget.SwipeRefreshLayout;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.AdressEditActivity;
import com.kp.vortex.activity.AdressManageActivity;
import com.kp.vortex.activity.PlaceChooseActivity;
import com.kp.vortex.bean.AdressInfo;
import com.kp.vortex.bean.IndianaMyListInfo;
import com.kp.vortex.bean.UserInfoBean;
import com.kp.vortex.util.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.kp.vortex.account.Accounts.click;
import static com.kp.vortex.account.Accounts.text;
import static com.kp.vortex.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses: AdressManageActivity (list, choosing one for a prize) and AdressEditActivity (add, update). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Logs in on each call, so every test sees the same user's addresses; the grid is laid out
     * only once the server's answer has filled it.
     */
    private static AdressManageActivity openList(Intent intent) {
        Accounts.login("13100000009");
        intent.setClass(RuntimeEnvironment.getApplication(), AdressManageActivity.class);
        AdressManageActivity screen = Robolectric.buildActivity(AdressManageActivity.class, intent).setup().get();
        GridView grid = screen.findViewById(R.id.adress_manage_grid);
        // At least two rather than an exact count, because the add test leaves one more address
        // after each run.
        Waits.until("the addresses", () -> grid.getAdapter().getCount() >= 2);
        shadowOf(grid).populateItems();
        return screen;
    }

    /** The list row of the contact: [check box, (contact line, address line), 编辑]. */
    private static ViewGroup row(AdressManageActivity screen, String contact) {
        GridView grid = screen.findViewById(R.id.adress_manage_grid);
        // Finds the contact among the adapter's items and returns the child view at the same
        // index, which relies on openList having laid out the rows.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (contact.equals(((AdressInfo) grid.getAdapter().getItem(i)).getContactName())) {
                return (ViewGroup) grid.getChildAt(i);
            }
        }
        throw new AssertionError("no address of " + contact);
    }

    /**
     * The row's middle child holds the text lines: index 0 is the contact line, index 1 the
     * address line.
     */
    private static String line(ViewGroup row, int index) {
        return ((TextView) ((ViewGroup) row.getChildAt(1)).getChildAt(index)).getText().toString();
    }

    private static String address(String contact, String field) {
        return Accounts.field("addresses", "contactName", contact, field);
    }

    @Test
    public void anAddressIsChosenForAWonPrize() {
        // A prize with game G9001 in state 1 makes the list a chooser: tapping a row's check box
        // sets that address for the prize and closes the list with RESULT_OK.
        IndianaMyListInfo prize = new IndianaMyListInfo();
        prize.setGameNo("G9001");
        prize.setPrizeState("1");
        // as MyIndianaListAdapter opens it (确认收货地址)
        AdressManageActivity screen = openList(new Intent().putExtra("info", prize));
        ViewGroup second = row(screen, "李代收");
        assertEquals("李代收  13100000019", line(second, 0));
        assertEquals("广东 深圳市 南山区科技园2号", line(second, 1));
        second.getChildAt(0).performClick();
        Waits.until("the prize's address set", () -> screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The stub store then links game G9001 to the chosen address's id.
        assertEquals("30002", Accounts.field("prizeAddresses", "gameNo", "G9001", "addressId"));
    }

    @Test
    public void aNewAddressIsCheckedThenAddedToTheList() throws InterruptedException {
        // as MyIndianaHomeFragment opens the list, then its 添加
        AdressManageActivity list = openList(new Intent());
        GridView grid = list.findViewById(R.id.adress_manage_grid);
        int listed = grid.getAdapter().getCount(); // one more each run
        // ensure_layout is the list's add button; it starts AdressEditActivity for a result, with
        // type set to add.
        click(list, R.id.ensure_layout);
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals("add", add.intent.getStringExtra("type"));
        AdressEditActivity screen = Robolectric.buildActivity(AdressEditActivity.class, add.intent).setup().get();
        assertEquals("添加收货地址", text(screen, R.id.title_text));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.default_layout).getVisibility());

        // Each step fills one more field and commits, and the toast names the next empty field.
        // The ten-digit mobile 1310000002 gets past the empty check but is refused further on.
        String[][] steps = {
                {"adress_name_edit", "", "联系人不能为空"},
                {"adress_name_edit", "赵新", "手机号不能为空"},
                {"adress_mobile_edit", "1310000002", "城市不能为空"},
        };
        for (String[] s : steps) {
            type(screen, screen.getResources().getIdentifier(s[0], "id", screen.getPackageName()), s[1]);
            click(screen, R.id.ensure_layout);
            assertEquals(s[2], ShadowToast.getTextOfLatestToast());
        }
        click(screen, R.id.adress_region_layout);
        ShadowActivity.IntentForResult region = shadowOf(screen).getNextStartedActivityForResult();
        // the place screen, as opened: 广东, then 深圳市; the address's city, not the user's
        PlaceChooseActivity place = Robolectric.buildActivity(PlaceChooseActivity.class, region.intent).setup().get();
        Accounts.showPlaces(place);
        ListView provinces = place.findViewById(R.id.listView);
        ListView cities = place.findViewById(R.id.listView2);
        // Province row 2 and city row 1 give 广东 and 深圳市, as the region text checked below shows.
        provinces.getChildAt(2).performClick();
        shadowOf(cities).populateItems();
        cities.getChildAt(1).performClick();
        Waits.idle(500);
        click(place, R.id.ll_more);
        Waits.until("the chosen city", () -> place.isFinishing());
        // receiveResult hands the place screen's result intent to the edit screen, as a return
        // from that screen would.
        shadowOf(screen).receiveResult(region.intent, Activity.RESULT_OK, shadowOf(place).getResultIntent());
        assertEquals("广东 深圳市", text(screen, R.id.adress_region_edit));
        // The user's own city stays 北京市, because a region chosen for an address is not saved to
        // the user.
        assertEquals("北京市", Accounts.field("users", "mobile", "13100000009", "cityName"));
        click(screen, R.id.ensure_layout);
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.adress_detail_edit, "浦东新区世纪大道3号");
        click(screen, R.id.ensure_layout);
        Accounts.toast("请输入正确的手机号");
        type(screen, R.id.adress_mobile_edit, "13100000029");
        long now = SystemClock.uptimeMillis();
        View isDefault = screen.findViewById(R.id.default_adress_switch);
        isDefault.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        isDefault.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Thread.sleep(500); // the switch slides on its own thread, then tells the screen on the main one
        Waits.idle(100);
        click(screen, R.id.ensure_layout);
        Accounts.toast("添加地址成功");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("深圳市", address("赵新", "cityName"));
        assertEquals("0", address("赵新", "isDefault"));
        assertEquals("1", address("王收货", "isDefault"));

        // Returning RESULT_OK to the list makes it reload; the wait for one more row than before
        // confirms the new address.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, null);
        Waits.until("the new address listed", () -> grid.getAdapter().getCount() == listed + 1);
    }

    @Test
    public void theDefaultAddressIsEditedAndStaysTheDefault() {
        AdressManageActivity list = openList(new Intent());
        ViewGroup first = row(list, "王收货");
        assertEquals("王收货  13100000009  [默认]", line(first, 0));
        first.getChildAt(2).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        AdressEditActivity screen = Robolectric.buildActivity(AdressEditActivity.class, edit.intent).setup().get();
        assertEquals("编辑收货地址", text(screen, R.id.title_text));
        assertEquals("王收货", text(screen, R.id.adress_name_edit));
        assertEquals("北京 北京市", text(screen, R.id.adress_region_edit));
        assertEquals(View.GONE, screen.findViewById(R.id.default_layout).getVisibility());

        // The modulo keeps the clock's last five digits (a clock of 123456789 gives 56789), so the
        // street differs from earlier runs and the stored-address check cannot pass on old data.
        String street = "朝阳区建国路" + System.currentTimeMillis() % 100000 + "号"; // each run's own
        type(screen, R.id.adress_detail_edit, street);
        click(screen, R.id.ensure_layout);
        Accounts.toast("更新成功");
        assertEquals(street, address("王收货", "address"));
        assertEquals("1", address("王收货", "isDefault"));
        shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, null);
        // reload lays the grid out again after each failed check, so the row's address line is
        // reread until it ends with the new street.
        Waits.until("the list reloaded", () -> line(row(list, "王收货"), 1).endsWith(street) || reload(list));
    }

    @Test
    public void pullingReloadsTheListAndARefusedListShowsWhy() throws Exception {
        AdressManageActivity list = openList(new Intent());
        GridView grid = list.findViewById(R.id.adress_manage_grid);
        int count = grid.getAdapter().getCount();
        SwipeRefreshLayout pull = list.findViewById(R.id.refresh_layout);
        // The test reaches the refresh listener through the private mListener field and calls
        // onRefresh, as a pull would, after setRefreshing(true) shows the spinner.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The screen stops refreshing once the reload answers; the count stays the same because
        // nothing was added.
        Waits.until("the pull to end", () -> !pull.isRefreshing());
        assertEquals(count, grid.getAdapter().getCount());

        // Saving the ticket as expired makes the stub refuse the next list call, so the new screen
        // shows 请先登录 and an empty grid.
        UserInfoBean expired = LoginManager.getUserInfo(list);
        expired.setTicketChr("expired");
        LoginManager.saveUserInfo(list, expired);
        AdressManageActivity refused = Robolectric.buildActivity(AdressManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdressManageActivity.class)).setup().get();
        Accounts.toast("请先登录");
        assertEquals(0, ((GridView) refused.findViewById(R.id.adress_manage_grid)).getAdapter().getCount());
    }

    /**
     * Returns false so it can sit after an or inside Waits.until, where its only effect is to lay
     * the grid out again for the next check.
     */
    private static boolean reload(AdressManageActivity list) {
        shadowOf((GridView) list.findViewById(R.id.adress_manage_grid)).populateItems();
        return false;
    }
}
