/*
 * Shows the confirm field's clear button on focus only when the field already holds text, and
 * hides it whenever the field loses focus.
 */
package com.oblalor.android.fragment;

import android.view.View;

final class FifthClearButtonFocusListener implements View.OnFocusChangeListener {
	final RegisterFragment owner;

	FifthClearButtonFocusListener(RegisterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (owner.confirmInput.getText().length() > 0) {
				owner.confirmClear.setVisibility(View.VISIBLE);
			}
		} else {
			owner.confirmClear.setVisibility(View.GONE);
		}
	}
}
