/*
 * Caches the views of one CollectPostAdapter row. Its four text slots line up by index with a
 * post's info items.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PostViewHolder {
	final CollectPostAdapter owner;
	TextView[] textViews;
	ImageView thumb;
	ImageView titleIcon;
	LinearLayout removeLayout;
	View divider;

	PostViewHolder(CollectPostAdapter adapter) {
		owner = adapter;

		textViews = new TextView[4];
	}
}
