/*
 * Closes the map activity it was built with whenever the attached view is clicked.
 */
package com.oblalor.android.control;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	final GJBDMapActivity activity;

	FinishClickListener(GJBDMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
