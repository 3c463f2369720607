/*
 * Text watcher for the report input that shows warningText while the text is shorter than 5
 * characters and hides it at 5 or more; only onTextChanged does anything.
 */
package com.oblalor.android.jobs.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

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

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The length is taken from the whole current text, not from the edited range.
        if (s.toString().length() >= 5)
        {
            // With 4 characters the warning shows, with 5 it hides.
            this.activity.warningText.setVisibility(View.GONE);
            return;
        } 
        this.activity.warningText.setVisibility(View.VISIBLE);
    }
}
