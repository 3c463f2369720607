/*
 * Empties the password input of the owning RegisterFragment when its clear button is clicked.
 */
package com.oblalor.android.fragment;

import android.view.View;

final class FourthClearTextClickListener implements View.OnClickListener {
	final RegisterFragment owner;

	FourthClearTextClickListener(RegisterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.passwordInput.setText("");
	}
}
