/*
 * Empties the username field when its clear button is tapped; TextView treats a null text as an
 * empty one.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class UsernameClearClickListener implements View.OnClickListener {
    final LoginActivity activity;

    UsernameClearClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.userNameInput.setText(null);
    }
}
