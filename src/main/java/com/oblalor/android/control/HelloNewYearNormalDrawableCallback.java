/*
 * Takes one normal-state bitmap from the image loader and stores it in the activity's
 * normalDrawables map under key. Readiness is tracked by two flags held on the activity rather
 * than on this object, so every normal/pressed pair shares them. Whichever of the two callbacks
 * finishes second sends handler message 2 with index and subIndex.
 */
package com.oblalor.android.control;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.oblalor.android.data.ImageLoadCallback;
import com.oblalor.android.data.ImageTask;

/**
 * Mirror of HelloNewYearPressedDrawableCallback for normal-state drawables; it sets flagLoaded
 * instead of flagCompact.
 */
final class HelloNewYearNormalDrawableCallback
        implements ImageLoadCallback
{
    final HelloNewYearActivity activity;
    final String key;
    final int index;
    final int subIndex;

    HelloNewYearNormalDrawableCallback(HelloNewYearActivity activity, String key, int index, int subIndex)
    {
        this.activity = activity;
        this.key = key;
        this.index = index;
        this.subIndex = subIndex;
    }

    public final void onFailed()
    {
        // A failed load leaves flagLoaded false, so the check in onLoaded cannot pass until a
        // later normal load succeeds.
        this.activity.flagLoaded = false;
        this.activity.toast("数据加载失败");
    }

    public final void onLoaded(Bitmap bitmap, ImageTask task)
    {
        // Example: the pressed image finishes first and sets flagCompact; this load then sets
        // flagLoaded, both are true, and message 2 goes out.
        this.activity.flagLoaded = true;
        this.activity.normalDrawables.put(this.key, new BitmapDrawable(this.activity.context.getResources(), bitmap));
        // notify once both drawable sets have finished loading
        if ((this.activity.flagLoaded) && (this.activity.flagCompact))
        {
            this.activity.flagLoaded = false;
            this.activity.flagCompact = false;
            HelloNewYearActivity.sendHandlerMessage(this.activity, 2, this.index, this.subIndex, null);
        }
    }
}
