/*
 * Positive handler of the browse-history clear dialog: it clears the browse fragment's records and
 * hides the activity's clear button, since nothing is left.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;
import android.view.View;

/*
 * 浏览历史 -- 确认清空
 */
final class ClearBrowseHistoryListener implements DialogInterface.OnClickListener
{
	final HistoryActivity activity;    //父activity
	
    ClearBrowseHistoryListener(HistoryActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
        activity.browseFragment.clearRecords();
        activity.clearView.setVisibility(View.GONE);
	}
}
