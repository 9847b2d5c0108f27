/*
 * Draws the grid background for market charts in onDraw from the current size and margins. It
 * draws a border, an x-axis line above a bottom band, evenly spaced horizontal and vertical grid
 * lines, and Y-axis labels on both sides. The bottom band height comes from getAxisMarginBottom.
 * Subclasses use drawLabel and drawTwoLineLabel for crosshair boxes. notifyTouchEvent copies
 * another chart's touchPoint so linked charts show the crosshair at one spot.
 */
package com.kp.vortex.controls.drawcurve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情图的网格底图：画边框、横向纬线、纵向经线（可为虚线）和左右两侧的Y轴刻度文字，
 * 并提供十字线标签的画法。上方是价格区，下方lowerChartHeight/bottomChartHeight高的一块留给成交量。
 * touchX/touchY/touchPoint为十字线的触摸位置。
 */
public class GridChart extends View {

	/**
	 * Each count is a number of equal intervals, and the loops draw count minus one inner lines,
	 * which is three here.
	 */
	private static final int LATITUDE_NUM = 4;
	private static final int LONGITUDE_NUM = 4;
	private static final float DEFAULT_MARGIN = 1f;

	/** 十字线触摸位置 */
	public float touchX;
	public float touchY;
	public PointF touchPoint;

	/**
	 * Text size in pixels: 10sp times scaledDensity, for example 30px at 3.0. It also sets label
	 * spacing and the minimum bottom margin.
	 */
	protected float textSize;
	/** 图表宽度（像素），未设置时取控件宽度 */
	protected float chartWidth;
	protected float offsetX = 0f;
	/** 下方成交量区域的高度 */
	protected int lowerChartHeight;
	protected int bottomChartHeight;

	private int axisXColor = Color.LTGRAY;
	private int axisYColor = Color.LTGRAY;
	private int borderColor = Color.LTGRAY;
	private int latitudeColor = Color.GRAY;
	private int longitudeColor = Color.GRAY;
	private int latitudeFontColor = Color.GRAY;
	private int longitudeFontColor = Color.GRAY;
	private boolean displayAxisXTitle = true;
	private boolean displayAxisYTitle = true;
	private boolean displayLatitude = true;
	private boolean displayLongitude = true;
	private boolean dashLongitude = false;
	/**
	 * Set by setChartWidth so that later size changes no longer overwrite the chosen width.
	 */
	private boolean chartWidthSet;
	private List<String> axisYTitles = new ArrayList<String>();
	private List<String> axisYTitlesRight = new ArrayList<String>();

	public GridChart(Context context) {
		super(context);
		init();
	}

