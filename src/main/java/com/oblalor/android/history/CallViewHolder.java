/*
 * Caches one call history row's views so CallHistoryAdapter finds them once per inflated row.
 */
package com.oblalor.android.history;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CallViewHolder {
    final CallHistoryAdapter adapter;

    ImageView selectIcon;

    ImageView statusIcon;

    TextView[] textViews;

    LinearLayout container;

    private CallViewHolder(CallHistoryAdapter adapter) {
        this.adapter = adapter;
        // Six slots: title, count, price, detail, subtitle and time, in that order.
        textViews = new TextView[6];
    }

    /**
     * The byte argument is ignored; it only gives the adapter a package-visible way in.
     */
    CallViewHolder(CallHistoryAdapter adapter, byte unused) {
        this(adapter);
    }

}
