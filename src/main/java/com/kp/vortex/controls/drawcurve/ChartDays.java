/*
 * Draws a scrollable-width candlestick chart with a volume strip beneath it, on top of the grid
 * and axes supplied by GridChart. refreshData() sizes the visible window from the view width,
 * takes the newest bars that fit from the TimeSeries, and computePixels() converts their prices
 * and volumes into pixel positions stored on each DayElement. onDraw() then paints candles,
 * refreshes the axis titles and lets the grid draw, finally adding an optional crosshair that also
 * posts the selected bar to a Handler. Until data has loaded, only a centered status message is
 * drawn.
 */
package com.kp.vortex.controls.drawcurve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.kp.vortex.R;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.List;

public class ChartDays extends GridChart {
	
	private TimeSeries timeSeries;
	private double minPrice;
	private double maxPrice;
	private double maxVolume;
	/**
	 * Holds the same DayElement objects as series for the current window; computePixels writes
	 * pixel coordinates into them, so they are shared, not copies.
	 */
	private List<DayElement> visibleDays = new ArrayList<DayElement>();
	/**
	 * Horizontal pixel spacing between bar centers; also divides the plot width to get
	 * visibleCount.
	 */
	private int barWidth = 10;
	private int visibleCount;
	private int startIndex = 0;
	private List<DayElement> series;
	private boolean dataLoaded;
	private String message = "加载中...";
	private boolean showCrosshair ;
	private Handler handler ;
	private Context context ;


	public ChartDays(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context  = context ;
	}

	public ChartDays(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;

	}

	public ChartDays(Context context) {
		super(context);
		this.context = context ;

	}

	
	//将价格转换成Y坐标
	private float priceToY(double price) {
		float viewHeight = super.getHeight() - super.getAxisMarginBottom() - super.getAxisMarginTop();
		double priceRange = maxPrice - minPrice;
		float y = 0.0f;
		if (priceRange != 0)
			y = (float) ((price - minPrice) / priceRange) * viewHeight;
		else 
			y = 0;
		y += super.getAxisMarginTop();
		return y;
	}
	
	
	//Y坐标翻转
	private float flipY(float y) {
		// Turns a top-down offset into a screen y. Continuing the example, 400-30-190+10 = 190.
		y = super.getHeight() - super.getAxisMarginBottom() - y + super.getAxisMarginTop();
		return y;
	}
	
	//计算像素坐标
	private void computePixels() {
		visibleDays.clear();
		maxPrice = 0.0f;
		maxVolume = 0.0f;
		minPrice = Double.MAX_VALUE;
		//计算当前显示的价格，取其中的价格做为 min-max,并将画成元素加入到需要显示的集合中
		for(int i=startIndex;i<startIndex+visibleCount;i++) {
			minPrice = Math.min(minPrice, series.get(i).getMinPrice());
			maxPrice = Math.max(maxPrice, series.get(i).getMaxPrice());
			maxVolume = Math.max(maxVolume, series.get(i).getVolume());
			visibleDays.add(series.get(i));
		}
		//将价格转换成Y坐标
		for(int i=0;i<visibleDays.size();i++) {
			float y = flipY(priceToY(visibleDays.get(i).getEndPrice()));
			visibleDays.get(i).setPixelEndY(y);
			
			y = flipY(priceToY(visibleDays.get(i).getOpenPrice()));
			visibleDays.get(i).setPixelOpenY(y);
			
			y = flipY(priceToY(visibleDays.get(i).getMinPrice()));
			visibleDays.get(i).setPixelMinY(y);
			
			y = flipY(priceToY(visibleDays.get(i).getMaxPrice()));
			visibleDays.get(i).setPixelMaxY(y);
		
			float volumeHeight = volumeToPixel(visibleDays.get(i).getVolume());
			visibleDays.get(i).setPixelVolume(volumeHeight);
			
			// X positions start 5px in and advance by barWidth, e.g. the fourth bar (i = 3) sits
			// at 5 + 10 * 3 = 35.
			visibleDays.get(i).setPixelX(5.0f + (float)barWidth * i);
		}
	}
	
