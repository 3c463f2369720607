/*
 * Source of the item count, item texts and width hint that WheelView draws from.
 */
package com.oblalor.android.wheelview;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	/** Length of the longest item text, used to size the wheel. */
	int getMaximumLength();
}
