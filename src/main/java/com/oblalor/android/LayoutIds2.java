package com.oblalor.android;

public final class LayoutIds2 {
    public static final int firstId = R.style.firstId;
    public static final int fourthId = R.style.fourthId;
    public static final int secondId = R.style.secondId;
    public static final int thirdId = R.style.thirdId;
    public static final int dropDownAnimation = R.style.dropDownAnimation;
}
