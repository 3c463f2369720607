/*
 * Opens CategoryPostListActivity for category 2, named 附近全部. With a location it attaches a
 * ready-made filter built from FulltimeActivity.latLng; without one it asks the list to locate
 * first.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.CategoryNode;

import java.util.HashMap;

/**
 * "附近全部": all full-time posts within 3 km of the position FulltimeActivity was opened with.
 */
final class FulltimeNearbyClickListener implements View.OnClickListener {
    final FulltimeActivity activity;

    FulltimeNearbyClickListener(FulltimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, CategoryPostListActivity.class);
        intent.putExtra("extra_category_id", 2);
        intent.putExtra("extra_subcategory_name", "附近全部");
        if (activity.latLng != null && activity.latLng.length() > 0) {
            intent.putExtra("extra_from", 3);
            HashMap map = new HashMap();
            // The filter value is the stored latLng plus a radius, so "31.2,121.5" becomes
            // "31.2,121.5,3000"; the node is keyed "latlng".
            map.put("latlng", new CategoryNode("附近3km", activity.latLng + "," + 3000, "latlng"));
            // Only the result of AppPrefs.putWithNewKey is put in the intent, not the map itself.
            intent.putExtra("extra_preset_applied_filters", AppPrefs.putWithNewKey(map));
        } else {
            intent.putExtra("extra_need_locating_first", true);
        }
        activity.startActivity(intent);
    }
}
