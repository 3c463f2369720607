/*
 * Dialog button handler that closes the fragment's resume dialog, if one is held, and then opens
 * the resume template for the job it was built with.
 */
package com.oblalor.android.jobs.detail;

import android.content.DialogInterface;

import com.oblalor.android.data.post.PostData2;

final class ConfirmDeliverDialogListener implements DialogInterface.OnClickListener {
	final PostData2 job;
	final ChanceFragment owner;

	ConfirmDeliverDialogListener(ChanceFragment fragment, PostData2 jobArg) {
		owner = fragment;
		job = jobArg;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.resumeDialog != null) {
			owner.resumeDialog.dismiss();
		}
		ChanceFragment.openResumeTemplate(owner, job);
	}
}
