/*
 * Caches the child views of one record row, so CommentRecordAdapter finds them once when the row
 * is inflated and reuses them through the view's tag.
 */
package com.oblalor.android.comment;

import android.widget.Button;
import android.widget.TextView;

/**
 * 记录列表项的视图缓存
 */
final class CommentRecordHolder {

	TextView titleView;

	TextView gradeView;

	Button actionButton;

	TextView detailView;

	TextView companyView;

	TextView userNameView;

	TextView commentTimeView;

	final CommentRecordAdapter adapter;

	CommentRecordHolder(final CommentRecordAdapter adapter) {
		this.adapter = adapter;
	}
}
