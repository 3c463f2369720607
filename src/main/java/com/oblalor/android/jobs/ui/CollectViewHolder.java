/*
 * Caches the views of one row in the collected-posts list; MyCollectAdapter creates one for each
 * newly inflated row and stores it as the row's tag.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.CheckBox;

final class CollectViewHolder {
    CollectViewHolder(final MyCollectAdapter adapter) {
        this.adapter = adapter;
    }

    final MyCollectAdapter adapter;

    View bottomBlankView;

    View checkContainer;

    CheckBox checkBox;

    PostItem postItem;
}
