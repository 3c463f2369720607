package com.oblalor.android.lifeservice;

import android.content.DialogInterface;

/**
 * Dialog listener that passes the stored title and x to the activity when any button is pressed.
 */
final class DialogChoiceListener implements DialogInterface.OnClickListener {
	final GoodCompanyActivity activity;
	final String title;
	final int   x;

	DialogChoiceListener(final GoodCompanyActivity activity, final String title, final int x) {
		this.activity = activity;
		this.title = title;
		this.x = x;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		GoodCompanyActivity.callPhone(this.activity, this.title, this.x);
	}
}
