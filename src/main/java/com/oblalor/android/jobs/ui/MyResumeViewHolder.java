/*
 * Plain field holder: the adapter fills these views once per inflated row so later binds skip the
 * lookups.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views found in one item_my_resume row; MyResumeAdapter creates it and stores it as the
 * row's tag.
 */
final class MyResumeViewHolder {
    LinearLayout changeButton;
    View bottomBlank;
    LinearLayout deleteButton;
    LinearLayout layout;
    LinearLayout onoffButton;
    ImageView onoffImage;
    TextView onoffText;

    LinearLayout refreshButton;
    ImageView refreshImage;
    TextView refreshText;
    TextView title;
    TextView watchTimes;
    TextView wantedJob;
    /**
     * Back reference to the creating adapter, fixed at construction.
     */
    final MyResumeAdapter adapter;

    MyResumeViewHolder(MyResumeAdapter adapter) {
        this.adapter = adapter;
    }
}
