/*
 * Confirm handler for JobsCollectActivity. It deletes the selected entries with
 * deleteSelected(true) and shows the delete_success toast only when that call returns true. It
 * then refreshes the list either way.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

import com.oblalor.android.StringIds;

final class CollectConfirmClickListener implements DialogInterface.OnClickListener {
	final JobsCollectActivity activity;

	CollectConfirmClickListener(JobsCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.activity.deleteSelected(true))
			this.activity.toast(this.activity.getString(StringIds.delete_success));
		this.activity.refreshList();
	}
}
