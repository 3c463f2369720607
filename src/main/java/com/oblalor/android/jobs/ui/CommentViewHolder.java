/*
 * Caches the views of one CommentListAdapter row. It is stored as the row's tag so rebinding skips
 * findViewById.
 */
package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.TextView;

import com.oblalor.android.lib.ui.FlowLayout;

final class CommentViewHolder {
	TextView userName;
	TextView time;
	ImageView commentImage;
	TextView ratingText;
	FlowLayout describeLayout;
	TextView contentText;

	final CommentListAdapter adapter;

	CommentViewHolder(CommentListAdapter adapter) {
		this.adapter = adapter;
	}
}
