/*
 * Horizontal LinearLayout whose constructors both set the orientation and compute itemWidth from
 * the display width. The two remove methods each just call removeView.
 */
package com.oblalor.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Horizontal strip of photo thumbnails; a quarter of the screen width is one thumbnail's side.
 */
public class GalleryLayout extends LinearLayout {

    /** Side of one thumbnail in px. */
    public int itemWidth;

    public GalleryLayout(Context context) {
        super(context);
        init(context);
    }

    public GalleryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // Integer division rounds down: a 1080 px wide screen gives 270, and so does a 1081 px
        // screen. The width is read once, at construction.
        itemWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    /** Takes a child (a thumbnail or the trailing spacer) out of the strip. */
    public void removeItem(android.view.View child) {
        removeView(child);
    }

    /** Takes a deleted photo's thumbnail out of the strip. */
    public void removePhotoView(android.view.View photoView) {
        removeView(photoView);
    }
}
