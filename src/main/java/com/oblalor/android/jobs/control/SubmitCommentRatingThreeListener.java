/*
 * Click handler for the third rating tab. When that tab is not already selected, it selects it,
 * deselects the other two, resizes the two indicator views, sets commentType to 3 and switches the
 * reason tab to 3; clicking it while it is selected changes nothing.
 */
package com.oblalor.android.jobs.control;

import android.view.View;
import android.widget.LinearLayout;

final class SubmitCommentRatingThreeListener implements android.view.View.OnClickListener
{
	final JobsActivitySubmitCompanyComment activity;
	
	SubmitCommentRatingThreeListener(JobsActivitySubmitCompanyComment activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if (!activity.tabViolation.isSelected())
		{
			activity.tabViolation.setSelected(true);
			activity.tabOverall.setSelected(false);
			activity.tabEnvironment.setSelected(false);
			
    		// Weights 5 and 1 mirror the first tab's layout: the left view takes five sixths of
    		// the free width and the right one sixth, both 2 pixels tall.
    		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, 2, 5f);
    		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, 2, 1f);
    		leftParams.leftMargin = 12;
    		rightParams.rightMargin = 12;
    		activity.leftCheckbox.setLayoutParams(leftParams);
    		activity.rightCheckbox.setLayoutParams(rightParams);
    		activity.commentType = 3;
    		JobsActivitySubmitCompanyComment.switchReasonTab(activity, 3);
		}
	}
}
