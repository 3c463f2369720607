/*
 * Dialog button handler that finishes the hosting activity; it does not call dismiss on the dialog
 * itself.
 */
package com.oblalor.android.template.control;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

	final TemplateActivity activity;

	FinishActivityListener(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
