/*
 * Stores SystemClock.elapsedRealtime in the activity's lastClickTime each time the popup window is
 * dismissed.
 */
package com.oblalor.android.control;

import android.os.SystemClock;
import android.widget.PopupWindow;

final class HouseAgentPopupDismissListener implements PopupWindow.OnDismissListener {
	final HouseAgentPostListActivity activity;

	HouseAgentPopupDismissListener(final HouseAgentPostListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		activity.lastClickTime = SystemClock.elapsedRealtime();
	}
}
