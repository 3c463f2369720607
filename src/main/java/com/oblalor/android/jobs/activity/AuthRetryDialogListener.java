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
	public final void onClick(DialogInterface arg0, int arg1) {
		CompanyCommentListActivity.openCommentList(
				parent.activity,
				parent.activity.cateId);
		arg0.dismiss();
	}
}
