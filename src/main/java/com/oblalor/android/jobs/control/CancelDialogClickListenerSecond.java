package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * Second dismiss-only button; it has no effect beyond closing.
 */
final class CancelDialogClickListenerSecond implements DialogInterface.OnClickListener {
	final ResumeCheckCallback owner;

	CancelDialogClickListenerSecond(ResumeCheckCallback activity) {
		this.owner = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
