/*
 * Dialog button listener for CallHistoryFragment whose onClick takes no action, so choosing that
 * button runs no code of its own.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;

final class DialogCancelListener  implements DialogInterface.OnClickListener
{
	final CallHistoryFragment fragment;

    DialogCancelListener(CallHistoryFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {

    }
}
