/*
 * Positive handler of the search-history clear dialog: it clears the search fragment's history and
 * hides the activity's clear button, since nothing is left.
 */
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
	public final void onClick(DialogInterface dialog, int which)
	{
        activity.searchFragment.clearHistory();
        activity.clearView.setVisibility(View.GONE);
	}
}
