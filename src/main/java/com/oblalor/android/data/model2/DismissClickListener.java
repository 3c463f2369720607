/*
 * Click listener that dismisses the ShareHelper's dialog when it exists and ignores the click when
 * the dialog is null.
 */
package com.oblalor.android.data.model2;

import android.view.View;

final class DismissClickListener
    implements View.OnClickListener
{

    final ShareHelper panel;

    DismissClickListener(ShareHelper shareHelper)
    {
        panel = shareHelper;
    }

    @Override
    public final void onClick(View view)
    {
        if (panel.dialog != null)
        {
            panel.dialog.dismiss();
        }
    }
}
