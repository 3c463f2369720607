/*
 * Click handler that sets the activity's resumeIndex to 0, which
 * JobsPostContentSubmitResumeListener later uses to pick a resume from its list, and then unchecks
 * both given radio buttons.
 */
package com.oblalor.android.jobs.control;

import android.view.View;
import android.widget.RadioButton;

final class JobsPostContentFirstOptionListener implements android.view.View.OnClickListener
{
	final JobsPostContentActivity activity;
	
	final RadioButton firstRadio;
	final RadioButton secondRadio;
	
	JobsPostContentFirstOptionListener(JobsPostContentActivity activity, RadioButton firstRadio, RadioButton secondRadio)
	{
		this.activity = activity;
		this.firstRadio = firstRadio;
		this.secondRadio = secondRadio;
	}

	@Override
	public final void onClick(View view)
	{
		activity.resumeIndex = 0;
		firstRadio.setChecked(false);
		secondRadio.setChecked(false);
	}
}
