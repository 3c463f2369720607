/*
 * Shows the error image from the UI thread after a failed load, but only if the view still belongs
 * to this task. An Integer is used as a drawable resource id and a Bitmap is shown directly. Any
 * other value still makes the view visible but leaves its image unchanged.
 */
package com.oblalor.android.data;

import android.graphics.Bitmap;
import android.view.View;

final class PlaceholderApplyTask implements Runnable {

    final ImageCallbackImpl holder;

    PlaceholderApplyTask(ImageCallbackImpl holder) {
        this.holder = holder;
    }

    public void run() {
        if (holder.task.isViewTagged()) {
            holder.view.setVisibility(View.VISIBLE);
            if (holder.placeholder instanceof Integer) {
                holder.view.setImageResource(((Integer) holder.placeholder).intValue());
            }
            else if (holder.placeholder instanceof Bitmap) {
                holder.view.setImageBitmap((Bitmap) holder.placeholder);
            }
        }
    }

}
