package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Input watcher for a login input field. If the user starts entering text
 * show the delete button for clearing the input
 */
final class LoginInputWatcher implements TextWatcher {

	/**
	 * Parent activity reference
	 */
	final GJLifeLoginActivity activity;

	/**
	 * Constructor, receives the parent activity reference
	 * 
	 * @param activity
	 *            The parent activity
	 */
	LoginInputWatcher(final GJLifeLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * No pre task
	 */
	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	/**
	 * Change the visibility of clear button depending of the length of text
	 * entered
	 */
	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// Uses the full text length, not the change counts, so pasting or deleting any amount
		// updates the button correctly.
		if (s.length() > 0) {
			activity.clearInputButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearInputButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Not needed
	 */
	@Override
	public final void afterTextChanged(final Editable s) {
	}
}
