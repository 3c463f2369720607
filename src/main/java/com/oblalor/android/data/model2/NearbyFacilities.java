/*
 * Plain holder of one text per kind of nearby facility; all fields are public and null until set.
 */
package com.oblalor.android.data.model2;

/**
 * 小区周边配套, 每项是一段文字.
 */
public final class NearbyFacilities {
    public String food;
    public String shopping;
    public String hospital;
    public String bank;
    public String bus;
    public String subway;
    public String kindergarten;
    public String school;
    public String equip6;
}
