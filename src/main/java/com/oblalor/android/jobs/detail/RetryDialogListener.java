/*
 * Restarts the category download from the failure dialog whichever button was pressed: the
 * progress view shows again and a request without a Version goes out through the fragment's shared
 * listener.
 */
package com.oblalor.android.jobs.detail;

import android.content.DialogInterface;
import android.view.View;

import com.oblalor.android.jobs.JobCategoryCache;

class RetryDialogListener implements DialogInterface.OnClickListener {
	final CategoryHttpListener owner;

	RetryDialogListener(final CategoryHttpListener httplistener) {
		owner = httplistener;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		owner.owner.progressLayout.setVisibility(View.VISIBLE);

		JobCategoryCache.requestWantedTagList(owner.owner.activity, owner.owner.httpListener,
				null);
	}

}
