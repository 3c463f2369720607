/*
 * DialogInterface listener built with a ResumeCheckCallback; every button index reaches the same
 * onClick.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/**
 * Button of the alert shown when loading the resumes fails; it has no effect beyond closing.
 */
final class LoadFailedDismissListener implements DialogInterface.OnClickListener {
	final ResumeCheckCallback owner;

	LoadFailedDismissListener(ResumeCheckCallback activity) {
		this.owner = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
