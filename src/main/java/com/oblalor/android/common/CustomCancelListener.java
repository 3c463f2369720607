/*
 * Forwards back-key or outside cancellation of a custom dialog to the activity's
 * mOnCancelListener, when one is set.
 */
package com.oblalor.android.common;

import android.content.DialogInterface;

final class CustomCancelListener implements DialogInterface.OnCancelListener {

	final GJActivity	activity;

	CustomCancelListener(GJActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface d) {
		if (activity.mOnCancelListener != null) {
			activity.mOnCancelListener.onCancel(d);
		}
	}
}
