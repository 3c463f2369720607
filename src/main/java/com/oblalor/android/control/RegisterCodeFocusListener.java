/*
 * Shows codeClearButton when codeInput gains focus with text in it and hides it on focus loss. An
 * empty field gaining focus leaves the button unchanged.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterCodeFocusListener implements View.OnFocusChangeListener {
	final GJLifeRegisterActivity activity;

	RegisterCodeFocusListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			if (activity.codeInput.getText().length() > 0) {
				activity.codeClearButton.setVisibility(View.VISIBLE);
			}
		} else {
			activity.codeClearButton.setVisibility(View.GONE);
		}
	}
}
