/*
 * Handles the filter options response. A successful result is cached to the activity's filter file
 * even if the activity is finishing, and is then used to build the form.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

import com.oblalor.android.jobs.response.FilterOptionsResponse;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.http.ApiResult;
import com.oblalor.android.lib.http.RequestHandler;

final class JobRequirementFilterCallback extends RequestHandler
{
	JobRequirementFilterCallback(JobRequirementActivity owner, Class<? extends ApiResult> resultClazz, boolean showLoadingFlag)
	{
		super(resultClazz);
		activity = owner;
		showLoading = showLoadingFlag;
	}

	final JobRequirementActivity activity;
	final boolean showLoading;

	@Override
	public void onApiResult(ApiResult result)
	{
		FilterOptionsResponse response = (FilterOptionsResponse) result;
		if (response.isSuccess() && response.options != null)
		{
			DisplayUtil.writeObject(response.options, activity.filterFilePath);
		}
		// When showLoading is true, the response only refreshes the cache and the screen is left
		// alone.
		if (!activity.isFinishing() && !showLoading)
		{
			if (response.isSuccess() && response.options != null)
			{
				activity.dismissProgressDialog();
				activity.scrollView.setVisibility(View.VISIBLE);
				activity.bottomLayout.setVisibility(View.VISIBLE);
				activity.applyFilterData(response.options);
			}
			else
			{
				// Without options the form cannot be built, so the screen closes after the toast.
				activity.toast("无法获取筛选条件，请稍后重试");
				activity.finish();
			}
		}
	}
}
