package com.oblalor.android.publish.ui;

import android.view.View;

/**
 * Cancel button: closes without picking.
 */
class ResumePositionDialog$1 implements android.view.View.OnClickListener
{
    final ResumePositionDialog dialog;

    ResumePositionDialog$1(ResumePositionDialog resumepositiondialog)
    {
        dialog = resumepositiondialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
