/*
 * Dialog button handler that calls JobsCollectActivity.clearAll; the which argument is not read,
 * so every button it is attached to clears the list.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class CollectDialogClickListener implements DialogInterface.OnClickListener {
	final JobsCollectActivity activity;

	CollectDialogClickListener(JobsCollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.clearAll();
	}
}
