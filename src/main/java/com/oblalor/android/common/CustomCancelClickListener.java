/*
 * Handles the custom layout's left button. It first removes that dialog by id so the next show
 * rebuilds it, then calls the current cancel callback with mCustomDialog and which 1.
 */
package com.oblalor.android.common;

import android.view.View;

final class CustomCancelClickListener implements View.OnClickListener {

	final GJActivity	activity;
	final int	      dialogId;

	CustomCancelClickListener(GJActivity activity, int id) {
		this.activity = activity;
		dialogId = id;
	}

	@Override
	public final void onClick(View view) {
		activity.removeDialog(dialogId);
		if (activity.mOnCancelButtonClickListener != null) {
			activity.mOnCancelButtonClickListener.onClick(
			  activity.mCustomDialog,
			  1);
		}
	}
}
