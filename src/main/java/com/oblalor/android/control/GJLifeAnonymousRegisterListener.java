/*
 * Register handler for the anonymous-post prompt. It opens GJLifeRegisterActivity for the
 * anonymous user id from the update reply.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;
import android.content.Intent;

final class GJLifeAnonymousRegisterListener
        implements DialogInterface.OnClickListener
{
    final GJLifeAnonymousPostRunnable runnable;

    GJLifeAnonymousRegisterListener(GJLifeAnonymousPostRunnable runnable)
    {
        this.runnable = runnable;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(this.runnable.owner.activity, GJLifeRegisterActivity.class);
        // The numeric id is sent as a string extra under userid, so 42 becomes "42".
        intent.putExtra("userid", "" + this.runnable.info.getAnonymousUserId());
        this.runnable.owner.activity.startActivity(intent);
    }
}
