package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the image and text views; TextItem rows fill in only the text.
 */
final class RecommendViewHolder {
	ImageView image;
	TextView text;

	final CategoryMenuAdapter adapter;

	RecommendViewHolder(final CategoryMenuAdapter adapter) {
		this.adapter = adapter;
	}
}
