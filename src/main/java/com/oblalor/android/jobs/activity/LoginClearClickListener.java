/*
 * Clears the random code input field when the clear button is clicked.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class LoginClearClickListener implements View.OnClickListener
{
	LoginClearClickListener(LoginActivity owner)
	{
		activity = owner;
	}

	final LoginActivity activity;

	@Override
	public void onClick(View view)
	{
		activity.randomCodeInput.setText(null);
	}
}
