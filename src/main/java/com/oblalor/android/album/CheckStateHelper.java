/*
 * Shared by the grid adapter and the browser listeners so both read and draw the tick the same
 * way.
 */
package com.oblalor.android.album;

import android.widget.ImageView;

import com.oblalor.android.DrawableIds;

/**
 * The tick on a photo: its state is kept in the view's tag ("true"/"false") and shown by its
 * image.
 */
final class CheckStateHelper {

    private CheckStateHelper() {
    }

    static boolean isChecked(ImageView view) {
        // A null or any other tag counts as unchecked.
        return "true".equals(view.getTag());
    }

    static void setChecked(ImageView view, String checked) {
        view.setTag(checked);
        view.setImageResource("true".equals(checked) ? DrawableIds.photo_checked : DrawableIds.photo_unchecked);
    }
}
