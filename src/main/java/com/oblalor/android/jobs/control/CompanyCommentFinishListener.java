/*
 * Dialog button handler that finishes the comment list activity reached through the web view
 * client's list field when the button is pressed.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

final class CompanyCommentFinishListener implements DialogInterface.OnClickListener
{
	final CompanyCommentWebViewClient parent;

    CompanyCommentFinishListener(CompanyCommentWebViewClient dialog)
	{
		this.parent = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		parent.list.finish();
	}
}
