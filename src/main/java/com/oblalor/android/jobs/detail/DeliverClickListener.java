/*
 * View click handler that dismisses the dialog it was given and then opens the resume template for
 * its job through the owning ChanceFragment. The dialog is closed before the template opens.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.ui.NonCancelableDialog;

final class DeliverClickListener implements View.OnClickListener {
	final NonCancelableDialog dialog;
	final PostData2 job;
	final ChanceFragment owner;

	DeliverClickListener(ChanceFragment fragment,
			NonCancelableDialog dialogArg, PostData2 jobArg) {
		owner = fragment;
		dialog = dialogArg;
		job = jobArg;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		ChanceFragment.openResumeTemplate(owner, job);
	}
}
