/*
 * Builds a polygon on top of the line graphic, passing width 0, and adds an optional stroke. The
 * stroke is written into the Bundle as a nested bundle after the inherited fields.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

/**
 * 多边形类
 */
class Graphic$e extends Graphic$f {

    Symbol$Stroke a_3;
    
    /**
     * 构造方法，创建一个多边形实例
     */
    public Graphic$e(Symbol$Color fillColor, List<GeoPoint> points, Symbol$Stroke stroke) {
        super(fillColor, 0, points);
        f_3 = Geometry$a.polygon;
        this.a_3 = stroke;
    }
      
    @Override
    public Bundle toBundle(Bundle b) {
        super.toBundle(b);
        
        Bundle strokeBundle = new Bundle();
        // A null stroke is recorded as has_stroke 0, which tells the reader that no stroke key
        // follows.
        if (a_3 == null) {
            b.putInt("has_stroke", 0);
        } else {
            b.putInt("has_stroke", 1);
            b.putBundle("stroke", a_3.a(strokeBundle));
        }
        
        return b;
    }
}
