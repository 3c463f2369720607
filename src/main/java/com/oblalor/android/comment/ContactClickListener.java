/*
 * On click, passes the detail's phone number to the activity's toCall method.
 */
package com.oblalor.android.comment;

import android.view.View;

final class ContactClickListener implements View.OnClickListener {
	ContactClickListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View view) {
        activity.toCall(activity.detail.phone);
    }

    private final CommentDetailActivity activity;
}
