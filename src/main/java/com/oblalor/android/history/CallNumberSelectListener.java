/*
 * Dialog click listener that dials the number given at construction through
 * CallHistoryFragment.dial, whichever item index is clicked.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;

final class CallNumberSelectListener  implements DialogInterface.OnClickListener {

    final CallHistoryFragment fragment;
    final String key;

    CallNumberSelectListener(CallHistoryFragment fragment, String number)
    {
        this.fragment = fragment;
        key = number;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        fragment.dial(key);
    }
}
