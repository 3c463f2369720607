/*
 * Holds an icon and a title view for reuse, together with the HotGridAdapter that owns them.
 */
package com.oblalor.android.jobs.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemHolder {
    final HotGridAdapter owner;
    ImageView icon;
    TextView title;

    ItemHolder(HotGridAdapter hotGridAdapter) {
        this.owner = hotGridAdapter;
    }
}
