/*
 * Click handler on the register screen that hides the four tip views, dismisses the soft keyboard,
 * then runs the activity's input validation.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class RegisterHideKeyboardListener implements View.OnClickListener {
	final GJLifeRegisterActivity activity;

	RegisterHideKeyboardListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.altFieldTip.setVisibility(View.GONE);
		activity.codeTip.setVisibility(View.GONE);
		activity.fieldTip.setVisibility(View.GONE);
		activity.otherTip.setVisibility(View.GONE);
		final InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		// Validation runs after the tips are hidden, so any tip it shows again is not cleared by
		// this click.
		activity.validateInput();
	}
}
