/*
 * Handles the server's reply to saving job requirements. The progress dialog is closed; a valid
 * reply marks the requirements as set and reloads the saved filters, while an invalid one shows a
 * toast.
 */
package com.oblalor.android.jobs.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalor.android.jobs.response.FiltersResponse;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

final class JobRequirementSaveCallback extends RequestHandler
{
	JobRequirementSaveCallback(JobRequirementActivity owner, Class<? extends ApiResult> responseClass)
	{
		super(responseClass);
		activity = owner;
	}

	final JobRequirementActivity activity;

	@Override
	public void onApiResult(ApiResult result)
	{
		FiltersResponse response = (FiltersResponse) result;
		// A finishing activity gets no UI updates and no preference write.
		if (!activity.isFinishing())
		{
			activity.dismissProgressDialog();
			if (response.isValid())
			{
				// The "job_requirement_setted" flag is written only after the server confirms, and
				// before requestSavedFilters runs.
				SharedPreferences pref = activity.getSharedPreferences("job-business", Context.MODE_PRIVATE);
				pref.edit().putBoolean("job_requirement_setted", true).commit();
				activity.requestSavedFilters();
			}
			else
			{
				// Nothing is stored on failure, so the set flag keeps its earlier value.
				activity.toast("设置失败，请稍后重试");
			}
		}
	}
}
