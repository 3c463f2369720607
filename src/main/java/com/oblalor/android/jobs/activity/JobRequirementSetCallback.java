/*
 * Handles the saved filters response. A valid reply with filters becomes the application-wide
 * config and closes the screen with RESULT_OK.
 */
package com.oblalor.android.jobs.activity;

import android.app.Activity;

import com.oblalor.android.jobs.JobApplication;
import com.oblalor.android.jobs.response.FiltersResponse;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

final class JobRequirementSetCallback extends RequestHandler
{
	JobRequirementSetCallback(JobRequirementActivity owner, Class<? extends ApiResult> resultClazz)
	{
		super(resultClazz);
		activity = owner;
	}

	final JobRequirementActivity activity;

	@Override
	public void onApiResult(ApiResult result)
	{
		FiltersResponse response = (FiltersResponse) result;
		if (response.isValid() && response.filters != null)
		{
			JobApplication.config = response;
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
		else
		{
			// A missing filters list counts as failure even when the response is otherwise valid.
			activity.toast("设置失败，请稍后重试");
		}
	}
}
