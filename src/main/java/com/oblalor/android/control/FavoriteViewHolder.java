/*
 * Data-only holder for one row's image and four text views, kept together so they can be reached
 * as a set.
 */
package com.oblalor.android.control;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views for one list row.
 */
final class FavoriteViewHolder {
    ImageView image;

    TextView titleView;

    TextView detailView;

    TextView priceView;

    TextView statusView;
}
