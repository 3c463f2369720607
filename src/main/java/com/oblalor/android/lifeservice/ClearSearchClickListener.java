/*
 * Click handler that clears the activity's search box by setting its text to an empty string.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

final class ClearSearchClickListener implements View.OnClickListener {
	final XiaoQuListActivity activity;

	ClearSearchClickListener(final XiaoQuListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		this.activity.searchInput.setText("");
	}
}
