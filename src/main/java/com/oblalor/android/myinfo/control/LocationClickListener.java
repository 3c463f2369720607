/*
 * Opens a map at the post's stored coordinates when clicked, or toasts why it cannot.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.debug.MapManager;
import com.oblalor.android.StringIds;
import com.oblalor.android.data.loader.MapLauncher;

final class LocationClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        String latLng = activity.smsPost.getLatLng();
        if (latLng != null && latLng.length() > 0) {
            try {
                // latLng is read as lat,lng: 31.2,121.5 gives lat 31.2 and lng 121.5, and that
                // text becomes the map label. A missing comma or a non-number throws and is
                // swallowed, so it ends at the no-location toast, as null and empty values do.
                String[] strs = latLng.split(",");
                double wantSheepLat = Double.valueOf(strs[0]);
                double wantSheepLng = Double.valueOf(strs[1]);
                if (MapManager.getInstance().isInitialized()) {
                    MapLauncher.openMap(wantSheepLat, wantSheepLng, "", wantSheepLat
                            + "," + wantSheepLng, activity);
                } else {
                    activity.showToast(activity.getString(StringIds.mapNotSupported));
                }
                // This return skips the no-location toast on both map outcomes.
                return;
            } catch (Exception ex) {
            }
        }
        activity.showToast(activity.getString(StringIds.noLocation));
    }

    LocationClickListener(MemberCenterPostContentActivity a) {
        activity = a;
    }

    final MemberCenterPostContentActivity activity;
}
