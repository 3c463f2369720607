/*
 * Item click listener for a share choice list. It dismisses the helper's dialog if there is one,
 * then shares the helper's phoneText, thumbUrl and extraInfo by the row picked.
 */
package com.oblalor.android.data.model2;

import android.view.View;
import android.widget.AdapterView;

final class PopupItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    PopupItemClickListener(ShareHelper sharehelper)
    {
        picker = sharehelper;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if (picker.dialog != null)
        {
            picker.dialog.dismiss();
        }
        // Row 0 calls shareToWeixin, row 1 calls shareToWeibo and row 2 calls shareByIntent; any
        // other row only closes the dialog.
        if (position == 0)
        {
            picker.shareToWeixin(picker.phoneText, picker.thumbUrl, picker.extraInfo);
            return;
        }
        if (position == 1)
        {
            picker.shareToWeibo(picker.phoneText, picker.thumbUrl, picker.extraInfo);
            return;
        }
        if (position == 2)
        {
            picker.shareByIntent(picker.phoneText, picker.thumbUrl, picker.extraInfo);
        }
    }

    final ShareHelper picker;
}
