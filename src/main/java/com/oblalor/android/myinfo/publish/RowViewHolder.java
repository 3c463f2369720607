package com.oblalor.android.myinfo.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RowViewHolder {
    final PublishListAdapter controller;

    /**
     * Rows are fixed slots that the listeners toggle by name (row2 for modify, row4 for top), so
     * renaming them breaks those listeners.
     */
    LinearLayout row1;
    LinearLayout row2;
    LinearLayout row3;
    TextView firstText;
    LinearLayout row4;
    TextView secondText;
    LinearLayout row5;
    TextView thirdText;
    TextView fourthText;
    LinearLayout row6;
    LinearLayout row7;
    LinearLayout row8;
    View divider;

    TextView label;
    ImageView icon1;
    ImageView icon2;
    ImageView icon3;
    ImageView icon4;
    ImageView icon5;

    private RowViewHolder(PublishListAdapter controller) {
        this.controller = controller;
    }

    /**
     * The byte parameter is unused. It only selects this package-visible constructor, which
     * delegates to the private one.
     */
    RowViewHolder(PublishListAdapter controller, byte unused) {
        this(controller);
    }
}
