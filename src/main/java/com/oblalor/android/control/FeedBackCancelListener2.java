package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * Cancelling the feedback dialog closes the whole feedback activity rather than leaving it open
 * behind.
 */
final class FeedBackCancelListener2 implements DialogInterface.OnCancelListener
{
	final FeedBackActivity activity;

	FeedBackCancelListener2(FeedBackActivity paramFeedBackActivity)
	{
		this.activity = paramFeedBackActivity;
	}

	public final void onCancel(DialogInterface paramDialogInterface)
	{
		this.activity.finish();
	}
}
