/*
 * Handles the reply to the resume check on the job post detail screen. When the parsed result
 * lists resumes, the resume chooser is shown; otherwise the user is invited to create one. A
 * failed request shows an alert.
 */
package com.oblalor.android.jobs.control;

import java.io.InputStream;

import com.oblalor.android.StringIds;
import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class ResumeCheckCallback extends RequestHandler {
	final JobsPostDetailActivity activity;

	ResumeCheckCallback(JobsPostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete(ServiceRequest request) {
		// When the activity is finishing, the method returns before the progress dialog is
		// dismissed.
		if (activity.isFinishing()) {
			return;
		}

		activity.dismissProgressDialog();
		if (request.resultCode == 0) {
			InputStream responseStream = (InputStream) request.responseStream;
			ActionResult result = JsonResponseParser.parseJobsResponse(responseStream);

			// A null result, a null resume list or an empty one all lead to the create-resume
			// prompt.
			if (result != null && result.resumes != null && result.resumes.size() > 0) {
				JobsPostDetailActivity.showResumeChooser(activity, result);
			} else {
				activity.showConfirmDialog("免费创建简历",
						"您还没有任何简历，快去创建吧！",
						new ResumeDialogClickListener(this),
						new CancelDialogClickListener(this));
			}
		} else {
			activity.showAlertDialog("提示",
					activity.getString(StringIds.request_failed_message),
					new LoadFailedDismissListener(this));
		}
	}
}
