/*
 * Click listener that empties the register activity's fieldInput by setting its text to an empty
 * string.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterFieldClearListener implements View.OnClickListener {
	final GJLifeRegisterActivity activity;

	RegisterFieldClearListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.fieldInput.setText("");
	}
}
