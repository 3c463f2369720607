/*
 * Item click listener that opens the helper's image viewer on the Vector given at construction,
 * starting at the clicked position. The adapter view, row view and row id are not used.
 */
package com.oblalor.android.data.model2;

import android.view.View;
import android.widget.AdapterView;

import java.util.Vector;

final class OptionItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    OptionItemClickListener(ShareHelper sharehelper, Vector vector)
    {
        picker = sharehelper;
        options = vector;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        picker.openImageViewer(options, position);
    }

    final Vector options;
    final ShareHelper picker;
}
