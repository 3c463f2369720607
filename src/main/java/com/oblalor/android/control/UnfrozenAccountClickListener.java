package com.oblalor.android.control;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens an SMS composer with the recipient and body prefilled.
 */
final class UnfrozenAccountClickListener
    implements View.OnClickListener
{
    final UnfrozenAccountActivity activity;

    UnfrozenAccountClickListener(UnfrozenAccountActivity paramUnfrozenAccountActivity)
    {
        this.activity = paramUnfrozenAccountActivity;
    }

    @Override
    public final void onClick(View paramView)
    {
        Uri localUri = Uri.parse("smsto:106900000000");
        Intent localIntent = new Intent("android.intent.action.SENDTO", localUri);
        localIntent.putExtra("sms_body", "JS");
        localIntent.putExtra("address", "106900000000");
        try
        {
            this.activity.startActivity(localIntent);
            // The activity finishes only if the composer started.
            this.activity.finish();
            return;
        }
        catch (Exception localException)
        {
        }
        // This is reached when startActivity throws, for example when no app handles SENDTO.
        this.activity.toast("抱歉，您的设备不支持发送短信");
    }
}
