/*
 * Adapter that shows a Vector of image URL strings as center-cropped ImageViews in a Gallery,
 * sized from the ShareHelper's imageWidth and imageHeight. Each view asks ImageManager to load a
 * resized copy of its URL, with placeholder drawables shown while it loads and when loading fails.
 */
package com.oblalor.android.data.model2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.data.ImageManager;
import com.oblalor.android.data.ImageTask;
import com.oblalor.android.lib.debug.BitmapUtil;

import java.util.Vector;

final class GalleryImageAdapter extends BaseAdapter
{

    final ShareHelper panel;
    /**
     * Elements must be Strings, because getView casts each one to a URL.
     */
    private Vector items;

    public GalleryImageAdapter(ShareHelper shareHelper, Vector vector)
    {
        panel = shareHelper;
        items = vector;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return (long)position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        ImageView imageView;
        // A recycled view is reused as it is, and size, padding and scale type are applied on
        // every call either way.
        if (view == null)
        {
            imageView = new ImageView(panel.context);
        } else
        {
            imageView = (ImageView)view;
        }
        imageView.setLayoutParams(new Gallery.LayoutParams(panel.imageWidth, panel.imageHeight));
        imageView.setPadding(0, 0, 0, 0);
        imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        String url = (String)items.get(position);
        ImageTask imagetask = new ImageTask();
        // BitmapUtil derives the request URL from the gallery's width and height, and the task's
        // subDir is "postImage".
        imagetask.imageUrl = BitmapUtil.getSizedImageUrl(url, panel.imageWidth, panel.imageHeight, true);
        imagetask.subDir = "postImage";
        ImageManager.getInstance().display(imagetask, imageView, Integer.valueOf(DrawableIds.image_loading), Integer.valueOf(DrawableIds.image_load_failed));
        return imageView;
    }
}
