/*
 * Cancel button of the folder list: it closes GJImgDirsActivity through finishWithCancel.
 */
package com.oblalor.android.album;

import android.view.View;

final class CancelDirsClickListener implements View.OnClickListener {

	final GJImgDirsActivity activity;

	CancelDirsClickListener(final GJImgDirsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finishWithCancel();
	}
}
