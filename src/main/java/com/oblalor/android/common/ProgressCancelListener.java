/*
 * Forwards cancellation of the stock progress dialog to the activity's mOnCancelListener, when one
 * has been set.
 */
package com.oblalor.android.common;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {

	final GJActivity	activity;

	ProgressCancelListener(GJActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface d) {
		if (activity.mOnCancelListener != null) {
			activity.mOnCancelListener.onCancel(d);
		}
	}
}
