/*
 * Plain holder for the views of one PostListAdapter row, filled and read by that adapter. Besides
 * its named fields it carries an array of text views, allocated in the constructor.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Holds the views of one post list row; texts always has six slots.
 */
final class SectionViewHolder {
    final PostListAdapter parentAdapter;

    private SectionViewHolder(PostListAdapter adapter) {
        parentAdapter = adapter;
        texts = new TextView[6];
    }

    SectionViewHolder(PostListAdapter adapter, byte unused) {
        this(adapter);
    }

    TextView title, postAt, locationText, price, needNum, workYears, requirementsLabel, degree, companyName,
            departureTime;
    RatingBar rating;
    ImageView thumbnail, leadingIcon, statusIcon, hotIcon, distanceIcon, trailingIcon, loadingView, hasImageIcon, badge;

    TextView[] texts;
}
