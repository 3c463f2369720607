package com.oblalor.android.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Passes every touch to the scroll view's gesture detector and consumes it.
 */
final class ScrollTouchListener implements android.view.View.OnTouchListener {

    final PostContentScrollView scrollView;

    ScrollTouchListener(PostContentScrollView pcontentscrollview) {
        scrollView = pcontentscrollview;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        scrollView.gestureDetector.onTouchEvent(motionevent);
        return true;
    }
}
