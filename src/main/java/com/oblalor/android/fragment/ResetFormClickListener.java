/*
 * Submit handler for the registration form: hides the four inline error labels left from an
 * earlier attempt, closes the soft keyboard, then calls validateAndRegister.
 */
package com.oblalor.android.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ResetFormClickListener implements View.OnClickListener {
	final RegisterFragment owner;

	ResetFormClickListener(RegisterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.usernameError.setVisibility(View.GONE);
		owner.passwordError.setVisibility(View.GONE);
		owner.confirmError.setVisibility(View.GONE);
		owner.emailError.setVisibility(View.GONE);

		// 关闭软键盘
		InputMethodManager imm = (InputMethodManager) owner.registerActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The clicked view's window token names the window whose keyboard is closed; flag 0 adds
		// no conditions.
		imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);

		owner.validateAndRegister();
	}
}
