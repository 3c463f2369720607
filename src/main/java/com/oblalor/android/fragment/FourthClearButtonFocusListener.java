/*
 * Shows the password field's clear button on focus only when the field already holds text, and
 * hides it whenever the field loses focus.
 */
package com.oblalor.android.fragment;

import android.view.View;

final class FourthClearButtonFocusListener implements View.OnFocusChangeListener {
	final RegisterFragment owner;

	FourthClearButtonFocusListener(RegisterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (owner.passwordInput.getText().length() > 0) {
				owner.passwordClear.setVisibility(View.VISIBLE);
			}
		} else {
			owner.passwordClear.setVisibility(View.GONE);
		}
	}
}
