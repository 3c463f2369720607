/*
 * Click handler that calls the activity's sendFavoriteRequest, doing nothing when postKey is null
 * or empty.
 */
package com.oblalor.android.control;

import android.text.TextUtils;
import android.view.View;

final class PostDetailRetryClickListener implements View.OnClickListener {
    final PostDetailActivity activity;

    PostDetailRetryClickListener(PostDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
        if (!TextUtils.isEmpty(activity.postKey)) {
            activity.sendFavoriteRequest();
        }
	}
}
