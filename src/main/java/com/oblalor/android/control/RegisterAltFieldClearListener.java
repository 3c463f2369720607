/*
 * Click listener that empties the register activity's altFieldInput by setting its text to an
 * empty string.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterAltFieldClearListener implements View.OnClickListener {
	final GJLifeRegisterActivity activity;

	RegisterAltFieldClearListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.altFieldInput.setText("");
	}
}
