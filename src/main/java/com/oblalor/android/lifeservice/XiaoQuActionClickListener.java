/*
 * On click, hands navigation to the activity's goBack helper rather than to the system back
 * handling.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

final class XiaoQuActionClickListener implements View.OnClickListener {
	final XiaoQuListActivity activity;

	XiaoQuActionClickListener(final XiaoQuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		XiaoQuListActivity.goBack(this.activity);
	}
}
