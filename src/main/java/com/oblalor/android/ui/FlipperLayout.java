/*
 * Stacks its children full-size at the same origin and lets a horizontal swipe slide the second
 * child aside to reveal the first, like a drawer. dispatchTouchEvent decides on each down whether
 * a swipe may start, and onInterceptTouchEvent takes the gesture from the children once it is fast
 * and horizontal. onTouchEvent makes the second child follow the finger and, on release, animates
 * it open or shut with the Scroller, and computeScroll drives that animation. openState (1 open, 0
 * closed), swipeStarted and flipPending are shared across these methods, and at least two children
 * are needed.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.oblalor.android.GJApplication;

public class FlipperLayout extends ViewGroup {
    /**
     * Pixels of the second child left visible at the right edge when open, and also the width of
     * the right-edge zone where a touch can start closing.
     */
    private int edgeWidth = 54;
    private int openState = 0;
    /**
     * Set to 1 while the scroller is still animating; touches during an animation are refused.
     */
    private int scrollState = 0;
    private int swipeStarted = 0;
    private int velocityX = 0;
    private int startY;
    private int areaHeight;
    private int halfWidth;
    /**
     * Set when a down lands on the open child's edge; a release with no intercepted move then
     * closes the drawer.
     */
    private boolean flipPending = false;
    private String mode = "catalog";
    private float downX = 0.0F;
    private float downY = 0.0F;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private LocationAwareCallback callback;

    public FlipperLayout(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        scroller = new Scroller(ctx);
    }

    public FlipperLayout(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        scroller = new Scroller(ctx);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        // Every child is placed at the origin with its measured size, so the children overlap;
        // only the second child's scroll offset moves it.
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            child.layout(0, 0, width, height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));

        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dispatched = false;
        trackVelocity(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // In mid-animation the down is neither dispatched nor consumed, so the children do not
            // see it.
            scrollState = scroller.isFinished() ? 0 : 1;
            downX = event.getX();
            downY = event.getY();
            if (scrollState == 0) {
                int x = (int) event.getX();
                int width = getWidth();
                halfWidth = width / 2;

                // true when the touch lies outside the excluded vertical area
                boolean overlap = false;
                if (x <= halfWidth) {
                    float y = event.getY();
                    if (areaHeight == 0) {
                        overlap = true;
                    } else if (y < startY || y > areaHeight + startY) {
                        overlap = true;
                    }
                }
                // Arms a swipe when closed and touched in the allowed left area, or when open and
                // touched within edgeWidth of the right edge. For example, width 480 and edgeWidth
                // 54 mean x from 426 up.
                if ((overlap && openState == 0 && scrollState == 0)
                        || (x >= width - edgeWidth && openState == 1
                                && scrollState == 0)) {
                    if ("catalog".equals(mode)) {
                        if (openState == 1)
                            flipPending = true;

                        swipeStarted = 1;
                        return super.dispatchTouchEvent(event);
                    }
                }
                // Any other down disarms the swipe and clears a pending flip.
                flipPending = false;
                swipeStarted = 0;
                return super.dispatchTouchEvent(event);
            }
            return dispatched;
        case MotionEvent.ACTION_UP:
            releaseTracker();
            if (flipPending) {
                flipPending = false;
                openState = 0;
                // Scrolls the second child back to offset 0 over 800ms.
                scroller.startScroll(getChildAt(1).getScrollX(), 0, -getChildAt(1).getScrollX(), 0, 800);
                invalidate();
            }
            return super.dispatchTouchEvent(event);
        case MotionEvent.ACTION_MOVE:
            velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
            if (swipeStarted == 1) {
                int x = (int) event.getX();
                int width = getWidth();
                // While a swipe is armed, moves within edgeWidth of the right edge are consumed
                // here and not passed to the children.
                boolean flag = width - x < edgeWidth;
                return flag || super.dispatchTouchEvent(event);
            }
            break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        trackVelocity(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            scrollState = scroller.isFinished() ? 0 : 1;
            if (scrollState == 1) {
                return false;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            flipPending = false;
            velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
            // Horizontal distance weighted by 0.6, minus vertical distance. A drag with dx 50 and
            // dy 40 gives 30 - 40 = -10, a mostly vertical drag, which disarms an opening swipe.
            double x = 0.6 * Math.abs(event.getX() - downX) - Math.abs(event.getY() - downY);
            if (x < 0.0 && openState == 0 && swipeStarted == 1 && scrollState == 0) {
                flipPending = false;
                swipeStarted = 0;
            }
            // Velocity is in pixels per second because computeCurrentVelocity was given 1000;
            // above 200 the gesture is taken from the children.
            if (swipeStarted == 1 && Math.abs(velocityTracker.getXVelocity()) > 200.0F) {
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
            releaseTracker();
            // Intercepts the release of an armed swipe while open, so onTouchEvent decides the
            // final position.
            if (swipeStarted == 1 && openState == 1) {
                return true;
            }
            break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean touchEvent = false;
        trackVelocity(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            scrollState = scroller.isFinished() ? 0 : 1;
            if (scrollState == 1) {
                return touchEvent;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (swipeStarted == 1) {
                // Fast flings decide by direction in 250ms; slower releases settle by finger
                // position over 800ms, closing in the left half and opening in the right. Opening
                // targets offset edgeWidth - width, for example 54 - 480 = -426, which leaves 54px
                // of the second child showing.
                if (velocityX > 2000) {
                    openState = 1;
                    scroller.startScroll(getChildAt(1).getScrollX(),
                            0,
                            -(getWidth() - Math.abs(getChildAt(1).getScrollX()) - edgeWidth),
                            0, 250);
                    invalidate();
                } else if (velocityX < -2000) {
                    openState = 0;
                    scroller.startScroll(getChildAt(1).getScrollX(), 0,
                            -getChildAt(1).getScrollX(), 0, 250);
                    invalidate();
                } else if (event.getX() < getWidth() / 2) {
                    openState = 0;
                    scroller.startScroll(getChildAt(1).getScrollX(), 0,
                            -getChildAt(1).getScrollX(), 0, 800);
                    invalidate();
                } else {
                    openState = 1;
                    scroller.startScroll(getChildAt(1).getScrollX(),
                            0,
                            -(getWidth() - Math.abs(getChildAt(1).getScrollX()) - edgeWidth),
                            0, 800);
                    invalidate();
                }

                if (openState == 1) {
                    GJApplication.getErrorReporter().recordUserTrace(833);
                }
            }

            if (callback != null) {
                LocationAwareCallback listener = callback;
                int state = openState;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            velocityTracker.computeCurrentVelocity(1000, ViewConfiguration.getMaximumFlingVelocity());
            // Kept for the next release, which reads it to judge a fling.
            velocityX = (int) velocityTracker.getXVelocity();
            // A negative scroll moves the child right, so its left edge follows the finger's x.
            getChildAt(1).scrollTo(-((int) event.getX()), 0);
            break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each step applies the scroller's position to the second child and requests another frame
        // until the animation ends.
        if (scroller.computeScrollOffset()) {
            getChildAt(1).scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    private void trackVelocity(MotionEvent event) {
        // Obtained lazily on the first event and again after each release.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            // Recycled on every release, so the next gesture starts with a new tracker.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
