/*
 * Dialog button listener that keeps the ResumeCheckCallback it was built with in owner for as long
 * as the listener lives.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final ResumeCheckCallback owner;

	CancelDialogClickListener(ResumeCheckCallback activity) {
		this.owner = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
