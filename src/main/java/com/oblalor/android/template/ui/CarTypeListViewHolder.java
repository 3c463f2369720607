/*
 * Caches the child views of one car type row so recycled rows reuse them.
 */
package com.oblalor.android.template.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CarTypeListViewHolder {

	final CarTypeListAdapter adapter;

	TextView spellTextView;
	TextView nameTextView;
	ImageView rightArrow;
	LinearLayout spellNameLinearLayout;

	CarTypeListViewHolder(CarTypeListAdapter adapter1) {
		adapter = adapter1;
	}
}
