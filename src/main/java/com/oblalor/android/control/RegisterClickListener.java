/*
 * Opens RegisterActivity from the login screen with request code 200, after recording user trace
 * 513. The login's fromSource is passed as "extra_from", and the result comes back to the login
 * activity.
 */
package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;

final class RegisterClickListener implements View.OnClickListener
{
    RegisterClickListener(GJLifeLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        GJApplication.getErrorReporter().recordUserTrace(513);
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("extra_from", activity.fromSource);
        activity.startActivityForResult(intent, 200);
    }

    final GJLifeLoginActivity activity;
}
