/*
 * Shows the email field's clear button on focus only when the field already holds text, and hides
 * it whenever the field loses focus.
 */
package com.oblalor.android.fragment;

import android.view.View;

final class ClearButtonFocusListener implements View.OnFocusChangeListener {
	final RegisterFragment owner;

	ClearButtonFocusListener(RegisterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (owner.emailInput.getText().length() > 0) {
				owner.emailClear.setVisibility(View.VISIBLE);
			}
		} else {
			owner.emailClear.setVisibility(View.GONE);
		}
	}
}
