/*
 * Shows the clear button for the random code field when the field gains focus with text already
 * entered, and hides it whenever focus leaves.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class LoginFocusListener implements View.OnFocusChangeListener
{
	LoginFocusListener(LoginActivity owner)
	{
		activity = owner;
	}

	final LoginActivity activity;

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			if (activity.randomCodeInput.getText().length() > 0)
			{
				activity.clearRandomCodeButton.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			activity.clearRandomCodeButton.setVisibility(View.GONE);
		}
	}
}
