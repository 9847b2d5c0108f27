/*
 * Drives an ImageView through the MATRIX scale type from two parts: baseMatrix fits the drawable
 * inside the view and centers it, and suppMatrix holds the user's zoom and pan on top. Gesture
 * callbacks only post changes to suppMatrix and then call applyMatrix. applyMatrix clamps or
 * centers the image and hands base times supp to the view. update rebuilds the base and resets
 * zoom; it runs on construction and whenever the view's size changes.
 */
package com.kp.vortex.controls.imagebrowsing.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给ImageView加上手势缩放：双指缩放（1到3倍），放大后可拖动，双击在原大和2倍之间切换，
 * 单击回调OnViewTapListener。图片换了或尺寸变了后调用update重新按居中适配计算。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	/**
	 * Zoom and pan relative to the fitted image; its X scale is the zoom level that the scale
	 * limits compare against.
	 */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] matrixValues = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private OnViewTapListener viewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						// The factor is cut so the result lands exactly on a limit; e.g. at 2.5 a
						// gesture factor of 1.5 would give 3.75, so it becomes 3 / 2.5 = 1.2.
						float target = getScale() * factor;
						if (target < MIN_SCALE) {
							factor = MIN_SCALE / getScale();
						} else if (target > MAX_SCALE) {
							factor = MAX_SCALE / getScale();
						}
						suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						applyMatrix();
						return true;
					}
				});
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At the fitted size drags do not pan the image.
				if (getScale() > MIN_SCALE) {
					suppMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (viewTapListener != null) {
					viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Below 2x, a double tap zooms to 2x around the tap point; at 2x or more, it
				// returns to 1x.
				float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
				float factor = target / getScale();
				suppMatrix.postScale(factor, factor, e.getX(), e.getY());
				applyMatrix();
				return true;
			}
		});
		// If the view has no size yet, update returns early, and onLayoutChange repeats it once a
		// size arrives.
		update();
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		this.viewTapListener = listener;
	}

	/** 按当前图片和控件大小重新计算居中适配，并回到原大 */
	public void update() {
		Drawable drawable = imageView.getDrawable();
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, viewWidth, viewHeight);
		// CENTER scales uniformly to fit and centers; e.g. 1000x500 in 500x800 scales by 0.5 to
		// 500x250, leaving 275 px above and below.
		baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		suppMatrix.reset();
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		applyMatrix();
	}

	private float getScale() {
		suppMatrix.getValues(matrixValues);
		// Reading only the X scale is enough because suppMatrix receives only uniform scales and
		// translations.
		return matrixValues[Matrix.MSCALE_X];
	}

	/** 拖动时不让图片边缘离开控件边缘 */
	private void checkBounds() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		drawMatrix.mapRect(rect);
		int viewWidth = imageView.getWidth();
		int viewHeight = imageView.getHeight();
		float dx = 0;
		float dy = 0;
		// An axis that is no longer than the view is centered. A longer one may not leave a gap at
		// either edge; e.g. 1600 wide in 1080 with left at 40 shifts by -40.
		if (rect.width() <= viewWidth) {
			dx = (viewWidth - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < viewWidth) {
			dx = viewWidth - rect.right;
		}
		if (rect.height() <= viewHeight) {
			dy = (viewHeight - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < viewHeight) {
			dy = viewHeight - rect.bottom;
		}
		suppMatrix.postTranslate(dx, dy);
	}

	private void applyMatrix() {
		checkBounds();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 放大后拖动图片时不让外面的ViewPager翻页
		if (v.getParent() != null) {
			// The parent may intercept only while the image is at its fitted size and a single
			// finger is down.
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Returning true consumes every touch, so the ImageView's own click handling never runs;
		// taps arrive through onSingleTapConfirmed instead.
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
							   int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Only size changes rebuild the fit, because update also resets zoom; a mere move keeps
		// the current zoom.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}
}
