/*
 * A View that draws a grey ring, a coloured progress arc over it, and optionally the progress
 * value as centred text. The constructor reads colours, sizes, max, style and the text flag from
 * the RoundProgressBar styleable by index. onDraw reuses one Paint, switching its style, width and
 * colour between the ring, the text and the arc. In style 0, the arc sweeps counter-clockwise from
 * the top and the text is drawn. In style 1, a filled sector sweeps clockwise without text.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.kp.vortex.R;
import com.kp.vortex.util.VortexUtil;

public class RoundProgressBar extends View
{

	/**
	 * 画笔对象
	 */
	private Paint paint=new Paint();

	/**
	 * 圆环的颜色
	 */
	private int circleColor;

	/**
	 * 圆环进度的颜色
	 */
	private int circleProgressColor;

	/**
	 * 中间进度百分比的字符串的颜色
	 */
	private int textColor;

	/**
	 * 中间百分比字符串的字体
	 */
	private float textSize;

	/**
	 * 圆环的宽度
	 */
	private float roundWidth;

	/**
	 * 最大进度
	 */
	private int max;

	/**
	 * 当前进度
	 */
	private double progress;

	/**
	 * 是否显示中间的进度
	 */
	private boolean showText;

	/**
	 * 进度的风格，实心或者空心
	 */
	private int progressStyle;

	public RoundProgressBar(Context context)
	{
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// 获取自定义属性和默认值
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

		// The indexes are positions in R.styleable.RoundProgressBar: 0 max, 1 ring colour, 2
		// progress colour, 3 text colour, 4 text size, 5 ring width, 6 style, 7 showText. They
		// must follow the order of the attributes declared there.
		circleColor = mTypedArray.getColor(1,
				getResources().getColor(R.color.lightgray));
		circleProgressColor = mTypedArray.getColor(2,
				getResources().getColor(R.color.red));
		textColor = mTypedArray.getColor(3,
				getResources().getColor(R.color.red));
		// Defaults apply when the attribute is absent: text size 36 px, ring width 10 px, max 100,
		// style 0, text shown.
		textSize = mTypedArray.getDimension(4, 36);
		roundWidth = mTypedArray.getDimension(5, 10);
		max = mTypedArray.getInteger(0, 100);
		showText = mTypedArray.getBoolean(7, true);
		progressStyle = mTypedArray.getInt(6, 0);

		mTypedArray.recycle();

	}

	/**
	 * 获取进度条的颜色
	 * 
	 * @return
	 */
	public int getCricleColor()
	{
		return circleColor;
	}

	/**
	 * 获取进度条进度条的颜色
	 * 
	 * @return
	 */

	public int getCricleProgressColor()
	{
		return circleProgressColor;
	}

	/**
	 * 获取最大进度
	 * 
	 * @return
	 */
	public synchronized int getMax()
	{
		return max;
	}

	/**
	 * 获取当前进度
	 * 
	 * @return
	 */
	public synchronized double getProgress()
	{
		return progress;
	}

	/**
	 * 获取圆环的宽度
	 * 
	 * @return
	 */
	public float getRoundWidth()
	{
		return roundWidth;
	}

	/**
	 * 获取百分比文本的颜色
	 * 
	 * @return
	 */
	public int getTextColor()
	{
		return textColor;
	}

	/**
	 * 获取百分比文本的大小
	 * 
	 * @return
	 */
	public float getTextSize()
	{
		return textSize;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		super.onDraw(canvas);

		// 画圆
		int centre = getWidth() / 2; // 圆心
		// Pulling the radius in by half the stroke keeps the ring inside the view. Example: width
		// 200 and roundWidth 10 give centre 100 and radius 95, so the stroke spans 90 to 100 from
		// the centre.
		int radius = (int) (centre - roundWidth / 2); // 半径
		paint.setColor(circleColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE/* 空心 */); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
		Log.e("log", "" + centre);
		// 画百分比的字符
		paint.setStrokeWidth(0);
		paint.setColor(textColor); // 设置字体颜色
		paint.setTextSize(textSize); // 设置字体大小
		paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体样式

		// The text shows progress itself with one decimal, not progress divided by max, so it
		// reads as a true percentage only when max is 100.
		String percent = VortexUtil.formatGroupedDecimal(progress, 1);

		float textWidth = paint.measureText(percent+"%"); // 获得当前百分比字符的宽度

		if (showText && progressStyle == 0)
		{
			// Starting at centre minus half the measured width centres the text horizontally. A
			// baseline of centre plus a third of the text size places the glyphs near the vertical
			// middle.
			canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 3, paint); // 画出进度百分比
		}

		// 画圆弧
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(circleProgressColor); // 进度条的颜色
		RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 圆弧用于界定形状和大小的矩形，让后通过这个矩形画弧

		switch (progressStyle)
		{
			case 0: // 空心圆弧
				paint.setStyle(Paint.Style.STROKE);

				// The sweep is negative, so the arc grows counter-clockwise from the top. Example:
				// progress 25 with max 100 gives a sweep of -90, covering the top-left quarter.
				canvas.drawArc(oval, -90/* 0度位置为正东方向，-90为正北方向 */, (float) (-360.0 * progress / max)/* 画从0度开始的圆弧 */, false, paint); // 画出进度条的圆弧
				
				break;
			// Draws a filled pie slice through the centre (useCenter true), sweeping clockwise
			// from the top.
			case 1: // 填充圆弧
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				// A zero progress skips the slice entirely, so only the ring appears.
				if (progress != 0)
					canvas.drawArc(oval, -90, (float) (360.0 * progress / max), true, paint); // 画出进度条的扇形
				break;
			default:
				break;
		}
	}

	/**
	 * 设置进度条的颜色
	 * 
	 * @param cricleColor
	 */
	public void setCricleColor(int cricleColor)
	{
		this.circleColor = cricleColor;
	}

	/**
	 * 设置进度条进度条的颜色
	 * 
	 * @param cricleProgressColor
	 */
	public void setCricleProgressColor(int cricleProgressColor)
	{
		this.circleProgressColor = cricleProgressColor;
	}

	/**
	 * 设置最大进度
	 * 
	 * @param max
	 */
	public synchronized void setMax(int max)
	{
		// Zero is accepted here, and onDraw divides progress by max.
		if (max < 0)
		{
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 设置当前进度
	 * 
	 * @param progress
	 */
	public synchronized void setProgress(double progress)
	{
		if (progress < 0)
		{
			throw new IllegalArgumentException("progress not less than 0");
		}

		this.progress = progress;
		// postInvalidate lets progress be set from a non-UI thread. The other setters do not
		// invalidate, so their changes appear only at the next redraw.
		postInvalidate();
	}

	/**
	 * 设置圆环的宽度
	 * 
	 * @param roundWidth
	 */
	public void setRoundWidth(float roundWidth)
	{
		this.roundWidth = roundWidth;
	}

	/**
	 * 设置百分比文本的颜色
	 * 
	 * @param textColor
	 */
	public void setTextColor(int textColor)
	{
		this.textColor = textColor;
	}

	/**
	 * 设置百分比文本的大小
	 * 
	 * @param textSize
	 */
	public void setTextSize(float textSize)
	{
		this.textSize = textSize;
	}

}
