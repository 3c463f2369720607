/*
 * Positive handler of the filter-history clear dialog: it clears the filter fragment's records and
 * hides the activity's clear button, since nothing is left.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;
import android.view.View;

/*
 * 筛选历史  -- 确认清空
 */
final class ClearFilterHistoryListener implements DialogInterface.OnClickListener
{
	final HistoryActivity activity;  //父activity

	ClearFilterHistoryListener(HistoryActivity activity)
	{
        this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
        activity.filterFragment.clearRecords();
        activity.clearView.setVisibility(View.GONE);
	}
}