	public GridChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GridChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		textSize = 10 * getResources().getDisplayMetrics().scaledDensity;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Until setChartWidth is called, chartWidth follows the view width on every resize.
		if (!chartWidthSet) {
			chartWidth = w;
		}
	}

	public float getAxisMarginLeft() {
		return DEFAULT_MARGIN;
	}

	public float getAxisMarginRight() {
		return DEFAULT_MARGIN;
	}

	public float getAxisMarginTop() {
		return DEFAULT_MARGIN;
	}

	/** 价格区以下的高度：成交量区域（已设置时），至少留出X轴标签的高度 */
	public float getAxisMarginBottom() {
		// Takes the larger of the two volume heights, with textSize + 16 as the floor. With
		// textSize 30 and no volume area this gives 46; with lowerChartHeight 200 it gives 200.
		return Math.max(Math.max(lowerChartHeight, bottomChartHeight), textSize + 16);
	}

	public void setChartWidth(float chartWidth) {
		this.chartWidth = chartWidth;
		this.chartWidthSet = true;
	}

	public void setAxisXColor(int color) {
		axisXColor = color;
	}

	public void setAxisYColor(int color) {
		axisYColor = color;
	}

	public void setBorderColor(int color) {
		borderColor = color;
	}

	public void setLatitudeColor(int color) {
		latitudeColor = color;
	}

	public void setLongitudeColor(int color) {
		longitudeColor = color;
	}

	public void setLatitudeFontColor(int color) {
		latitudeFontColor = color;
	}

	public void setLongtitudeFontColor(int color) {
		longitudeFontColor = color;
	}

	public void setDisplayAxisXTitle(boolean display) {
		displayAxisXTitle = display;
	}

	public void setDisplayAxisYTitle(boolean display) {
		displayAxisYTitle = display;
	}

	public void setDisplayLatitude(boolean display) {
		displayLatitude = display;
	}

	public void setDisplayLongitude(boolean display) {
		displayLongitude = display;
	}

	public void setDashLongitude(boolean dash) {
		dashLongitude = dash;
	}

	/** 左右两侧的Y轴刻度文字，均为自下而上 */
	public void setAxisYTitles(List<String> titles, List<String> rightTitles) {
		// Null lists become empty lists, so drawYTitles simply skips them.
		axisYTitles = titles == null ? new ArrayList<String>() : titles;
		axisYTitlesRight = rightTitles == null ? new ArrayList<String>() : rightTitles;
	}

	/** 取另一张图（或本图）记下的触摸点作为十字线位置并重画 */
	public void notifyTouchEvent(GridChart chart) {
		// With no touchPoint yet, the earlier touchX and touchY are kept, but a redraw is still
		// requested. postInvalidate allows calls from outside the UI thread.
		if (chart.touchPoint != null) {
			touchX = chart.touchPoint.x;
			touchY = chart.touchPoint.y;
		}
		postInvalidate();
	}

	public void updateTouchPoint(GridChart chart) {
		notifyTouchEvent(chart);
	}

	public void updateCrosshair(GridChart chart) {
		notifyTouchEvent(chart);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getAxisMarginLeft();
		float top = getAxisMarginTop();
		float right = getWidth() - getAxisMarginRight();
		// bottom is where the x-axis line goes. The border and the Y-axis line extend through the
		// bottom band to the last pixel row.
		float bottom = getHeight() - getAxisMarginBottom();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1f);

		paint.setColor(borderColor);
		canvas.drawRect(left, top, right, getHeight() - 1, paint);
		paint.setColor(axisXColor);
		canvas.drawLine(left, bottom, right, bottom, paint);
		paint.setColor(axisYColor);
		canvas.drawLine(left, top, left, getHeight() - 1, paint);

		if (displayLatitude) {
			paint.setColor(latitudeColor);
			// The price area is split into four bands. A 400px-tall area gives lines at 100, 200
			// and 300 below top.
			float step = (bottom - top) / LATITUDE_NUM;
			for (int i = 1; i < LATITUDE_NUM; i++) {
				canvas.drawLine(left, top + step * i, right, top + step * i, paint);
			}
		}
		if (displayLongitude) {
			paint.setColor(longitudeColor);
			if (dashLongitude) {
				// Dashes are 6px on and 4px off.
				paint.setPathEffect(new DashPathEffect(new float[]{6, 4}, 0));
			}
			float step = (right - left) / LONGITUDE_NUM;
			for (int i = 1; i < LONGITUDE_NUM; i++) {
				// Vertical lines run down through the volume band, unlike the horizontal ones.
				canvas.drawLine(left + step * i, top, left + step * i, getHeight() - 1, paint);
			}
			paint.setPathEffect(null);
		}
		if (displayAxisYTitle) {
			Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(latitudeFontColor);
			textPaint.setTextSize(textSize);
			// Left labels start 2px inside the left edge, and right labels end 2px inside the
			// right edge.
			drawYTitles(canvas, axisYTitles, left + 2, top, bottom, textPaint, false);
			drawYTitles(canvas, axisYTitlesRight, right - 2, top, bottom, textPaint, true);
		}
	}

	private void drawYTitles(Canvas canvas, List<String> titles, float x, float top, float bottom,
							 Paint textPaint, boolean alignRight) {
		int count = titles.size();
		if (count == 0) {
			return;
		}
		textPaint.setTextAlign(alignRight ? Paint.Align.RIGHT : Paint.Align.LEFT);
		for (int i = 0; i < count; i++) {
			// Index 0 sits on the x-axis and the last index at top, evenly spaced. Five titles
			// with bottom 400 and top 0 give y 400, 300, 200, 100, 0. A single title sits at
			// bottom.
			float y = count == 1 ? bottom : bottom - (bottom - top) * i / (count - 1);
			// 最下面的字画在线上方，其余的画在线下方，保证都在图内
			float baseline = i == 0 ? y - 2 : y + textSize;
			canvas.drawText(titles.get(i), x, baseline, textPaint);
		}
	}

	/** 十字线在X轴上的标签：带边框的方框，文字居中 */
	protected void drawLabel(PointF topLeft, PointF bottomRight, String text, Canvas canvas) {
		if (!displayAxisXTitle || text == null) {
			return;
		}
		Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		boxPaint.setColor(Color.WHITE);
		canvas.drawRect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, boxPaint);
		boxPaint.setStyle(Paint.Style.STROKE);
		boxPaint.setColor(borderColor);
		canvas.drawRect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, boxPaint);
		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The default LTGRAY is drawn as black on the white box; any other colour is used as
		// given.
		textPaint.setColor(longitudeFontColor == Color.LTGRAY ? Color.BLACK : longitudeFontColor);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Centres the text vertically. Ascent is negative, so subtracting half of ascent+descent
		// moves the baseline below the box centre: centre 50, ascent -28 and descent 7 give 60.5.
		float centerY = (topLeft.y + bottomRight.y) / 2 - (fm.ascent + fm.descent) / 2;
		canvas.drawText(text, (topLeft.x + bottomRight.x) / 2, centerY, textPaint);
	}

	/** 十字线两侧的两行标签（如价格和成交量），文字颜色由textPaint给出 */
	protected void drawTwoLineLabel(PointF topLeft, PointF bottomRight, String line1, String line2,
									Canvas canvas, Paint textPaint) {
		Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		boxPaint.setColor(Color.WHITE);
		canvas.drawRect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, boxPaint);
		boxPaint.setStyle(Paint.Style.STROKE);
		boxPaint.setColor(borderColor);
		canvas.drawRect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y, boxPaint);
		// This changes the caller's paint to centre alignment, and the change stays after the
		// call.
		textPaint.setTextAlign(Paint.Align.CENTER);
		float centerX = (topLeft.x + bottomRight.x) / 2;
		float middle = (topLeft.y + bottomRight.y) / 2;
		// line1's baseline is 4px above the box centre, and line2's baseline is one text size
		// below it.
		canvas.drawText(line1, centerX, middle - 4, textPaint);
		canvas.drawText(line2, centerX, middle + textPaint.getTextSize(), textPaint);
	}
}
