/*
 * Dialog button handler with an empty click, for buttons that should take no action of their own.
 */
package com.oblalor.android.jobs.detail;

import android.content.DialogInterface;

final class NoopCancelListener implements DialogInterface.OnClickListener {
	final ChanceFragment owner;

	NoopCancelListener(ChanceFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
