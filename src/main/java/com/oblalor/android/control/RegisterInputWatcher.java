/*
 * Text watcher for textInput that keeps textClearButton visible exactly while the field holds
 * text, and only onTextChanged acts.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class RegisterInputWatcher implements TextWatcher {

	final GJLifeRegisterActivity activity;

	RegisterInputWatcher(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {

	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// Checks the whole text s rather than the changed range, so clearing the field leaves
		// length 0 and hides the button.
		if (s.length() > 0) {
			activity.textClearButton.setVisibility(View.VISIBLE);
		} else {
			activity.textClearButton.setVisibility(View.GONE);
		}
	}

	@Override
	public final void afterTextChanged(final Editable s) {
	}
}
