// Stand-in for the map SDK's Projection: turns points into screen pixels of a MapView and back,
// for the view's centre, zoom level and size (spherical Mercator, 256 pixels for the whole world
// at level 0, doubling with each level).
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {

    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final int width;
    private final int height;

    Projection(GeoPoint center, int zoom, int width, int height) {
        this.worldSize = 256.0 * Math.pow(2, zoom);
        this.centerX = worldX(center.getLongitudeE6() / 1E6);
        this.centerY = worldY(center.getLatitudeE6() / 1E6);
        this.width = width;
        this.height = height;
    }

    private double worldX(double longitude) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    private double worldY(double latitude) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        double radians = Math.toRadians(clamped);
        return (0.5 - Math.log(Math.tan(Math.PI / 4 + radians / 2)) / (2 * Math.PI)) * worldSize;
    }

    public Point toPixels(GeoPoint point, Point out) {
        if (out == null) {
            out = new Point();
        }
        out.x = (int) Math.round(worldX(point.getLongitudeE6() / 1E6) - centerX + width / 2.0);
        out.y = (int) Math.round(worldY(point.getLatitudeE6() / 1E6) - centerY + height / 2.0);
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        double worldPointX = centerX + x - width / 2.0;
        double worldPointY = centerY + y - height / 2.0;
        double longitude = worldPointX / worldSize * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldPointY / worldSize))));
        return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
    }
}
