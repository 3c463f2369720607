/*
 * Holds the row views that CommentListAdapter looks up once per inflated row and stores as the
 * view's tag, so recycled rows skip the lookups.
 */
package com.oblalor.android.comment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 评价列表项的视图缓存
 */
final class CommentItemHolder {

	TextView nameView;

	TextView typeView;

	TextView contentView;

	TextView timeView;

	ImageView gradeIcon;

	final CommentListAdapter adapter;

	CommentItemHolder(final CommentListAdapter adapter) {
		this.adapter = adapter;
	}
}
