package com.oblalor.android.history;

import android.content.DialogInterface;

final class DialogCancelListener  implements DialogInterface.OnClickListener
{
	final CallHistoryFragment fragment;

    /**
     * Cancelling does nothing, so the dialog simply closes.
     */
    DialogCancelListener(CallHistoryFragment callfragment)
    {
        super();
        fragment = callfragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {

    }
}
