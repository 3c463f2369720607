/*
 * Back button of the photo browser: it finishes the browser through finishWithResult with
 * "update", not "ok".
 */
package com.oblalor.android.album;

import android.view.View;

final class BrowseBackClickListener implements View.OnClickListener {

	final GJPhotoBrowseActivity activity;

	BrowseBackClickListener(final GJPhotoBrowseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finishWithResult("update");
	}
}
