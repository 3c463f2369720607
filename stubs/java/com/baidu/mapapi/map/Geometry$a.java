// Stand-in for the map SDK's geometry kinds (Geometry$a): the shapes that a Graphic can be.
package com.baidu.mapapi.map;

public enum Geometry$a {
    polyline,
    arc,
    polygon
}
