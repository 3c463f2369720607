/*
 * Cancel listener bound to one FeedBackActivity; it keeps the activity only so that it can finish
 * it.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Cancelling the feedback dialog closes the whole feedback activity rather than leaving it open
 * behind.
 */
final class FeedBackFinishOnCancelListener implements DialogInterface.OnCancelListener
{
	final FeedBackActivity activity;

	FeedBackFinishOnCancelListener(FeedBackActivity activity)
	{
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog)
	{
		// Any cancel ends the activity, whether it came from the back key or a touch outside.
		this.activity.finish();
	}
}
