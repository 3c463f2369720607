/*
 * Schedules a full unread-count refresh on MainActivity after a successful login; a failed login
 * does nothing.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.lib.login.LoginCallback;

final class MainLoginCallback implements LoginCallback {
    final MainActivity activity;

    MainLoginCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onLoginComplete(boolean success) {
        if (success)
            activity.postDelayedRefresh(true, 0);
    }
}
