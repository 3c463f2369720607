/*
 * Button handler for the dialog shown on Code -3: it cancels the dialog when one is given, then
 * relaunches the comment list through launchTemplate with the activity's cateId.
 */
package com.oblalor.android.jobs.control;

import android.content.DialogInterface;

/***
 * Confirm dialog on-click listener.
 *
 */
final class CompanyCommentRetryListener implements DialogInterface.OnClickListener
{
	final CompanyCommentListCallback parent;

    CompanyCommentRetryListener(CompanyCommentListCallback companyCommentElement)
	{
		this.parent = companyCommentElement;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (dialog != null)
		{
			dialog.cancel();
		}
		JobsActivityCompanyCommentList.launchTemplate(parent.activity, parent.activity.cateId);
	}
}
