/*
 * Shows textClearButton when textInput gains focus with text in it and hides it on focus loss. An
 * empty field gaining focus leaves the button unchanged.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterInputFocusListener implements View.OnFocusChangeListener {
	final GJLifeRegisterActivity activity;

	RegisterInputFocusListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			if (activity.textInput.getText().length() > 0) {
				activity.textClearButton.setVisibility(View.VISIBLE);
			}
		} else {
			activity.textClearButton.setVisibility(View.GONE);
		}
	}
}
