/*
 * An on/off switch drawn on a Canvas as a gray track, a tinted overlay whose alpha follows the
 * thumb, and a white thumb. onMeasure sizes the view and calls updatePositions, which sets the
 * thumb's range and places it from checked. Touches drag the thumb. On release, animateSwitch
 * slides it on a background thread that redraws through redraw and reports the final state to the
 * SlideListener through a Handler. A counter guarded by the instance lock lets a new slide, a
 * touch or setState stop the slide that is running.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.kp.vortex.R;

public class SlideSwitch extends View {

    /**
     * 滑动监听
     */
    public interface SlideListener {
        /**
         * 开（也可覆写同义的open）
         */
        default void onSwitchOn() {
            // Each default forwards to its synonym, so an implementer overrides either onSwitchOn
            // or open; if neither is overridden, nothing happens.
            open();
        }

        default void open() {
        }

        /**
         * 关（也可覆写同义的close）
         */
        default void onSwitchOff() {
            close();
        }

        default void close() {
        }
    }

    private int minX;// 小滑块X坐标,即是整个滑块开关的最左边
    private int maxX;// 小滑块最右边

    private int shapeType;// 控件形状 1:矩形 2:圆角矩形

    private int thumbX;// 小滑块的X坐标
    /**
     * settledX is the base that a drag adds its offset to; it is updated on release and when a
     * slide finishes.
     */
    private int settledX = 3;// 小滑块按下前的X坐标

    private int downX;// 按下时X坐标
    private int moveX;// 滑动X坐标
    private int dragOffset = 0;// 滑动距离

    private SlideListener listener = null;

    private int onColor;// 阴影色
    private Rect thumbRect;// 小滑块
    private Rect trackRect;// 滑轨
    private int alpha;// 透明度

    private boolean checked; // 开或关

    /**
     * Each slide thread compares this with the number it captured; it is read and changed only
     * while holding the lock on this.
     */
    private int animation;// 当前滑动的序号

    private Paint paint = new Paint();

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);

        // Attribute indices 0, 1 and 2 of the slideswitch styleable give checked (default true),
        // shapeType (default 2) and the overlay colour.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.slideswitch);
        // 阴影色
        onColor = a.getColor(2, getResources()
                .getColor(R.color.style_color_default_deep));
        checked = a
                .getBoolean(0, true);// 默认为open
        shapeType = a.getInt(1, 2); // 默认为圆角矩形
        a.recycle();
    }

    private void redraw() {
        // The slide thread calls this too; invalidate must be called on the UI thread, so other
        // threads use postInvalidate.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * 计算控件实际宽高
     */
    public int measureSize(int defaultSize, int measureSpec) {
        // EXACTLY takes the given size, AT_MOST takes the smaller of the default and the limit,
        // and UNSPECIFIED keeps the default; for example, AT_MOST 200 with a default of 280 gives
        // 200.
        int realSize = defaultSize;

        int measureMode = MeasureSpec.getMode(measureSpec);
        int measureSize = MeasureSpec.getSize(measureSpec);

        if (measureMode == MeasureSpec.EXACTLY) {
            realSize = measureSize;
        } else if (measureMode == MeasureSpec.AT_MOST) {
            realSize = Math.min(defaultSize, measureSize);
        }

        return realSize;
    }

    /**
     * 控件各个坐标位置
     */
    public void updatePositions() {
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        trackRect = new Rect(0, 0, viewWidth, viewHeight);
        // In shape 1 (rectangle) the thumb travels from 3 to half the width. In the other shape
        // the square thumb, of side height minus 6, stops 3px from the right edge: a 280x140 round
        // switch gives maxX = 280 - 140 + 6 - 3 = 143.
        minX = 3;
        if (shapeType == 1) {
            maxX = viewWidth / 2;
        } else {
            maxX = viewWidth - viewHeight + 6 - 3;
        }

        // 初始位置, 开 & 关
        if (checked) {
            thumbX = maxX;
            alpha = 255;
        } else {
            thumbX = minX;
            alpha = 0;
        }

        settledX = thumbX;
    }

    /**
     * Stops the running slide, if any: its thread sees a newer number and moves nothing more.
     *
     * @return the number of the slide that may start now
     */
    private synchronized int nextAnimation() {
        return ++animation;
    }

    /**
     * 滑动开关
     *
     * @param on 开或关
     */
    public void animateSwitch(final boolean on) {
        // new Handler() binds to the calling thread's Looper, so the listener runs on that thread,
        // and the caller needs a Looper; touches call this on the UI thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    listener.onSwitchOn();
                } else {
                    listener.onSwitchOff();
                }
            }
        };

        // Moves the thumb 3px every 3ms, then snaps to the end position. The loop overshoots by up
        // to 3px before the snap. A later slide or touch stops it where it is, without a callback.
        final int run = nextAnimation();
        new Thread(new Runnable() {
            public void run() {
                if (on) {
                    while (thumbX <= maxX) {
                        // The check and the step happen under the same lock that nextAnimation
                        // takes, so a thumb move never lands after a newer slide has started.
                        synchronized (SlideSwitch.this) {
                            if (run != animation)
                                return;
                            // Alpha grows with the thumb's position: thumbX 72 of maxX 143 gives
                            // 72 * 255 / 143 = 128.
                            alpha = (int) (thumbX * 255.0F / maxX);
                            redraw();
                            thumbX += 3;
                        }

                        try {
                            Thread.sleep(3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    synchronized (SlideSwitch.this) {
                        if (run != animation)
                            return;
                        thumbX = maxX;
                        alpha = 255;
                        checked = true;
                        // The listener is reached only through the Handler, so it runs on the
                        // Handler's thread, not on this one.
                        if (listener != null) {
                            handler.sendEmptyMessage(1);
                        }
                        settledX = maxX;
                    }
                } else {
                    while (thumbX >= minX) {
                        synchronized (SlideSwitch.this) {
                            if (run != animation)
                                return;
                            alpha = (int) (thumbX * 255.0F / maxX);
                            redraw();
                            thumbX -= 3;
                        }

                        try {
                            Thread.sleep(3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    synchronized (SlideSwitch.this) {
                        if (run != animation)
                            return;
                        thumbX = minX;
                        alpha = 0;
                        checked = false;
                        if (listener != null) {
                            handler.sendEmptyMessage(0);
                        }
                        settledX = minX;
                    }
                }
            }
        }).start();
    }


    @Override
    protected void onDraw(Canvas canvas) { // 画滑轨，画“阴影”，画小滑块
        // Both shapes paint gray and then the overlay colour at the current alpha, so alpha 0
        // shows gray and 255 shows the full colour. trackRect must already have been set by a
        // measure.
        if (shapeType == 1) {
            paint.setColor(Color.GRAY);
            canvas.drawRect(trackRect, paint);
            paint.setColor(onColor);
            paint.setAlpha(alpha);
            canvas.drawRect(trackRect, paint);

            // The rectangle thumb is half the width minus 3px wide and inset 3px at top and
            // bottom.
            thumbRect = new Rect(thumbX, 3, thumbX + getMeasuredWidth() / 2 - 3, getMeasuredHeight() - 3);
            paint.setColor(Color.WHITE);
            canvas.drawRect(thumbRect, paint);
        } else {
            // The corner radius comes from the height: 140 gives (int)(140 / 1.8) - 3 = 77 - 3 =
            // 74, and the track and the thumb both use it.
            int round = (int) (trackRect.height() / 1.8) - 3;
            paint.setColor(Color.GRAY);
            canvas.drawRoundRect(new RectF(trackRect), round, round, paint);
            paint.setColor(onColor);
            paint.setAlpha(alpha);
            canvas.drawRoundRect(new RectF(trackRect), round, round, paint);

            thumbRect = new Rect(thumbX, 3, thumbX + trackRect.height() - 6, trackRect.height() - 3);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(new RectF(thumbRect), round, round, paint);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { // 设置View控件的宽与高
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int defaultWidth = 280;
        int defaultHeight = 140;

        int realWidth = measureSize(defaultWidth, widthMeasureSpec);
        int realHeight = measureSize(defaultHeight, heightMeasureSpec);

        // A round switch that is narrower than it is tall is widened to twice its height; for
        // example, 100x140 becomes 280x140.
        if (shapeType == 2 && realWidth < realHeight) {
            realWidth = realHeight * 2;
        }

        setMeasuredDimension(realWidth, realHeight);
        // The positions depend on the measured size, so they are recomputed after
        // setMeasuredDimension.
        updatePositions();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = android.support.v4.view.MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press stops any running slide so that the drag controls the thumb. Raw screen
                // X is used, so the offset is measured on the screen rather than within the view.
                nextAnimation();
                downX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getRawX();
                dragOffset = moveX - downX;
                // The thumb follows the finger from where it last rested, clamped to the range
                // minX to maxX.
                int dragX = settledX + dragOffset;
                if (dragX > maxX)
                    dragX = maxX;
                if (dragX < minX)
                    dragX = minX;
                if (!(dragX < minX) && !(dragX > maxX)) {
                    thumbX = dragX;
                    alpha = (int) (thumbX * 255.0F / maxX);
                    redraw();
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean state = false;
                int distance = (int) (event.getRawX() - downX);
                // A thumb past half of maxX means on, and a move under 3px counts as a tap that
                // flips this. For example, with maxX 143, a tap with thumbX at 143 gives true, is
                // flipped to false, and the thumb slides off.
                settledX = thumbX;
                if (settledX > maxX / 2) {
                    state = true;
                }
                if (Math.abs(distance) < 3) {
                    state = !state;
                }
                animateSwitch(state);
                break;
        }

        // Returning true makes the later MOVE and UP events of the gesture come here.
        return true;
    }

    public void setShapeType(int shapeType) {
        // maxX is recomputed only in updatePositions (called from onMeasure or setState), while
        // onDraw reads shapeType directly.
        this.shapeType = shapeType;
    }

    /**
     * 设置滑动监听器
     */
    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * 提供设置开关状态的方法
     */
    public void setState(boolean isOn) {
        // Unlike animateSwitch, this jumps without animation, stopping a running slide. It calls the
        // listener synchronously on the caller's thread.
        nextAnimation();
        this.checked = isOn;
        updatePositions();
        redraw();
        if (listener != null) {
            if (isOn) {
                listener.onSwitchOn();
            } else {
                listener.onSwitchOff();
            }
        }
    }
}
