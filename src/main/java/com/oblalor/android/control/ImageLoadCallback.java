/*
 * Forwards a loaded image to GjOperateActivity's handler as a message with what 2, carrying the
 * bitmap in obj and the task's tag in arg1. A null bitmap only hides the content, and failures are
 * ignored.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.os.Message;

import com.oblalor.android.data.ImageTask;

final class ImageLoadCallback
    implements com.oblalor.android.data.ImageLoadCallback
{
    ImageLoadCallback(GjOperateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(Bitmap bitmap, ImageTask imagetask)
    {
        if(bitmap != null)
        {
            Message message = new Message();
            message.obj = bitmap;
            // The tag must be an Integer or this cast throws; OperateHandler uses arg1 as an index
            // into itemLayouts.
            message.arg1 = ((Integer)imagetask.tag).intValue();
            message.what = 2;
            activity.handler.sendMessage(message);
        } else
        {
            activity.hideContent();
        }
    }

    @Override
    public final void onFailed()
    {
    }

    final GjOperateActivity activity;
}
