/*
 * Forwards a tap in the city list to CityActivity.onCityItemClick and shifts the list position
 * down by one, so position 1 reaches the handler as index 0.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;
import android.widget.AdapterView;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityActivity activity;

    CityItemClickListener(CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.onCityItemClick(activity.cityAdapter, position - 1);
    }
}
