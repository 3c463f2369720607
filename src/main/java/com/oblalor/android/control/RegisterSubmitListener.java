package com.oblalor.android.control;

import android.view.View;

/**
 * Click listener for the register button
 */
final class RegisterSubmitListener implements View.OnClickListener {

	/**
	 * Parent activity reference
	 */
	final GJLifeRegisterActivity activity;

	/**
	 * Constructor, takes parent activity reference
	 * 
	 * @param activity
	 *            The parent activity
	 */
	RegisterSubmitListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	/**
	 * For the register button submit the form
	 */
	@Override
	public final void onClick(final View v) {
		// Every check and request is left to the activity's submit method.
		activity.submit();
	}
}
