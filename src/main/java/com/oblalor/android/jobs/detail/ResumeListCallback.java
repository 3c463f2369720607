/*
 * Handles the reply to MyResumeFragment.loadResumes. A successful body without a Code field is
 * rewound and parsed into an ActionResult. A non-empty result replaces the fragment's user id,
 * remaining count and resumes before showResumes; an empty one shows the create prompt. A Code
 * field, a parse error or a failed request shows an error text in the no-content area, but only
 * when showError is set.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class ResumeListCallback extends RequestHandler {
	final MyResumeFragment owner;

	/**
	 * Same flag as loadResumes' showLoading: a silent reload keeps the current list on errors
	 * instead of showing the error view.
	 */
	final boolean showError;

	ResumeListCallback(MyResumeFragment fragment, boolean showError) {
		this.owner = fragment;
		this.showError = showError;
	}

	@Override
	public final void onComplete(ServiceRequest request) {
		if (this.owner.activity.isFinishing()) {
			return;
		}
		// A null request takes the same path as a failed one.
		if ((request != null) && (request.resultCode == 0)) {
			InputStream stream = (InputStream) request.responseStream;
			String body = StreamUtils.readString(stream);
			try {
				JSONObject json = new JSONObject(body);
				if (!json.isNull("Code")) {
					if (this.showError) {
						String message = json.getString("Message");
						this.owner.progressLayout.setVisibility(View.GONE);
						this.owner.noContentLayout.setVisibility(View.VISIBLE);
						this.owner.noContentText.setText(message);
					}
				} else {
					// The body string was already read, so the stream is rewound for the parser; a
					// stream that can't reset ends in the catch.
					stream.reset();
					ActionResult result = JsonResponseParser.parseJobsResponse(stream);
					if ((result != null) && (result.resumes != null) && (result.resumes.size() > 0)) {
						// State is replaced only for a non-empty result, so an empty reply keeps
						// the old resumes while showEmpty hides the list.
						this.owner.userId = result.userId;
						this.owner.resumeCountLeft = result.remainNum;
						this.owner.resumes = result.resumes;
						this.owner.showResumes();
					} else {
						this.owner.showEmpty();
					}
				}
			} catch (Exception e) {
				if (this.showError) {
					this.owner.progressLayout.setVisibility(View.GONE);
					this.owner.noContentLayout.setVisibility(View.VISIBLE);
					this.owner.noContentText.setText("抱歉，获取数据失败");
				}
			}
		} else if (this.showError) {
			this.owner.progressLayout.setVisibility(View.GONE);
			this.owner.noContentLayout.setVisibility(View.VISIBLE);
			this.owner.noContentText.setText("抱歉，获取数据失败");
		}
	}
}
