/*
 * Click handler for the top description: it records a user trace, makes the clicked view focusable
 * and opens the TopConditionDes screen.
 */
package com.oblalor.android.template.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.ClientApplication;

class TopDescriptionClickListener implements View.OnClickListener {

	final TemplateActivity activity;

	TopDescriptionClickListener(TemplateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ClientApplication.getErrorReporter().recordUserTrace(723);
		// Each click makes the clicked view focusable before the new screen starts.
		v.setFocusable(true);
		Intent intent = new Intent();
		intent.setClass(activity, TopConditionDes.class);
		activity.startActivity(intent);
	}
}
