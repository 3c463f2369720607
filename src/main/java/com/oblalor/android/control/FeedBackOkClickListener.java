/*
 * Dialog click listener bound to one FeedBackActivity, which it keeps in the package-visible
 * activity field.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

final class FeedBackOkClickListener implements DialogInterface.OnClickListener
{
	final FeedBackActivity activity;

	FeedBackOkClickListener(FeedBackActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
	}
}
