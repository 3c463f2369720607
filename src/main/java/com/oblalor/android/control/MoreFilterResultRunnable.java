/*
 * Applies a loader result to MoreFilterActivity on the UI thread. A failure shows a toast; a
 * success closes the screen with RESULT_OK.
 */
package com.oblalor.android.control;

import android.app.Activity;

import com.oblalor.android.data.post.NavigatorResult;

final class MoreFilterResultRunnable
        implements Runnable
{
    final MoreFilterDataCallback callback;
    final Object result;

    MoreFilterResultRunnable(MoreFilterDataCallback callback, Object result)
    {
        this.callback = callback;
        this.result = result;
    }

    public final void run()
    {
        // The cast needs every delivered object to be a NavigatorResult; anything else throws
        // ClassCastException.
        NavigatorResult navigatorResult = (NavigatorResult)this.result;
        // ignore results from other loaders or after the activity is closing
        if ((navigatorResult.source == this.callback.activity.postLoader) && (!this.callback.activity.isFinishing()))
        {
            // The progress dialog is dismissed for both outcomes, but only for results that pass
            // the source and finishing check.
            this.callback.activity.dismissProgressDialog();
            if (!navigatorResult.success)
            {
                this.callback.activity.toast("请求失败");
            }
            else
            {
                // RESULT_OK tells the calling screen that the subscription went through.
                this.callback.activity.setResult(Activity.RESULT_OK);
                this.callback.activity.finish();
            }
        }
    }
}
