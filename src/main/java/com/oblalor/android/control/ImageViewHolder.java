/*
 * Per-page holder that groups an image url, its loading view, its image and photo views, and its
 * image task, which starts as null.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.ImageView;

import com.oblalor.android.data.ImageTask;
import com.oblalor.android.lib.ui.photoview.PhotoView;

/**
 * 图片控件持有者
 */
final class ImageViewHolder {
    String url;
    View loadingView;
    ImageView imageView;
    PhotoView photoView;

    ImageTask image = null;
}
