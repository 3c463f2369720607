/*
 * Makes the username input's cursor visible on any touch.
 */
package com.oblalor.android.jobs.activity;

import android.view.MotionEvent;
import android.view.View;

final class PasswordTouchListener implements View.OnTouchListener {
    final LoginActivity activity;

    PasswordTouchListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        activity.userNameInput.setCursorVisible(true);
        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }
}
