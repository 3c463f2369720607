/*
 * Closes the dialog held by the given CustomSpinner when the clicked view is tapped.
 */
package com.oblalor.android.ui;

import android.view.View;

/**
 * 点击后关闭弹出框。
 */
final class SpinnerDismissListener implements View.OnClickListener {

    final CustomSpinner spinner;

    SpinnerDismissListener(CustomSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public final void onClick(View v) {
        spinner.dialog.dismiss();
    }
}
