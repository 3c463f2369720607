/*
 * Retry listener on the post detail screen. It reloads the post through one of two loaders, chosen
 * by the activity's current fromType when clicked.
 */
package com.oblalor.android.control;

import android.view.View;

final class PostContentRetryClickListener implements View.OnClickListener {
	public final void onClick(View v) {
		// fromType 38 reloads the post by puid, and every other type reloads the full detail.
		if (this.activity.fromType == 38) {
			this.activity.loadPostById(this.activity.puid);
		} else {
			this.activity.loadPostDetail();
		}
	}

	PostContentRetryClickListener(PostContentActivity activity) {
		this.activity = activity;
	}

	final PostContentActivity activity;
}
