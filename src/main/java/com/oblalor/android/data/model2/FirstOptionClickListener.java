/*
 * Click listener that passes the helper's phoneText, thumbUrl and extraInfo to its shareToWeixin
 * method.
 */
package com.oblalor.android.data.model2;

import android.view.View;

final class FirstOptionClickListener
    implements android.view.View.OnClickListener
{

    FirstOptionClickListener(ShareHelper sharehelper)
    {
        picker = sharehelper;
    }

    public final void onClick(View view)
    {
        picker.shareToWeixin(picker.phoneText, picker.thumbUrl, picker.extraInfo);
    }

    final ShareHelper picker;
}
