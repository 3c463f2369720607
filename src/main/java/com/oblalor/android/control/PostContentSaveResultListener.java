/*
 * Completion listener for saving feedback from the post content activity; it reports the outcome
 * through the activity's UI handler. On failure it sends message 4 with the result code in arg1.
 * On success it clears the feedback draft and toasts the saved message. Either way it then sends
 * message 3 with arg1 set to 1.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.os.Message;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.StringIds;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class PostContentSaveResultListener implements CompletionListener {

	PostContentSaveResultListener(PostContentActivity activity, Context context) {
		this.activity = activity;
		this.context = context;

	}

	public final void onHttpComplete(ServiceRequest request) {
		// Nothing is sent once the activity is finishing or its userCalled flag is set.
		if ((!(this.activity.isFinishing())) && (!(this.activity.userCalled))) {
			if (request.resultCode != 0) {
				Message message = this.activity.uiHandler.obtainMessage(4);
				message.arg1 = request.resultCode;
				this.activity.uiHandler.sendMessage(message);
			} else {
				this.activity.clearFeedbackDraft();
				AppDataUtil.showToast(this.context, this.activity.getString(StringIds.saveSucceeded));
			}
			Message finishMessage = this.activity.uiHandler.obtainMessage(3);
			finishMessage.arg1 = 1;
			this.activity.uiHandler.sendMessage(finishMessage);
		}
	}

	final PostContentActivity activity;
	
	final Context context;



};
