/*
 * Puts a downloaded bitmap on screen from the UI thread, but only while the view's tag still
 * points at this task, so a recycled row never gets another row's image. With animation on and a
 * second view given, that view fades in over 150 ms; otherwise the bitmap goes straight onto the
 * main view.
 */
package com.oblalor.android.data;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

final class BitmapApplyTask implements Runnable {

    final Bitmap bitmap;
    final ImageCallbackImpl holder;

    BitmapApplyTask(ImageCallbackImpl holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    public void run() {
        if (holder.task.isViewTagged()) {
            if (holder.task.animate && holder.animView != null) {
                holder.animView.setVisibility(View.VISIBLE);
                holder.animView.setImageBitmap(bitmap);

                AlphaAnimation anim = new AlphaAnimation(0.f, 1.f);
                anim.setDuration(150);
                anim.setInterpolator(new AccelerateInterpolator());
                holder.animView.startAnimation(anim);
            }
            else {
                holder.view.setVisibility(View.VISIBLE);
                holder.view.setImageBitmap(bitmap);
            }
        }
    }

}
