/*
 * Html.ImageGetter for the price-trend summary on the property detail panel. It turns an img src
 * holding a drawable resource id into a BitmapDrawable, drawn into a fresh bitmap and sized to
 * that bitmap's intrinsic size.
 */
package com.oblalor.android.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.oblalor.android.lib.debug.DisplayUtil;

final class DrawableImageGetter implements Html.ImageGetter {
  final PropertyDetailPanel panel;

  DrawableImageGetter(PropertyDetailPanel propertyDetailPanel) {
    panel = propertyDetailPanel;
  }

  // The source is a drawable resource id; the icon is copied onto a bitmap 5dp taller than the resource.
  @Override
  public final Drawable getDrawable(String source) {
    // The src must be a decimal integer string; bindData builds it by concatenating a DrawableIds
    // constant, and any non-numeric value makes parseInt throw NumberFormatException.
    int i = Integer.parseInt(source);
    Resources resources = panel.activity.getResources();
    Bitmap icon = BitmapFactory.decodeResource(resources, i);
    PropertyDetailPanel detailPanel = panel;
    int j = icon.getWidth();
    // With dipToPx(5) returning 10 at density 2, a 40x40 icon gets a 40x50 bitmap.
    i = icon.getHeight() + DisplayUtil.dipToPx(5.0F);
    Bitmap bitmap = Bitmap.createBitmap(j, i, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    Rect dstRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    canvas.drawBitmap(icon, srcRect, dstRect, null);
    BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
    // Html needs explicit bounds on the drawable, otherwise the image span has zero size.
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    return drawable;
  }
}
