/*
 * Caches the views of one CallRecordAdapter row; the package constructor ignores its byte
 * parameter and forwards to the private one, which records the adapter.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ListItemHolder
{
    TextView titleText;
    TextView needNumText;
    TextView describeText;
    TextView companyText;
    TextView priceText;
    TextView timeText;
    LinearLayout hotTagsLayout;
    LinearLayout actionLayout;
    CheckBox checkBox;
    View root;

    final CallRecordAdapter owner;

    private ListItemHolder(CallRecordAdapter adapter)
    {
        this.owner = adapter;
    }

    ListItemHolder(CallRecordAdapter adapter, byte unused)
    {
        this(adapter);
    }
}
