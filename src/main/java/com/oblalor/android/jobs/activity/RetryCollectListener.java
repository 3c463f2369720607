/*
 * Retry button of the save-failed dialog from CollectResultCallback; clicking it reaches the
 * activity through that callback and calls collectPost again.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class RetryCollectListener
        implements DialogInterface.OnClickListener
{
    final CollectResultCallback collectCallback;

    RetryCollectListener(CollectResultCallback collectResultCallback)
    {
        collectCallback = collectResultCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        collectCallback.activity.collectPost();
    }
}
