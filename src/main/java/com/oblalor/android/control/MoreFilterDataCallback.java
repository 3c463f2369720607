/*
 * Data listener that hands each loader result to MoreFilterResultRunnable, run on the activity's
 * UI thread.
 */
package com.oblalor.android.control;

import com.oblalor.android.data.loader.DataListener;

final class MoreFilterDataCallback
        implements DataListener
{
    final MoreFilterActivity activity;

    MoreFilterDataCallback(MoreFilterActivity activity)
    {
        this.activity = activity;
    }

    public final void onDataReady(Object data)
    {
        this.activity.runOnUiThread(new MoreFilterResultRunnable(this, data));
    }
}
