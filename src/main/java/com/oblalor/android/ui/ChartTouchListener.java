package com.oblalor.android.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds chart touches to the panel's gesture detector.
 */
final class ChartTouchListener implements View.OnTouchListener {
	
	final PropertyDetailPanel panel;

	ChartTouchListener(PropertyDetailPanel propertydetailpanel) {
		super();
		panel = propertydetailpanel;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		panel.gestureDetector.onTouchEvent(motionevent);
		// Returning true consumes every event, so the WebView itself never handles touches.
		return true;
	}
}
