/*
 * Stacks its children vertically, each sized to the full view, and pages between them with drags
 * and flings. A drag scrolls by the finger's movement, and on release the fling speed picks the
 * next, previous or nearest screen; scrollToScreen then animates with a Scroller, which
 * computeScroll advances each frame. curScreen records the target screen, and onMeasure re-applies
 * it so that a remeasure keeps the same screen in view. onInterceptTouchEvent takes a gesture away
 * from the children once it moves past the touch slop.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class DefinedScrollView extends ViewGroup {

    /**
     * Index of the screen last targeted; it is set when an animation starts, not when it ends.
     */
    private int curScreen;
    private Scroller scroller;
    private int touchSlop;
    private float lastY;
    /**
     * Static, so setting it stops interception in every instance at once.
     */
    private static boolean interceptDisabled = false;
    /**
     * 0 means no drag is in progress; 1 means this view owns the gesture.
     */
    private int touchState = 0;
    private int startScreen = 0;

    public DefinedScrollView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public DefinedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        scroller = new Scroller(context);
        curScreen = startScreen;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    public void snapToScreen() {
        //get the valid layout screen
        final int screenHeight = getHeight();

        // Rounds to the nearest screen: with height 1000 and scrollY 1600, (1600 + 500) / 1000
        // gives screen 2. The height must be non-zero.
        final int newScreen = (getScrollY() + (screenHeight / 2)) / screenHeight;
        scrollToScreen(newScreen);
    }

    public void scrollToScreen(int which) {
        //check which in valid scroll screen; avoid give the which <=0 to 0
        which = Math.max(0,Math.min(which,getChildCount()-1));
        if (getScrollY() != (which * getHeight())) {
            final  int delta = getHeight() * which-getScrollY();
            scroller.startScroll(0,getScrollY(),0,delta,Math.abs(delta) * 2);
            curScreen = which;
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Called while drawing; each step moves to the Scroller's current position and asks for
        // another frame until the animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(),scroller.getCurrY());
            postInvalidate();
        }
    }

    public int getCurScreen() {
        return curScreen;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptDisabled)
            return false;
        else {
            final int action = ev.getAction();
            //if active the move event & touch state
            if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
                return true;
            }

            final float y = ev.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    // A DOWN during a running animation takes the gesture at once, so the user can
                    // catch the page mid-scroll.
                    touchState = scroller.isFinished() ? 0 : 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int yDiff = (int) Math.abs(lastY - y);
                    if (yDiff > touchSlop) {
                        touchState = 1;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchState = 0;
                    break;
            }
            if (touchState != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childTop = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childHeight = child.getMeasuredHeight();
                child.layout(0,childTop,child.getMeasuredWidth(),childTop + childHeight);
                childTop += childHeight;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        // Despite its name this holds the height size, used as the screen height to re-position
        // curScreen.
        final int mode = MeasureSpec.getSize(heightMeasureSpec);
        //check EXACTLY width mode same as parrent
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only canmCurScreen" +
                    " run at EXACTLY mode!");
        }
        //check EXACTLY height mode same as parrent
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can" +
                    " run at EXACTLY mode!");
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Passing the parent's specs makes each child as large as this view.
            getChildAt(i).measure(widthMeasureSpec,heightMeasureSpec);
        }
        //top get in one screen for 0 index
        scrollTo(0,curScreen * mode);
    }

    private VelocityTracker velocityTracker;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which raises scrollY toward later screens.
                int detaY = (int) (lastY - y);
                lastY = y;
                scrollBy(0,detaY);
                break;
            case MotionEvent.ACTION_UP:
                //get velocity unit in pix/sec
                final VelocityTracker velocityTracker = this.velocityTracker;
                // 1000 gives the velocity in pixels per second; a positive y velocity means the
                // finger moved down.
                velocityTracker.computeCurrentVelocity(1000);
                //get y velocity
                int velocityY = (int) velocityTracker.getYVelocity();
                // Faster than 600 px/s downward goes back one screen, faster than 600 px/s upward
                // goes forward one, and anything slower snaps to the nearest screen.
                if (velocityY > 600 && getCurScreen() > 0) {
                    scrollToScreen(getCurScreen() - 1);
                } else if (velocityY < -600 && getCurScreen() < getChildCount()-1) {
                    scrollToScreen(getCurScreen() + 1);
                } else {
                    snapToScreen();
                }
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }

                touchState = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = 0;
                break;
        }
        // Returning true keeps the rest of the gesture here even when no child handled the DOWN.
        return true;
    }


    public void setToScreen(int which) {
        which = Math.max(0,Math.min(which,getChildCount()-1));
        //scrollTo the target view: which * the height of the view
        scrollTo(0,which * getHeight());
        curScreen = which;
    }
}
