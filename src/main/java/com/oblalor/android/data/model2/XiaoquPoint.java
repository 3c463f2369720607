/*
 * Public mutable fields for one map point (coordinates, name, houseCount and xiaoquId), all zero
 * or null until set.
 */
package com.oblalor.android.data.model2;

/**
 * Plain geographic point holding coordinates and a name.
 */
public final class XiaoquPoint {
    public double latitude;
    public double longitude;
    public int houseCount;
    public int xiaoquId;
    public String name;
}
