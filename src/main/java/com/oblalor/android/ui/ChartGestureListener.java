/*
 * Turns a single tap on a post's chart into opening LargeChartActivity with the post's trend data.
 * Every other gesture is ignored and reports itself unhandled by returning false. The scroll view
 * supplies both the activity that starts the new screen and the trend data sent to it.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.MotionEvent;

import com.oblalor.android.control.LargeChartActivity;

final class ChartGestureListener implements
        android.view.GestureDetector.OnGestureListener {

    final PostContentScrollView scrollView;

    ChartGestureListener(PostContentScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public final boolean onDown(MotionEvent e) {
        return false;
    }

    public final boolean onFling(MotionEvent e1,
                                 MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public final void onLongPress(MotionEvent e) {
    }

    public final boolean onScroll(MotionEvent e1,
                                  MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public final void onShowPress(MotionEvent e) {
    }

    /**
     * Returns false even after launching the screen, so the tap is reported as unconsumed.
     */
    public final boolean onSingleTapUp(MotionEvent e) {
        Intent intent = new Intent(scrollView.activity,
                LargeChartActivity.class);
        intent.putExtra("data", scrollView.trendData.buildValueMap());
        intent.putExtra("time", scrollView.trendData.buildLabelMap());
        intent.putExtra("max", scrollView.trendData.getMaxPrice());
        intent.putExtra("min", scrollView.trendData.getMinPrice());
        // The axis step splits the price range into six bands; for example, max 130 and min 70
        // give a step of 10.
        intent.putExtra("scalespace", (scrollView.trendData.getMaxPrice() - scrollView.trendData.getMinPrice()) / 6);
        scrollView.activity.startActivity(intent);
        return false;
    }
}
