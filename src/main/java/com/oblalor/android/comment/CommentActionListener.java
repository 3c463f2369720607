/*
 * Click handler for a record row's action button. It keeps the adapter, the row's post and its
 * position, and on click asks the adapter's activity to open the comment screen for that post.
 */
package com.oblalor.android.comment;

import android.view.View;

final class CommentActionListener implements View.OnClickListener {
	/** 适配器 */
	private final CommentRecordAdapter adapter;
	/** 回复post */
	private final CommentPost post;
	/** 位置 */
	private final int position;

	CommentActionListener(final CommentRecordAdapter adapter,
			final CommentPost post, final int position) {
		this.adapter = adapter;
		this.post = post;
		this.position = position;
	}
	
	@Override
	public void onClick(final View v) {
		adapter.activity.openComment(post, position);
	}
}