	//将成交量转换成柱状高度
	private float volumeToPixel(double volume) {

		// The volume strip uses a third of the view height less 80px; with height 400 that is 400
		// / 3 - 80 = 53px in integer arithmetic, so a bar at half the window's maximum volume is
		// 26.5px tall.
		float viewHeight = (float) (super.getHeight()/3-80);
		float y = (float) (viewHeight * (volume / this.maxVolume));
		return y;
	}

	//根据点击坐标，找出距离最近的K线元素下标
	private int findIndexAt(float x) {

		float minDelta = Float.MAX_VALUE;
		int index = 0;
		for (int i = 0; i < visibleDays.size(); i++) {
			float delta = Math.abs(visibleDays.get(i).getPixelX() - x);
			if (delta < minDelta) {
				minDelta = delta;
				index = i;
			}
		}
		return index;
	}

	//绘制实体
	private void drawCandles(Canvas canvas) {
		PointF lastPt = null;
		int size = visibleDays.size();
		for (int i = 0; i < size; i++) {
			float centerX = visibleDays.get(i).getPixelX();
			// Joins consecutive closing prices with a line, so lastPt is always set by the
			// previous iteration before it is read.
			if (i > 0) {
				canvas.drawLine(lastPt.x, lastPt.y,
						centerX, visibleDays.get(i).getPixelEndY(), getLinePaint());
			}
			lastPt = new PointF(centerX, visibleDays.get(i).getPixelEndY());
			
			
			float top = visibleDays.get(i).getPixelOpenY();
			float bottom = visibleDays.get(i).getPixelEndY();
			
			// Smaller y is higher on screen, so these two checks pick the upper and lower of the
			// open and close pixels as the body's top and bottom regardless of direction.
			if(bottom - top > 0) {
				top = visibleDays.get(i).getPixelOpenY();
			} else {
				top = visibleDays.get(i).getPixelEndY();
			}
			
			if(visibleDays.get(i).getPixelEndY() - visibleDays.get(i).getPixelOpenY() < 0) {
				bottom = visibleDays.get(i).getPixelOpenY();
				
			} else {
				bottom = visibleDays.get(i).getPixelEndY();
			}
			
			double open = visibleDays.get(i).getOpenPrice();
			double end = visibleDays.get(i).getEndPrice();
			// The body is 7px wide around the center; the 1px-wide rectangle after it is the wick
			// spanning the high and low pixels.
			canvas.drawRoundRect(new RectF(centerX - 3.5f, top, centerX
					+ 3.5f, bottom), 0.0f, 0.0f, createCandlePaint(open,end));
			
			canvas.drawRoundRect(
					new RectF(centerX - 0.5f,
							visibleDays.get(i).getPixelMaxY(), centerX + 0.5f,
							visibleDays.get(i).getPixelMinY()), 0.0f, 0.0f, createCandlePaint(open,end));

			// Volume bars grow upward from 20px above the bottom edge and are colored by close
			// versus previous close, not by close versus open like the candle.
			float volTop = super.getHeight() - 20;
			double volumeChange = visibleDays.get(i).getEndPrice() - visibleDays.get(i).getPreClose();
			canvas.drawRoundRect(
					new RectF(visibleDays.get(i).getPixelX() - 3.5f, 
							volTop-visibleDays.get(i).getPixelVolume(), 
							visibleDays.get(i).getPixelX() + 3.5f, 
							volTop), 
					0.0f, 
					0.0f, 
					createChangePaint(volumeChange));
		}
	}
	
