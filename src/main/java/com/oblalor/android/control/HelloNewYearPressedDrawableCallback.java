/*
 * Takes one pressed-state bitmap from the image loader and stores it in the activity's
 * pressedDrawables map under key, wrapped in a BitmapDrawable built from the activity's resources.
 * It shares flagLoaded and flagCompact on the activity with the normal-state callback. The two
 * flags act as a two-party barrier. Message 2 carries the same index and subIndex both callbacks
 * were built with.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;

/**
 * Stores the pressed-state bitmap under key and sets flagCompact; it works with
 * HelloNewYearNormalDrawableCallback, which sets flagLoaded.
 */
final class HelloNewYearPressedDrawableCallback
        implements ImageLoadCallback
{
    final HelloNewYearActivity activity;
    final String key;
    final int index;
    final int subIndex;

    HelloNewYearPressedDrawableCallback(HelloNewYearActivity activity, String key, int index, int subIndex)
    {
        this.activity = activity;
        this.key = key;
        this.index = index;
        this.subIndex = subIndex;
    }

    public final void onFailed()
    {
        // A failure clears only this side's flag, so a later success of the other callback alone
        // never triggers message 2.
        this.activity.flagCompact = false;
        this.activity.toast("数据加载失败");
    }

    public final void onLoaded(Bitmap bitmap, ImageTask task)
    {
        // The second of the two callbacks to finish sends message 2; both flags are then reset so
        // the message goes out only once per pair.
        this.activity.flagCompact = true;
        // The drawable is put into the map before the flag check, so when message 2 is sent this
        // key is already present in pressedDrawables.
        this.activity.pressedDrawables.put(this.key, new BitmapDrawable(this.activity.context.getResources(), bitmap));
        // notify once both drawable sets have finished loading
        if ((this.activity.flagLoaded) && (this.activity.flagCompact))
        {
            this.activity.flagLoaded = false;
            this.activity.flagCompact = false;
            HelloNewYearActivity.sendHandlerMessage(this.activity, 2, this.index, this.subIndex, null);
        }
    }
}
