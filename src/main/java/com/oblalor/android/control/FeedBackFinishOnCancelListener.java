package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Cancelling the feedback dialog closes the whole feedback activity rather than leaving it open
 * behind.
 */
final class FeedBackFinishOnCancelListener implements DialogInterface.OnCancelListener
{
	final FeedBackActivity activity;

	FeedBackFinishOnCancelListener(FeedBackActivity paramFeedBackActivity)
	{
		this.activity = paramFeedBackActivity;
	}

	public final void onCancel(DialogInterface paramDialogInterface)
	{
		this.activity.finish();
	}
}
