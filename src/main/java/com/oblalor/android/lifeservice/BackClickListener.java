/*
 * Click handler that passes any click to the activity's onBackPressed, so it acts like the system
 * back key.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final XiaoQuListActivity activity;

	BackClickListener(final XiaoQuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.onBackPressed();
	}
}
