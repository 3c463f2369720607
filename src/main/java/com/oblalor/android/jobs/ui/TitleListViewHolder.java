/*
 * Caches a title row's icon and title views for TitleListAdapter, kept as the row's tag.
 */
package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class TitleListViewHolder {
	ImageView icon;
	TextView title;

	final TitleListAdapter adapter;

	TitleListViewHolder(final TitleListAdapter adapter) {
		this.adapter = adapter;
	}
}
