/*
 * Click handler for a call history row that resolves the row's record from the view tag and asks
 * the fragment to call it.
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.ClientApplication;

/**
 * 点击了拨打记录item 就拨打电话
 *
 */
final class CallRecordClickListener  implements View.OnClickListener
{
	final CallHistoryFragment fragment;

    CallRecordClickListener(CallHistoryFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

	@Override
	public final void onClick(View view)
	{
        // The tag must hold the row index as an Integer; selectedIndex and selectedRecord are set
        // from it before callNumber reads them.
        int index = ((Integer)view.getTag()).intValue();
        fragment.selectedIndex = index;
        fragment.selectedRecord = ((CallRecord)fragment.records.elementAt(index)).info;
        ClientApplication.getErrorReporter().recordUserTrace(208);
        fragment.callNumber();
	}
}
