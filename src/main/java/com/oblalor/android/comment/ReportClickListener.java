/*
 * On click, passes the detail's phone number to the activity's toReport method.
 */
package com.oblalor.android.comment;

import android.view.View;

final class ReportClickListener implements View.OnClickListener {
	ReportClickListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View view) {
        activity.toReport(activity.detail.phone);
    }

    private final CommentDetailActivity activity;
}
