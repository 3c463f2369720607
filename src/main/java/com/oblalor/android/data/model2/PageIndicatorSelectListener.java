/*
 * Selection listener that posts a PageIndicatorUpdater for the chosen position to the UI thread,
 * which rewrites the indicator text. Clearing the selection changes nothing.
 */
package com.oblalor.android.data.model2;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Vector;

final class PageIndicatorSelectListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    PageIndicatorSelectListener(ShareHelper sharehelper, TextView textview, Vector vector)
    {
        picker = sharehelper;
        indicator = textview;
        pages = vector;
    }

    /**
     * Requires the indicator's context to be an Activity; any other context makes the cast throw.
     */
    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        ((Activity)indicator.getContext()).runOnUiThread(new PageIndicatorUpdater(this, position));
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
    }

    final TextView indicator;
    final Vector pages;
    final ShareHelper picker;
}
