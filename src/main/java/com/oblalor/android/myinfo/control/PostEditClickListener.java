/*
 * Click listener that calls refreshPost with the activity's current post; PostRepostClickListener
 * does the same.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

final class PostEditClickListener implements View.OnClickListener {
	final MemberCenterPostContentActivity activity;

	PostEditClickListener(MemberCenterPostContentActivity inActivity) {
		activity = inActivity;
	}

	@Override
	public final void onClick(View inView) {
		activity.refreshPost(activity.post);
	}
}
