package com.kp.vortex.controls.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 给控件设置带阴影的圆角白色背景：
 * ShapeDrawableBuilder.with(view).setShapeRadius(..).setShadowColor(..)...apply()。
 */
public class ShapeDrawableBuilder {

	private final View view;
	private int shapeRadius;
	private int shadowColor = Color.GRAY;
	private int shadowRadius;
	private int offsetX;
	private int offsetY;
	private float elevation;
	private int padding;

	private ShapeDrawableBuilder(View view) {
		this.view = view;
	}

	public static ShapeDrawableBuilder with(View view) {
		return new ShapeDrawableBuilder(view);
	}

	public ShapeDrawableBuilder setShapeRadius(int radius) {
		this.shapeRadius = radius;
		return this;
	}

	public ShapeDrawableBuilder setShadowColor(int color) {
		this.shadowColor = color;
		return this;
	}

	public ShapeDrawableBuilder setShadowRadius(int radius) {
		this.shadowRadius = radius;
		return this;
	}

	public ShapeDrawableBuilder setOffsetX(int offsetX) {
		this.offsetX = offsetX;
		return this;
	}

	public ShapeDrawableBuilder setOffsetY(int offsetY) {
		this.offsetY = offsetY;
		return this;
	}

	public ShapeDrawableBuilder setElevation(float elevation) {
		this.elevation = elevation;
		return this;
	}

	/** 背景四周留给阴影的内边距 */
	public ShapeDrawableBuilder setPadding(int padding) {
		this.padding = padding;
		return this;
	}

	public void apply() {
		// 阴影要用软件绘制
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		view.setBackground(new ShadowDrawable());
		view.setPadding(padding, padding, padding, padding);
		view.setElevation(elevation);
	}

	private class ShadowDrawable extends Drawable {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final RectF rect = new RectF();

		ShadowDrawable() {
			paint.setColor(Color.WHITE);
			paint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
		}

		@Override
		public void draw(Canvas canvas) {
			rect.set(getBounds());
			rect.inset(padding, padding);
			canvas.drawRoundRect(rect, shapeRadius, shapeRadius, paint);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
