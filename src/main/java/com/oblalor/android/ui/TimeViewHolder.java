/*
 * Row cache that holds a time row's text view so TimeRangeAdapter avoids repeated view lookups.
 */
package com.oblalor.android.ui;

import android.widget.TextView;

final class TimeViewHolder {
    TextView textView;
    final TimeRangeAdapter adapter;

    TimeViewHolder(TimeRangeAdapter adapter) {
        this.adapter = adapter;
    }
}
