/*
 * Reloads the SMS list through loadSmsList when the failure dialog's button is clicked, leaving
 * pageIndex unchanged.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class SmsDeleteRetryListener implements DialogInterface.OnClickListener {

	final SmsDeleteListHttpListener owner;

	SmsDeleteRetryListener(SmsDeleteListHttpListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		owner.activity.loadSmsList();
	}
}
