/*
 * Dialog button handler that records a user trace, cancels any publish the template manager has
 * under way, abandons the current post and closes the dialog.
 */
package com.oblalor.android.template.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

class CancelPublishListener implements DialogInterface.OnClickListener {

	final TemplateActivity activity;

	CancelPublishListener(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ClientApplication.getErrorReporter()
				.recordUserTrace(34);

		if (activity.mTemplateManager != null) {
			activity.mTemplateManager.cancelPublish();
			// Clearing the shared static flag stops TemplateMessageHandler from showing the
			// success toast or the retry dialog for a publish that was cancelled.
			TemplateActivity.mNotify = false;
		}
		activity.giveupPost();
		dialog.dismiss();
	}
}
