package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;

final class GJLifeAnonymousRegisterListener
        implements DialogInterface.OnClickListener
{
    final GJLifeAnonymousPostRunnable runnable;

    GJLifeAnonymousRegisterListener(GJLifeAnonymousPostRunnable paramGJLifeAnonymousPostRunnable)
    {
        this.runnable = paramGJLifeAnonymousPostRunnable;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        Intent localIntent = new Intent(this.runnable.owner.activity, GJLifeRegisterActivity.class);
        // The ID is passed as a string extra.
        localIntent.putExtra("userid", "" + this.runnable.info.getAnonymousUserId());
        this.runnable.owner.activity.startActivity(localIntent);
    }
}
