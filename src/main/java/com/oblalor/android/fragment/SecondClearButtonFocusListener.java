/*
 * Shows the captcha field's clear button on focus only when the field already holds text, and
 * hides it whenever the field loses focus.
 */
package com.oblalor.android.fragment;

import android.view.View;

final class SecondClearButtonFocusListener implements View.OnFocusChangeListener {
	final RegisterFragment owner;

	SecondClearButtonFocusListener(RegisterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (owner.captchaInput.getText().length() > 0) {
				owner.captchaClear.setVisibility(View.VISIBLE);
			}
		} else {
			owner.captchaClear.setVisibility(View.GONE);
		}
	}
}
