/*
 * Text watcher for codeInput that keeps codeClearButton visible exactly while the field holds
 * text, and only onTextChanged acts.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegisterCodeWatcher implements TextWatcher {

	final GJLifeRegisterActivity activity;

	RegisterCodeWatcher(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {

	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// Checks the whole text s rather than the changed range, so deleting the last character
		// leaves length 0 and hides the button.
		if (s.length() > 0) {
			activity.codeClearButton.setVisibility(View.VISIBLE);
		} else {
			activity.codeClearButton.setVisibility(View.GONE);
		}

	}

	@Override
	public final void afterTextChanged(final Editable s) {
	}
}
