/*
 * Click listener that closes the ShareHelper's dialog when one is set; a null dialog makes the
 * click do nothing.
 */
package com.oblalor.android.data.model2;

import android.view.View;

final class CancelDismissClickListener
    implements View.OnClickListener
{

    final ShareHelper panel;

    CancelDismissClickListener(ShareHelper shareHelper)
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
