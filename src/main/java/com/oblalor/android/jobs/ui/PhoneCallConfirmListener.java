/*
 * Positive button of the single-number confirmation: it dials the stored number through
 * CallRecordAdapter.callPhone, using the adapter that owns the parent click listener and the post
 * the number came from.
 */
package com.oblalor.android.jobs.ui;

import android.content.DialogInterface;

import com.oblalor.android.data.post.PostData2;

final class PhoneCallConfirmListener
        implements DialogInterface.OnClickListener
{

    final PostData2 item;

    final String phone;
    final PhoneCallClickListener parent;

    PhoneCallConfirmListener(PhoneCallClickListener phoneCallClickListener, String s, PostData2 jobinfodata)
    {
        this.parent = phoneCallClickListener;
        this.phone = s;
        this.item = jobinfodata;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        CallRecordAdapter.callPhone(this.parent.owner, this.phone, this.item);
    }
}
