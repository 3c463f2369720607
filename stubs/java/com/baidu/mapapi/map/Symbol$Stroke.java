// Stand-in for the map SDK's Symbol$Stroke: the outline of a graphic, a width and a colour.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Symbol$Stroke {

    int width;
    Symbol$Color color;

    public Symbol$Stroke(int width, Symbol$Color color) {
        this.width = width;
        this.color = color;
    }

    /** Writes the width and the colour into the bundle and returns it. */
    Bundle a(Bundle bundle) {
        bundle.putInt("width", width);
        if (color != null) {
            bundle.putBundle("color", color.a(new Bundle()));
        }
        return bundle;
    }
}
