/*
 * Caches one list row's views so that ListItemAdapter can bind data without repeated lookups;
 * fields that a given layout lacks stay null.
 */
package com.oblalor.android.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * <p>
 * <b>功能</b>:
 * </p>
 * <p>分类List的Item视图</p>
 * <hr>
 */
final class ListItemViewHolder {
    ImageView icon;

    ImageView badge;

    TextView title;

    TextView countText;

    TextView subtitle;

    final ListItemAdapter outer;

    ListItemViewHolder(ListItemAdapter outer) {
        this.outer = outer;

    }

}
