/*
 * Dialog button handler that finishes the hosting activity on any button; it leaves the dialog to
 * close along with the activity.
 */
package com.oblalor.android.template.control;

import android.content.DialogInterface;

class FinishActivityOnClickListener implements DialogInterface.OnClickListener {

	final TemplateActivity activity;

	FinishActivityOnClickListener(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
