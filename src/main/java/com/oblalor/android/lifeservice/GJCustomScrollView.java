/*
 * A ScrollView that, while scrollEnabled is true, records the finger's Y position and the scroll
 * offset at touch down and again at touch up. It compares the two to pick a branch for a long
 * downward pull that starts at the top, or for an upward drag. ScrollView's own touch handling
 * always runs first, so normal scrolling is unchanged.
 */
package com.oblalor.android.lifeservice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class GJCustomScrollView extends ScrollView {
    /**
     * When false, touch events are still passed to ScrollView, but no down/up positions are
     * recorded.
     */
    public boolean scrollEnabled = true;
    private float downY;
    private float upY;
    private int downScrollY;
    private int upScrollY;
    private ScrollListener scrollListener;

    public GJCustomScrollView(Context context) {
        super(context);
    }

    public GJCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GJCustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            ScrollListener listener = scrollListener;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The superclass handles the event first, so the getScrollY values read below already
        // include any scroll it applied for this event.
        boolean result = super.dispatchTouchEvent(ev);
        if (scrollEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downScrollY = this.getScrollY();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    upScrollY = this.getScrollY();
                    upY = ev.getY();
                    // A finger moving more than 200 pixels down (for example from y 100 to y 350)
                    // takes this branch only if the view ends at the top and started within 5
                    // pixels of it; a move of more than 20 pixels up (for example from 300 to 250)
                    // takes the other branch.
                    if (upY - downY > 200) {
                        if (upScrollY == 0 && upScrollY == 0 && downScrollY < 5) {
                            if (scrollListener != null) {
                                ScrollListener listener = scrollListener;
                            }
                        }

                    } else if (upY - downY < -20) {
                        if (scrollListener != null) {
                            ScrollListener listener = scrollListener;
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
