/*
 * Holds the views of one JobPostContentAdapter row so they can be looked up once and reused; the
 * constructor only records the owning adapter, and the view fields are package-private and set
 * from outside.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder
{
    View sectionHeader;
    View title;
    LinearLayout subtitle;
    LinearLayout detailLayout;
    TextView amountText;
    TextView tagText;
    View divider;
    TextView gridContainer;
    TextView countText;
    TextView statusText;
    View separator;
    LinearLayout footerLayout;

    final JobPostContentAdapter owner;

    ItemViewHolder(JobPostContentAdapter adapter)
    {
        this.owner = adapter;
    }
}
