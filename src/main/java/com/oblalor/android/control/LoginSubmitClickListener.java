package com.oblalor.android.control;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblalor.android.GJApplication;

/**
 * Click listener for the login submit button
 */
final class LoginSubmitClickListener implements View.OnClickListener {

	/**
	 * Parent activity reference
	 */
	final GJLifeLoginActivity activity;

	/**
	 * Constructor, receives an activity reference
	 * 
	 * @param activity
	 *            The parent activity reference
	 */
	LoginSubmitClickListener(final GJLifeLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Performs login when the submit button is clicked
	 */
	@Override
	public final void onClick(final View v) {
		// Event 512 is logged before any validation, so it counts attempts, not successful logins.
		GJApplication.getErrorReporter().recordUserTrace(512);
		// hide the soft keyboard
		final InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the window token of activity.inputView, so the keyboard is hidden for the window
		// holding that input.
		imm.hideSoftInputFromWindow(activity.inputView.getApplicationWindowToken(), 0);
		// perform the login.
		activity.login(null, null);
	}
}
