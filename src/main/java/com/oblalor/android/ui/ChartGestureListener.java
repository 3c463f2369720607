package com.oblalor.android.ui;

import android.content.Intent;
import android.view.MotionEvent;

import com.oblalor.android.control.LargeChartActivity;

/**
 * Opens the large chart on a single tap; all other gestures are ignored.
 */
final class ChartGestureListener implements
        android.view.GestureDetector.OnGestureListener {

    final PostContentScrollView scrollView;

    ChartGestureListener(PostContentScrollView pcontentscrollview) {
        scrollView = pcontentscrollview;
    }

    /**
     * Returns false on down as written.
     */
    public final boolean onDown(MotionEvent motionevent) {
        return false;
    }

    public final boolean onFling(MotionEvent motionevent,
                                 MotionEvent motionevent1, float f, float f1) {
        return false;
    }

    public final void onLongPress(MotionEvent motionevent) {
    }

    public final boolean onScroll(MotionEvent motionevent,
                                  MotionEvent motionevent1, float f, float f1) {
        return false;
    }

    public final void onShowPress(MotionEvent motionevent) {
    }

    public final boolean onSingleTapUp(MotionEvent motionevent) {
        Intent intent = new Intent(scrollView.activity,
                LargeChartActivity.class);
        intent.putExtra("data", scrollView.trendData.buildValueMap());
        intent.putExtra("time", scrollView.trendData.buildLabelMap());
        intent.putExtra("max", scrollView.trendData.getMaxPrice());
        intent.putExtra("min", scrollView.trendData.getMinPrice());
        // Splits the value range into six bands, so max 120 and min 60 give 10.
        intent.putExtra("scalespace", (scrollView.trendData.getMaxPrice() - scrollView.trendData.getMinPrice()) / 6);
        scrollView.activity.startActivity(intent);
        return false;
    }
}
