package com.oblalor.android.control;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views for one list row.
 */
final class ViewHolder2 {
    ImageView image;

    TextView titleView;

    TextView detailView;

    TextView priceView;

    TextView statusView;
}
