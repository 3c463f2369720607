/*
 * Runs GjOperateActivity's UI steps chosen by message.what. Code 2 puts a loaded bitmap into the
 * item layout at index arg1, 5 shows the content and loads categories on a new
 * OperateHandlerThread, 1 shows the bitmaps, and 3 opens dialog 4. Cases 2, 1 and 3 hide the
 * content first, and other codes are ignored. ImageLoadCallback sends 2 and
 * OperateDialogConfirmListener sends 5.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblalor.android.ViewIds;

final class OperateHandler extends Handler
{
    OperateHandler(GjOperateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        case 2: // '\002'
            activity.hideContent();
            // arg1 must be a valid index into itemLayouts, or elementAt throws.
            LinearLayout linearlayout = (LinearLayout)activity.itemLayouts.elementAt(Integer.valueOf(message.arg1));
            ImageView imageview = (ImageView)linearlayout.findViewById(ViewIds.item_image);
            Bitmap bitmap = (Bitmap)message.obj;
            activity.resizeImage(imageview, bitmap);
            linearlayout.setBackgroundDrawable(null);
            // The layout's own background is removed and the bitmap becomes the image view's
            // background, not its image source.
            imageview.setBackgroundDrawable(new BitmapDrawable((Bitmap)message.obj));
            break;

        case 5: // '\005'
            activity.showContent();
            try
            {
                (new OperateHandlerThread(this)).start();
            }
            catch(Exception exception)
            {
                return;
            }
break;

        case 1: // '\001'
            activity.hideContent();
            activity.showBitmaps();
            break;

        case 3: // '\003'
            activity.hideContent();
            activity.showDialog(4);
            break;

        }
    }    

    final GjOperateActivity activity;
}
