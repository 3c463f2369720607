/*
 * Drag callbacks from WheelView: start, each whole-item step, end.
 */
package com.oblalor.android.wheelview;

/**
 * Hears a WheelView being scrolled.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrolling(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
