/*
 * Empties the confirm input of the owning RegisterFragment when its clear button is clicked.
 */
package com.oblalor.android.fragment;

import android.view.View;

final class FifthClearTextClickListener implements View.OnClickListener {
	final RegisterFragment owner;

	FifthClearTextClickListener(RegisterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.confirmInput.setText("");
	}
}
