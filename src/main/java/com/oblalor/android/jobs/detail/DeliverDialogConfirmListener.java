/*
 * Dialog button handler that passes its job to the owning fragment's sendResume. The button index
 * is ignored, so any button wired to it sends.
 */
package com.oblalor.android.jobs.detail;

import android.content.DialogInterface;

import com.oblalor.android.data.post.PostData2;

final class DeliverDialogConfirmListener implements DialogInterface.OnClickListener {
	final PostData2 job;
	final ChanceFragment owner;

	DeliverDialogConfirmListener(ChanceFragment fragment, PostData2 jobArg) {
		owner = fragment;
		job = jobArg;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.sendResume(job);
	}
}
