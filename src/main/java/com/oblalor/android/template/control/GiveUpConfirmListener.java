/*
 * Confirm-dialog handler for giving up the current post: it records a user trace, has the activity
 * abandon the post and closes the dialog, without cancelling the template manager.
 */
package com.oblalor.android.template.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

class GiveUpConfirmListener implements DialogInterface.OnClickListener {

	final TemplateActivity activity;

	GiveUpConfirmListener(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// customer clicked
		// "Confirm Dialog" to give
		// up current posting.
		ClientApplication.getErrorReporter()
				.recordUserTrace(34);
		activity.giveupPost();
		dialog.dismiss();
	}
}
