/*
 * Empties the username field on tap; UsernameTextWatcher then sees an empty field and hides this
 * clear button.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;
import android.view.View.OnClickListener;

final class UsernameClearListener implements OnClickListener {
    final RegisterFragment fragment;

    UsernameClearListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.usernameEdit.setText("");
    }
}
