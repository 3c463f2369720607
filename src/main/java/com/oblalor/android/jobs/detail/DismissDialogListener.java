/*
 * Dialog button handler that dismisses the owning fragment's resume dialog, checking for null
 * because the fragment may not hold one.
 */
package com.oblalor.android.jobs.detail;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final ChanceFragment owner;

	DismissDialogListener(ChanceFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.resumeDialog != null) {
			owner.resumeDialog.dismiss();
		}
	}
}
