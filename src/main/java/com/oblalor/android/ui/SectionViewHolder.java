package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Holds the views of one post list row; labelViews always has six slots.
 */
final class SectionViewHolder {
    final PostListAdapter parentAdapter;

    private SectionViewHolder(PostListAdapter adapter) {
        parentAdapter = adapter;
        labelViews = new TextView[6];
    }

    /**
     * The byte parameter only separates this constructor from the private one.
     */
    SectionViewHolder(PostListAdapter adapter, byte unused) {
        this(adapter);
    }

    TextView titleText, subtitleText, infoText, phoneText, extraText, addressText, dateText, countText, priceLabel,
            priceText;
    RatingBar ratingBar;
    ImageView thumbnail, banner, leftIcon, rightIcon, moreIcon, arrowIcon, starIcon, flagImage, badge;

    TextView[] labelViews;
}
