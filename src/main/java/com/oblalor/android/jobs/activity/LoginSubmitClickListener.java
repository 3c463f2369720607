package com.oblalor.android.jobs.activity;

import android.view.View;

final class LoginSubmitClickListener implements View.OnClickListener
{
	LoginSubmitClickListener(LoginActivity owner)
	{
		activity = owner;
	}

	final LoginActivity activity;

	@Override
	public void onClick(View view)
	{
		// Only asks the activity for a new random code. No submission happens here.
		activity.refreshRandomCode();
	}
}
