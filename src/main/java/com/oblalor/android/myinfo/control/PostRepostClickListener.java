/*
 * Click listener that calls refreshPost with the activity's current post, the same action as
 * PostEditClickListener.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

final class PostRepostClickListener implements View.OnClickListener {
	final MemberCenterPostContentActivity activity;

	PostRepostClickListener(MemberCenterPostContentActivity inActivity) {
		activity = inActivity;
	}

	@Override
	public final void onClick(View inView) {
		activity.refreshPost(activity.post);
	}
}
