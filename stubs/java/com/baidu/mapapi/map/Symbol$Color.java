// Stand-in for the map SDK's Symbol$Color: the colour of a graphic, as one ARGB int.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Symbol$Color {

    int argb;

    public Symbol$Color(int argb) {
        this.argb = argb;
    }

    /** Writes the colour's channels into the bundle and returns it. */
    Bundle a(Bundle bundle) {
        bundle.putInt("alpha", (argb >>> 24) & 0xff);
        bundle.putInt("red", (argb >> 16) & 0xff);
        bundle.putInt("green", (argb >> 8) & 0xff);
        bundle.putInt("blue", argb & 0xff);
        return bundle;
    }
}
