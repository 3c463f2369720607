/*
 * Caches the child views of one job card row for JobPostContentAdapter: image, title and subtitle,
 * field label and highlight, price, rating bar and the top and bottom layouts.
 */
package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

final class JobCardViewHolder
{
    ImageView image;
    TextView title;
    TextView subtitle;
    LinearLayout topLayout;
    TextView fieldLabel;
    TextView fieldHighlight;
    TextView price;
    RatingBar ratingBar;
    LinearLayout bottomLayout;

    final JobPostContentAdapter outer;

    JobCardViewHolder(final JobPostContentAdapter outer)
    {
        this.outer = outer;
    }
}
