/*
 * Feeds a Gallery with image views for a list of image URLs, each sized to the screen's short side
 * at a 0.625 height ratio and filled through ImageManager. setImages replaces the list and
 * refreshes the gallery. getView reuses a recycled view when given one and starts a load for the
 * URL at that index.
 */
package com.oblalor.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.BaseDetailActivity;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.lib.debug.BitmapUtil;

import java.util.Vector;

public final class GalleryAdapter extends BaseAdapter {

    private Vector images;

    private BaseDetailActivity activity;

    private int itemWidth;
    private int itemHeight;

    public GalleryAdapter(BaseDetailActivity activity) {
        this.activity = activity;
        itemWidth = GJApplication.getScreenShortSide();
        // Height is 5/8 of the width; for example, a 720-pixel short side gives 720x450 items.
        itemHeight = (int) (GJApplication.getScreenShortSide() * 0.625f);
    }

    public final void setImages(Vector images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public final int getCount() {
        // Before setImages is called, or after it is called with null, the gallery has no items.
        return images != null ? images.size() : 0;
    }

    public final Object getItem(int i) {
        return images != null ? images.get(i) : null;
    }

    public final long getItemId(int i) {
        return i;
    }

    public final View getView(int index, View cacheView, ViewGroup parent) {
        ImageView v = null;
        // Only new views get layout params and crop scaling; recycled views already carry them.
        if (cacheView == null) {
            v = new ImageView(activity);
            v.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
            v.setPadding(0, 0, 0, 0);
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            v = (ImageView) cacheView;
        }

        // image manager
        ImageTask task = new ImageTask();
        String imageUrl = (String) images.get(index);
        // The requested URL is derived from the original with the item size, while the scheme
        // check below uses the original string.
        task.imageUrl = BitmapUtil.getSizedImageUrl(imageUrl, itemWidth, itemHeight, true);
        task.subDir = "postImage";
        if (imageUrl != null && imageUrl.startsWith("http://")) {
            ImageManager.getInstance().display(task, v, DrawableIds.image_loading, DrawableIds.image_load_failed);
        } else {
            ImageManager.getInstance().display(task, v, DrawableIds.image_loading, DrawableIds.image_loading);
        }

        return v;
    }
}
