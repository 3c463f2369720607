/*
 * Opens the house list for the marker selected in the map activity, passing the current visible
 * bounds and that point's id and name.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.data.model2.XiaoquPoint;

final class MapItemClickListener implements View.OnClickListener
{
    MapItemClickListener(GJMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The guard keeps get() in range: with no posts, a negative index, or an index at or past
        // the end (index 3 of a 3-item list), the click is ignored.
        if (activity.overlay.posts == null || activity.selectedIndex < 0
				|| activity.selectedIndex >= activity.overlay.posts.size())
		{
			return;
		}

		activity.openXiaoquHouseList(activity.northLat, activity.westLng, activity.southLat, activity.eastLng,
				((XiaoquPoint) activity.overlay.posts.get(activity.selectedIndex)).xiaoquId,
				((XiaoquPoint) activity.overlay.posts.get(activity.selectedIndex)).name);
    }

    final GJMapActivity activity;
}
