/*
 * Holds one thumbnail row's image view, title text and price text for ThumbListAdapter.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ThumbViewHolder {
	TextView infoText;
	ImageView thumb;
	TextView titleText;
}
