package com.oblalor.android.control;

import android.view.View;

final class PostContentCommentClickListener implements View.OnClickListener {
	/**
	 * Reacts only while the rating layout is visible.
	 */
	public final void onClick(View v) {
		if (this.activity.ratingLayout.getVisibility() == View.VISIBLE)
			this.activity.openCommentPage();
	}

	PostContentCommentClickListener(PostContentActivity activity) {
		this.activity = activity;
	}

	final PostContentActivity activity;
}
