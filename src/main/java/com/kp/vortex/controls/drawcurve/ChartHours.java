/*
 * Draws an intraday price chart on top of the GridChart grid: a price line with a faint filled
 * area beneath it, a one-pixel volume bar for each point colored by its price against the previous
 * close, axis titles, and an optional crosshair with time, price, volume and change labels.
 * Callers set the previous close, price bounds, maximum volume and series through the chained
 * setters, then call updateRange. updateRange widens the bounds evenly around the previous close
 * and starts computePoints. computePoints maps each series entry to pixel coordinates on a
 * background thread and hands the finished list back on the UI thread, where it replaces points
 * and sets dataReady. Until then onDraw shows only a centered loading text.
 */
package com.kp.vortex.controls.drawcurve;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;

import com.kp.vortex.R;
import com.kp.vortex.bean.DealInfoBean;
import com.kp.vortex.modules.stock.service.RightsDetailService;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.List;

public class ChartHours extends GridChart {
	private HoursTimeSeries series;
	/**
	 * Pixel-mapped entries, replaced as a whole on the UI thread by computePoints. The field is
	 * null until the first computation finishes, which is why onDraw reads it only once dataReady
	 * is set.
	 */
	private List<DealInfoBean> points;
	private Path path = new Path();
	private Handler handler;
	/**
	 * Plot price bounds. updateRange rewrites them into a range centered on preClose, so the
	 * previous close sits midway up the plot.
	 */
	private double maxPrice;
	private double minPrice;
	// 最大交易量
	private double maxVolume;
	/**
	 * Previous close, used as the baseline for the red, green or gray coloring, for the percentage
	 * titles and for the range built in updateRange.
	 */
	private double preClose;
	private boolean showCrosshair;
	private boolean dataReady;
	private int pointCount;
	//x轴点之间的间隔 
	private float stepX;
	// 每次计算点时递增，用于丢弃过期的计算结果
	private int computeGeneration;
	/**
	 * Used for resources, and cast to Activity in computePoints to post results, so the view must
	 * be created with an Activity context.
	 */
	private Context context;
	public ChartHours(Context context) {
		super(context);
		this.context = context;
	}

