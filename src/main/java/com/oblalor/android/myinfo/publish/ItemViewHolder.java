/*
 * Holder that caches one post row's thumbnail, four text views and action container, so
 * PostListAdapter.getView does not repeat view lookups on recycled rows.
 */
package com.oblalor.android.myinfo.publish;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder {
    final PostListAdapter owner;

    ImageView thumbnail;

    TextView[] textViews;

    LinearLayout container;

    private ItemViewHolder(PostListAdapter owner) {
        this.owner = owner;
        // Four slots, indexed 0 to 3 by getView, which matches the four info texts it fills.
        textViews = new TextView[4];
    }

    ItemViewHolder(PostListAdapter owner, byte unused) {
        this(owner);
    }
}
