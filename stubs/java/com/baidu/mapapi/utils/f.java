// Stand-in for the map SDK's coordinate helper com.baidu.mapapi.utils.f: b() projects a point in
// microdegrees onto the plane of the map engine (spherical Mercator, in whole metres), returned
// as a GeoPoint whose longitude field holds the easting and latitude field the northing.
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public final class f {

    private static final double EARTH_RADIUS = 6378137.0;
    private static final double MAX_LATITUDE = 85.05112878;

    private f() {
    }

    public static GeoPoint b(GeoPoint point) {
        double longitude = point.getLongitudeE6() / 1E6;
        double latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, point.getLatitudeE6() / 1E6));
        double easting = EARTH_RADIUS * Math.toRadians(longitude);
        double northing = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
        return new GeoPoint((int) Math.round(northing), (int) Math.round(easting));
    }
}
