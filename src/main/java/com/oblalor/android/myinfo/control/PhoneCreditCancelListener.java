/*
 * Finishes PhoneCreditActivity when a dialog it is set on gets cancelled, for example by the back
 * key.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class PhoneCreditCancelListener implements DialogInterface.OnCancelListener {

	final PhoneCreditActivity activity;

	PhoneCreditCancelListener(PhoneCreditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
