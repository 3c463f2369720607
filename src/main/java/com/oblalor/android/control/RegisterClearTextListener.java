/*
 * Click listener that clears the register activity's textInput, since setText(null) leaves a
 * TextView empty.
 */
package com.oblalor.android.control;

import android.view.View;

final class RegisterClearTextListener implements View.OnClickListener {

	final GJLifeRegisterActivity activity;

	RegisterClearTextListener(final GJLifeRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.textInput.setText(null);
	}
}
