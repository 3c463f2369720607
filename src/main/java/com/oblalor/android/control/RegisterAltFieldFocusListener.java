/*
 * Shows altFieldClearButton when altFieldInput gains focus with text in it and hides it on focus
 * loss. Gaining focus on an empty field leaves the button as it was.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterAltFieldFocusListener implements View.OnFocusChangeListener {
	final GJLifeRegisterActivity activity;

	RegisterAltFieldFocusListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			if (activity.altFieldInput.getText().length() > 0) {
				activity.altFieldClearButton.setVisibility(View.VISIBLE);
			}
		} else {
			activity.altFieldClearButton.setVisibility(View.GONE);
		}
	}
}
