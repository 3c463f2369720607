/*
 * Reloads the map activity's houses each time a spinner selection is reported, whatever the
 * position; an empty selection does nothing.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

final class MapSpinnerListener implements AdapterView.OnItemSelectedListener
{
    MapSpinnerListener(GJMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        activity.loadHouses();
    }
    
    @Override
    public final void onNothingSelected(AdapterView parent) {}

    final GJMapActivity activity;
}
