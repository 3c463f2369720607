// Stand-in for the map SDK's Overlay: something a MapView draws over the map and offers taps to.
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {

    /** Draws this overlay; the plain overlay draws nothing. */
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Offers a tap at the given point; returns whether this overlay took it. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
