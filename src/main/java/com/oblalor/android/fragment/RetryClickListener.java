/*
 * Reloads the captcha through RegisterFragment.showCaptcha whenever this view is clicked.
 */
package com.oblalor.android.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final RegisterFragment owner;

	RetryClickListener(RegisterFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		RegisterFragment.showCaptcha(owner);
	}
}
