package com.oblalor.android.data.model2;

/**
 * Plain geographic point holding coordinates and a name.
 */
public final class GeoPoint2 {
    public double latitude;
    public double longitude;
    public int kind;
    public int level;
    public String name;
}
