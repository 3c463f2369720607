/*
 * Adapter for a photo folder grid: each bound cell gets a square size worked out from the screen,
 * an ImageLoader load, a tick drawn from the shared selected list, and a click listener that
 * reports the tick to the callback.
 */
package com.oblalor.android.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.List;

/**
 * The photos of one folder in a grid, each with a tick showing whether it is selected.
 */
final class PhotoGridAdapter extends BaseAdapter {

    private final Context context;
    private final List photos;
    private final List selected;
    private final int imageSize;
    /**
     * May stay null; taps on a tick then do nothing.
     */
    private PhotoCheckCallback callback;

    PhotoGridAdapter(Context context, List photos, List selected) {
        this.context = context;
        this.photos = photos;
        this.selected = selected;
        // Three cells fit the short side after 16dp of spacing: a 1080 short side, where
        // dipToPx(16) gives 48, yields (1080 - 48) / 3 = 344 pixels.
        this.imageSize = (GJApplication.getScreenShortSide() - DisplayUtil.dipToPx(16.0F)) / 3;
    }

    void setCallback(PhotoCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Size is set only on inflation; a reused view keeps its layout params.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(LayoutIds.item_album_photo, parent, false);
            ImageView image = (ImageView) view.findViewById(ViewIds.album_photo_image);
            image.getLayoutParams().width = imageSize;
            image.getLayoutParams().height = imageSize;
        }
        final String path = (String) photos.get(position);
        ImageView image = (ImageView) view.findViewById(ViewIds.album_photo_image);
        final ImageView check = (ImageView) view.findViewById(ViewIds.album_photo_check);
        ImageLoader.getInstance().display(image, path, DrawableIds.default_cover, imageSize, imageSize);
        // The tick is redrawn from selected on every bind, so a reused cell never shows the
        // previous photo's state.
        CheckStateHelper.setChecked(check, selected.contains(path) ? "true" : "false");
        // A fresh listener per bind captures this position's path and tick view.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPhotoChecked(check, path);
                }
            }
        });
        return view;
    }
}
