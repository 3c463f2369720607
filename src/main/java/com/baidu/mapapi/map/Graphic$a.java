/*
 * Reuses the line graphic's color, width and points, changing only the geometry tag to arc.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

/**
 * 弧线类
 */
class Graphic$a extends Graphic$f {
    
    /**
     * 构造方法，创建一个弧线实例
     */
    public Graphic$a(Symbol$Color color, int width, List<GeoPoint> points) {
        super(color, width, points);
        f_3 = Geometry$a.arc;
    }
}
