/*
 * Handles the reply carrying the resume position config for the activity's category. It parses the
 * JSON array, caches it in memory under "resumePositionConfig" plus the category id and writes the
 * raw bytes to "post_resume_data" plus the category id. When the config is fetched as part of the
 * posting flow (isUpdate false), success moves on to fetching the post templates, and every
 * failure closes the progress bar and shows an error dialog. A background refresh (isUpdate true)
 * never touches the UI.
 */
package com.oblalor.android.template.control;

import android.content.Context;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.StringIds;

import java.io.File;
import java.io.InputStream;

class ResumePositionCallback extends RequestHandler {

	final TemplateActivity activity;

	/**
	 * True for a silent background refresh; false when the posting flow is waiting on this reply.
	 */
	final boolean isUpdate;

	ResumePositionCallback(TemplateActivity activity, boolean isUpdate) {
		this.activity = activity;
		this.isUpdate = isUpdate;
	}

	@Override
	public void onComplete(ServiceRequest request) {
		if (activity.isFinishing()) {
			return;
		}
		if (request != null && request.responseStream != null && request.responseStream instanceof InputStream
				&& request.resultCode == 0) {
			try {
				InputStream is = (InputStream) request.responseStream;
				// Reading the body as a string consumes the stream, so the stream must support
				// reset before it can be parsed and written below.
				String responseStr = StreamUtils.readString(is);

				if (isUpdate) {
					// An empty array reply keeps the cached config as it is.
					if (!responseStr.equals("[]")) {
						if (is.markSupported()) {
							is.reset();
							activity.gJResumePositionConfigFirst = JsonResponseParser.parseArrayStream(is);

							if (activity.gJResumePositionConfigFirst != null
									&& activity.gJResumePositionConfigFirst.getItems() != null) {
								// Example: categoryid 7 gives the memory key
								// "resumePositionConfig7" and the file "post_resume_data7".
								AppDataUtil.put("resumePositionConfig" + activity.categoryid,
										activity.gJResumePositionConfigFirst);
								is.reset();
								StreamUtils.writeToFile(is,
										activity.mContext.getDir("post_acategories", Context.MODE_PRIVATE)
												.getAbsolutePath()
												+ File.separator
												+ "post_resume_data"
												+ activity.categoryid);

							}
						}
					}
				} else {

					// A stream without mark support is skipped silently, and the posting flow then
					// gets no next step and no error.
					if (is.markSupported()) {
						is.reset();
						activity.gJResumePositionConfigFirst = JsonResponseParser.parseArrayStream(is);

						if (activity.gJResumePositionConfigFirst != null
								&& activity.gJResumePositionConfigFirst.getItems() != null) {
							AppDataUtil.put("resumePositionConfig" + activity.categoryid,
									activity.gJResumePositionConfigFirst);
							is.reset();
							StreamUtils.writeToFile(is, activity.mContext.getDir("post_acategories", Context.MODE_PRIVATE)
									.getAbsolutePath()
									+ File.separator + "post_resume_data" + activity.categoryid);

							if (!isUpdate) {
								// A valid config moves the posting flow on to the template
								// request.
								activity.doGetPostTemplates();
							}

						} else {

							if (!isUpdate) {
								activity.closeProgressBar();
								activity.showAlertErrorDialog(TemplateActivity.DIALOG_PUBLISH_GET_RESUME_ERROR_NORESPONSE,
										activity.getResources().getString(StringIds.request_failed_message));
							}

						}
					}

				}
			} catch (Exception e) {
				// Errors are reported only when the posting flow is waiting; a refresh fails
				// silently.
				if (!isUpdate) {
					activity.closeProgressBar();
					activity.showAlertErrorDialog(TemplateActivity.DIALOG_PUBLISH_GET_RESUME_ERROR_NORESPONSE,
							activity.getResources().getString(StringIds.request_failed_message));
				}
			}
		} else {
			if (!isUpdate) {
				// Result codes 3 and 1 get the network-error confirm dialog; other codes get the
				// request-failed alert.
				if (request.resultCode == 3
						|| request.resultCode == 1) {
					// 打开框并给出错误提示
					activity.closeProgressBar();
					activity.showConfirmErrorDialog(TemplateActivity.DIALOG_PUBLISH_GET_RESUME_ERROR_NONET,
							activity.getResources().getString(StringIds.network_error_message));
				} else {
					// 打开框并给出错误提示
					activity.closeProgressBar();
					activity.showAlertErrorDialog(TemplateActivity.DIALOG_PUBLISH_GET_RESUME_ERROR_NORESPONSE,
							activity.getResources().getString(StringIds.request_failed_message));

				}
			}
		}
	}
}
