/*
 * Caches the checkbox and text views of one CompanyCommentAdapter row, stored as the row's tag.
 */
package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class CompanyCommentViewHolder {
	ImageView checkBox;
	TextView contentText;
	final CompanyCommentAdapter adapter;

	CompanyCommentViewHolder(CompanyCommentAdapter adapter) {
		this.adapter = adapter;
	}
}
