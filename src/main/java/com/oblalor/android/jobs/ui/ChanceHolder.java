/*
 * Caches the views of one job row: title, describe, price and place texts, two tag images, a call
 * area, a grid, and section and grid layouts with their header texts and images. It also keeps the
 * PinnedJobListAdapter given to its constructor.
 */
package com.oblalor.android.jobs.ui;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ChanceHolder {

    final PinnedJobListAdapter adapter;

    LinearLayout layout;

    TextView titleText, describeText, priceText, placeText;

    ImageView wuxianImage, shuangxiuImage;

    LinearLayout callLayout;

    GridView gridView;

    LinearLayout sectionLayout, gridLayout;

    TextView sectionTitle, infoText, extraText;

    ImageView indicatorImage, arrowImage;

    ChanceHolder(PinnedJobListAdapter a) {
        adapter = a;
    }
}
