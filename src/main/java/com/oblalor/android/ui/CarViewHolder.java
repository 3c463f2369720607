/*
 * Holds one car row's thumbnail and three text views for CarListAdapter.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class CarViewHolder {
	TextView infoText;
	ImageView thumb;
	TextView titleText;
	TextView priceText;
}
