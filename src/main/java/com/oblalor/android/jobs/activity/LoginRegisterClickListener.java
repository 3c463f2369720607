/*
 * Records a user trace event and opens the registration screen for a result, with request code
 * 200, which the login screen receives in onActivityResult.
 */
package com.oblalor.android.jobs.activity;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;

final class LoginRegisterClickListener implements View.OnClickListener
{
	LoginRegisterClickListener(LoginActivity owner)
	{
		activity = owner;
	}

	final LoginActivity activity;

	@Override
	public void onClick(View view)
	{
		GJApplication.getErrorReporter().recordUserTrace(513);
		Intent intent = new Intent(activity, RegisterActivity.class);
		activity.startActivityForResult(intent, 200);
	}
}
