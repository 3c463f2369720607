/*
 * Holds a colored line with a width and a list of points. It serializes the line into a Bundle as
 * the inherited fields, then the width, then parallel x and y integer arrays.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

/**
 * 线类
 */
class Graphic$f extends Graphic$d {
    
    int b;
    List<GeoPoint> c;
    
    /**
     * 构造方法，创建一个线实例
     */
    public Graphic$f(Symbol$Color color, int width, List<GeoPoint> points) {
        // The first point is passed up as the anchor, so an empty list throws here.
        super(color, points.get(0));
        f_3 = Geometry$a.polyline;
        this.b = width;
        this.c = points;
    }
    
    @Override
    public Bundle toBundle(Bundle b) {
        super.toBundle(b);

        b.putInt("width", this.b);

        int size = c.size();
        int[] x = new int[size];
        int[] y = new int[size];

        for (int i = 0; i < size; i++) {
            // Each point goes through com.baidu.mapapi.utils.f.b. Its E6 longitude is then stored
            // in x and its E6 latitude in y, at the same index.
            GeoPoint pt = com.baidu.mapapi.utils.f.b(c.get(i));
            x[i] = pt.getLongitudeE6();
            y[i] = pt.getLatitudeE6();
        }

        b.putIntArray("x_array", x);
        b.putIntArray("y_array", y);

        return b;
    }
}
