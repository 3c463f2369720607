/*
 * Tracks the comment text. After each change it copies the text into the activity's content and
 * shows a count such as "120/1000". When beforeText is longer than 1000, it trims the character
 * before the cursor and puts the text back into the edit field.
 */
package com.oblalor.android.jobs.control;

import android.text.Editable;
import android.text.TextWatcher;

final class SubmitCommentTextWatcher implements TextWatcher
{
	private CharSequence beforeText;
	private int selectionStart;
	private int selectionEnd;
	
	final JobsActivitySubmitCompanyComment activity;
	
	SubmitCommentTextWatcher(JobsActivitySubmitCompanyComment activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		beforeText = s;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{
		int length = s.length();
		activity.content = s.toString();
		

		activity.countHint.setText(length + "/1000");
		selectionStart = activity.contentEdit.getSelectionStart();
		selectionEnd = activity.contentEdit.getSelectionEnd();

		if (beforeText.length() > 1000)
		{
			int tempSelection = selectionStart - 1;
			// With the cursor at 1002 and no selection, delete(1001, 1002) removes the one
			// character before the cursor, and the selection is then set to 1001.
			s.delete(selectionStart - 1, selectionEnd);
			activity.contentEdit.setText(s);
			activity.contentEdit.setSelection(tempSelection);
		}
	}
}
