/*
 * Forwards the stock alert dialog's OK press to the activity's current OK callback. It passes
 * mAlertDialog and which 0, and does nothing when no callback is set.
 */
package com.oblalor.android.common;

import android.content.DialogInterface;

final class AlertOkClickListener implements DialogInterface.OnClickListener {

	final GJActivity	activity;

	AlertOkClickListener(GJActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.mOnOkButtonClickListener != null) {
			activity.mOnOkButtonClickListener.onClick(
			  activity.mAlertDialog,
			  0);
		}
	}
}
