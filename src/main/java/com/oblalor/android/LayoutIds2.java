package com.oblalor.android;

public final class LayoutIds2 {
    public static final int firstId = 0x7f0b0007;
    public static final int fourthId = 0x7f0b0005;
    public static final int secondId = 0x7f0b0008;
    public static final int thirdId = 0x7f0b0009;
    public static final int dropDownAnimation = R.style.dropDownAnimation;
}
