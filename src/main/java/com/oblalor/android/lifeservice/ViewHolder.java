/*
 * Holds one CommentListAdapter row's views so getView looks them up once per inflation; the
 * byte-taking constructor only delegates and ignores its argument.
 */
package com.oblalor.android.lifeservice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ViewHolder {
	TextView titleView;
	TextView commentView;
	ImageView actionButton;
	LinearLayout container;
	View detailView;
	final CommentListAdapter adapter;

	private ViewHolder(CommentListAdapter adapter) {
		this.adapter = adapter;
	}

	ViewHolder(CommentListAdapter adapter, byte flag) {
		this(adapter);
	}
}
