/*
 * Forwards each click on a view to the job requirement activity's filter item handler.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class JobRequirementClickListener implements View.OnClickListener
{
	JobRequirementClickListener(JobRequirementActivity owner)
	{
		activity = owner;
	}

	final JobRequirementActivity activity;

	@Override
	public void onClick(View view)
	{
		activity.onFilterItemClick(view);
	}
}
