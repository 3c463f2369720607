/*
 * Closes the activity's time picker dialog on click; the dialog field is read directly, so it must
 * already exist.
 */
package com.oblalor.android.control;

import android.view.View;

final class PrecontractDismissClickListener
    implements android.view.View.OnClickListener
{

    final PrecontractRefreshActivity activity;

    PrecontractDismissClickListener(PrecontractRefreshActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.timePickerDialog.dismiss();
    }
}
