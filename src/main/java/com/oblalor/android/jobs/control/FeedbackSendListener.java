/*
 * Completion listener for the feedback request of JobsPostContentActivity. It reads the request's
 * resultCode and reports through the activity's uiHandler, marking the feedback as sent on success
 * so later replies are dropped.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.os.Message;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.StringIds;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * Handles the reply to the feedback sent on a post.
 *
 */
final class FeedbackSendListener implements CompletionListener {

	/**
	 * Used only in the success branch's AppDataUtil call; the activity is held separately.
	 */
	final Context context;
	final JobsPostContentActivity activity;

	FeedbackSendListener(JobsPostContentActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Ignores the reply once the activity is finishing or the feedback has already been sent, so a
	 * late or duplicate reply never updates a closed page or reports success twice.
	 */
	@Override
	public final void onHttpComplete(ServiceRequest request) {
		if (activity.isFinishing() || activity.feedbackSent) {
			return;
		}

		// A non-zero result code is an error: it goes to the UI handler as message 4, carrying the
		// code in arg1.
		if (request.resultCode != 0) {
			Message message = activity.uiHandler
							.obtainMessage(4);
			message.arg1 = request.resultCode;
			activity.uiHandler.sendMessage(message);
		} else {
			// Setting feedbackSent here is what makes the guard at the top return early for any
			// later reply on this activity.
			JobsPostContentActivity.setFeedbackSent(activity, true);
			AppDataUtil.setHasPhone(context, activity
							.getString(StringIds.sendSuccess));
		}

		// Runs on both success and failure, so message 3 with arg1 1 is always sent once the first
		// check passes.
		Message message = activity.uiHandler
						.obtainMessage(3);
		message.arg1 = 1;
		activity.uiHandler.sendMessage(message);
	}

}
