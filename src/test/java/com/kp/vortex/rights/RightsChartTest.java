package com.kp.vortex.rights;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.Waits;
import com.kp.vortex.controls.drawcurve.ChartDays;
import com.kp.vortex.controls.drawcurve.ChartHours;
import com.kp.vortex.modules.stock.activity.FullChartActivity;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.modules.stock.service.RightsDetailService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RightsChartTest {
    private ServiceController<RightsDetailService> service;

    @Before
    public void setUp() {
        Market.login();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v) && v.isShown()) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The detail screen as the splash's STOCK link opens it. */
    static Activity openDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RightsDetailNewActivity.class).putExtra("stockCode", Market.CODE);
        return Robolectric.buildActivity(RightsDetailNewActivity.class, intent).setup().get();
    }

    /** A short tap (under 200 ms of wall time) on the intraday chart opens the full-screen chart. */
    static Activity openFullChart(Activity detail) {
        View hours = detail.findViewById(R.id.chartHours);
        for (int i = 0; i < 5 && shadowOf(detail).peekNextStartedActivity() == null; i++) {
            touch(hours, MotionEvent.ACTION_DOWN, 10, 10);
            touch(hours, MotionEvent.ACTION_UP, 10, 10);
        }
        Intent full = Waits.started(detail);
        assertEquals(FullChartActivity.class.getName(), full.getComponent().getClassName());
        return Robolectric.buildActivity(FullChartActivity.class, full).setup().get();
    }

    /** The round rects that a chart draws: a volume bar for each minute, or a candle for each day. */
    static int roundRectsDrawn(View chart) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        return shadowOf(canvas).getRoundRectPaintHistoryCount();
    }

    /** Runs what is due on the main looper, its clock held (so no new quote or minutes come), until the chart draws. */
    static void assertDrawn(ChartHours chart, int minutes) throws InterruptedException {
        for (int i = 0; i < 500 && roundRectsDrawn(chart) != minutes; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(minutes, roundRectsDrawn(chart));
    }

    @Test
    public void minuteChartsDrawTheDaysMinutesWhicheverComesFirstTheQuoteOrTheMinutes() throws InterruptedException {
        int stored = 60; // a minute each from the open to the quote's 10:30, not only the four stored ones
        Activity detail = openDetail();
        service = Market.runQuoteService(Market.CODE);
        Market.waitText(detail, "12.4900");
        assertDrawn(detail.findViewById(R.id.chartHours), stored);
        // opened again while the service runs, the screen has the minutes before its first quote
        Activity again = openDetail();
        Market.waitText(again, "12.4900");
        assertDrawn(again.findViewById(R.id.chartHours), stored);

        Activity full = openFullChart(again);
        assertDrawn(find(full.getWindow().getDecorView(), ChartHours.class, new ArrayList<>()).get(0), stored);
    }

    /** Whether the screen's day chart is shown and draws candles (it shows a loading text until it has days). */
    static boolean daysDrawn(Activity a) {
        ChartDays chart = a.findViewById(R.id.chartDays);
        return chart != null && roundRectsDrawn(chart) > 0;
    }

    @Test
    public void dayChartFirstShownInTradingHoursDrawsTheDaysAlreadyLoaded() {
        Activity detail = openDetail();
        service = Market.runQuoteService(Market.CODE);
        Market.waitText(detail, "12.4900");
        detail.findViewById(R.id.chartItem2).performClick();
        Waits.until("the days", () -> daysDrawn(detail));
        // opened again in trading hours (the quote service's flag), with the days loaded
        Activity again = openDetail();
        Market.waitText(again, "12.4900");
        RightsDetailService.inTradeTime = true;
        try {
            again.findViewById(R.id.chartItem2).performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            RightsDetailService.inTradeTime = false;
        }
        Waits.until("the days", () -> daysDrawn(again));
    }

    @Test
    public void dayChartOfTheFullScreenChartShowsTheDayUnderTheCrosshair() {
        Activity detail = openDetail();
        service = Market.runQuoteService(Market.CODE);
        Market.waitText(detail, "12.4900");
        Activity chart = openFullChart(detail);
        chart.findViewById(R.id.chartItem2).performClick();
        ChartDays days = find(chart.getWindow().getDecorView(), ChartDays.class, new ArrayList<>()).get(0);
        TextView time = chart.findViewById(R.id.txtLabelTime);
        // press and hold on the newest day and move a little; the screen draws the crosshair, and the
        // chart tells the screen the day under it (once the stand-in's days have come in)
        Waits.until("the day under the crosshair", () -> {
            days.performLongClick();
            touch(days, MotionEvent.ACTION_MOVE, days.getWidth() - 30, days.getHeight() / 2f);
            days.draw(new Canvas(Bitmap.createBitmap(days.getWidth(), days.getHeight(), Bitmap.Config.ARGB_8888)));
            Waits.idle(100);
            return time.getText().length() > 0;
        });
        assertEquals(View.VISIBLE, chart.findViewById(R.id.layoutLabel).getVisibility());
        // the newest seeded day: open 11.8, high 12.2, low 11.7, close 12.0 against 11.8 the day before
        assertEquals("2026-12-14", time.getText().toString());
        assertEquals("11.8000", label(chart, R.id.txtLabelOpenPrice));
        assertEquals("12.2000", label(chart, R.id.txtLabelMaxPrice));
        assertEquals("11.7000", label(chart, R.id.txtLabelMinPrice));
        assertEquals("12.0000", label(chart, R.id.txtLabelEndPrice));
        assertEquals("1.69%", label(chart, R.id.txtLabelRate));

        // the older copy of the full-screen chart reads the same extras
        Intent older = new Intent(chart.getIntent()).setClass(RuntimeEnvironment.getApplication(), com.kp.vortex.controls.drawcurve.FullChartActivity.class);
        Activity old = Robolectric.buildActivity(com.kp.vortex.controls.drawcurve.FullChartActivity.class, older).setup().get();
        assertEquals("林星", label(old, R.id.txtName));
        assertEquals("12.5000元", label(old, R.id.txtCurrentPrice));
    }
}
