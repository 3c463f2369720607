/*
 * Reads the contact and content fields at click time and passes both to
 * AppDataUtil.savePhoneContent with the tag feedback.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.widget.EditText;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ViewIds;

/**
 * Dialog choice that keeps the typed report (contact and content) as the feedback draft.
 */
final class ReportFeedbackDialogListener
    implements DialogInterface.OnClickListener
{
    final ReportActivity activity;

    ReportFeedbackDialogListener(ReportActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Views are looked up on each click, so the saved text is whatever is typed at that
        // moment.
        String contact = ((EditText) this.activity.findViewById(ViewIds.reportContact)).getText().toString();
        String content = ((EditText) this.activity.findViewById(ViewIds.reportContent)).getText().toString();
        // The button index is ignored, so every button wired to this listener saves the same way.
        AppDataUtil.savePhoneContent(contact, content, "feedback");
    }
}
