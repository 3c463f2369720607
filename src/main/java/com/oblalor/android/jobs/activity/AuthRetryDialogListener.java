package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class AuthRetryDialogListener implements
		android.content.DialogInterface.OnClickListener {
	final CommentAuthCallback parent;

	AuthRetryDialogListener(CommentAuthCallback commentauthcallback) {
		super();
		parent = commentauthcallback;
	}

	/**
	 * Reopens the comment list with the activity's cate_id, then closes the dialog.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		CompanyCommentListActivity.openCommentList(
				parent.activity,
				parent.activity.cateId);
		dialog.dismiss();
	}
}
