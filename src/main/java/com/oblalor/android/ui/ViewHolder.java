/*
 * Caches a text view and an image view for one list row.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    TextView textView;
    ImageView imageView;

    protected ViewHolder() {
    }
}
