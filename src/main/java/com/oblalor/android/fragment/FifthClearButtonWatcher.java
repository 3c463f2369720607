/*
 * Keeps the confirm field's clear button in step with the edited text: visible while any text is
 * present, gone once it is empty.
 */
package com.oblalor.android.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FifthClearButtonWatcher implements TextWatcher {
	final RegisterFragment owner;

	FifthClearButtonWatcher(RegisterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// onTextChanged receives the text after the edit, so a deletion that empties the field
		// hides the button at once.
		if (s.length() > 0) {
			owner.confirmClear.setVisibility(View.VISIBLE);
		} else {
			owner.confirmClear.setVisibility(View.GONE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Do nothing.
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Do nothing.
	}
}
