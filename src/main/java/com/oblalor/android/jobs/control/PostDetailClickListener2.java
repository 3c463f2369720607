package com.oblalor.android.jobs.control;

import android.view.View;

/**
 * Forwards a view click to the detail activity's handleClick.
 */
final class PostDetailClickListener2 implements View.OnClickListener {
	final JobsPostDetailActivity activity;

	PostDetailClickListener2(JobsPostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.toggleFavorite();
	}
}
