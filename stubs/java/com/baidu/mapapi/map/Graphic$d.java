// Stand-in for the map SDK's Graphic$d: the base of the shapes a map draws (line, arc,
// polygon). It holds the shape's kind, colour and anchor point and writes them into a bundle,
// which the shapes extend with their own data.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.mapapi.utils.f;

abstract class Graphic$d {

    Geometry$a f_3;
    Symbol$Color color;
    GeoPoint anchor;

    Graphic$d(Symbol$Color color, GeoPoint anchor) {
        this.color = color;
        this.anchor = anchor;
    }

    public Bundle toBundle(Bundle b) {
        b.putString("type", f_3 == null ? null : f_3.name());
        if (color != null) {
            b.putBundle("color", color.a(new Bundle()));
        }
        if (anchor != null) {
            GeoPoint projected = f.b(anchor);
            b.putInt("location_x", projected.getLongitudeE6());
            b.putInt("location_y", projected.getLatitudeE6());
        }
        return b;
    }
}
