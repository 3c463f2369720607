package com.oblalor.android.history;

import android.content.DialogInterface;
import android.view.View;

/*
 * 筛选历史  -- 确认清空
 */
final class ClearFilterHistoryListener implements DialogInterface.OnClickListener
{
	final HistoryActivity activity;  //父activity

	ClearFilterHistoryListener(HistoryActivity ha)
	{
        activity = ha;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
        HistoryActivity historyactivity = activity;
        // The button is hidden even when the database clear fails, because the fragment does not
        // report the outcome.
        historyactivity.filterFragment.clearRecords();
        historyactivity.clearView.setVisibility(View.GONE);
	}
}
