/*
 * Empties the username input of the owning RegisterFragment when its clear button is clicked.
 */
package com.oblalor.android.fragment;

import android.view.View;

final class ThirdClearTextClickListener implements View.OnClickListener {
	final RegisterFragment owner;

	ThirdClearTextClickListener(RegisterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.usernameInput.setText("");
	}
}