	public ChartHours(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ChartHours(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	private Paint createPaint(int color) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		return paint;
	}

	/**
	 * Unlike createPaint, this sets neither anti-aliasing nor text size. It is used for the volume
	 * bars, which are filled rectangles.
	 */
	private Paint createChangePaint(double change) {
		Paint paint = new Paint();
		if (change > 0)
			paint.setColor(getResources().getColor(R.color.chart_red));
		else if (change < 0)
			paint.setColor(getResources().getColor(R.color.chart_green));
		else
			paint.setColor(getResources().getColor(R.color.gray));
		return paint;
	}

	/**
	 * 画曲线各点之间的连接线 
	 * @param canvas
	 */
	private void drawCurve(Canvas canvas) {
		// The area path is rebuilt on every draw. It starts at the baseline below the first point,
		// follows each point, then drops back to the baseline below the last point and closes, so
		// the fill covers the space between the line and the plot bottom.
		path.reset();
		Paint paint = getHoursLinePaint();
		PointF lastPoint = null;
		int size = points.size();
		for (int i = 0; i < size; i++) {
			// Segments are drawn from the previous point, so the first point only records
			// lastPoint, and a single point draws no line.
			if (i > 0)
				canvas.drawLine(lastPoint.x, lastPoint.y, points.get(i).getPixelX(), points.get(i).getPixelY(), paint);
			lastPoint = new PointF(points.get(i).getPixelX(), points.get(i).getPixelY());
			if (i == 0)
				path.moveTo(points.get(i).getPixelX(), flipY(0));
			
			path.lineTo(points.get(i).getPixelX(), points.get(i).getPixelY());
			
			if (i == size - 1) {
				path.lineTo(lastPoint.x, flipY(0));
				path.close();
			}
			// Volume bars rest 22 px above the view bottom and grow upward by pixelZ. Each bar is
			// 1 px wide and centered on the point's x.
			float y = super.getHeight() - 22;
			double change = points.get(i).getPrice() - preClose;
			canvas.drawRoundRect(new RectF(points.get(i).getPixelX() - 0.5f, y - points.get(i).getPixelZ(),//
					points.get(i).getPixelX() + 0.5f, y),//
					0f, 0f, createChangePaint(change));
		}
		// The fill is drawn last with alpha 20, so the line and bars still show through it.
		drawAreaPath(canvas, path);
	}
	
	/**
	 * 填充分时曲线下方的区域。
	 * @param canvas 画布
	 * @param path 区域路径
	 */
	private void drawAreaPath(Canvas canvas, Path path){
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(1);
			paint.setColor( context.getResources().getColor(R.color.chart_pink));
			paint.setAlpha(20);
			if(path != null){
				canvas.drawPath(path, paint);
			}
	}
	/**
	 * 垂直翻转坐标 
	 * @param y
	 * @return
	 */
	private float flipY(float y) {
		// Canvas y grows downward, so a height measured up from the plot bottom becomes height -
		// marginBottom - y. For example, view height 600, bottom margin 30 and y 272.25 give
		// 297.75, and y 0 gives the baseline at 570.
		return super.getHeight() - super.getAxisMarginBottom() - y;
	}
	
	/**
	 * 将点储存到points中
	 */
	private void computePoints() {
		// Example: a usable width of 960 and a pointCount of 241 give a stepX of 4. Point i then
		// sits at marginLeft + 4*i, and the last point sits at marginLeft + 960.
		float width = chartWidth - getAxisMarginLeft() - super.getAxisMarginRight() - 4;
		float x = super.getAxisMarginLeft();
		pointCount = RightsDetailService.tradeMinuteCount;
		stepX = width / (pointCount - 1);
		// The work runs off the UI thread. points, dataReady and the redraw are only touched on
		// the UI thread. An exception ends the loop and keeps the points built so far. The worker
		// takes this call's series, not one that a later setSeries puts in its place.
		final List<DealInfoBean> series = this.series.getSeriesData();
		final int generation = ++computeGeneration;
		final float step = stepX;
		// Bounds are copied so that setters called while the worker runs cannot mix old and new
		// ranges within one computation.
		final double maxP = maxPrice, minP = minPrice, maxVol = maxVolume;
		new Thread() {
			public void run() {
				List<DealInfoBean> temp = new ArrayList<DealInfoBean>();
				try {
					for (int i = 0; i < series.size(); i++) {
						DealInfoBean point = (DealInfoBean) series.get(i).clone();
						// X comes from the entry's index, not its time, so spacing depends only on
						// position in the list. A missing entry shifts every later point one step
						// left.
						point.setPixelX((x + i * step));
						float pixelY1 = priceToPixelY(point.getPrice(), maxP, minP);
						point.setPixelY(flipY(pixelY1));
						point.setPixelZ(volumeToPixelZ(point.getVolume(), maxVol));
						temp.add(point);
					}
				} catch(Exception e) {
					
				}
				//清空原始数据
				series.clear();
				
				((Activity) context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (generation != computeGeneration)
							return;
						// The list is swapped rather than filled in place, so a draw never sees a
						// half-built list.
						points = temp;
						dataReady = true;
						invalidate();
					}
				});
			}
		}.start();
	}

	/**
	 * Linear scan for the point whose x is closest to the given x. Ties keep the lower index
	 * because the comparison is strict, and an empty list returns 0.
	 */
	private int findNearestIndex(float x) {
		int pos = 0;
		float minDelta = Float.MAX_VALUE;
		for (int i = 0; i < points.size(); i++) {
			float delta = Math.abs(points.get(i).getPixelX() - x);
			if (delta < minDelta) {
				minDelta = delta;
				pos = i;
			}
		}
		return pos;
	}

	/**
	 * Left titles are min, previous close and max. Right titles give min and max as a percent
	 * change from the previous close. For example, preClose 10, min 9.5 and max 10.5 give -5.00%
	 * and 5.00%. After updateRange the two percentages mirror each other.
	 */
	private void updateAxisTitles() {
		List<String> yTitles = new ArrayList<String>();
		yTitles.add(VortexUtil.formatGroupedDecimal(minPrice, 4));
		yTitles.add(VortexUtil.formatGroupedDecimal(preClose, 4));
		yTitles.add(VortexUtil.formatGroupedDecimal(maxPrice, 4));
		List<String> yTitlesRight = new ArrayList<String>();
		yTitlesRight.add(VortexUtil.formatGroupedDecimal((minPrice - preClose) / preClose * 100, 2) + "%");
		yTitlesRight.add(VortexUtil.formatGroupedDecimal((maxPrice - preClose) / preClose * 100, 2) + "%");
		setAxisYTitles(yTitles, yTitlesRight);
	}

	/**
	 * 将价格转换为像素
	 * @param price 价格
	 * @return 像素
	 */
	private float priceToPixelY(double price, double maxPrice, double minPrice) {
		double marginBottom = (maxPrice - minPrice) * 0.005;
		double innerMin = minPrice + marginBottom;
		double innerVal = price - innerMin;
		// innerRange works out to maxPrice - minPrice, so the result is (price - minPrice - 0.5%
		// of range) / range * plot height. Example: min 9, max 11, plot
		// height 550, price 10 gives 0.495 * 550 = 272.25.
		double innerRange = marginBottom + maxPrice - innerMin;
		float pixelY = (float) (innerVal / innerRange)
				* (super.getHeight() - super.getAxisMarginBottom() - super.getAxisMarginTop());
		return pixelY;
	}

	/**
	 * 将大盘的交易量转换为像素
	 * @param volume 交易量
	 * @return 像素图
	 */
	private float volumeToPixelZ(double volume, double maxVolume) {
		// Bar height scales linearly, up to getHeight()/3 - 80 px at maxVolume, and the division
		// by 3 is integer division. For example, height 600 gives 120 px for the largest volume
		// and 60 px for half of it.
		return (float) ((float) (super.getHeight() / 3 - 80) * (volume / maxVolume));
	}

	/**
	 * 绘制十字星 
	 * @param canvas
	 */
	protected void drawCrosshair(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		// The crosshair snaps to the computed point nearest touchX rather than to the raw touch
		// position.
		int i = findNearestIndex(touchX);
		float left = getWidth();
		float top = getHeight();
		
		// 底部时间
		float halfLabelWidth = textSize * 5.0f / 2.0f;
		
		float timeX = points.get(i).getPixelX();
		// Clamps the label to stay inside the view. With textSize 20 the half width is 50, so a
		// point at x 30 gets a label spanning 0 to 100.
		if (timeX < halfLabelWidth)
			timeX = halfLabelWidth ;
		if (timeX + halfLabelWidth > chartWidth)
			timeX = getWidth() - halfLabelWidth ;
		
		// Entry times are parsed as yyyyMMddHHmm strings, and only the HH:mm part is shown.
		String time = DateUtils.formatMillis(DateUtils.parseMillis(points.get(i).getTime(), "yyyyMMddHHmm"), "HH:mm");
		drawLabel(new PointF(timeX - halfLabelWidth, super.getHeight() - 26f), new PointF(timeX + halfLabelWidth, super.getHeight()), time,
				canvas);
		
		// 左侧价格
		int volume = (int) (points.get(i).getVolume() );
		String dealPrice = VortexUtil.formatGroupedDecimal(points.get(i).getPrice() , 4);
		// 右侧百分比
		double change = points.get(i).getPrice() - preClose;
		double percentage = change / preClose * 100;
		String sChange = VortexUtil.formatGroupedDecimal(change , 4);
		String sPercentage = VortexUtil.formatGroupedDecimal(percentage,2)  + "%";
		
		Paint p = null;
		// Both side labels share one color, chosen by the sign of the percentage change.
		if (percentage > 0) {
			p = createPaint(getResources().getColor(R.color.chart_red));
		} else if (percentage < 0)
			p = createPaint(getResources().getColor(R.color.chart_green));
		else
			p = createPaint(getResources().getColor(R.color.gray));

		float labelY = points.get(i).getPixelY();
		// Keeps the 52 px tall label box from starting above the top edge.
		if (labelY < 26f )
			labelY = 26f ;
		// The left box holds price above volume, truncated to int. The right box ends 1 px inside
		// the right margin and holds the absolute change above the percentage.
		drawTwoLineLabel(new PointF(1, labelY - 26f ),
				new PointF(100, labelY + 26f ), dealPrice, String.valueOf(volume),
				canvas, p);
		drawTwoLineLabel(
				new PointF(chartWidth - super.getAxisMarginRight() - 100, labelY - 26f ),
				new PointF(chartWidth - super.getAxisMarginRight() - 1,  labelY + 26f ),
				sChange, sPercentage, canvas, p);
		
		// The vertical line stops 26 px above the bottom, where the time label sits. The
		// horizontal line runs between the two 100 px side labels.
		canvas.drawLine(points.get(i).getPixelX(), 1, points.get(i).getPixelX(), top - 26f,
				paint);
		canvas.drawLine(100, points.get(i).getPixelY(),
					offsetX + left - 100 , points.get(i).getPixelY(), paint);
	}

	protected void drawCenteredText(String text, Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setTextSize(40);
		// Text width is estimated at 40 px per character, matching text size 40. For example, six
		// characters in a 1080 px chart start at x 420.
		int len = text.length() * 40;
		canvas.drawText(text, (chartWidth - len) / 2.0f, (super.getHeight()) / 2, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// dataReady stays false until the first computePoints result arrives, so neither the grid
		// nor the curve draws before then.
		if (dataReady) {
			super.onDraw(canvas);
			updateAxisTitles();
			drawCurve(canvas);
			// With fewer than two points, only the grid, titles and curve are drawn.
			if (showCrosshair && points.size() > 1)
				drawCrosshair(canvas);
		} else
			drawCenteredText("加载中...", canvas);
	}

	public ChartHours setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
		return this;
	}

	public ChartHours setHandler(Handler handler) {
		this.handler = handler;
		return this;
	}

	public ChartHours setSeries(HoursTimeSeries series) {
		this.series = series;
		return this;
	}

	public ChartHours setShowCrosshair(boolean showCrosshair) {
		this.showCrosshair = showCrosshair;
		return this;
	}

	/**
	 * Takes the larger deviation of max or min from preClose, with a floor of 1% of preClose, and
	 * centers the bounds on preClose. For example, preClose 10, max 10.3 and min 9.9 give 9.7 to
	 * 10.3, while max 10.02 and min 9.99 give 9.9 to 10.1. Call this after the setters, because
	 * computePoints reads the series and bounds at call time.
	 */
	public void updateRange() {
		double halfRange = Math.abs(maxPrice - preClose);
		double lowDeviation = Math.abs(minPrice - preClose);
		halfRange = halfRange > lowDeviation ? halfRange : lowDeviation;
		halfRange = halfRange > preClose / 100 ? halfRange : preClose / 100;
		minPrice = preClose - halfRange ;
		maxPrice = halfRange + preClose ;
		// Integer arithmetic: a height of 601 gives 601 - 400 = 201.
		bottomChartHeight = super.getHeight() - super.getHeight() / 3 * 2;
		computePoints();
	}

	public ChartHours setMinPrice(double minPrice) {
		this.minPrice = minPrice;
		return this;
	}

	public ChartHours setMaxVolume(double maxVolume) {
		this.maxVolume = maxVolume;
		return this;
	}

	public ChartHours setPreClose(double preClose) {
		this.preClose = preClose;
		return this;
	}
	
	/**
	 * 获取分时曲线绘制的画笔 
	 * @return
	 */
	private Paint getHoursLinePaint() {
		Paint paint = new Paint();
		// The price line is always red whatever the direction; only the bars and labels change
		// color.
		paint.setColor(getResources().getColor(R.color.chart_red));
		paint.setStrokeWidth(2f);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		return paint;
	}

}
