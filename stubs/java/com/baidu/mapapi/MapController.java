// Stand-in for the map SDK's MapController: moves a MapView's centre and sets its zoom level.
package com.baidu.mapapi;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /** Sets the zoom level, kept within 3 to 19, and returns the level that was set. */
    public int setZoom(int level) {
        mapView.zoom = Math.max(3, Math.min(19, level));
        mapView.requestLayout();
        mapView.invalidate();
        return mapView.zoom;
    }

    /** Centres the map on the point (at once: this stand-in does not animate). */
    public void animateTo(GeoPoint point) {
        if (point == null) {
            return;
        }
        mapView.center = point;
        mapView.requestLayout();
        mapView.invalidate();
    }
}
