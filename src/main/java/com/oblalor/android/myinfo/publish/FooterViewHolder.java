/*
 * Plain holder for the views of one row, tied to its PublishListAdapter; it only stores references
 * that the adapter fills in.
 */
package com.oblalor.android.myinfo.publish;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class FooterViewHolder {
    final PublishListAdapter controller;

    LinearLayout statusLayout;
    TextView titleView;
    LinearLayout actionContainer;
    TextView timeView;
    LinearLayout itemLayout;
    TextView statusView;
    ProgressBar progressBar;

    private FooterViewHolder(PublishListAdapter controller) {
        this.controller = controller;
    }

    /**
     * The byte argument is ignored; it only gives package callers a way to reach the private
     * constructor.
     */
    FooterViewHolder(PublishListAdapter controller, byte unused) {
        this(controller);
    }
}
