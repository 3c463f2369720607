/*
 * Holds the image and text views of one category menu row, plus the adapter that created the
 * holder.
 */
package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the image and text views; TextItem rows fill in only the text.
 */
final class CategoryMenuViewHolder {
	ImageView image;
	TextView text;

	final CategoryMenuAdapter adapter;

	CategoryMenuViewHolder(final CategoryMenuAdapter adapter) {
		this.adapter = adapter;
	}
}
