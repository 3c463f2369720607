/*
 * Empties the email input of the owning RegisterFragment when its clear button is clicked.
 */
package com.oblalor.android.fragment;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
	final RegisterFragment owner;

	ClearTextClickListener(RegisterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.emailInput.setText("");
	}
}
