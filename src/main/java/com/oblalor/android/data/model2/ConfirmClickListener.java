/*
 * Click listener that opens its ShareHelper's share dialog by calling showShareDialog.
 */
package com.oblalor.android.data.model2;

import android.view.View;

final class ConfirmClickListener
    implements android.view.View.OnClickListener
{

    ConfirmClickListener(ShareHelper sharehelper)
    {
        picker = sharehelper;
    }

    public final void onClick(View view)
    {
        picker.showShareDialog();
    }

    final ShareHelper picker;
}
