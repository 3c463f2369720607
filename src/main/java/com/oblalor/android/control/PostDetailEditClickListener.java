/*
 * Click handler on the post detail screen that calls the activity's toggleFavorite on every click.
 */
package com.oblalor.android.control;

import android.view.View;

final class PostDetailEditClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    PostDetailEditClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.toggleFavorite();
	}
}
