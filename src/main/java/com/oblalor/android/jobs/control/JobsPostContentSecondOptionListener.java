/*
 * Click handler that sets the activity's resumeIndex to 1, the position
 * JobsPostContentSubmitResumeListener later reads from its resume list, and then unchecks both
 * given radio buttons.
 */
package com.oblalor.android.jobs.control;

import android.view.View;
import android.widget.RadioButton;

final class JobsPostContentSecondOptionListener implements android.view.View.OnClickListener
{
	final JobsPostContentActivity activity;
	
	final RadioButton firstRadio;
	final RadioButton secondRadio;

	JobsPostContentSecondOptionListener(JobsPostContentActivity activity, RadioButton firstRadio, RadioButton secondRadio)
	{
		this.activity = activity;
		this.firstRadio = firstRadio;
		this.secondRadio = secondRadio;
	}

	@Override
	public final void onClick(View view)
	{
		activity.resumeIndex = 1;
		firstRadio.setChecked(false);
		secondRadio.setChecked(false);
	}
}
