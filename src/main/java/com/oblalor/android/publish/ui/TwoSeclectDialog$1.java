package com.oblalor.android.publish.ui;

import android.view.View;

// 取消
class TwoSeclectDialog$1 implements android.view.View.OnClickListener
{
    /**
     * Cancel handler for TwoSeclectDialog.
     */
    final TwoSeclectDialog dialog;

    TwoSeclectDialog$1(TwoSeclectDialog twoseclectdialog)
    {
        dialog = twoseclectdialog;
    }

    @Override
    public void onClick(View view)
    {
        // Only closes the dialog. Nothing is passed back.
        dialog.dismiss();
    }
}
