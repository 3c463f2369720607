/*
 * Click handler on the photo upload screen that asks the activity to confirm leaving through
 * confirmExit.
 */
package com.oblalor.android.control;

import android.view.View;

final class PhoneUploadClickListener implements View.OnClickListener {
	final PhoneUploadPhotoActivity activity;

	PhoneUploadClickListener(PhoneUploadPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.confirmExit();
	}
}
