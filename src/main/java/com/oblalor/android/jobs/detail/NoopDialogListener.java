/*
 * Dialog button listener whose click does nothing, filling a listener slot that must not act.
 */
package com.oblalor.android.jobs.detail;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {
	final ChanceFragment owner;

	NoopDialogListener(ChanceFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
