package com.oblalor.android.history;

import android.content.DialogInterface;

final class CallNumberSelectListener  implements DialogInterface.OnClickListener {

    /**
     * Dials the number given at construction, whichever item index the dialog reports.
     */
    final CallHistoryFragment fragment;
    final String key;

    CallNumberSelectListener(CallHistoryFragment callhistoryfragment, String s)
    {
        fragment = callhistoryfragment;
        key = s;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        CallHistoryFragment callhistoryfragment = fragment;
        String s = key;
        callhistoryfragment.dial(s);
    }
}
