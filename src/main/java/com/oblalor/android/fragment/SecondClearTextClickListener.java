/*
 * Empties the captcha input when its clear button is clicked; TextView treats setText(null) as
 * empty text.
 */
package com.oblalor.android.fragment;

import android.view.View;

final class SecondClearTextClickListener implements View.OnClickListener {
	final RegisterFragment owner;

	SecondClearTextClickListener(RegisterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.captchaInput.setText(null);
	}
}
