/*
 * Completes a successful login: it stores or forgets the account according to the auto-login
 * checkbox, dismisses the progress dialog, shows a toast, and finishes LoginActivity with
 * RESULT_OK.
 */
package com.oblalor.android.jobs.activity;

import android.app.Activity;
import android.content.Intent;

import com.oblalor.android.lib.login.LoginHelper;

final class LoginSuccessRunnable implements Runnable {
    final LoginActivity activity;

    LoginSuccessRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.autoLoginCheck.isChecked()) {
            // The saved entry gets an empty password; only the username and the third-party
            // nickname are kept.
            LoginHelper.saveAccount(activity.username, "", activity.thirdPartyNickName);
        } else {
            LoginHelper.clearSavedAccount();
        }

        activity.preDismissDialog(671);
        activity.toast("登录成功");
        Intent result = new Intent();
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
