package com.oblalor.android.jobs.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the warning text while the input is shorter than 5 characters and hides it at 5 or more.
 */
final class ReportTextWatcher implements TextWatcher
{
    ReportTextWatcher(ReportForJobsActivity reportForJobsActivity)
    {
        this.activity = reportForJobsActivity;
    }

    final ReportForJobsActivity activity;

    public final void afterTextChanged(Editable s)
    {
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int i, int j, int k)
    {
        if (paramCharSequence.toString().length() >= 5)
        {
            // 8 is View.GONE and 0 is View.VISIBLE; with 4 characters the warning shows, with 5 it
            // hides.
            this.activity.warningText.setVisibility(View.GONE);
            return;
        } 
        this.activity.warningText.setVisibility(View.VISIBLE);
    }
}
