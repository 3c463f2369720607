/*
 * Empties the captcha field on tap; TextView treats a null text as empty, so RandomCodeTextWatcher
 * then hides this clear button.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

final class RandomCodeClearListener implements View.OnClickListener {
    final RegisterFragment fragment;

    RandomCodeClearListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.randomCodeEdit.setText(null);
    }
}
