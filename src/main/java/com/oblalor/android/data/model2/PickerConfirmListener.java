/*
 * Click listener that calls the ShareHelper's shareByIntent with its phoneText, thumbUrl and
 * extraInfo as they are at the moment of the click.
 */
package com.oblalor.android.data.model2;

import android.view.View;

final class PickerConfirmListener implements View.OnClickListener
{
    final ShareHelper panel;

    PickerConfirmListener(ShareHelper shareHelper)
    {
        panel = shareHelper;
    }

    @Override
    public final void onClick(View view)
    {
        panel.shareByIntent(panel.phoneText, panel.thumbUrl, panel.extraInfo);
    }
}
