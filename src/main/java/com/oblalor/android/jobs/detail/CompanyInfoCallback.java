/*
 * Handles the reply to a request about a job post and picks which dialog the owning ChanceFragment
 * shows. A result holding resumes is stored on the fragment and leads to the push dialog. No
 * resumes leads to the create-resume dialog. Codes 1 or 2 offer a retry, and any other non-zero
 * code shows a network error.
 */
package com.oblalor.android.jobs.detail;

import java.io.InputStream;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class CompanyInfoCallback extends RequestHandler {
	final PostData2 job;
	final ChanceFragment owner;

	CompanyInfoCallback(ChanceFragment fragment, PostData2 jobArg) {
		owner = fragment;
		job = jobArg;
	}

	@Override
	public final void onHttpComplete(ServiceRequest request) {
		// Replacing the stream before calling super means later handling of this request sees the
		// parsed result, which onComplete casts to ActionResult.
		request.responseStream = JsonResponseParser.parseJobsResponse((InputStream) request.responseStream);
		super.onHttpComplete(request);
	}

	@Override
	public final void onComplete(ServiceRequest request) {
		owner.mainActivity.dismissProgressDialog();
		if (request.resultCode == 0) {
			ActionResult result = (ActionResult) request.responseStream;
			if (result == null || result.resumes == null
					|| result.resumes.isEmpty()) {
				ChanceFragment.showCreateResumeDialog(owner, job);
			} else {
				owner.jobDataSource = result;
				ChanceFragment.showPushDialog(owner, job);
			}
		} else if (request.resultCode == 1
				|| request.resultCode == 2) {
			ChanceFragment.showRetryDialog(owner, job);
		} else {
			ChanceFragment.showNetworkErrorDialog(owner);
		}
	}
}
