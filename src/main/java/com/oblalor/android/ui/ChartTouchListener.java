/*
 * Forwards every touch on the price chart to the panel's gesture detector, and returns true so the
 * touch is consumed there.
 */
package com.oblalor.android.ui;

import android.view.MotionEvent;
import android.view.View;

final class ChartTouchListener implements View.OnTouchListener {
	
	final PropertyDetailPanel panel;

	ChartTouchListener(PropertyDetailPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		panel.gestureDetector.onTouchEvent(event);
		return true;
	}
}
