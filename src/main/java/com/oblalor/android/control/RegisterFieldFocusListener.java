/*
 * Shows fieldClearButton when fieldInput gains focus with text in it and hides it on focus loss.
 * An empty field gaining focus leaves the button unchanged.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterFieldFocusListener implements View.OnFocusChangeListener {
	final GJLifeRegisterActivity activity;

	RegisterFieldFocusListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			if (activity.fieldInput.getText().length() > 0) {
				activity.fieldClearButton.setVisibility(View.VISIBLE);
			}
		} else {
			activity.fieldClearButton.setVisibility(View.GONE);
		}
	}
}
