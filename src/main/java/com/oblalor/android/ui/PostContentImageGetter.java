/*
 * Resolves image sources in post content parsed by Html. Each source must be a decimal resource
 * id. The image is decoded, padded at the bottom by PostContentScrollView, and returned with
 * bounds equal to its own size.
 */
package com.oblalor.android.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

final class PostContentImageGetter implements Html.ImageGetter {
    final PostContentScrollView scrollView;

    PostContentImageGetter(PostContentScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final Drawable getDrawable(String source) {
        // A non-numeric source throws NumberFormatException out of getDrawable.
        int drawable = Integer.parseInt(source);
        Resources resources = scrollView.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawable);
        bitmap = PostContentScrollView.padBitmapBottom(bitmap);
        BitmapDrawable result = new BitmapDrawable(resources, bitmap);
        // Without bounds the drawable would be zero-sized and draw nothing in the text.
        result.setBounds(0, 0, result.getIntrinsicWidth(),
                result.getIntrinsicHeight());
        return result;
    }
}
