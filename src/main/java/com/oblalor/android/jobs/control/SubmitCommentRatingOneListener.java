/*
 * Click handler for the first rating tab of the comment screen. When the tab is not already
 * selected, it selects it, deselects the other two tabs, resizes the two indicator views, sets
 * commentType to 1 and switches the reason tab to 1; clicking it again while it is selected
 * changes nothing.
 */
package com.oblalor.android.jobs.control;

import android.view.View;
import android.widget.LinearLayout;

final class SubmitCommentRatingOneListener implements android.view.View.OnClickListener
{
	final JobsActivitySubmitCompanyComment activity;
	
	SubmitCommentRatingOneListener(JobsActivitySubmitCompanyComment activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if (!activity.tabOverall.isSelected())
		{
			activity.tabOverall.setSelected(true);
			activity.tabEnvironment.setSelected(false);
			activity.tabViolation.setSelected(false);
    		
    		// Weights 1 and 5 split the free row width 1:5, so the left view gets one sixth and
    		// the right five sixths; both are 2 pixels tall with 12-pixel outer margins.
    		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, 2, 1f);
    		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, 2, 5f);
    		leftParams.leftMargin = 12;
    		rightParams.rightMargin = 12;
    		activity.leftCheckbox.setLayoutParams(leftParams);
    		activity.rightCheckbox.setLayoutParams(rightParams);
    		activity.commentType = 1;
    		JobsActivitySubmitCompanyComment.switchReasonTab(activity, 1);
		}
	}
}
