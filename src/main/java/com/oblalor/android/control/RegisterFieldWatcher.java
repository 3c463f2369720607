package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Input field watcher. If a text is entered show the clear button
 * 
 */
final class RegisterFieldWatcher implements TextWatcher {

	/**
	 * Parent activity reference
	 */
	final GJLifeRegisterActivity activity;

	/**
	 * Constructor, receives parent activity reference
	 * 
	 * @param activity
	 *            The parent activity
	 */
	RegisterFieldWatcher(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	/**
	 * No logic here
	 */
	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	/**
	 * If text size is positive show clear button, else hide it
	 */
	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// Visibility follows the current total length. An empty field always hides
		// fieldClearButton.
		if (s.length() > 0) {
			activity.fieldClearButton.setVisibility(View.VISIBLE);
		} else {
			activity.fieldClearButton.setVisibility(View.GONE);
		}
	}

	/**
	 * No logic here
	 */
	@Override
	public final void afterTextChanged(final Editable s) {
	}
}
