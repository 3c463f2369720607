/*
 * Completion listener for the resume request: it dismisses the loading dialog if present, parses
 * the response stream into an ActionResult and posts it to the UI handler.
 */
package com.oblalor.android.jobs.control;

import android.os.Message;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

final class JobsPostContentHttpCallback implements CompletionListener
{
	final JobsPostContentActivity activity;
	
	JobsPostContentHttpCallback(JobsPostContentActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(ServiceRequest request)
	{
		if (activity.loadingDialog != null)
		{
			activity.loadingDialog.dismiss();
		}
		
		ActionResult result = JsonResponseParser.parseJobsResponse((InputStream)request.responseStream);
		// Message 1 carries the request's result code in arg1 and the parsed result in obj; the
		// handler offers the resume choice only when arg1 is 0.
		Message message = activity.uiHandler.obtainMessage(1, request.resultCode, 0, result);
		activity.uiHandler.sendMessage(message);
	}
}