	/**
	 * Red when the close is above the open, green when below, gray when equal.
	 */
	private Paint createCandlePaint(double open,double end) {
		Paint paint = new Paint();
		
		double change = end - open;
		if(change>0){
			paint.setColor(getResources().getColor(R.color.chart_red));
		}else if(change<0){
			paint.setColor(getResources().getColor(R.color.chart_green));
		}else{
			//开盘价等于收盘价的时候，显示灰色
			paint.setColor(getResources().getColor(R.color.gray));
		}
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1.0f);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		return paint;
	}

	private Paint createTextPaint(int color) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setTextSize(textSize);
		return paint;
	}
	
	private Paint getLinePaint() {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1.0f);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		return paint;
	}
	
	private Paint createChangePaint(double volumeChange) {
		Paint paint = new Paint();
		if(volumeChange>0){
			paint.setColor(getResources().getColor(R.color.chart_red));
		}else if(volumeChange<0){
			paint.setColor(getResources().getColor(R.color.chart_green));
		}else{
			//涨跌为零的时候，显示灰色
			paint.setColor(getResources().getColor(R.color.gray));
		}

		return paint;
	}

	public ChartDays setHandler(Handler handler){
		this.handler = handler ;
		return this ;
	}
	public ChartDays setTimeSeries(TimeSeries timeSeries) {
		this.timeSeries = timeSeries;
		return this;
	}
	public ChartDays setShowCrosshair(boolean showCrosshair) {
		this.showCrosshair = showCrosshair;
		return this;
	}
	
	/**
	 * With width 480 and side margins 40 and 20, (480 - 60) / 10 gives 42 bars. The lower chart
	 * height for height 400 is 400 - 133 * 2 = 134, using integer division. Depends on the
	 * measured size, so it is only meaningful after layout.
	 */
	public void updateVisibleCount() {
		this.visibleCount = (int) ((super.getWidth() - 
				super.getAxisMarginLeft() - super.getAxisMarginRight()) / 
				this.barWidth);
		
		//下方区域高度为视图高度减去三分之二
		this.lowerChartHeight = super.getHeight() - (super.getHeight()/3)*2 ;
	}
	
	protected void drawCrosshair(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		if (visibleDays.isEmpty())
			return;
		int index = findIndexAt(touchX);
		float w = getWidth();
		float h = getHeight();
		// halfLabelWidth is half the x-axis label width. It grows with the text size.
		float halfLabelWidth = 10.0f + textSize * 5.0f / 2;
		float halfLabelHeight = 26.0f;
		// The x-axis label is centered on the bar but clamped so it stays inside the chart at both
		// edges.
		float left = visibleDays.get(index).getPixelX();
		if (left < halfLabelWidth)
			left = halfLabelWidth;
		if (left + halfLabelWidth > this.chartWidth)
			left = getWidth() - halfLabelWidth;
		
		//绘制X轴上的字
		drawLabel(new PointF(left - halfLabelWidth, super.getHeight() - 26.0f),
				new PointF(left + halfLabelWidth, super.getHeight()),
				visibleDays.get(index).getTimeStr(), canvas);
		
		//准备涨跌值和百分比
		double change = visibleDays.get(index).getEndPrice() - visibleDays.get(index).getPreClose();
		// Percent change is relative to the previous close, e.g. close 10.5 against 10 gives
		// change 0.5 and percent 5; only positive values get an explicit "+" prefix.
		double delta = (visibleDays.get(index).getEndPrice() - visibleDays.get(index).getPreClose()) / visibleDays.get(index).getPreClose();
		double percent = 100 *  delta;
		String changeText = VortexUtil.formatDecimal(change,4);
		String percentText = VortexUtil.formatDecimal(percent,2)+"%";
		Paint textPaint;
		if(percent>0.0){
			changeText="+"+changeText;
			percentText="+"+percentText;
			textPaint = createTextPaint(getResources().getColor(R.color.chart_red));
		}else if(percent<0){
			textPaint = createTextPaint(getResources().getColor(R.color.chart_green));
		}else{
			//涨跌为零的时候，显示灰色
			textPaint = createTextPaint(getResources().getColor(R.color.gray));
		}
		
		float top = visibleDays.get(index).getPixelEndY();
		// Keeps the price label from running above the top edge when the close sits near the top.
		if (top < halfLabelHeight)
			top = halfLabelHeight;
			
		//显示价格和成交量
		drawTwoLineLabel(new PointF(1.0f, top - halfLabelHeight),
				new PointF(100, top + halfLabelHeight),
				VortexUtil.formatDecimal(visibleDays.get(index).getEndPrice(),4) , VortexUtil.formatCount(visibleDays.get(index).getVolume()), canvas,textPaint);
		
		//显示涨跌 百分比
		drawTwoLineLabel(
				new PointF(super.getWidth() - super.getAxisMarginRight() - 100.0f, top - halfLabelHeight),
				new PointF(super.getWidth() - super.getAxisMarginRight() - 1.0f, top + halfLabelHeight),
				 changeText,percentText, canvas,textPaint);

		//在K线上绘制竖线
		canvas.drawLine(visibleDays.get(index).getPixelX(), 
				1, 
				visibleDays.get(index).getPixelX(), 
				h - halfLabelHeight, 
				paint);
		
		//在K线上绘制横线
		canvas.drawLine(100,
				visibleDays.get(index).getPixelEndY(),
				offsetX + w - 100, 
				visibleDays.get(index).getPixelEndY(), 
				paint);
		
		// Posts the selected DayElement with what = 4440 each time the crosshair is drawn, so the
		// receiver is updated on every redraw while it is shown.
		if(handler!=null){
			Message msg = new Message();
			msg.what = 4440 ;
			msg.obj = visibleDays.get(index);
			handler.sendMessage(msg);
		}
	}
	protected void drawCenteredText(String message, Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setTextSize(40);
		// Width is estimated at 40px per character to match the text size, e.g. five characters
		// with chartWidth 480 start at (480 - 200) / 2 = 140.
		int fontWidth = 40 * message.length();
		float left = (this.chartWidth - fontWidth) / 2.0f;
		canvas.drawText(message, left, super.getHeight() / 2, paint);
	}
	
	/**
	 * Shows the newest bars that fit: with 100 elements and 42 visible, startIndex is 58 and bars
	 * 58 to 99 are shown; with only 30 elements, startIndex is 0 and visibleCount shrinks to 30.
	 * Nothing changes if the time series or its data is null, so the loading message stays.
	 */
	public void refreshData() {
		updateVisibleCount();
		if (this.timeSeries != null) {
			this.series = timeSeries.getSeriesData();
			if (this.series != null) {
				int size = this.series.size();
				this.startIndex =  ((size - this.visibleCount) > 0) ? (size - this.visibleCount) : 0; 
				if((size - this.visibleCount)<0){
					this.visibleCount = size;
				}
				computePixels();//运算具体的数据
				dataLoaded = true;
				invalidate();
			}
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Candles go first so the grid drawn by super.onDraw sits over them, and axis titles are
		// refreshed just before that draw; the crosshair comes last so it is on top.
		if (dataLoaded) {
			drawCandles(canvas);//绘制实体
			updateAxisTitles(maxPrice,minPrice);
			super.onDraw(canvas);
			if (showCrosshair) {
				drawCrosshair(canvas);
			}
		} else {
			drawCenteredText(message, canvas);
		}
	}
	
	private void updateAxisTitles(double maxPrice,double minPrice){
		List<String> yTitles = new ArrayList<String>();
		yTitles.add(VortexUtil.formatDecimal(minPrice, 4));
		yTitles.add(VortexUtil.formatDecimal((maxPrice + minPrice) / 2.0, 4));
		yTitles.add(VortexUtil.formatDecimal(maxPrice, 4));
		
		List<String> vTitles = new ArrayList<String>();
		// The second title list carries only the window's min and max price strings.
		vTitles.add(VortexUtil.formatDecimal(minPrice, 4));
		vTitles.add(VortexUtil.formatDecimal(maxPrice, 4));
		setAxisYTitles(yTitles, vTitles);
	}
	
	/**
	 * The message is drawn only while dataLoaded is false, so setting it after data has loaded
	 * does not change the display.
	 */
	public void setMsg(String msg){
		this.message = msg ;
		invalidate();
	}
}
