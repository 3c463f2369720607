/*
 * Shows the username field's clear button on focus only when the field already holds text, and
 * hides it whenever the field loses focus.
 */
package com.oblalor.android.fragment;

import android.view.View;

final class ThirdClearButtonFocusListener implements View.OnFocusChangeListener {
	final RegisterFragment owner;

	ThirdClearButtonFocusListener(RegisterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (owner.usernameInput.getText().length() > 0) {
				owner.usernameClear.setVisibility(View.VISIBLE);
			}
		} else {
			owner.usernameClear.setVisibility(View.GONE);
		}
	}
}
