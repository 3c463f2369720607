/*
 * Holds references to one MoreView's child views: its text, count and arrow, and its main, loading
 * and empty containers.
 */
package com.oblalor.android.lib.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MoreViewHolder {
    TextView textView;
    TextView countView;
    ImageView arrowView;
    LinearLayout container;
    LinearLayout loadingContainer;
    LinearLayout emptyContainer;

    final MoreView owner;

    MoreViewHolder(MoreView view) {
        owner = view;
    }
}
