/*
 * Caches the views of one inflated resume row, so WantedJobAdapter.getView can rebind a recycled
 * row without looking each view up again. The toggle listener reads it to expand, collapse and
 * restyle the row. Instances come only through the two-argument constructor.
 */
package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ResumeViewHolder {
    final WantedJobAdapter owner;
    LinearLayout actionLayout;
    LinearLayout contactLayout;
    TextView contactView;
    LinearLayout deleteLayout;
    TextView dateView;
    LinearLayout detailLayout;
    LinearLayout editLayout;
    LinearLayout headerLayout;
    LinearLayout privacyLayout;
    TextView privacyView;
    ImageView flagView;
    ImageView badgeView;
    LinearLayout shareLayout;
    TextView statusView;
    LinearLayout toggleLayout;
    TextView titleView;

  ImageView photoView;

    private ResumeViewHolder(WantedJobAdapter wantedJobAdapter) {
        owner = wantedJobAdapter;
    }
    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    ResumeViewHolder(WantedJobAdapter wantedJobAdapter, byte unused) {
        this(wantedJobAdapter);
    }
}
