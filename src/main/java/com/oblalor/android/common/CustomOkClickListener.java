/*
 * Handles the custom layout's right button. It removes that dialog by id first, then calls the
 * current OK callback, if one is set, with mCustomDialog and which 0.
 */
package com.oblalor.android.common;

import android.view.View;

final class CustomOkClickListener implements View.OnClickListener {

	final GJActivity	      activity;
	final int	      dialogId;

	CustomOkClickListener(GJActivity activity, int id) {
		this.activity = activity;
		dialogId = id;
	}

	@Override
	public final void onClick(View v) {
		activity.removeDialog(dialogId);
		if (activity.mOnOkButtonClickListener != null) {
			activity.mOnOkButtonClickListener.onClick(
			  activity.mCustomDialog,
			  0);
		}
	}
}
