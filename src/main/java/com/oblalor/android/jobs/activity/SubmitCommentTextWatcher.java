package com.oblalor.android.jobs.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Tracks the good-comment text and its count against 1000 characters, and trims input past the
 * limit.
 */
final class SubmitCommentTextWatcher
    implements TextWatcher
{

    SubmitCommentTextWatcher(SubmitCompanyCommentActivity submitCompanyCommentActivity)
    {
        activity = submitCompanyCommentActivity;
    }

    public void afterTextChanged(Editable editable)
    {
        int i = editable.length();
        activity.goodContent = editable.toString();
        activity.goodCharCount.setText((new StringBuilder()).append(i).append("/1000").toString());
        // The error hint hides at 10 or more characters; it is not shown again here when the text
        // gets shorter.
        if (i >= 10)
            activity.goodError.setVisibility(View.GONE);
        selectionStart = activity.goodEditText.getSelectionStart();
        selectionEnd = activity.goodEditText.getSelectionEnd();
        // drop the character just typed once the text exceeds 1000 characters
        if (previousText.length() > 1000)
        {
            int j = -1 + selectionStart;
            // Deletes from one before the cursor to the selection end, e.g. a cursor at 1001
            // removes character 1000.
            editable.delete(-1 + selectionStart, selectionEnd);
            activity.goodEditText.setText(editable);
            // setText moves the cursor, so it is put back where the deleted text began.
            activity.goodEditText.setSelection(j);
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        previousText = charsequence;
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    final SubmitCompanyCommentActivity activity;
    private CharSequence previousText;
    private int selectionEnd;
    private int selectionStart;
}
