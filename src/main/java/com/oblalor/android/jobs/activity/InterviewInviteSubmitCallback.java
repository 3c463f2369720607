/*
 * Handles the reply to an invite submission. It closes the progress dialog, then reloads the list
 * from page 1 on success or shows a failure alert.
 */
package com.oblalor.android.jobs.activity;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class InterviewInviteSubmitCallback extends RequestHandler
{
	InterviewInviteSubmitCallback(InterviewInviteListActivity host)
	{
		activity = host;
	}

	final InterviewInviteListActivity activity;

	@Override
	public void onComplete(ServiceRequest request)
	{
		if (activity.isFinishing() == false)
		{
			activity.dismissProgressDialog();
			if (request.resultCode == 0 && (request.responseStream instanceof InputStream))
			{
				try
				{
					String resultString = StreamUtils.readString((InputStream) request.responseStream);
					JSONObject jsonRoot = new JSONObject(resultString);
					// Any Code of zero or above counts as success, and a missing Code defaults to
					// 0, so it succeeds too.
					boolean result = jsonRoot.optInt("Code", 0) >= 0;
					if (result)
					{
						activity.loadPage(1);
					}
					else
					{
						activity.showAlertDialog("提交失败，请稍后重试");
					}
				}
				catch (Exception e)
				{
					// A read or parse error is only logged, and no alert is shown in that case.
					Logger.logException("InterviewInviteListActivity", e);
				}
			}
			else
			{
				activity.showAlertDialog("提交失败，请稍后重试");
			}
		}
	}
}
