package com.oblalor.android.lifeservice;

import android.content.DialogInterface;

/**
 * Dialog listener that passes the stored phone and chooseType to the activity when any button is pressed.
 */
final class DialogChoiceListener implements DialogInterface.OnClickListener {
	final GoodCompanyActivity activity;
	final String phone;
	final int   chooseType;

	DialogChoiceListener(final GoodCompanyActivity activity, final String phone, final int chooseType) {
		this.activity = activity;
		this.phone = phone;
		this.chooseType = chooseType;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		GoodCompanyActivity.callPhone(this.activity, this.phone, this.chooseType);
	}
}
