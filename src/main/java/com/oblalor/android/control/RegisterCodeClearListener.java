/*
 * Click listener that empties the register activity's codeInput by setting its text to an empty
 * string.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterCodeClearListener implements View.OnClickListener {
	final GJLifeRegisterActivity activity;

	RegisterCodeClearListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.codeInput.setText("");
	}
}
