/*
 * Forwards every touch to the scroll view's gesture detector and always returns true. This
 * consumes the event, so the view's own touch handling never receives it.
 */
package com.oblalor.android.ui;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements android.view.View.OnTouchListener {

    final PostContentScrollView scrollView;

    ScrollTouchListener(PostContentScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        scrollView.gestureDetector.onTouchEvent(event);
        return true;
    }
}
