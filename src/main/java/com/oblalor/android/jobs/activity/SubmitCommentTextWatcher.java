/*
 * Watches the good-comment edit box. After each change it copies the text into goodContent, shows
 * a length/1000 counter and hides the error once there are 10 or more characters.
 * beforeTextChanged saves the pre-edit text, and afterTextChanged uses it to decide whether to
 * delete the newly typed character.
 */
package com.oblalor.android.jobs.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SubmitCommentTextWatcher
    implements TextWatcher
{

    SubmitCommentTextWatcher(SubmitCompanyCommentActivity submitCompanyCommentActivity)
    {
        activity = submitCompanyCommentActivity;
    }

    public void afterTextChanged(Editable editable)
    {
        int length = editable.length();
        activity.goodContent = editable.toString();
        // For example, 12 characters display "12/1000".
        activity.goodCharCount.setText((new StringBuilder()).append(length).append("/1000").toString());
        // Below 10 characters the error's visibility is left as it is.
        if (length >= 10)
            activity.goodError.setVisibility(View.GONE);
        selectionStart = activity.goodEditText.getSelectionStart();
        selectionEnd = activity.goodEditText.getSelectionEnd();
        // drop the character just typed once the text exceeds 1000 characters
        if (previousText.length() > 1000)
        {
            int cursor = -1 + selectionStart;
            editable.delete(-1 + selectionStart, selectionEnd);
            activity.goodEditText.setText(editable);
            // setText moves the cursor, so it is put back where the deleted text began.
            activity.goodEditText.setSelection(cursor);
        }
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
        previousText = text;
    }

    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }

    final SubmitCompanyCommentActivity activity;
    private CharSequence previousText;
    private int selectionEnd;
    private int selectionStart;
}
