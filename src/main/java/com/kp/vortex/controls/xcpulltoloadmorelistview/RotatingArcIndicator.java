/*
 * Draws a loading indicator of two 270-degree pie wedges swinging about the view centre and a
 * small fading circle sliding from the right edge to the centre. createAnimators starts four
 * looping 650 ms animators whose listeners write the shared rotation, position and alpha fields
 * and call invalidateView. draw then paints from those fields with one shared Paint. Before
 * createAnimators runs, the circle has alpha 0 at x 0.
 */
package com.kp.vortex.controls.xcpulltoloadmorelistview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class RotatingArcIndicator extends ProgressViewController {

    /**
     * Canvas rotation in degrees: the first wedge swings between 0 and 45, the second between 0
     * and -45.
     */
    private float firstArcRotation;
    private float secondArcRotation;
    private float circleCenterX;
    /**
     * Alpha in 0..255, set on the shared Paint each frame.
     */
    private int circleAlpha;


    /**
     * Both wedges sit in a box of half-size half-width/1.7, so a 110-pixel-wide view gives about
     * -32.4 to 32.4 on x. The first wedge leaves its gap from 270 to 360 degrees, the second from
     * 0 to 90.
     */
    private void drawArcs(Canvas canvas, Paint paint) {
        float width = getViewWidth() / 2;
        float height = getViewHeight() / 2;
//绘制第一个弧形，有点角度的弧形
        canvas.save();
        canvas.translate(width, height);// 移动到view的中心点
        canvas.rotate(firstArcRotation);
        // Reset to opaque because drawCenterCircle leaves the shared Paint at circleAlpha.
        paint.setAlpha(255);
        canvas.drawArc(new RectF(-width / 1.7f, -height / 1.7f, width / 1.7f,
                height / 1.7f), 0, 270, true, paint);
        canvas.restore();
//绘制第二个弧形，有点角度的弧形的右边
        canvas.save();
        canvas.translate(width, height);// 移动到view的中心点
        canvas.rotate(secondArcRotation);
        paint.setAlpha(255);
        canvas.drawArc(new RectF(-width / 1.7f, -height / 1.7f, width / 1.7f,
                height / 1.7f), 90, 270, true, paint);
        canvas.restore();
    }

    /**
     * 绘制中间的小圆
     */
    private void drawCenterCircle(Canvas canvas, Paint paint) {
        float radius=getViewWidth() / 11;
        paint.setAlpha(circleAlpha);
        canvas.drawCircle(circleCenterX, getViewHeight() / 2, radius, paint);
    }

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animatorList = new ArrayList<>();
        // A 110-pixel-wide view gives radius 10, so the circle moves from x 100 to 55 each cycle,
        // touching the right edge at the start.
        float radius=getViewWidth() / 11;
        /****************************************
                * 中间的小圆动画，第一个动画，从右到左的移动过程
                */
        ValueAnimator animCircleMove = ValueAnimator.ofFloat(
                getViewWidth() - radius,
                getViewWidth() / 2);
        animCircleMove.setDuration(650);
        animCircleMove.setInterpolator(new LinearInterpolator());
        animCircleMove.setRepeatCount(ValueAnimator.INFINITE);
        animCircleMove.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circleCenterX = (float) animation.getAnimatedValue();
                invalidateView();
            }
        });
        animCircleMove.start();
        /****************************************
                * 中间的小圆动画，第二个动画，透明度
                */
        ValueAnimator animCircleAlpha = ValueAnimator.ofInt(255, 122);
        animCircleAlpha.setDuration(650);
        animCircleAlpha.setRepeatCount(ValueAnimator.INFINITE);
        animCircleAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circleAlpha = (int) animation.getAnimatedValue();
                invalidateView();
            }
        });
        animCircleAlpha.start();
        /****************************************
                * 第一个弧形，有点角度的那个弧形的第一个动画，旋转
                */
        ValueAnimator animArc1 = ValueAnimator.ofFloat(0f, 45f, 0f);
        animArc1.setDuration(650);// 时长
        animArc1.setRepeatCount(ValueAnimator.INFINITE);// 无限循环
        animArc1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                firstArcRotation = (float) animation.getAnimatedValue();
                invalidateView();
            }
        });
        animArc1.start();
        /****************************************
                * 第二个弧形，有点角度的那个弧形的右边，第二个动画，旋转
                */
        ValueAnimator animArc2 = ValueAnimator.ofFloat(0, -45f, 0);
        animArc2.setDuration(650);
        animArc2.setRepeatCount(ValueAnimator.INFINITE);
        animArc2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                secondArcRotation = (float) animation.getAnimatedValue();
                invalidateView();
            }
        });
        animArc2.start();
        // Each animator is already running; the list only hands them back.
        animatorList.add(animCircleMove);
        animatorList.add(animCircleAlpha);
        animatorList.add(animArc1);
        animatorList.add(animArc2);
        return animatorList;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The circle comes second so it is painted over the wedges.
        drawArcs(canvas, paint);
        drawCenterCircle(canvas, paint);
    }
}
