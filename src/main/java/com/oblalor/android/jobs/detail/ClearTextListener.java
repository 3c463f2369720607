/*
 * Click listener that empties the confirmation password field of a RegisterFragment each time the
 * view it is attached to is clicked.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

/**
 * 清除文本
 */
final class ClearTextListener implements View.OnClickListener {
    final RegisterFragment fragment;

    ClearTextListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.confirmPasswordEdit.setText("");
    }
}
