/*
 * Forwards the stock confirm dialog's negative button to the activity's current cancel callback.
 * It passes mConfirmDialog and which 1, and skips the call when no callback is set.
 */
package com.oblalor.android.common;

import android.content.DialogInterface;

final class ConfirmCancelClickListener implements DialogInterface.OnClickListener {

	final GJActivity	activity;

	ConfirmCancelClickListener(GJActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.mOnCancelButtonClickListener != null) {
			activity.mOnCancelButtonClickListener.onClick(
			  activity.mConfirmDialog,
			  1);
		}
	}
}
