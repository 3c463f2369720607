/*
 * Holds the views of one gallery grid cell (image, container, status icon, progress bar and retry
 * button) and a reference to the UploadPhotoGridAdapter that owns it.
 */
package com.oblalor.android.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * <p>
 * <b>功能</b>: 相册Adapter视图
 * </p>
 */
final class GalleryViewHolder {
    ImageView image;

    RelativeLayout container;

    ImageView statusIcon;

    ProgressBar progressBar;

    Button retryButton;

    final UploadPhotoGridAdapter outer;

    GalleryViewHolder(UploadPhotoGridAdapter outer) {
        this.outer = outer;

    }

}
