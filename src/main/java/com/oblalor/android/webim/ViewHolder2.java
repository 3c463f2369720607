package com.oblalor.android.webim;

import android.widget.TextView;

final class ViewHolder2 {
    TextView text;
    final StringListAdapter adapter;

    private ViewHolder2(StringListAdapter stringListAdapter) {
        this.adapter = stringListAdapter;
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    ViewHolder2(StringListAdapter stringListAdapter, byte b) {
        this(stringListAdapter);
    }
}
