/*
 * On click, switches the activity into search mode by calling enterSearchMode with true.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final XiaoQuListActivity activity;

	RefreshClickListener(final XiaoQuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		XiaoQuListActivity.enterSearchMode(this.activity, true);
	}
}
