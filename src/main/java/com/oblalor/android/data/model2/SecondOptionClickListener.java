/*
 * Click listener that passes the helper's phoneText, thumbUrl and extraInfo to its shareToWeibo
 * method.
 */
package com.oblalor.android.data.model2;

import android.view.View;

final class SecondOptionClickListener
    implements android.view.View.OnClickListener
{

    SecondOptionClickListener(ShareHelper sharehelper)
    {
        picker = sharehelper;
    }

    public final void onClick(View view)
    {
        picker.shareToWeibo(picker.phoneText, picker.thumbUrl, picker.extraInfo);
    }

    final ShareHelper picker;
}
