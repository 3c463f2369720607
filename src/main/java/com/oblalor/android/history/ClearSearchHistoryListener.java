package com.oblalor.android.history;

import android.content.DialogInterface;
import android.view.View;

/*
 * 搜索历史 -- 确认清空
 */
final class ClearSearchHistoryListener implements DialogInterface.OnClickListener
{
	final HistoryActivity activity;   //父activity

    ClearSearchHistoryListener(HistoryActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
        HistoryActivity historyactivity = activity;
        // Clears the search tab's history, then hides the clear button without checking the
        // result.
        historyactivity.searchFragment.clearHistory();
        historyactivity.clearView.setVisibility(View.GONE);
	}
}
