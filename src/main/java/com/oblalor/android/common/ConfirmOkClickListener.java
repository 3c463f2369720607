/*
 * Forwards the stock confirm dialog's positive button to the activity's current OK callback. It
 * passes mConfirmDialog and which 0, and skips the call when none is set.
 */
package com.oblalor.android.common;

import android.content.DialogInterface;

final class ConfirmOkClickListener implements DialogInterface.OnClickListener {

	final GJActivity	activity;

	ConfirmOkClickListener(GJActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.mOnOkButtonClickListener != null) {
			activity.mOnOkButtonClickListener.onClick(
			  activity.mConfirmDialog,
			  0);
		}
	}
}
