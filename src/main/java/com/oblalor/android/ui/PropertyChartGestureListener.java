/*
 * Gesture listener for the small price chart. Every callback except onSingleTapUp returns false or
 * does nothing. A single tap starts LargeChartActivity with the trend data's value map, label map,
 * max, min and grid step, all read from the panel at the moment of the tap. The panel's activity
 * starts the new screen.
 */
package com.oblalor.android.ui;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.oblalor.android.control.LargeChartActivity;

/**
 * Only the single tap does anything; every other gesture is ignored.
 */
final class PropertyChartGestureListener implements
		GestureDetector.OnGestureListener {
	
	final PropertyDetailPanel panel;

	PropertyChartGestureListener(PropertyDetailPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1,
			MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1,
			MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	// A tap on the small chart opens the full-screen chart
	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		Intent intent = new Intent(panel.activity,
				LargeChartActivity.class);
		// The maps are built on every tap, so they reflect the trend data as it stands at that
		// moment.
		intent.putExtra("data", panel.trendData
				.buildValueMap());
		intent.putExtra("time", panel.trendData
				.buildLabelMap());
		intent.putExtra("max", panel.trendData.getMaxPrice());
		intent.putExtra("min", panel.trendData.getMinPrice());
		// The grid step is one sixth of the price range, e.g. max 30000 and min 24000 give 1000.
		intent.putExtra("scalespace", (panel.trendData
				.getMaxPrice() - panel.trendData
				.getMinPrice()) / 6);
		panel.activity.startActivity(intent);
		// The tap reports false even though the activity has already started.
		return false;
	}
}
