/*
 * Popup window whose dismiss only takes effect while the dismissable flag is set. It has a nested
 * list view that reports focus, window focus and (with touchModeEnabled) touch mode whenever
 * forceFocus is set.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.widget.ListView;
import android.widget.PopupWindow;

public final class JobsListPopupWindow extends PopupWindow
{
    private boolean dismissable;

    @Override
    public final void dismiss()
    {
        if (this.dismissable)
            super.dismiss();
    }

    public static class DropDownListView extends ListView
    {
        private boolean touchModeEnabled;
        private boolean forceFocus;

        protected DropDownListView(Context context)
        {
            super(context);
        }

        @Override
        public boolean hasWindowFocus()
        {
            return (this.forceFocus) || (super.hasWindowFocus());
        }

        @Override
        public boolean isInTouchMode()
        {
            // Touch mode is reported when both flags are set, or when the view really is in touch
            // mode.
            return ((this.forceFocus) && (this.touchModeEnabled)) || (super.isInTouchMode());
        }

        @Override
        public boolean isFocused()
        {
            return (this.forceFocus) || (super.isFocused());
        }

        @Override
        public boolean hasFocus()
        {
            return (this.forceFocus) || (super.hasFocus());
        }
    }
}
