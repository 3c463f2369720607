package com.oblalor.android.control;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click handler that opens an SMS composer addressed to a fixed number with a fixed body. If the
 * composer starts, the activity finishes; otherwise a toast reports that sending is unsupported.
 */
final class UnfrozenAccountClickListener
    implements View.OnClickListener
{
    final UnfrozenAccountActivity activity;

    UnfrozenAccountClickListener(UnfrozenAccountActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Uri uri = Uri.parse("smsto:106900000000");
        Intent intent = new Intent("android.intent.action.SENDTO", uri);
        intent.putExtra("sms_body", "JS");
        // The number is given both in the smsto URI and as the address extra.
        intent.putExtra("address", "106900000000");
        // startActivity throws when no app handles SENDTO. The catch then falls through to the
        // toast, and the activity stays open.
        try
        {
            this.activity.startActivity(intent);
            this.activity.finish();
            return;
        }
        catch (Exception e)
        {
        }
        this.activity.toast("抱歉，您的设备不支持发送短信");
    }
}
