package com.oblalor.android.jobs.ui;

import android.widget.PopupWindow;

/**
 * A popup window that only closes while dismissable is set.
 */
public final class JobsListPopupWindow extends PopupWindow
{
    private boolean dismissable;

    @Override
    public final void dismiss()
    {
        if (this.dismissable)
            super.dismiss();
    }
}
