/*
 * Holds the TextView of one StringListAdapter row together with the adapter that created it; the
 * adapter is fixed at construction.
 */
package com.oblalor.android.webim;

import android.widget.TextView;

final class StringItemViewHolder {
    TextView text;
    final StringListAdapter adapter;

    private StringItemViewHolder(StringListAdapter stringListAdapter) {
        this.adapter = stringListAdapter;
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    StringItemViewHolder(StringListAdapter stringListAdapter, byte b) {
        this(stringListAdapter);
    }
}
