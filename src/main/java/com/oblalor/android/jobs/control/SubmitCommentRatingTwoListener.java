/*
 * Click handler for the second rating tab. When that tab is not already selected, it selects it,
 * deselects the other two, resizes the two indicator views, sets commentType to 2 and switches the
 * reason tab to 2; clicking it while it is selected changes nothing.
 */
package com.oblalor.android.jobs.control;

import android.view.View;
import android.widget.LinearLayout;

final class SubmitCommentRatingTwoListener implements android.view.View.OnClickListener
{
	final JobsActivitySubmitCompanyComment activity;
	
	SubmitCommentRatingTwoListener(JobsActivitySubmitCompanyComment activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if (!activity.tabEnvironment.isSelected())
		{
			activity.tabEnvironment.setSelected(true);
			activity.tabOverall.setSelected(false);
			activity.tabViolation.setSelected(false);
			
			// Equal weights of 1 split the free width in half between the two views, placing the
			// split between the first and third tabs' layouts.
			LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, 2, 1f);
    		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, 2, 1f);
    		leftParams.leftMargin = 12;
    		rightParams.rightMargin = 12;
    		activity.leftCheckbox.setLayoutParams(leftParams);
    		activity.rightCheckbox.setLayoutParams(rightParams);
    		activity.commentType = 2;
    		JobsActivitySubmitCompanyComment.switchReasonTab(activity, 2);
		}
	}
}
