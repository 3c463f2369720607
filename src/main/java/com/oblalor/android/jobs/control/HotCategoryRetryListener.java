/*
 * Resends the hot category request when the retry button of the failure dialog is pressed, first
 * showing the owner's loading layout. It reuses the same callback, whose UI updates are enabled
 * because only such callbacks show the dialog.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.jobs.JobCategoryCache;

final class HotCategoryRetryListener implements DialogInterface.OnClickListener {
	final HotCategoryRequestCallback callback;

	HotCategoryRetryListener(HotCategoryRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		callback.owner.loadingLayout.setVisibility(View.VISIBLE);
		JobCategoryCache.requestHotPv(
				callback.owner.mainActivity,
				callback,
				false);
	}
}
