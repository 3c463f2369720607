/*
 * View click handler that dismisses the non-cancelable dialog it was built with, which gives that
 * dialog a way to close from one of its own views.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

import com.oblalor.android.ui.NonCancelableDialog;

final class DismissClickListener implements View.OnClickListener {
	final NonCancelableDialog dialog;
	final ChanceFragment owner;

	DismissClickListener(ChanceFragment fragment, NonCancelableDialog dialogArg) {
		owner = fragment;
		dialog = dialogArg;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
