/*
 * Robolectric tests of the flash-sale screens as the star user. A pack is built from an item,
 * given start and end times through a wheel-picker dialog, published and checked in the stored
 * exchangePacks and exchangeItems. A given pack shows read only, and the price field is filtered.
 * Past packs page through a footer row, and the fans' exchange table is fulfilled, has a column
 * switched on and is filtered by date ranges. The picker helpers find the dialog's views by child
 * position and move a PickerView column with synthetic touch events. The fans field holds the
 * table screen and is shared by rows and the two table tests.
 */
package com.kp.vortex.starmanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kp.vortex.Logins;
import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.activity.FlashSaleChosseTimeActivity;
import com.kp.vortex.activity.FlashSaleDefineTimeActivity;
import com.kp.vortex.activity.FlashSaleEditActivity;
import com.kp.vortex.activity.FlashSaleFensActivity;
import com.kp.vortex.activity.FlashSaleHistoryActivity;
import com.kp.vortex.activity.FlashSaleHomeActivity;
import com.kp.vortex.activity.FlashSaleSchudleActivity;
import com.kp.vortex.bean.FlashSaleInfo;
import com.kp.vortex.bean.FlashSaleSchudleInfo;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.controls.PickerView;
import com.kp.vortex.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.kp.vortex.starmanage.Stars.back;
import static com.kp.vortex.starmanage.Stars.click;
import static com.kp.vortex.starmanage.Stars.next;
import static com.kp.vortex.starmanage.Stars.text;
import static com.kp.vortex.starmanage.Stars.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flash sales: a pack collected and published, the past packs paged, and the fans' exchanges as a table. */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleTest {

    /**
     * Every test runs as Stars.STAR, whose channel is Stars.CHANNEL.
     */
    @Before
    public void setUp() {
        Stars.login(Stars.STAR);
    }

    /** The time picker that opens: its columns (year, month, day, hour, minute) and its confirm button. */
    private static ViewGroup picker() {
        // The short idle lets the picker dialog open. Its content's first child holds the button
        // bar at index 0 and the columns at index 1.
        Waits.idle(100);
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Drags the column up by that many rows (the value goes on by as many). */
    private static void drag(ViewGroup picker, int column, int rows) {
        // Each column is a ViewGroup whose first child is the PickerView itself.
        PickerView values = (PickerView) ((ViewGroup) ((ViewGroup) picker.getChildAt(1)).getChildAt(column)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Assumes five visible rows, so one row is a fifth of the height; with a height of 500 a
        // row is 100, and a two-row drag moves from y 100 to y -100.
        float row = values.getHeight() / 5f;
        // Down at y 100, then one move per row so the value steps once per move, then up at the
        // final position.
        values.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        for (int i = 1; i <= rows; i++) {
            values.onTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 10, 100 - i * row, 0));
        }
        values.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 100 - rows * row, 0));
    }

    /**
     * Child 2 of the button bar is the confirm button.
     */
    private static void confirm(ViewGroup picker) {
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
    }

    /** Picks an end later than the start: the next day that the picker offers, else the next hour, else minute. */
    private static void laterEnd(Activity screen) {
        // Tries the day, hour and minute columns in turn, one step each, and stops once the end
        // text sorts after the start. Comparing the strings works because the "yyyy-MM-dd HH:mm"
        // text is fixed width, most significant field first; for example "2017-11-01 10:00" sorts
        // before "2017-11-02 10:00".
        for (int column = 2; column <= 4 && text(screen, R.id.tv_endtime).compareTo(text(screen, R.id.tv_starttime)) <= 0; column++) {
            click(screen, R.id.tv_endtime);
            ViewGroup picker = picker();
            drag(picker, column, 1);
            confirm(picker);
        }
    }

    private static FlashSaleHomeActivity home() {
        // The price extra is the multiplier for item values: an item priced 10 shows a value of 10
        // × 2.5 = 25.00.
        return Stars.open(FlashSaleHomeActivity.class, new Intent().putExtra("chId", Stars.CHANNEL)
                .putExtra("name", "北辰").putExtra("price", "2.5"));
    }

    @Test
    public void collectsItemsPicksTheTimeAndPublishesThePack() {
        FlashSaleHomeActivity home = home();
        // Publishing with no start time is refused before any item is checked.
        click(home, R.id.ll_more);
        assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());

        click(home, R.id.iv_add_item);
        FlashSaleEditActivity item = next(home, FlashSaleEditActivity.class);
        assertEquals("北辰", text(item, R.id.tv_starname));
        type(item, R.id.et_price, "10");
        assertEquals("25.00", text(item, R.id.tv_value));
        type(item, R.id.etDesc, "星主签名照一张");
        type(item, R.id.et_avaliable_count, "5");
        // Price, description and count are set but the title is empty, so the save is refused
        // until the title is typed.
        click(item, R.id.ll_more);
        assertEquals("权益标题不能为空", ShadowToast.getTextOfLatestToast());
        type(item, R.id.etTitle, "签名照");
        click(item, R.id.ll_more);
        back(home, item);
        // Home then shows the typed price 10 and the count limit 5 as "限5份".
        assertEquals("10", text(home, R.id.tv_value));
        assertEquals("限5份", text(home, R.id.tv_all));

        // the start offered first is a day from now; the end starts at the start and must be later
        click(home, R.id.tv_starttime);
        confirm(picker());
        click(home, R.id.tv_endtime);
        // Confirming the end at its default, equal to the start, makes publishing fail with the
        // end-after-start toast.
        confirm(picker());
        click(home, R.id.ll_more);
        assertEquals("结束时间必须在开始时间之后", ShadowToast.getTextOfLatestToast());
        laterEnd(home);
        click(home, R.id.ll_more);
        // The home screen finishes once the publish request succeeds.
        Waits.until("the pack published", home::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Takes the first exchangePacks row as the new pack and expects its stored times to be the
        // shown minute texts converted to millis.
        JsonObject pack = Stars.table("exchangePacks").get(0);
        assertEquals("1", pack.get("exchCount").getAsString());
        assertEquals(DateUtils.parseTimeMillis(text(home, R.id.tv_starttime), "yyyy-MM-dd HH:mm"), pack.get("startTm").getAsLong());
        assertEquals(DateUtils.parseTimeMillis(text(home, R.id.tv_endtime), "yyyy-MM-dd HH:mm"), pack.get("endTm").getAsLong());
        JsonObject saved = Stars.row("exchangeItems", "pkgId", pack.get("pkgId").getAsString());
        assertEquals("签名照", saved.get("title").getAsString());
        // The stored stockNum is the typed 10 and total is the limit 5.
        assertEquals("10", saved.get("stockNum").getAsString());
        assertEquals("5", saved.get("total").getAsString());
    }

    @Test
    public void aGivenPackIsReadOnlyAndEmptyItemFieldsAreRefused() {
        // A total of "0" is shown as unlimited, and alreadyTotal 2 is the count shown in
        // tv_person.
        FlashSaleInfo unlimited = new FlashSaleInfo();
        unlimited.setStockNum("3");
        unlimited.setDescriptions("合影一张");
        unlimited.setAlreadyTotal("2");
        unlimited.setTotal("0");
        unlimited.setStartTm("1509500000000");
        unlimited.setEndTm("1510300000000");
        ArrayList<FlashSaleInfo> items = new ArrayList<>();
        items.add(unlimited);
        FlashSaleHomeActivity shown = Stars.open(FlashSaleHomeActivity.class, new Intent().putExtra("flashSaleInfos", items));
        assertEquals("不限", text(shown, R.id.tv_all));
        assertEquals("2", text(shown, R.id.tv_person));
        // With flashSaleInfos given, the add and submit controls are hidden and tapping the value
        // opens nothing.
        assertEquals(View.GONE, shown.findViewById(R.id.ll_add_item).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.ll_more).getVisibility());
        shown.findViewById(R.id.tv_value).performClick();
        assertEquals(null, shadowOf(shown).getNextStartedActivity());

        FlashSaleEditActivity item = Stars.open(FlashSaleEditActivity.class, new Intent().putExtra("price", "2.5"));
        click(item, R.id.ll_more);
        assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
        // "0" is refused with a toast and cleared, a lone "." is cleared, and "12.345" is cut to
        // two decimals, 12.34.
        type(item, R.id.et_price, "0");
        assertEquals("不可输入0", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(item, R.id.et_price));
        type(item, R.id.et_price, ".");
        assertEquals("", text(item, R.id.et_price));
        type(item, R.id.et_price, "12.345");
        assertEquals("12.34", text(item, R.id.et_price));
        // With a price, the missing description is reported next; with a description, the missing
        // count.
        click(item, R.id.ll_more);
        assertEquals("权益描述不能为空", ShadowToast.getTextOfLatestToast());
        type(item, R.id.etDesc, "合影");
        click(item, R.id.ll_more);
        assertEquals("可用数量不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pastPacksArePagedAndLeadToTheirFans() {
        // nothing in the app opens it: the intent its code reads
        FlashSaleHistoryActivity history = Stars.open(FlashSaleHistoryActivity.class, new Intent().putExtra("chId", Stars.CHANNEL));
        // CustomListView wraps the ListView that holds the adapter.
        ListView list = ((CustomListView) history.findViewById(R.id.clvincomestatement)).getListView();
        // The first page holds 11 entries: ten packs plus the footer at position 10.
        Waits.until("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 11);
        // Counts the channel's packs in the stored table; the copy into all is needed because the
        // lambda below needs an effectively final value.
        int packs = 0;
        for (JsonObject p : Stars.table("exchangePacks")) {
            packs += Stars.CHANNEL.equals(p.get("chId").getAsString()) ? 1 : 0;
        }
        int all = packs;
        // the footer asks for the page after the last pack shown (lastTm = its createTm)
        list.getAdapter().getView(10, null, list).performClick();
        // After the second page the list holds every pack plus the footer.
        Waits.until("the next page", () -> list.getAdapter().getCount() == all + 1);
        assertTrue(text(list.getChildAt(0), R.id.tv_content).startsWith("已设置"));

        // The row at packs - 12 must be the ended two-item pack whose fans link carries pkgId
        // 16301.
        View pack = list.getAdapter().getView(packs - 12, null, list);
        assertEquals("已设置2项权益兑换包", text(pack, R.id.tv_content));
        assertTrue(text(pack, R.id.tv_tradeTime).endsWith(" 已结束"));
        pack.findViewById(R.id.tv_goto).performClick();
        Intent fans = shadowOf(history).getNextStartedActivity();
        assertEquals(FlashSaleFensActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("16301", fans.getStringExtra("pkgId"));
    }

    /**
     * Set by each table test before rows is called, since rows reads the table from it.
     */
    private FlashSaleFensActivity fans;

    private ListView rows(int id, int count) {
        ListView rows = fans.findViewById(id);
        // Waits for both the adapter count and the laid-out children, because callers read rows
        // through getChildAt.
        Waits.until("the table", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == count && rows.getChildCount() == count);
        return rows;
    }

    @Test
    public void fansTableFulfilsTheCheckedRows() {
        // a run before this one fulfilled two rows and switched the time column on: both go back as seeded
        Logins.call(RuntimeEnvironment.getApplication(), "personal/starset/updateFansExchangePacks", "ids", "16500,16501", "state", "0");
        Logins.call(RuntimeEnvironment.getApplication(), "personal/starset/saveFansExchangeFieldData",
                "fieldList", "[{\"code\":\"updateTm\",\"state\":\"close\"}]");
        fans = Stars.open(FlashSaleFensActivity.class, new Intent().putExtra("pkgId", "16301"));
        // Four exchanges: row 0 unfulfilled, row 2 not selectable, row 3 unable to fulfil.
        ListView status = rows(R.id.left_container_listview, 4);
        ViewGroup header = fans.findViewById(R.id.ll_right_title);
        assertEquals("兑换权益", ((TextView) header.getChildAt(0)).getText().toString());
        assertEquals("未履约", text(status.getChildAt(0), R.id.left_container_textview0));
        assertEquals("无法履约", text(status.getChildAt(3), R.id.left_container_textview0));
        assertTrue(!status.getChildAt(2).findViewById(R.id.cb_choose).isEnabled());
        // Committing with no row checked is refused with a toast.
        click(fans, R.id.tv_commit);
        assertEquals("请先选择一个权益对象", ShadowToast.getTextOfLatestToast());
        status.getChildAt(0).performClick();
        status.getChildAt(1).performClick();
        Waits.idle(100);
        // Checking rows 0 and 1 makes the selected total "8手"; after fulfilment the total falls to
        // "0手".
        assertEquals("8手", text(fans, R.id.tv_all_value));
        click(fans, R.id.tv_commit);
        Waits.until("the fulfilment", () -> "履约成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both checked exchanges are stored with status "1".
        assertEquals("1", Stars.row("fansExchanges", "id", "16500").get("status").getAsString());
        assertEquals("1", Stars.row("fansExchanges", "id", "16501").get("status").getAsString());
        // The list is looked up again because the table reloads after fulfilment.
        Waits.until("the table again", () -> "已履约".equals(text(((ListView) fans.findViewById(R.id.left_container_listview)).getChildAt(0), R.id.left_container_textview0)));
        assertEquals("0手", text(fans, R.id.tv_all_value));

        // the column settings: the fulfilment time switched on, and the table shows that column
        click(fans, R.id.ll_more2);
        FlashSaleSchudleActivity columns = next(fans, FlashSaleSchudleActivity.class);
        ListView switches = columns.findViewById(R.id.lv_permission);
        // Six columns are listed, and index 5 is the updateTm time switch.
        Waits.until("the columns", () -> switches.getChildCount() == 6);
        View time = switches.getChildAt(5).findViewById(R.id.item_cb_section);
        long t = SystemClock.uptimeMillis();
        // The switch is toggled with a raw down and up touch pair, then the adapter item is polled
        // until its state is "open".
        time.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        time.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, 5, 0));
        Waits.until("the switch on", () -> "open".equals(((FlashSaleSchudleInfo) switches.getAdapter().getItem(5)).getState()));
        click(columns, R.id.ll_more);
        Waits.until("the columns saved", columns::isFinishing);
        // Only the star's own updateTm field, userId 16001, must be stored as open.
        for (JsonObject field : Stars.table("exchangeFields")) {
            if ("16001".equals(field.get("userId").getAsString()) && "updateTm".equals(field.get("code").getAsString())) {
                assertEquals("open", field.get("state").getAsString());
            }
        }
        back(fans, columns);
        // Back on the table, the header gains the time column, making six.
        Waits.until("the new column", () -> header.getChildCount() == 6);
    }

    @Test
    public void dateRangesFilterTheRecords() {
        fans = Stars.open(FlashSaleFensActivity.class, new Intent().putExtra("pkgId", "16301"));
        // The unfiltered table shows the pack's four exchanges.
        rows(R.id.left_container_listview, 4);
        click(fans, R.id.ll_choose);
        FlashSaleChosseTimeActivity ranges = next(fans, FlashSaleChosseTimeActivity.class);
        ListView options = ranges.findViewById(R.id.lv_permission);
        Waits.idle(100);
        // Option 1 is today; choosing it labels the range and leaves no rows for this pack.
        assertEquals("今日", text(options.getChildAt(1), R.id.tv_style));
        options.getChildAt(1).performClick();
        back(fans, ranges);
        assertEquals("今日:", text(fans, R.id.tv_time1));
        rows(R.id.left_container_listview, 0);

        // a custom range: its own screen, which opens the table again with the range and closes the others
        click(fans, R.id.ll_choose);
        ranges = next(fans, FlashSaleChosseTimeActivity.class);
        options = ranges.findViewById(R.id.lv_permission);
        Waits.idle(100);
        // Option 0 opens the custom range screen, which receives the pkgId.
        options.getChildAt(0).performClick();
        Activity define = next(ranges, FlashSaleDefineTimeActivity.class);
        assertEquals("16301", define.getIntent().getStringExtra("pkgId"));
        // the pickers start on 2017-01-01: ten months on, then two days on from there
        click(define, R.id.tv_starttime);
        ViewGroup picker = picker();
        // Ten rows up in the month column moves the start from January to November: 2017-11-01.
        drag(picker, 1, 10);
        confirm(picker);
        click(define, R.id.tv_endtime);
        picker = picker();
        // Two rows up in the day column moves the end to 2017-11-03.
        drag(picker, 2, 2);
        confirm(picker);
        click(define, R.id.ll_more);
        // Confirming starts the table again with "time" set to the start and end dates joined by
        // an underscore, and finishes all three screens.
        Intent again = shadowOf(define).getNextStartedActivity();
        assertEquals(FlashSaleFensActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("2017-11-01_2017-11-03", again.getStringExtra("time"));
        assertTrue(define.isFinishing() && ranges.isFinishing() && fans.isFinishing());

        fans = Stars.open(FlashSaleFensActivity.class, again);
        // Within that range three of the four exchanges remain.
        rows(R.id.left_container_listview, 3);
        assertEquals("自定义日期:", text(fans, R.id.tv_time1));
    }
}
