/*
 * Dialog button handler that asks the stored detail activity to call the stored phone number; the
 * button index passed in is ignored.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class BaseDetailDialogClickListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.makePhoneCall(this.item);
	}

	BaseDetailDialogClickListener(BaseDetailActivity activity, String item) {
		this.activity = activity;
		this.item = item;
	}

	final BaseDetailActivity activity;
	final String item;
}
