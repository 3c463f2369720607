/*
 * Empties the email field on tap; EmailTextWatcher then sees an empty field and hides this clear
 * button.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

final class EmailClearListener implements View.OnClickListener {
    final RegisterFragment fragment;

    EmailClearListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.emailEdit.setText("");
    }
}
