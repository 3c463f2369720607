/*
 * Thin click adapter: the add-or-remove logic and its state stay in JobsPostDetailActivity, and
 * this class holds only the activity reference.
 */
package com.oblalor.android.jobs.control;

import android.view.View;

/**
 * The favourite button: adds or removes the post through the detail activity's toggleFavorite.
 */
final class FavoriteClickListener implements View.OnClickListener {
	final JobsPostDetailActivity activity;

	FavoriteClickListener(JobsPostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.toggleFavorite();
	}
}
