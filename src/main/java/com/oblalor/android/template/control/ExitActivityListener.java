/*
 * Dialog button handler that leaves the page: it dismisses the dialog first and then finishes the
 * hosting activity.
 */
package com.oblalor.android.template.control;

import android.content.DialogInterface;

class ExitActivityListener implements DialogInterface.OnClickListener {

	final TemplateActivity activity;

	ExitActivityListener(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {// 退出页面

		dialog.dismiss();
		activity.finish();
	}
}
